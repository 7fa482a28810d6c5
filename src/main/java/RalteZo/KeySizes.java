package RalteZo;

/**
 * A range of legal sizes in bits, from min to max in steps of skip.
 */
public class KeySizes {
   private final int min;
   private final int max;
   private final int skip;

   public KeySizes(int min, int max, int skip) {
      this.min = min;
      this.max = max;
      this.skip = skip;
   }

   public int getMin() {
      return min;
   }

   public int getMax() {
      return max;
   }

   public int getStep() {
      return skip;
   }
}
