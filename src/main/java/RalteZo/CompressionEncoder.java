/*
 * Compresses bytes queued in input by writing them one at a time into a DeflateStream. That stream
 * sends its output back through writeOutput, which forwards it to an optional sink and counts it
 * in outputCount. process is driven by state: the first call builds the stream, later calls drain
 * whatever is queued, a call in state 1 finishes the stream, and state 2 or any other value makes
 * calls do nothing.
 */
package RalteZo;

class CompressionEncoder extends StreamEncoderBase implements ByteOutput {
   private int blockSize = 16;
   private DeflateStream deflater = null;
   private TransformOutput sink = null;


   public CompressionEncoder(int blockSize) {
      this.blockSize = blockSize;
      // Starting at state 0 with an empty queue means the first process call builds the deflater.
      this.state = 0;
      this.input = new ByteQueue();
      this.init();
   }

   @Override
   public int process(byte[] data, int inputLength, int bufferSize) throws ComponentException {
      try {
         // state 0 starts the stream, 3 continues it, 1 finishes it
         switch(this.state) {
         case 0:
            this.state = 3;
            // The deflater is given this object as its output, so compressed bytes arrive through
            // writeOutput; a bufferSize of 0 or less falls back to 4096.
            this.deflater = new DeflateStream(null, this.blockSize, this, bufferSize > 0?bufferSize:4096);
            break;
         case 1:
            if(this.deflater == null) {
               // Finishing without an earlier start builds the stream with bufferSize unchanged,
               // without the 4096 fallback.
               this.deflater = new DeflateStream(null, this.blockSize, this, bufferSize);
            }

            this.deflater.finish();
            // State 2 falls to the default case, so every later call returns 0 without touching
            // the stream.
            this.state = 2;
            return 0;
         case 3:
            break;
         default:
            return 0;
         }

         if(!this.isInputEmpty()) {
            while(true) {
               // readByte gives -1 once the queue is drained, which ends the loop; process returns
               // 0 on every path.
               int value = this.readByte();
               if(value == -1) {
                  return 0;
               }

               this.deflater.write(value);
            }
         }

         return 0;
      } catch (Exception e) {
         // The original exception is not attached, only code 104 and a fixed message.
         throw new ComponentException(104, "Error encoding data.");
      }
   }

   public void setSink(TransformOutput sink) {
      this.sink = sink;
   }

   @Override
   public void writeOutput(byte[] b, int off, int len) {
      if(this.sink != null) {
         try {
            this.sink.write(b, off, len);
         } catch (Exception e) {
            // a sink error stops the encoding, and process reports it as error 104
            throw e;
         }
      }

      // Written bytes are counted even with no sink set, but not when the sink throws.
      this.outputCount += len;
   }
}
