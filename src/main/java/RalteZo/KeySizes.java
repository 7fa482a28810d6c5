package RalteZo;

/**
 * A range of legal sizes in bits, from min to max in steps of the given size.
 */
public class KeySizes {
   private final int min;
   private final int max;
   /**
    * Example: min 128, max 256 and step 64 allow 128, 192 and 256.
    */
   private final int step;

   /**
    * The values are not checked against each other.
    */
   public KeySizes(int min, int max, int step) {
      this.min = min;
      this.max = max;
      this.step = step;
   }

   public int getMin() {
      return min;
   }

   public int getMax() {
      return max;
   }

   public int getStep() {
      return step;
   }
}
