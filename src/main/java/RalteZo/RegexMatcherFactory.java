/*
 * Compiles a regular expression once, with java.util.regex flags built from option bits, and wraps
 * each Matcher it creates for a string in a RegexMatch.
 */
package RalteZo;

import java.util.regex.Pattern;

class RegexMatcherFactory {
   private int flags = 0;
   private Pattern pattern = null;


   public RegexMatcherFactory(String regex) {
      this(regex, 0);
   }

   public RegexMatcherFactory(String regex, int options) {
      this.flags = 0;
      // option bits 1, 2 and 4 map to DOTALL, MULTILINE and CASE_INSENSITIVE, each on its own
      if((options & 1) == 1) {
         this.flags |= Pattern.DOTALL;
      } if((options & 2) == 2) {
         this.flags |= Pattern.MULTILINE;
      }

      if((options & 4) == 4) {
         this.flags |= Pattern.CASE_INSENSITIVE;
      }

      // Compiling here makes an invalid pattern fail at construction; for example, options 5 gives
      // DOTALL plus CASE_INSENSITIVE.
      this.pattern = Pattern.compile(regex, this.flags);
   }

   public RegexMatch matcher(String str) {
      return new RegexMatch(str, this.pattern.matcher(str));
   }
}
