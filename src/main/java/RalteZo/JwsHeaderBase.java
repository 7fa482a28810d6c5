/*
 * Holds the fields of a JOSE header as text buffers and serializes them to a JSON object in
 * toString. Subclasses add their own entries first through collectHeaders, then the non-empty
 * fixed fields follow in a set order, then the extra headers. When a payload is held, toString
 * returns only its base64url form instead. reset clears the fields the same way the constructor
 * does.
 */
package RalteZo;

import java.util.Vector;

abstract class JwsHeaderBase extends JoseObject
{	
	private TextBuffer               contentType           = new TextBuffer();			// 'cty'
	private TextBuffer               critical              = new TextBuffer();			// 'crit'
	private TextBuffer               jwk                   = new TextBuffer();			// 'jwk'
	private TextBuffer               jku                   = new TextBuffer();			// 'jku'
	private TextBuffer               keyId                 = new TextBuffer();			// 'kid'
	private TextBuffer               type                  = new TextBuffer();			// 'typ'
	private TextBuffer               x5c                   = new TextBuffer();			// 'x5c'
	private TextBuffer               x5t                   = new TextBuffer();			// 'x5t'
	private TextBuffer               x5tS256               = new TextBuffer();			// 'x5t#S256'
	private TextBuffer               x5u                   = new TextBuffer();			// 'x5u'
	private TextBuffer               iv                    = new TextBuffer();			// 'iv'
	private TextBuffer               tag                   = new TextBuffer();			// 'tag'
	private TextBuffer               payload               = new TextBuffer();			// 'payload'		
	/**
	 * HeaderEntry objects, written after the fixed fields in toString.
	 */
	private Vector            extraHeaders          = new Vector();
	private StringList  certChain             = new StringList();
	private StringList  keyOps                = new StringList();
	private StringList  rawHeaders            = new StringList();
	/**
	 * Not cleared by reset.
	 */
	private Vector            sessionKeys           = new Vector();		// list of KeyEntry objects.
	protected KeyEntry parent = null;
	
	public JwsHeaderBase()
	{
		resetFields();
	}
	
	public void setKeyId( String s )
	{
		keyId.set( s );
	}

	public void setContentType( String s )
	{
		contentType.set( s );
	}

	public void setX5t( String s )
	{
		// The value is decoded and re-encoded, so x5t is held in the encoder's form rather than as
		// given.
		encodeBase64Url( s, x5t );
	}

	public void setX5tS256( String s )
	{
		encodeBase64Url( s, x5tS256 );
	}	
	
	public StringList getRawHeaders()
	{
		return rawHeaders;
	}

	public void addRawHeader( String header )
	{
		rawHeaders.add( header );
	}
	
	public void clearRawHeaders()
	{
		rawHeaders.clear();
	}
	
	public void addSessionKey( String sk )
	{
		// Each call adds a new entry; duplicates are kept.
		KeyEntry entry = new KeyEntry( 9, sk, "", "*" );
		sessionKeys.add( entry );
	}

	public void reset()
	{
		resetFields();
	}
	
	protected abstract void collectHeaders( Vector headers );

	@Override
	public String toString()
	{
		TextBuffer construct = new TextBuffer();
		// A non-empty payload short-circuits, so none of the header fields are written.
		if ( payload.length() > 0 )
		{
			Base64Url.encodeText( payload.getText(), construct );
			return construct.getText();
		}
		Vector theHeaders = new Vector();
		// Subclass entries go into the vector first, so they come before the fixed fields in the
		// output.
		collectHeaders( theHeaders );
		// Only non-empty fields are written; crit and x5c use value type 1, the others use 2.
		if ( type.length() > 0 )                 addHeader( theHeaders, "typ",     type.getText(),            2 );
		if ( contentType.length() > 0 )          addHeader( theHeaders, "cty",     contentType.getText(),     2 );
		if ( critical.length() > 0 )             addHeader( theHeaders, "crit",    critical.getText(),        1 );
		if ( keyId.length() > 0 )                addHeader( theHeaders, "kid",     keyId.getText(),           2 );
		if ( jku.length() > 0 )                  addHeader( theHeaders, "jku",     jku.getText(),             2 );
		if ( jwk.length() > 0 )                  addHeader( theHeaders, "jwk",     jwk.getText(),             2 );
		if ( x5u.length() > 0 )                  addHeader( theHeaders, "x5u",     x5u.getText(),             2 );
		if ( x5t.length() > 0 )                  addHeader( theHeaders, "x5t",     x5t.getText(),             2 );
		if ( x5tS256.length() > 0 )              addHeader( theHeaders, "x5t#S256",x5tS256.getText(),         2 );
		if ( x5c.length() > 0 )                  addHeader( theHeaders, "x5c",     x5c.getText(),             1 );
		// iv and tag are base64url-encoded at output time, unlike x5t and x5t#S256, which are
		// encoded when set.
		if ( iv.length() > 0 )
		{
			TextBuffer tmp = new TextBuffer();
			Base64Url.encode( iv.getBytes(), 0, iv.length(), tmp );
			addHeader( theHeaders, "iv", tmp.getText(), 2 );
		}
		if ( tag.length() > 0 )
		{
			TextBuffer tmp = new TextBuffer();
			Base64Url.encode( tag.getBytes(), 0, tag.length(), tmp );
			addHeader( theHeaders, "tag", tmp.getText(), 2 );
		}
		for ( int i = 0; i < extraHeaders.size(); i++ )
		{
			HeaderEntry h =
				(HeaderEntry)
				extraHeaders.get( i );
			addHeader( theHeaders,
				h.getName(),
				h.getValue(), h.getValueType() );
		}
		
		JsonWriter wr = new JsonWriter(
			this,
			this
			);
		wr.beginObject();
		// Entries are written in vector order, so a name added twice appears twice.
		for ( int i = 0; i < theHeaders.size(); i++ )
		{
			HeaderEntry h = (HeaderEntry)theHeaders.get( i );
			wr.writeField(
				h.getName(),
				h.getValue(), h.getValueType() );
		}
		wr.endObject();
		construct.set( wr.toJson() );
		return construct.getText();
	}
	
	/**
	 * Appends without checking for an existing name.
	 */
	public static void addHeader( Vector theHeaders, String name, String value, int valueType )
	{
		// Create a header, add it to the vector
		HeaderEntry h = new HeaderEntry();
		h.setName( name );
		h.setValue( value );
		h.setValueType( valueType );
		theHeaders.add( h );
	}
	/**
	 * Appends a JSON array of each certificate's base64 body to construct without clearing it
	 * first; an empty list appends nothing, not "[]". Two certificates A and B give ["A","B"].
	 */
	public static void encodeCertChain( StringList certChain, TextBuffer construct )
	{
		if ( certChain.size() == 0 )
			return;
		TextBuffer tmp = new TextBuffer();
		construct.append( '[' );
		for ( int i = 0; i < certChain.size(); i++ )
		{
			if ( i > 0 )
				construct.append( ',' );
			construct.append( '"' );
			tmp.set( certChain.get( i ) );
			// PEM markers and CRLF or LF line breaks are stripped, leaving only the base64 body in
			// each string.
			tmp.replace( "-----BEGIN CERTIFICATE-----", "" );
			tmp.replace( "-----END CERTIFICATE-----", "" );
			tmp.replace( "\r\n", "" );
			tmp.replace( "\n", "" );
			tmp.trim();
			construct.append( tmp.getText() );
			construct.append( '"' );
		}
		construct.append( ']' );
	}	

	
	/**
	 * Clears every text field, the extra and raw headers, the certificate chain and key
	 * operations, and drops the parent; sessionKeys is left as it is.
	 */
	private void resetFields()
	{
		contentType.clear();
		critical.clear();
		jwk.clear();
		jku.clear();
		keyId.clear();
		type.clear();
		x5c.clear();
		x5t.clear();
		x5tS256.clear();
		x5u.clear();
		iv.clear();
		tag.clear();
		payload.clear();
		extraHeaders.clear();
		rawHeaders.clear();
		certChain.clear();
		keyOps.clear();
		parent = null;
	}
	
	private void encodeBase64Url( String in, TextBuffer out )
	{
		TextBuffer tmp = new TextBuffer();
		// out is cleared first, so an earlier value is replaced rather than appended to.
		out.clear();
		Base64Url.decode( in, tmp );
		Base64Url.encode( tmp.getBytes(), 0, tmp.length(), out );
	}
}
