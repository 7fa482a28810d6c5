package RalteZo;

import java.io.IOException;
import java.io.OutputStream;

/**
 * An output of a stream coder, written to a stream.
 */
public class TransformOutput {
   private final OutputStream out;

   public TransformOutput(OutputStream out) {
      this.out = out;
   }

   public void write(byte[] buffer, int offset, int length) throws CoreException {
      try {
         // Writes all the bytes or throws.
         out.write(buffer, offset, length);
      } catch (IOException e) {
         // I/O failures surface as CoreException, with the cause kept.
         throw new CoreException(e);
      }
   }
}
