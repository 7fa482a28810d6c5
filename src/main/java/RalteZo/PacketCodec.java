/*
 * Encodes a packet as its header followed by its body, written as one block into the caller's
 * buffer. Decodes the same two parts in the same order.
 */
package RalteZo;

class PacketCodec extends PacketElement {
	HeaderCodec headerCodec = new HeaderCodec();
	BodyCodec bodyCodec = new BodyCodec();

	public PacketCodec() {
		this.type = 0x30;
	}

	@Override
	public void encode(PacketBuffer buffer) throws ComponentException {
		PacketBuffer content = new PacketBuffer();

		this.headerCodec.encode(content);
		this.bodyCodec.encode(content);

		content.finish();

		buffer.write(content.toByteArray());
	}

	@Override
	protected int decodeContent(byte[] data, int offset) {
		offset = this.headerCodec.decode(data, offset);

		// An incomplete header stops decoding and returns the offset reached, so the body is not
		// read until the header completes.
		if (!this.headerCodec.complete) {
			return (offset);
		}

		offset = this.bodyCodec.decode(data, offset);
		
		if (!this.bodyCodec.complete) {
			return (offset);
		}
		
		// decodeRemaining runs only after both header and body report complete.
		offset = decodeRemaining(data, offset);

		return offset;
	}
}
