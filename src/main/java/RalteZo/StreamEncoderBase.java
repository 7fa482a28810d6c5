package RalteZo;

/**
 * Base of the streaming encoders: queues the caller's input and drives process() through the
 * states 0 (start), 3 (running), 1 (finish) and 2 (finished).
 */
abstract class StreamEncoderBase {

    int state;
    ByteQueue input;
    long outputCount;

    /** Clears the output count of a new encoder. */
    void init() {
        outputCount = 0;
    }

    boolean isInputEmpty() {
        return input.isEmpty();
    }

    /** The next queued input byte (0 to 255), or -1 when the queue is empty. */
    int readByte() {
        return input.read();
    }

    abstract int process(byte[] data, int inputLength, int bufferSize) throws ComponentException;

    /** Queues length bytes of data and encodes them. */
    public void write(byte[] data, int offset, int length) throws ComponentException {
        // The bytes are queued before process runs, so process reads them from the queue.
        input.add(data, offset, length);
        process(data, length, 0);
    }

    /** Encodes what is still queued, then finishes the output. */
    public void finish() throws ComponentException {
        // Leftover input is encoded before finishing starts; this is skipped once the state is 1
        // or 2.
        if (state != 1 && state != 2 && !isInputEmpty()) {
            process(null, 0, 0);
        }
        if (state != 2) {
            // State 1 tells process to finish the output. Once the state is 2, finish does nothing
            // more.
            state = 1;
            process(null, 0, 0);
        }
    }
}
