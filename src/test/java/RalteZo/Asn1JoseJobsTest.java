/*
 * Checks the ASN.1 codec classes against encodings made by the JDK's AlgorithmParameters and by
 * openssl. Most checks decode some bytes, assert on the decoded fields, then re-encode and demand
 * the identical bytes. Helpers wrap JDK-encoded parameters in an AlgorithmIdentifier SEQUENCE, so
 * each typed parameter class is exercised both through AlgorithmIdentifierHolder and on its own.
 * The incremental decoders are fed growing prefixes to show that their parsed flag turns true only
 * on the final byte. The last tests check the JSON output of the JWS header and of JsonWriter.
 */
package RalteZo;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.security.AlgorithmParameters;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.MGF1ParameterSpec;
import java.security.spec.PSSParameterSpec;
import java.util.Arrays;
import java.util.HexFormat;
import java.util.Vector;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.OAEPParameterSpec;
import javax.crypto.spec.PBEParameterSpec;
import javax.crypto.spec.PSource;
import javax.crypto.spec.RC2ParameterSpec;
import org.ietf.jgss.Oid;
import org.junit.jupiter.api.Test;

/** Jobs A1-A5 and J1 on DER made by the JDK and by openssl. */
class Asn1JoseJobsTest {

    /**
     * HexFormat.of() formats in lowercase, which matches the lowercase hex literals these
     * assertions compare against.
     */
    private static final HexFormat HEX = HexFormat.of();
    // openssl genpkey -genparam -algorithm DHX (512/160 bits), parameters in DER
    private static final String DHX = "3081b8024100e0477637b6a0f3380effe8bba310e52e1d5e0801a1b824bac6c16d055799d66175a2"
        + "4e76dbb5c328c14a9353674104f6720174a1e52e981cdf45ba2c5a5f189d0240013b45280982894669af7ced58e8032ad449c00de5"
        + "d8e86b85d55365ef477484f1b65a62c51301aeb411a8e61d4580a1b53c0743641216756149a418c53824f4021500dbaab3a353ee6d"
        + "fdfec56ecfe339418d30dd6c85301a031500fd16352f2afdd89ea788e5d79124dfe1dcb241d1020117";
    // openssl cms -encrypt -aes-128-gcm -secretkey ...: the AuthEnvelopedData, and within it the
    // EncryptedContentInfo and its AlgorithmIdentifier
    private static final String ECI = "302f06092a864886f70d010701301e06096086480165030401063011040ccd6f110ba2c60ec00708f8a50201108002ba63";
    /**
     * Hex characters 26 to 89 of ECI are bytes 13 through 44, a 32-byte element. The
     * chunked-decoding test reads it as one complete AlgorithmIdentifier with the AES-GCM OID and
     * a 12-byte nonce.
     */
    private static final String GCM_ALG = ECI.substring(26, 90);
    /**
     * ECI is spliced in whole, so offsets taken inside ECI and GCM_ALG also hold here. The final
     * 36 hex characters form an 18-byte element (a 2-byte header and 16 content bytes), and the
     * packet test splits the string at that point.
     */
    private static final String AUTH_ENVELOPED = "30790201003131a22f0201043003040101300b06096086480165030401050418fc96d09218caed"
        + "0e89a7b4d9007db249e3d866ea2a56cbbb" + ECI + "0410d4760a8da171a6ce993acd1586d7a922";
    // openssl asn1parse -genconf: SET { Attribute { contentType, SET { data } } }
    private static final String ATTRS = "311a301806092a864886f70d010903310b06092a864886f70d010701";

    private static byte[] hex(String s) {
        // HexFormat.parseHex throws IllegalArgumentException on an odd length or a non-hex digit,
        // so a mistyped literal fails the test at once.
        return HEX.parseHex(s);
    }

    /** SEQUENCE { OID, parameters } with the OID encoded by the JDK. */
    private static byte[] algId(String oid, byte[] params) throws Exception {
        // Content is the JDK's DER encoding of the OID followed by the raw parameter bytes, which
        // may be empty when the parameters are absent.
        ByteArrayOutputStream content = new ByteArrayOutputStream();
        content.write(new Oid(oid).getDER());
        content.write(params);
        int n = content.size();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(0x30);
        // The length is written in short form up to 127. Above that, 0x81 precedes a single length
        // byte, so 130 content bytes give the header 30 81 82. This form covers contents of up to
        // 255 bytes.
        if (n > 127) {
            out.write(0x81);
        }
        out.write(n);
        content.writeTo(out);
        return out.toByteArray();
    }

    /**
     * Decodes the SEQUENCE, checks the OID, and demands a byte-exact re-encode. It then hands back
     * the typed parameter object so the caller can assert on its fields. Any codec that normalises
     * the input fails here.
     */
    private static <T> T holderRoundTrip(String oid, byte[] params, Class<T> type) throws Exception {
        byte[] der = algId(oid, params);
        AlgorithmIdentifierHolder holder = new AlgorithmIdentifierHolder();
        holder.decode(new DerReader(der));
        assertEquals(oid, holder.oid);
        DerWriter out = new DerWriter();
        holder.encode(out);
        assertArrayEquals(der, out.toByteArray());
        return type.cast(holder.parameterObject);
    }

    @Test
    void algorithmIdentifierHolderDecodesTypedParametersAndEncodesThemBack() throws Exception {
        AlgorithmParameters jdk = AlgorithmParameters.getInstance("RSASSA-PSS");
        jdk.init(new PSSParameterSpec("SHA-256", "MGF1", MGF1ParameterSpec.SHA256, 32, 1));
        RsaPssParameters pss = holderRoundTrip("1.2.840.113549.1.1.10", jdk.getEncoded(), RsaPssParameters.class);
        // PSS names the hash twice, once directly and once inside MGF1, and both come back as the
        // SHA-256 OID.
        assertEquals("2.16.840.1.101.3.4.2.1", pss.hashAlgorithm);
        assertEquals("2.16.840.1.101.3.4.2.1", pss.maskGenHash);
        assertEquals(32, pss.saltLength);
        assertEquals(1, pss.trailerField);

        jdk = AlgorithmParameters.getInstance("PBEWithHmacSHA256AndAES_256");
        jdk.init(new PBEParameterSpec(new byte[] {1, 2, 3, 4, 5, 6, 7, 8}, 2048, new IvParameterSpec(new byte[16])));
        // The JDK's PBEWithHmacSHA256AndAES_256 parameters come out as a PBES2 structure: a PBKDF2
        // part carrying the salt, iterations, key length and PRF, and an AES-256-CBC part carrying
        // the IV.
        Pbes2Parameters pbes2 = holderRoundTrip("1.2.840.113549.1.5.13", jdk.getEncoded(), Pbes2Parameters.class);
        assertEquals("1.2.840.113549.1.5.12", pbes2.kdfAlgorithm);
        assertArrayEquals(new byte[] {1, 2, 3, 4, 5, 6, 7, 8}, pbes2.salt);
        assertEquals(2048, pbes2.iterationCount);
        assertEquals(32, pbes2.keyLength);
        assertEquals("1.2.840.113549.2.9", pbes2.prf);
        assertEquals("2.16.840.1.101.3.4.1.42", pbes2.encryptionAlgorithm);
        assertEquals(16, pbes2.iv.length);

        jdk = AlgorithmParameters.getInstance("PBEWithSHA1AndDESede");
        jdk.init(new PBEParameterSpec(new byte[] {9, 8, 7, 6, 5, 4, 3, 2}, 1000));
        Pkcs12PbeParameters pbe = holderRoundTrip("1.2.840.113549.1.12.1.3", jdk.getEncoded(), Pkcs12PbeParameters.class);
        assertArrayEquals(new byte[] {9, 8, 7, 6, 5, 4, 3, 2}, pbe.salt);
        assertEquals(1000, pbe.iterationCount);

        DhParameters dh = holderRoundTrip("1.2.840.10046.2.1", hex(DHX), DhParameters.class);
        assertEquals(512, dh.p.bitLength());
        assertEquals(160, dh.q.bitLength());
        // g^q mod p equal to 1 shows that the decoded generator, prime and subgroup order fit
        // together, so the three integers were not swapped or truncated.
        assertEquals(BigInteger.ONE, dh.g.modPow(dh.q, dh.p));
        assertEquals(20, dh.seed.length);
        assertEquals(0x17, dh.pgenCounter);

        // An explicit NULL stays NULL; absent parameters stay absent.
        assertNull(holderRoundTrip("1.2.840.113549.1.1.11", hex("0500"), Object.class));
        // An empty parameter array makes algId emit only the OID, and the holder must neither
        // report parameters nor add a NULL on re-encode.
        assertNull(holderRoundTrip("1.2.840.10045.2.1", new byte[0], Object.class));
    }

    private static byte[] jdk(String algorithm, AlgorithmParameterSpec spec) throws Exception {
        AlgorithmParameters params = AlgorithmParameters.getInstance(algorithm);
        params.init(spec);
        return params.getEncoded();
    }

    private static byte[] encoded(Asn1Element params) {
        DerWriter out = new DerWriter();
        params.encode(out);
        return out.toByteArray();
    }

    @Test
    void typedParametersEncodeTheirFields() throws Exception {
        String pssOid = "1.2.840.113549.1.1.10";
        AlgorithmIdentifierHolder holder = new AlgorithmIdentifierHolder();
        holder.oid = pssOid;
        RsaPssParameters pss = new RsaPssParameters();
        pss.hashAlgorithm = pss.maskGenHash = "2.16.840.1.101.3.4.2.1";
        pss.saltLength = 32;
        holder.parameterObject = pss;
        DerWriter out = new DerWriter();
        // trailerField is never set here, yet the output must equal the JDK's encoding, which was
        // built with trailer 1.
        holder.encode(out);
        byte[] sha256 = jdk("RSASSA-PSS", new PSSParameterSpec("SHA-256", "MGF1", MGF1ParameterSpec.SHA256, 32, 1));
        assertArrayEquals(algId(pssOid, sha256), out.toByteArray());
        pss = holderRoundTrip(pssOid, jdk("RSASSA-PSS", new PSSParameterSpec("SHA-384", "MGF1", MGF1ParameterSpec.SHA384, 48, 1)), RsaPssParameters.class);
        // Changing only saltLength after decoding must change the re-encoded bytes exactly as the
        // JDK would. This shows that encode follows the fields rather than replaying the bytes it
        // read.
        pss.saltLength = 64;
        assertArrayEquals(jdk("RSASSA-PSS", new PSSParameterSpec("SHA-384", "MGF1", MGF1ParameterSpec.SHA384, 64, 1)), encoded(pss));
        // openssl asn1parse -genconf: the same SHA-256 parameters with the hashes' NULLs left out
        holderRoundTrip(pssOid, hex("3030a00d300b0609608648016503040201a11a301806092a864886f70d010108300b0609608648016503040201a203020120"), RsaPssParameters.class);

        // PBES2: the JDK writes the DEFAULT PRF, openssl -v2prf hmacWithSHA1 leaves it out
        PBEParameterSpec pbe = new PBEParameterSpec(new byte[8], 2048, new IvParameterSpec(new byte[16]));
        Pbes2Parameters pbes2 = holderRoundTrip("1.2.840.113549.1.5.13", jdk("PBEWithHmacSHA1AndAES_128", pbe), Pbes2Parameters.class);
        // The same check for PBES2: after the iteration count is changed from 2048 to 4096, the
        // output must equal the JDK's own 4096-iteration encoding, including the PRF the JDK
        // writes explicitly.
        pbes2.iterationCount = 4096;
        pbe = new PBEParameterSpec(new byte[8], 4096, new IvParameterSpec(new byte[16]));
        assertArrayEquals(jdk("PBEWithHmacSHA1AndAES_128", pbe), encoded(pbes2));
        // The openssl form omits the PRF. The byte-exact round trip in holderRoundTrip requires
        // the PRF to stay absent on re-encode, even though the JDK form above writes it.
        holderRoundTrip("1.2.840.113549.1.5.13", hex("303c301b06092a864886f70d01050c300e04089d8c0b4e41d5db7402020800301d0609"
            + "60864801650304010204109d9e60d52cbcea32d5f5126526229eb6"), Pbes2Parameters.class);

        // openssl asn1parse -genconf: SEQUENCE { INTEGER 2039, INTEGER 4, INTEGER 1019 }
        DhParameters dh = new DhParameters();
        dh.p = BigInteger.valueOf(2039);
        dh.g = BigInteger.valueOf(4);
        dh.q = BigInteger.valueOf(1019);
        // q is set but no seed is given, so the result is a SEQUENCE of just the three INTEGERs,
        // with no validation parameters.
        assertEquals("300b020207f7020104020203fb", HEX.formatHex(encoded(dh)));

        GcmParameters gcm = new GcmParameters();
        gcm.nonce = new byte[12];
        gcm.icvLength = 16;
        // An icvLength of 16 bytes corresponds to the 128-bit tag passed to GCMParameterSpec, and
        // the output must equal the JDK's bytes.
        assertArrayEquals(jdk("GCM", new GCMParameterSpec(128, new byte[12])), encoded(gcm));
        gcm.icvLength = 12;
        // Set directly to 12, the output is 14 content bytes: a 2-byte OCTET STRING header and the
        // 12-byte nonce, with no ICV field.
        assertEquals("300e040c000000000000000000000000", HEX.formatHex(encoded(gcm)));
        byte[] explicit = jdk("GCM", new GCMParameterSpec(96, new byte[12]));
        // Decoding the JDK's 96-bit-tag encoding and writing it back must reproduce those bytes
        // unchanged.
        gcm.decode(new DerReader(explicit));
        assertArrayEquals(explicit, encoded(gcm));
    }

    @Test
    void cmsContentDecoderDecodesInChunksAndIndefiniteForm() {
        byte[] der = hex(GCM_ALG);
        CmsContentDecoder decoder = new CmsContentDecoder();
        // The first 20 of the 32 bytes are not enough, so parsed stays false and the returned
        // position cannot pass the end of the prefix.
        int reached = decoder.decode(Arrays.copyOf(der, 20), 0);
        assertFalse(decoder.parsed);
        assertTrue(reached <= 20);
        assertEquals(der.length, decoder.decode(der, 0));
        assertTrue(decoder.parsed);
        assertEquals("2.16.840.1.101.3.4.1.6", decoder.algorithm.oid);
        GcmParameters gcm = (GcmParameters) decoder.contentParser;
        assertEquals("cd6f110ba2c60ec00708f8a5", HEX.formatHex(gcm.nonce));
        assertEquals(16, gcm.icvLength);
        ByteStream out = new ByteStream();
        decoder.writeTo(out);
        assertArrayEquals(der, out.toByteArray());

        // The 2-byte definite header is replaced by 30 80, and end-of-contents 00 00 is appended.
        // writeTo must still produce the original definite-length bytes.
        byte[] indefinite = hex("3080" + GCM_ALG.substring(4) + "0000");
        CmsContentDecoder second = new CmsContentDecoder();
        assertEquals(indefinite.length, second.decode(indefinite, 0));
        assertTrue(second.parsed);
        assertEquals(16, ((GcmParameters) second.contentParser).icvLength);
        out = new ByteStream();
        second.writeTo(out);
        assertArrayEquals(der, out.toByteArray());
    }

    @Test
    void cmsContentDecoderParameterForms() throws Exception {
        AlgorithmParameters jdk = AlgorithmParameters.getInstance("OAEP");
        jdk.init(new OAEPParameterSpec("SHA-256", "MGF1", MGF1ParameterSpec.SHA256, new PSource.PSpecified(new byte[] {1, 2, 3})));
        CmsContentDecoder oaep = new CmsContentDecoder();
        oaep.decode(algId("1.2.840.113549.1.1.7", jdk.getEncoded()), 0);
        OaepParameters params = (OaepParameters) oaep.contentParser;
        assertEquals("2.16.840.1.101.3.4.2.1", params.hashAlgorithm);
        assertArrayEquals(new byte[] {1, 2, 3}, params.label);
        jdk = AlgorithmParameters.getInstance("RC2");
        jdk.init(new RC2ParameterSpec(128, new byte[] {1, 2, 3, 4, 5, 6, 7, 8}));
        CmsContentDecoder rc2 = new CmsContentDecoder();
        rc2.decode(algId("1.2.840.113549.3.2", jdk.getEncoded()), 0);
        // 58 is the version field the JDK writes for RC2 with 128 effective key bits. The 8-byte
        // IV is read alongside it.
        assertEquals(58, ((Rc2Parameters) rc2.contentParser).version);
        assertArrayEquals(new byte[] {1, 2, 3, 4, 5, 6, 7, 8}, ((Rc2Parameters) rc2.contentParser).iv);

        // no parameters
        CmsContentDecoder none = new CmsContentDecoder();
        // The SEQUENCE length 0x0b is 11 bytes, exactly the OID element, so no parameters follow
        // and contentParser reports itself absent.
        none.decode(hex("300b06092a864886f70d01010b"), 0);
        assertTrue(none.parsed);
        assertFalse(none.contentParser.isPresent());
        // ecPublicKey with a named curve
        CmsContentDecoder ec = new CmsContentDecoder();
        ec.decode(hex("301306072a8648ce3d020106082a8648ce3d030107"), 0);
        // A curve OID in the parameter slot is decoded as an OidElement rather than as a
        // structured parameter type.
        assertEquals("1.2.840.10045.3.1.7", ((OidElement) ec.contentParser).oid);
        // a wrong outer tag
        assertThrows(CoreException.class, () -> new CmsContentDecoder().decode(hex("0400"), 0));
    }

    @Test
    void attributeSetAndPacketCodecRoundTripContentType() {
        byte[] der = hex(ATTRS);
        AttributeSet set = new AttributeSet();
        set.captureLength = true;
        // decodeLength returns the full 28-byte length. captureLength keeps the header bytes, here
        // the SET tag 0x31 and the length 0x1a (26).
        assertEquals(der.length, set.decodeLength(der, 0));
        assertArrayEquals(new byte[] {0x31, 0x1a}, set.lengthBytes);
        assertEquals(1, set.elements.size());
        PacketCodec attribute = (PacketCodec) set.elements.get(0);
        // Each SET member becomes a PacketCodec whose header holds the attribute's OID.
        assertEquals("1.2.840.113549.1.9.3", attribute.headerCodec.oid);
        Asn1Writer out = new Asn1Writer();
        set.encodeTo(out);
        assertArrayEquals(der, out.toByteArray());

        // fed in pieces, with a long-form length: parsed only once all has arrived
        byte[] longForm = hex("31811a" + ATTRS.substring(4));
        AttributeSet pieces = new AttributeSet();
        pieces.captureLength = true;
        // The long form 31 81 1a adds one byte to the header. Every shorter prefix must leave
        // parsed false, and only the final byte may set it.
        for (int n = 1; n <= longForm.length; n++) {
            pieces.decodeLength(Arrays.copyOf(longForm, n), 0);
            assertEquals(n == longForm.length, pieces.parsed);
        }
        assertArrayEquals(hex("31811a"), pieces.lengthBytes);

        // Dropping the 2-byte SET header leaves the lone Attribute SEQUENCE, 26 bytes long, which
        // PacketCodec must decode and write back by itself.
        byte[] single = Arrays.copyOfRange(der, 2, der.length);
        PacketCodec codec = new PacketCodec();
        assertEquals(26, codec.decode(single, 0));
        PacketBuffer buffer = new PacketBuffer();
        codec.encode(buffer);
        assertArrayEquals(single, buffer.toByteArray());
    }

    @Test
    void packetCodec2RoundTripsAuthEnvelopedData() {
        byte[] der = hex(AUTH_ENVELOPED);
        PacketCodec2 codec = new PacketCodec2();
        assertEquals(der.length, codec.decode(der, 0));
        assertTrue(codec.parsed);
        // This sample carries neither the [1] nor the [2] attribute set, so both optional codecs
        // report themselves absent.
        assertFalse(codec.headerCodec.isPresent());
        assertFalse(codec.trailerCodec.isPresent());
        assertEquals(16, codec.bodyCodec.value.length);
        OutputBuffer out = new OutputBuffer();
        codec.encodeInto(out);
        assertArrayEquals(der, out.toByteArray());

        // with authenticated attributes, into a fresh instance
        codec.headerCodec.decodeLength(hex("a1" + ATTRS.substring(2)), 0);
        out = new OutputBuffer();
        codec.encodeInto(out);
        byte[] withAttrs = out.toByteArray();
        PacketCodec2 fresh = new PacketCodec2();
        fresh.decode(withAttrs, 0);
        assertTrue(fresh.parsed);
        assertTrue(fresh.headerCodec.isPresent());
        assertEquals(1, fresh.headerCodec.elements.size());
        out = new OutputBuffer();
        fresh.encodeInto(out);
        assertArrayEquals(withAttrs, out.toByteArray());

        // [1] and [2] attributes, fed in pieces: parsed only once all has arrived
        int mac = AUTH_ENVELOPED.length() - 36;
        // The original 121 content bytes (0x79), plus two 28-byte retagged attribute sets, make
        // 177 (0xb1). That passes 127, so the header switches to the long form 30 81 b1. The [1]
        // set goes before the final 18-byte element and the [2] set after it.
        byte[] both = hex("3081b1" + AUTH_ENVELOPED.substring(4, mac) + "a1" + ATTRS.substring(2) + AUTH_ENVELOPED.substring(mac)
            + "a2" + ATTRS.substring(2));
        PacketCodec2 pieces = new PacketCodec2();
        for (int n = 1; n <= both.length; n++) {
            pieces.decode(Arrays.copyOf(both, n), 0);
            assertEquals(n == both.length, pieces.parsed);
        }
        // trailerCodec holds the [2] attributes, which arrive last, so it can only be valid once
        // the final byte is in.
        assertTrue(pieces.trailerCodec.valid);
        out = new OutputBuffer();
        pieces.encodeInto(out);
        assertArrayEquals(both, out.toByteArray());

        PacketCodec2 truncated = new PacketCodec2();
        // One byte short, the last element cannot complete, so the body codec stays invalid and
        // the packet is never marked parsed.
        truncated.decode(Arrays.copyOf(der, der.length - 1), 0);
        assertFalse(truncated.parsed);
        assertFalse(truncated.bodyCodec.valid);
    }

    @Test
    void compoundPacketRoundTripsEncryptedContentInfo() {
        byte[] der = hex(ECI);
        // This instance is built with a 16-byte key. The copy below has none, yet must decode the
        // same bytes into the same parts.
        CompoundPacket packet = new CompoundPacket(new EncryptionKey(new byte[16]));
        assertEquals(der.length, packet.decode(der, 0));
        PacketWriter out = new PacketWriter();
        packet.writeTo(out);
        assertArrayEquals(der, out.toByteArray());

        CompoundPacket fresh = new CompoundPacket();
        fresh.decode(out.toByteArray(), 0);
        assertTrue(fresh.parsed);
        assertArrayEquals(packet.headerPart.value, fresh.headerPart.value);
        assertEquals(packet.bodyPart.elements.size(), fresh.bodyPart.elements.size());
        // The last element of ECI carries tag 0x80 and two content bytes, and it decodes into
        // trailerPart.
        assertEquals(0x80, fresh.trailerPart.tag);
        assertArrayEquals(hex("ba63"), fresh.trailerPart.value);

        CompoundPacket truncated = new CompoundPacket();
        truncated.decode(Arrays.copyOf(der, der.length - 1), 0);
        // Removing the final byte leaves the trailer incomplete, so it stays invalid and the
        // packet is not parsed.
        assertFalse(truncated.trailerPart.valid);
        assertFalse(truncated.parsed);
    }

    @Test
    void authMessageEncodesAsOpensslDoes() {
        AuthMessage message = new AuthMessage();
        message.label = "1.2.840.113549.1.1.1";
        message.payload = new byte[] {1, 2, 3};
        BerEncoder out = new BerEncoder();
        message.encode(out);
        // openssl asn1parse -genconf: SEQUENCE { SEQUENCE { UTF8String label }, BIT STRING 010203 }
        assertEquals("301e30160c14312e322e3834302e3131333534392e312e312e31030400010203", HEX.formatHex(out.toByteArray()));
    }

    @Test
    void jwsHeaderWritesJson() {
        // The subclass supplies only alg. kid, cty and x5t come from setters, and toString places
        // each header member at a fixed position, as the second assertion shows.
        JwsHeaderBase header = new JwsHeaderBase() {
            @Override
            protected void collectHeaders(Vector headers) {
                addHeader(headers, "alg", "RS256", 2);
            }
        };
        header.setKeyId("k1");
        assertEquals("{\"alg\":\"RS256\",\"kid\":\"k1\"}", header.toString());
        header.setContentType("JWT");
        header.setX5t("q83vAA==");
        // The x5t value is written without its "==" padding, so "q83vAA==" appears as "q83vAA".
        assertEquals("{\"alg\":\"RS256\",\"cty\":\"JWT\",\"kid\":\"k1\",\"x5t\":\"q83vAA\"}", header.toString());

        StringList pems = new StringList();
        pems.add("-----BEGIN CERTIFICATE-----\r\nMIIB\r\n-----END CERTIFICATE-----\r\n");
        pems.add("-----BEGIN CERTIFICATE-----\r\nMIIC\r\n-----END CERTIFICATE-----");
        TextBuffer chain = new TextBuffer();
        // The BEGIN and END lines and the CRLF breaks are stripped from each PEM, whether or not a
        // final CRLF is present, leaving one JSON string per certificate.
        JwsHeaderBase.encodeCertChain(pems, chain);
        assertEquals("[\"MIIB\",\"MIIC\"]", chain.getText());
    }

    @Test
    void jwsCertChainDropsLfLineBreaks() {
        StringList pems = new StringList();
        pems.add("-----BEGIN CERTIFICATE-----\nMIIB\nAAAA\n-----END CERTIFICATE-----\n");
        TextBuffer chain = new TextBuffer();
        JwsHeaderBase.encodeCertChain(pems, chain);
        // Lines broken by bare LF are joined too, so "MIIB" and "AAAA" become one string.
        assertEquals("[\"MIIBAAAA\"]", chain.getText());
    }

    @Test
    void jsonWriterBuildsNestedArraysAndEscapes() {
        // writeValue with false writes the value without quotes. A null value is written as a bare
        // null. Quote, backslash and newline in strings come out escaped.
        String json = new JsonWriter().beginObject()
            .writeKeyValue("s", "a\"b\\c\n")
            .writeKey("arr").beginArray().writeString("p").beginArray().writeValue("1", false).writeValue(null, true).endArray().endArray()
            .writeKeyValue("e", "")
            .endObject().toString();
        assertEquals("{\"s\":\"a\\\"b\\\\c\\n\",\"arr\":[\"p\",[1,null]],\"e\":\"\"}", json);
    }
}
