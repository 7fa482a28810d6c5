/*
 * Parses a CREATE USER statement from the token after CREATE. It expects USER and an optional IF
 * NOT EXISTS, reads the account name and host through UserNameParser, then expects IDENTIFIED BY
 * followed by the password token. execute does nothing, so the object only carries the parsed
 * values. clone copies the name, password and flag into a blank instance.
 */
package RalteZo;

final class CreateUserStatement extends QueryContext {
   private String userName;
   private String password;
   private boolean ifNotExists = false;
   private String host;


   public CreateUserStatement(SqlTokenizer parser) throws Exception {
      super(null);
      parser.expect("USER");
      Token token = parser.peek();
      // The user-name token is only peeked before the unknown-token check, with or without
      // IF NOT EXISTS.
      if(token.is("IF")) {
         parser.next();
         parser.expect("NOT");
         parser.expect("EXISTS");
         token = parser.peek();
         this.ifNotExists = true;
      }

      if(token.isUnknown()) {
         // The message reports the offending token text and the parser position at the time of the
         // error.
         throw parser.error(SplunkMessages.format("Unknown token {0} encountered during parsing at position {1}", new Object[]{token.text, Integer.valueOf(parser.getPosition())}));
      } else {
         UserNameParser account = new UserNameParser(parser);
         account.parse();
         this.userName = account.getUserName();
         this.host = account.getHost();
         parser.expect("IDENTIFIED");
         parser.expect("BY");
         // The password is the raw text of whatever token follows BY.
         this.password = parser.next().text;
      }
   }

   /**
    * Leaves every field at null or false; clone fills the fields it copies.
    */
   public CreateUserStatement() {
      super(null);
   }

   public String getUserName() {
      return this.userName;
   }

   public boolean isIfNotExists() {
      return this.ifNotExists;
   }

   @Override
   public void execute(ExecutionContext session) throws Exception {}

   @Override
   public Object clone() {
      // host is not among the copied fields, so the copy's host stays null.
      CreateUserStatement copy = new CreateUserStatement();
      copy.userName = this.userName;
      copy.password = this.password;
      copy.ifNotExists = this.ifNotExists;
      return copy;
   }
}
