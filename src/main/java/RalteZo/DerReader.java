/*
 * Walks a DER byte array forward: beginSequence narrows the readable window to one sequence's
 * content and endSequence restores the enclosing window, so the two calls must pair up. The other
 * reads each consume one element at the current position.
 */
package RalteZo;

import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Deque;

/** Stream-style DER reader: steps into sequences and reads OIDs, NULLs and whole elements in turn. */
class DerReader {
    private final byte[] data;
    private final Deque<Integer> ends = new ArrayDeque<>();
    private int pos;
    private int end;

    public DerReader(byte[] data) {
        this.data = data;
        this.end = data.length;
    }

    /**
     * The decoded length is not used to move pos; only the header is skipped, so the next read
     * lands on the first child, and the outer end is stacked for endSequence.
     */
    public void beginSequence(int tag) {
        Asn1Element sequence = new Asn1Element();
        sequence.setTag(tag);
        next(sequence);
        ends.push(end);
        pos += sequence.headerLength;
        end = pos + sequence.contentLength;
    }

    /**
     * Jumping to end skips any children left unread.
     */
    public void endSequence() {
        pos = end;
        end = ends.pop();
    }

    public boolean hasMore() {
        return pos < end;
    }

    public int peekTag() {
        return hasMore() ? data[pos] & 0xFF : -1;
    }

    public String readOid() {
        OidElement oid = new OidElement();
        pos = next(oid);
        return oid.oid;
    }

    /**
     * The element is consumed whatever its tag.
     */
    public void readNull() {
        readRawElement();
    }

    public byte[] readRawElement() {
        int start = pos;
        pos = next(new Asn1Element());
        return Arrays.copyOfRange(data, start, pos);
    }

    /** Decodes the element at the current position; returns the offset after it. */
    private int next(Asn1Element element) {
        int after = element.decode(data, pos);
        if (!element.parsed) {
            throw new CoreException(PropertyUtil.format("DER element at {0} is incomplete.", pos));
        }
        return after;
    }
}
