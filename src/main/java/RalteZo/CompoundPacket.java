/*
 * Serializes and parses a packet made of a header, a body and a trailer, in that fixed order.
 * Writing buffers all three parts followed by the type tag, then hands the result on in one write.
 * Parsing stops at the first part that reports itself invalid.
 */
package RalteZo;

class CompoundPacket extends PacketElement{
	PacketHeader headerPart = new PacketHeader();
	PacketBody bodyPart = new PacketBody();
	PacketTrailer trailerPart = new PacketTrailer();
	
	public CompoundPacket(){
		packetType=48;
	}
	/**
	 * The trailer built here from the key replaces the default one, so it is used by both writing
	 * and parsing.
	 */
	public CompoundPacket(EncryptionKey key){
		packetType=48;
		trailerPart = new PacketTrailer(key);
	}

	@Override
	public void writeTo(PacketWriter pdu) throws CommunicationException{
		// A separate writer lets the tag follow the three parts, and lets the whole packet reach
		// pdu as one byte array.
		PacketWriter packet = new PacketWriter();
		headerPart.writeTo(packet);
		bodyPart.writeTo(packet);
		trailerPart.writeTo(packet);
		packet.writeTag(packetType);
		
		pdu.write(packet.toByteArray());
	}
	
	@Override
	protected int parseFrom(byte[] rawData, int offset){
		// Each part parses from where the previous one ended. On an invalid part, the position it
		// reached is returned and later parts stay unparsed.
		int pos = headerPart.parse(rawData, offset);
		if( !headerPart.valid ){
			return pos;
		}else{
			pos = bodyPart.parse(rawData, pos);
			if( !bodyPart.valid ){
				return pos;
			}else{
				pos = trailerPart.parse(rawData, pos);
				if( !trailerPart.valid ){
					return pos;
				}else{
					return finishParse(rawData, pos);
				}
			}
		}
	}
}
