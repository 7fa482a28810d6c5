package RalteZo;

/**
 * A first-in first-out queue of bytes that grows as needed.
 */
class ByteQueue {

    private byte[] buffer = new byte[256];
    private int head;
    private int tail;

    void add(byte[] data, int offset, int length) {
        // When the data would not fit after tail, the unread bytes are first moved to the front.
        if (tail + length > buffer.length) {
            int size = tail - head;
            // The buffer only grows when the unread and new bytes together exceed capacity, and
            // then at least doubles. For example, with capacity 256, head 200, tail 250 and 100
            // bytes added, the 50 unread bytes move in place and tail ends at 150.
            byte[] target = size + length > buffer.length ? new byte[Math.max(2 * buffer.length, size + length)] : buffer;
            System.arraycopy(buffer, head, target, 0, size);
            buffer = target;
            head = 0;
            tail = size;
        }
        System.arraycopy(data, offset, buffer, tail, length);
        tail += length;
    }

    /** The next byte (0 to 255), or -1 when the queue is empty. */
    int read() {
        // The mask keeps bytes of 0x80 and above positive, so they are never mistaken for -1.
        return head < tail ? buffer[head++] & 0xFF : -1;
    }

    boolean isEmpty() {
        return head == tail;
    }
}
