package RalteZo;

import java.util.HashMap;
import java.util.Map;

/**
 * Base of the stream coders: method id, password, and the numbered inputs and outputs.
 */
public abstract class StreamTransform {
   private final long methodId;
   protected String password;
   /**
    * Indexes need not be contiguous. An unset index gives null, and setting an index again
    * replaces its entry.
    */
   private final Map<Integer, TransformInput> inputs = new HashMap<>();
   private final Map<Integer, TransformOutput> outputs = new HashMap<>();

   protected StreamTransform(long methodId) {
      this.methodId = methodId;
   }

   public void setPassword(String password) {
      this.password = password;
   }

   public void setInput(int index, TransformInput input) {
      inputs.put(index, input);
   }

   public void setOutput(int index, TransformOutput output) {
      outputs.put(index, output);
   }

   public TransformInput getInput(int index) {
      return inputs.get(index);
   }

   public TransformOutput getOutput(int index) {
      return outputs.get(index);
   }

   public abstract void process() throws CoreException;

   public abstract boolean isStreaming();

   /** Reads the coder's properties from the header. */
   public abstract void parseHeader(byte[] header);
}
