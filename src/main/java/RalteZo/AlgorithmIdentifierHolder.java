/*
 * Reads and writes a DER sequence made of an OID and optional parameters. decode keeps the raw
 * parameter bytes and, for some OIDs, also parses them into RsaPssParameters, Pbes2Parameters,
 * Pkcs12PbeParameters or DhParameters in parameterObject. encode rebuilds the bytes from
 * parameterObject for the RSA-PSS, PBES2 and DH cases, then writes the parameters. The three
 * public fields carry the state between decode and encode: null parameters means no element, an
 * empty array means an explicit NULL, and anything else is written raw.
 */
package RalteZo;

class AlgorithmIdentifierHolder {
   public String oid = "";
   public byte[] parameters = null;
   public Object parameterObject = null;


   public void decode(DerReader decoder) {
      // 48 is the universal constructed SEQUENCE tag (0x30).
      this.decodeTagged(decoder, 48);
   }

   public void decodeTagged(DerReader decoder, int tagNo) {
      decoder.beginSequence(tagNo);
      this.oid = decoder.readOid();
      // With nothing after the OID, parameters becomes null, so encode later omits the element
      // instead of writing NULL.
      if(decoder.hasMore()) {
         // tag 5 is an explicit NULL parameter
         if(decoder.peekTag() == 5) {
            decoder.readNull();
            this.parameters = ByteArrays.EMPTY;
         } else {
            // The raw element is kept for every OID; the typed parse below only adds
            // parameterObject for the OIDs it names.
            this.parameters = decoder.readRawElement();
            if(this.oid.equals("1.2.840.113549.1.1.10")) {
               RsaPssParameters pssParams = new RsaPssParameters();
               pssParams.decode(new DerReader(this.parameters));
               this.parameterObject = pssParams;
            } else if(this.oid.equals("1.2.840.113549.1.5.13")) {
               Pbes2Parameters pbes2Params = new Pbes2Parameters();
               pbes2Params.decode(new DerReader(this.parameters));
               this.parameterObject = pbes2Params;
            } else if(!this.oid.equals("1.2.840.113549.1.12.1.1") && !this.oid.equals("1.2.840.113549.1.12.1.2") && !this.oid.equals("1.2.840.113549.1.12.1.3") && !this.oid.equals("1.2.840.113549.1.12.1.4") && !this.oid.equals("1.2.840.113549.1.12.1.5") && !this.oid.equals("1.2.840.113549.1.12.1.6")) {
               if(this.oid.equals("1.2.840.10046.2.1")) {
                  DhParameters dhParams = new DhParameters();
                  dhParams.decode(new DerReader(this.parameters));
                  this.parameterObject = dhParams;
               }
            } else {
               Pkcs12PbeParameters pbeParams = new Pkcs12PbeParameters();
               pbeParams.decode(new DerReader(this.parameters));
               this.parameterObject = pbeParams;
            }
         }
      } else {
         this.parameters = null;
      }

      decoder.endSequence();
   }

   public void encode(DerWriter encoder) {
      this.encodeTagged(encoder, 48);
   }

   public void encodeTagged(DerWriter encoder, int tagNo) {
      encoder.beginSequence(tagNo);
      encoder.writeOid(this.oid);
      // Re-encoding replaces parameters; if parameterObject is not the matching type, out stays
      // empty and the empty array is then written as NULL. The Pkcs12PbeParameters case is not
      // re-encoded, so its raw bytes are written back as decoded.
      if(this.parameterObject != null) {
         DerWriter out = new DerWriter();
         if(this.oid.equals("1.2.840.113549.1.1.10")) {
            if(this.parameterObject instanceof RsaPssParameters) {
               ((RsaPssParameters)this.parameterObject).encode(out);
            }

            this.parameters = out.toByteArray();
         } else if(this.oid.equals("1.2.840.10046.2.1")) {
            if(this.parameterObject instanceof DhParameters) {
               ((DhParameters)this.parameterObject).encode(out);
            }

            this.parameters = out.toByteArray();
         } else if(this.oid.equals("1.2.840.113549.1.5.13")) {
            if(this.parameterObject instanceof Pbes2Parameters) {
               ((Pbes2Parameters)this.parameterObject).encode(out);
            }

            this.parameters = out.toByteArray();
         }
      }

      // null writes no parameters, length 0 writes a DER NULL, and other bytes are copied as they
      // are.
      if(this.parameters != null) {
         if(this.parameters.length == 0) {
            encoder.writeNull();
         } else {
            encoder.writeRaw(this.parameters);
         }
      }

      encoder.endSequence();
   }
}
