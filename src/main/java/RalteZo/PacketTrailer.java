package RalteZo;

/** Trailer part of a CompoundPacket: an element of any type, with the key of its encrypted content. */
class PacketTrailer extends Asn1Element {
    final EncryptionKey key;

    public PacketTrailer() {
        this(null);
    }

    public PacketTrailer(EncryptionKey key) {
        this.key = key;
    }
}
