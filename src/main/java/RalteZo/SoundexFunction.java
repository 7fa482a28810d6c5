/*
 * Computes a four-character Soundex-style code. The first character is kept, later letters map to
 * digits 1 to 6, any other character is skipped, and the result is padded with '0'. A null
 * argument or an empty String gives "0000".
 */
package RalteZo;

public class SoundexFunction extends ScalarFunction {
   public SoundexFunction() {
      super("SOUNDEX", 12, 1, 1);
   }

   @Override
   public Object evaluate(EvaluationContext context, Object[] parms) throws Exception {
      this.checkArguments(parms);
      if(parms[0] == null) {
         return "0000";
      } else if(!(parms[0] instanceof String) || ((String)parms[0]).length() != 0) {
         String parm = ValueConverter.toText(parms[0], null).toUpperCase();
         // The first character is kept even when it is not a letter: "3D" starts with "3", D adds
         // '3', and padding gives "3300".
         String retVal = parm.charAt(0) + "";

         // Coding stops once there are four characters; vowels and other uncoded letters are
         // skipped, and repeated codes are not merged, so "BOBBY" gives "B110".
         for(int i = 1; i < parm.length() && retVal.length() < 4; ++i) {
            switch(parm.charAt(i)) {
            case 'B':
            case 'F':
            case 'P':
            case 'V':
               retVal = retVal + '1';
               break;
            case 'C':
            case 'G':
            case 'J':
            case 'K':
            case 'Q':
            case 'S':
            case 'X':
            case 'Z':
               retVal = retVal + '2';
               break;
            case 'D':
            case 'T':
               retVal = retVal + '3';
               break;
            case 'L':
               retVal = retVal + '4';
               break;
            case 'M':
            case 'N':
               retVal = retVal + '5';
               break;
            case 'R':
               retVal = retVal + '6';
               break;
            default:
               break;
            }
         }

         // Short results are padded, so "LEE" gives "L" and then skipped vowels, ending as "L000".
         while(retVal.length() < 4) {
            retVal = retVal + '0';
         }

         return retVal;
      } else {
         return "0000";
      }
   }
}
