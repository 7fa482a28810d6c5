package RalteZo;

/** ByteStream under the name the packet elements write to; finish wraps it as a SEQUENCE. */
class PacketBuffer extends ByteStream {

    public void finish() {
        wrap(0x30);
    }
}
