package RalteZo;

import java.io.IOException;
import java.io.InputStream;

/**
 * An input of a stream coder, read from a stream.
 */
public class TransformInput {
   private final InputStream in;

   public TransformInput(InputStream in) {
      this.in = in;
   }

   /** Returns the bytes read: fewer than asked only at the end of the stream. */
   public int read(byte[] buffer, int offset, int length) throws CoreException {
      try {
         // readNBytes blocks until it has length bytes or the stream ends, so a short count means
         // end of stream.
         return in.readNBytes(buffer, offset, length);
      } catch (IOException e) {
         // I/O failures surface as CoreException, with the cause kept.
         throw new CoreException(e);
      }
   }
}
