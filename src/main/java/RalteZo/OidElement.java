package RalteZo;

import java.io.ByteArrayOutputStream;

/** OBJECT IDENTIFIER element: the dotted text in oid, the arcs in base 128 on the wire. */
class OidElement extends Asn1Element {
    public String oid = "";

    public OidElement() {
        tag = 6;
    }

    @Override
    protected int parseContent(byte[] buf, int off) {
        int end = super.parseContent(buf, off);
        if (parsed) {
            oid = toText(value);
        }
        return end;
    }

    @Override
    public void writeTo(ByteStream os) {
        value = toBytes(oid);
        super.writeTo(os);
    }

    static String toText(byte[] content) {
        StringBuilder text = new StringBuilder();
        long arc = 0;
        for (byte b : content) {
            arc = (arc << 7) | (b & 0x7F);
            if (b < 0) {
                continue;
            }
            if (text.length() == 0) {
                long first = Math.min(arc / 40, 2);
                text.append(first).append('.').append(arc - 40 * first);
            } else {
                text.append('.').append(arc);
            }
            arc = 0;
        }
        return text.toString();
    }

    static byte[] toBytes(String text) {
        String[] arcs = text.split("\\.");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 1; i < arcs.length; i++) {
            long arc = Long.parseLong(arcs[i]) + (i == 1 ? 40 * Long.parseLong(arcs[0]) : 0);
            for (int shift = (63 - Long.numberOfLeadingZeros(arc)) / 7 * 7; shift > 0; shift -= 7) {
                out.write((int) (arc >> shift) & 0x7F | 0x80);
            }
            out.write((int) arc & 0x7F);
        }
        return out.toByteArray();
    }
}
