/*
 * Encodes and decodes a tagged sequence made of three fields, an optional header tagged 161, a
 * body and an optional trailer tagged 162. Encoding writes the parts into a scratch buffer, which
 * is then wrapped with this codec's own tag. Decoding walks the same order and stops at the first
 * part that is not valid, returning the position reached. Whether the header and trailer are
 * present is read from the next tag in the input, once per instance for each, as recorded in
 * headerDone and trailerDone.
 */
package RalteZo;

class PacketCodec2 extends SequenceCodec {

    AttributeSet headerCodec;
    BodyCodec bodyCodec;
    TrailerCodec trailerCodec;
    private boolean headerDone;
    private boolean trailerDone;

    public PacketCodec2(){
        headerCodec = new AttributeSet();
        headerDone = false;
        bodyCodec = new BodyCodec();
        trailerCodec = new TrailerCodec();
        trailerDone = false;
        headerCodec.setPresent(false);
        headerCodec.tag = 161;
        trailerCodec.setPresent(false);
        trailerCodec.tag = 162;
    }

    public PacketCodec2(CodecContext context){
        super(context);
        headerCodec = new AttributeSet();
        headerDone = false;
        bodyCodec = new BodyCodec();
        trailerCodec = new TrailerCodec();
        trailerDone = false;
        headerCodec.setPresent(false);
        headerCodec.tag = 161;
        trailerCodec.setPresent(false);
        trailerCodec.tag = 162;
    }

    @Override
    public void encodeInto(OutputBuffer out) throws ProcessingException {
        OutputBuffer buffer = new OutputBuffer();
        firstField.encodeTo( buffer );
        secondField.encodeTo( buffer );
        thirdField.encodeTo( buffer );
        // Optional parts are written only when marked present, and their tag is set again just
        // before writing so the header goes out as 161 and the trailer as 162.
        if ( headerCodec.isPresent() ) {
            headerCodec.setTag(161);
            headerCodec.encodeTo(buffer);
        }
        bodyCodec.encodeTo(buffer);
        if (trailerCodec.isPresent()) {
            trailerCodec.setTag(162);
            trailerCodec.encodeTo(buffer);
        }
        buffer.wrap(tag);
        out.write(buffer.toByteArray());
    }

    @Override
    protected int decodeFrom(byte[] bb, int offs) {
        int i = offs;
        i = firstField.decodeLength(bb, i);
        if ( !firstField.valid )
            return i;
        i = secondField.decodeLength(bb, i);
        if ( !secondField.valid )
            return i;
        i = thirdField.decodeLength(bb, i);
        if ( !thirdField.valid )
            return i;
        if ( !headerDone ) {
            // With no byte left there is no tag to inspect, so headerDone stays false and a later
            // decodeFrom call reads the flag then.
            if ( i >= bb.length )
                return i;
            readHeaderFlag(bb, i);
        }
        if ( headerCodec.isPresent() ) {
            i = headerCodec.decodeLength(bb, i);
            if ( !headerCodec.valid )
                return i;
        }
        i = bodyCodec.decodeLength(bb, i);
        if ( !bodyCodec.valid )
            return i;            
        // A trailer is looked for only if bytes remain after the body.
        if ( i < bb.length ){
            if ( !trailerDone )
                readTrailerFlag(bb, i);
            if ( trailerCodec.isPresent() )
                i = trailerCodec.decodeLength(bb, i);
        }
        return finishDecode(bb, i);
    }

    protected void readHeaderFlag(byte[] bb, int i) {
        // Peeks at the tag at i without moving the position, so the header itself is then decoded
        // from the same offset.
        int flagValue = readTag(bb, i);
        if ( flagValue == 161 )
            headerCodec.setPresent(true);
        else
            headerCodec.setPresent(false);
        headerDone = true;
    }

    protected void readTrailerFlag(byte[] bb, int i) {
        int flagValue = readTag(bb, i);
        if ( flagValue == 162 )
            trailerCodec.setPresent(true);
        else
            trailerCodec.setPresent(false);
        trailerDone = true;
    }

}
