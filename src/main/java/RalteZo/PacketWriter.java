package RalteZo;

/** ByteStream under the name the compound packets write to; writeTag wraps what was written. */
class PacketWriter extends ByteStream {

    public void writeTag(int tag) {
        wrap(tag);
    }
}
