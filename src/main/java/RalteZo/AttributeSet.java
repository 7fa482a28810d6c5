/*
 * An ASN.1 SET (tag 0x31) of PacketCodec values. Decoding creates PacketCodec children and can
 * keep a copy of the raw tag and length bytes, while encoding checks every element's type and
 * wraps their encodings in the set tag.
 */
package RalteZo;

class AttributeSet extends Asn1Collection
{
	byte[] lengthBytes=null;
	
	public AttributeSet()
	{
		tag=0x31;
	}
	
	@Override
	public int decodeLength(byte[] buf, int off) throws CoreException
	{
		int len=super.decodeLength(buf, off);
		if (captureLength && this.lengthBytes==null && headerLength > 0)
		{
			// Keeps the tag byte plus the length octets, captured once: a long form of 0x82 copies
			// 2+2 = 4 bytes, and a short form copies two.
			int lenByte = buf[off+1] & 0xFF;
			if((lenByte&0x80)>0)
			{
				this.lengthBytes = new byte[2+(lenByte &~0x80)];
				for(int i=0;i<this.lengthBytes.length;i++)
				{
					this.lengthBytes[i]=buf[off+i];
				}				
			}
			else
			{
				this.lengthBytes = new byte[] { buf[off],buf[off + 1] };
			}
			
		}
	    return(len);
	}
		
	@Override
	public void encodeTo(Asn1Writer out) throws CoreException
	{
		Asn1Writer content = new Asn1Writer();
		for(int i=0;i<elements.size();i++)
		{
			if(!(elements.get(i) instanceof PacketCodec))
				throw new CoreException(222,"Type validation error in SetOfAttributeValues.");
			elements.get(i).encodeTo(content);
		}
	    content.wrapWithTag(this.tag);
	    out.write(content.toByteArray());
	}

	@Override
	protected int decodeTag(byte[] buf, int off)
	{
	    contentLength=Asn1Util.readLength(buf,off, this.lengthEncoding);
	    return(super.decodeTag(buf, off));
	}

	@Override
	protected Asn1Element createValue()
	{
		return new PacketCodec();
	}
}
