/*
 * Decodes and encodes an ASN.1 SEQUENCE (tag 0x30) made of an algorithm OID followed by optional
 * parameters. parseContent decodes the OID, decides once whether parameters follow it, and then
 * decodes them with a parser class picked by the OID. writeTo puts the OID and any present
 * parameters back into one wrapped element.
 */
package RalteZo;

class CmsContentDecoder extends Asn1Element
{
    OidElement          algorithm       = new OidElement();
    public Asn1Element    contentParser   = new Asn1Element();
    /**
     * Set after the first presence check, so a later parseContent call keeps the earlier decision
     * about whether parameters follow.
     */
    private boolean  presenceChecked = false;
    public CmsContentDecoder()
    {
        tag = 0x30;
        // Parameters are optional but assumed present until parsing finds that the sequence ends
        // right after the OID.
        contentParser.setRequired(false);
        contentParser.setPresent(true);
    }
    @Override
    public void writeTo( ByteStream os ) throws ComponentException
    {
        // Both children are written into a scratch stream first, so the outer tag can wrap their
        // combined bytes.
        ByteStream tbw = new ByteStream();
        algorithm.writeTo( tbw );
        if ( contentParser.isPresent() )
            contentParser.writeTo( tbw );
        tbw.wrap( tag );

        os.write( tbw.toByteArray() );
    }
    @Override
    protected int parseContent(byte [] buffer, int offset)
    {
        int pos = algorithm.decode( buffer, offset );
        // Returns early when the OID is not fully decoded. For indefinite length it also returns
        // early when at most one byte remains after the OID, which is too few to hold an
        // end-of-contents marker.
        if ( !algorithm.parsed || (indefiniteLength && pos + 1 >= buffer.length) )
            return pos;
        if ( !presenceChecked )
            checkEndOfContent(algorithm.headerLength + algorithm.contentLength, buffer, pos);
        if (contentParser.isPresent())
        {
	        // OIDs not listed here keep the generic element built in the constructor.
	        if (algorithm.oid.equals("1.2.840.113549.1.1.10"))
	        	contentParser = new RsaPssParameters(); // PSS signature
	        else if (algorithm.oid.equals("1.2.840.10045.2.1"))
	        {
		        // an OBJECT IDENTIFIER tag (6) selects a named curve
		        if (byteAt(buffer, pos) == 6)
		        	contentParser = new OidElement();
		        else                          
		        {
		        	// Anything other than an OID tag is read as a generic SEQUENCE.
		        	contentParser = new Asn1Element();
		        	contentParser.setTag( 0x30 );
		        }
	        }
	        else if (algorithm.oid.equals("1.2.840.113549.1.1.7"))
	        	contentParser = new OaepParameters();
	        else if (algorithm.oid.equals("1.2.840.113549.1.1.9"))
	        	contentParser = new PSourceParameters();
	        else if (algorithm.oid.equals("1.2.840.113549.3.2"))
	        	contentParser = new Rc2Parameters();
	        else if (algorithm.oid.equals("2.16.840.1.101.3.4.1.6") || algorithm.oid.equals("2.16.840.1.101.3.4.1.26") || algorithm.oid.equals("2.16.840.1.101.3.4.1.46"))
	        	contentParser = new GcmParameters();
	        // When the parameters are incomplete, pos is returned without calling finishParse.
	        pos = contentParser.decode( buffer, pos );
	        if ( !contentParser.parsed )
	            return pos;
	        contentParser.finishParse();
        }
        return skipEndOfContents(buffer,pos);
    }
    /**
     * For definite length, parameters are absent once the OID's header plus content fill the whole
     * sequence: with content length 13 and an OID of 2+11 bytes, 13 >= 13 marks them absent. For
     * indefinite length, two zero bytes right after the OID mark them absent.
     */
    protected void checkEndOfContent( int len, byte [] buffer, int index )
    {
        if ( indefiniteLength )
        {
            if ( byteAt(buffer, index) == 0x00 && byteAt(buffer, index+1) == 0x00 )
                contentParser.setPresent( false );
        }
        else if ( len >= contentLength )
            contentParser.setPresent( false );
        presenceChecked = true;
    }
}
