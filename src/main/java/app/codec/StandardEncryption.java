/*
 * Derives the standard security handler's owner entry (O), user entry (U) and file key from the
 * settings' passwords and permissions, then writes them as the encryption dictionary. The
 * constructor must compute the owner key first, because the file-key hash includes it. It must
 * compute the file key before the user key, because the user key is encrypted with it. After
 * construction, createObjectKey derives each object's key from the file key and the object number,
 * reusing one buffer held by the instance.
 */
package app.codec;

import java.security.SecureRandom;

/**
 * Computes the owner and user password entries and the per-object keys for the
 * PDF standard security handler.
 */
public final class StandardEncryption extends Container {

   private byte[] key;
   private byte[] userKey;
   private byte[] ownerKey;

   private int keyBits;
   private int revision;
   private int permissions;

   private static byte[] PAD_BYTES = {40, (byte) 191, 78, 94, 78, 117, (byte) 138, 65, 100, 0, 78, 86, (byte) 255, (byte) 250, 1, 8, 46, 46, 0, (byte) 182, (byte) 208, 104, 62, (byte) 128, 47, 12, (byte) 169, (byte) 254, 100, 83, 105, 122};
   private static byte[] ID_BYTES = {115, 65, 108, 84};

   private byte[] objectKeyBuffer = new byte[5];
   private Rc4Cipher cipher = new Rc4Cipher();

   public StandardEncryption(final FormContext context, final byte[] inFileId) {
      super(context);

      final Token params = context.getSettings().getEncryption();

      // Mode 0 selects a 40-bit key with revision 2 and mode 1 a 128-bit key with revision 3; any
      // other value is rejected before any key work starts.
      switch (params.getEnd()) {
         case 0:
            this.keyBits = 40;
            this.revision = 2;
            break;

         case 1:
            this.keyBits = 128;
            this.revision = 3;
            break;

         default:
            throw new IllegalArgumentException("Invalid encryption mode.");
      }

      this.permissions = params.getStart();

      final boolean upr = (this.revision == 3 || this.revision == 4);

      // set the reserved permission bits and clear the two lowest bits
      this.permissions |= upr ? -3904 : -64;
      // -64 sets bits 6 and up, and -3904 sets bits 6, 7 and 12 and up. A start value of 4 under
      // revision 3 therefore ends as 0xFFFFF0C4.
      this.permissions &= ~3;

      // With no user label, the empty password pads to the full padding string.
      byte[] userPassword = ArrayUtils4.EMPTY;
      byte[] ownerPassword;

      if (PdfUtils.hasText(params.getLabel())) {
         userPassword = HashProvider.getUtf8().getBytesFromString(params.getLabel());
      }

      if (PdfUtils.hasText(params.getValue())) {
         ownerPassword = HashProvider.getUtf8().getBytesFromString(params.getValue());
      } else {
         // without an owner password a random one is used
         ownerPassword = new byte[32];
         new SecureRandom().nextBytes(ownerPassword);
      }

      this.computeOwnerKey(userPassword, ownerPassword);
      this.computeKey(inFileId, userPassword);  //generate an encryption key
      this.computeUserKey(inFileId);
   }

   /**
    * The digest input is the padded user password, the 32-byte owner key, the permissions as four
    * little-endian bytes and the file ID when present. The first keyBits/8 bytes (5 or 16) become
    * the file key.
    */
   private void computeKey(final byte[] inFileId, final byte[] userPassword) {
      this.key = new byte[this.keyBits / 8];

      final MessageDigestState hash = KeyStoreUtil.createDigest(8);
      hash.write(this.padPassword(userPassword), 32);
      hash.write(this.ownerKey, this.ownerKey.length);
      final byte[] p = new byte[4];
      p[0] = (byte) (this.permissions);
      p[1] = (byte) (this.permissions >> 8);
      p[2] = (byte) (this.permissions >> 16);
      p[3] = (byte) (this.permissions >> 24);
      hash.write(p, 4);
      if (inFileId != null) {
         hash.write(inFileId, inFileId.length);
      }
      final byte[] digest = new byte[hash.size()];
      hash.read(digest);
      final byte[] key = new byte[this.key.length];
      System.arraycopy(digest, 0, key, 0, this.key.length);

      // revision 3 and above iterate the hash 50 times
      if (this.revision == 3 || this.revision == 4) {
         for (int i = 0; i < 50; i++) {
            // Each round hashes the current key bytes and copies the first key-length bytes back,
            // so a 16-byte key stays 16 bytes.
            System.arraycopy(FlateEncoder.hash(8, key, key.length), 0, key, 0, this.key.length);
         }
      }

      System.arraycopy(key, 0, this.key, 0, this.key.length);
   }

   /**
    * Revision 3 digests the padding string and file ID, keeps 16 bytes, zero-fills the rest and
    * encrypts those 16 bytes twenty times. Revision 2 encrypts the padding string once with the
    * file key.
    */
   private void computeUserKey(final byte[] inFileId) {
      this.userKey = new byte[32];
      if (this.revision == 3 || this.revision == 4) {

         final MessageDigestState hash = KeyStoreUtil.createDigest(8);
         // the 32 byte padding string
         hash.write(PAD_BYTES, PAD_BYTES.length);
         // the document ID

         hash.write(inFileId, inFileId.length);

         final byte[] digest = new byte[hash.size()];
         hash.read(digest);

         // the first 16 bytes hold the hash
         System.arraycopy(digest, 0, this.userKey, 0, 16);

         // the remaining 16 bytes are zero
         for (int k = 16; k < 32; k++) {
            this.userKey[k] = 0;
         }

         for (int i = 0; i < 20; i++) {
            for (int j = 0; j < this.key.length; j++) {
               // The digest array is reused as the round key: each file-key byte is XORed with the
               // round index, so in round 3 the byte 0x10 becomes 0x13.
               digest[j] = (byte) (this.key[j] & 0xff ^ i);
            }
            this.cipher.setKey(digest, this.key.length);
            this.cipher.encryptInPlace(this.userKey, 16);
         }
      } else {
         this.cipher.initKeystream(this.key);
         this.cipher.encrypt(PAD_BYTES, this.userKey);
      }
   }

   /**
    * Copies up to 32 password bytes and fills the rest from the start of PAD_BYTES. A 5-byte
    * password keeps bytes 0 to 4 and takes PAD_BYTES 0 to 26 as bytes 5 to 31; longer passwords
    * are truncated to 32.
    */
   private static byte[] padPassword(final byte[] pass) {
      final byte[] userPad = new byte[32];

      if (pass == null || pass.length == 0) {
         System.arraycopy(PAD_BYTES, 0, userPad, 0, 32);
      } else {

         System.arraycopy(pass, 0, userPad, 0,
                 Math.min(pass.length, 32));

         if (pass.length < 32) {
            System.arraycopy(PAD_BYTES, 0, userPad,
                    pass.length, 32 - pass.length);
         }
      }
      return userPad;
   }

   private void computeOwnerKey(final byte[] userPassword, final byte[] ownerPassword) {
      this.ownerKey = new byte[32];
      final byte[] paddedOwner = padPassword(ownerPassword);
      // An empty owner password hashes the padded user password instead, but the constructor
      // always passes a non-empty one by substituting random bytes.
      byte[] ownerHash = FlateEncoder.hash(8,
              (ownerPassword == null || ownerPassword.length == 0) ?
                      padPassword(userPassword) : paddedOwner, 32);
      final byte[] paddedUser = padPassword(userPassword);

      if (this.revision == 3 || this.revision == 4) {

         final byte[] temp = new byte[this.keyBits / 8];
         // Each of the 50 rounds rehashes only the first key-length bytes of ownerHash.
         for (int i = 0; i < 50; i++) {
            System.arraycopy(FlateEncoder.hash(8,
                    ownerHash, temp.length), 0, ownerHash, 0, temp.length);
         }

         System.arraycopy(paddedUser, 0, this.ownerKey, 0,
                 this.ownerKey.length);

         // The padded user password is encrypted twenty times, each round keyed by ownerHash XORed
         // with the round index.
         for (int i = 0; i < 20; i++) {
            for (int j = 0; j < temp.length; j++) {
               temp[j] = (byte) (ownerHash[j] & 0xff ^ i);
            }

            this.cipher.initKeystream(temp);
            this.cipher.crypt(this.ownerKey, 0, this.ownerKey.length, this.ownerKey);
         }

      } else {

         // Revision 2 keys the cipher with the first five hash bytes, matching its 40-bit key.
         this.cipher.setKey(ownerHash, 5);
         this.cipher.encrypt(paddedUser, this.ownerKey);
      }
   }

   /**
    * The object number's low three bytes go in little-endian with a generation of zero, so numbers
    * above 16777215 wrap. The result length is the key length plus five, capped at 16: 10 bytes
    * for a 40-bit key and 16 for a 128-bit key.
    */
   public final Compressor createObjectKey(final int inObjectNum) {
      this.objectKeyBuffer[0] = (byte) inObjectNum;
      this.objectKeyBuffer[1] = (byte) (inObjectNum >> 8);
      this.objectKeyBuffer[2] = (byte) (inObjectNum >> 16);
      this.objectKeyBuffer[3] = 0;  //generation
      this.objectKeyBuffer[4] = 0;

      final MessageDigestState md5 = KeyStoreUtil.createDigest(8);
      md5.write(this.key, this.key.length);
      md5.write(this.objectKeyBuffer, this.objectKeyBuffer.length);
      if (this.revision == 4) {
         md5.write(ID_BYTES, this.objectKeyBuffer.length);
      }

      final byte[] temp = new byte[md5.size()];
      md5.read(temp);
      final int len = Math.min(this.key.length + 5, 16);
      return new Compressor(temp, len);
   }

   @Override
   protected final void writeContent(final PdfWriter out) throws Exception {
      out.writeDictStart();
      out.writeString("/Filter /Standard");
      out.writeEntryIfPresent("/O", StringUtils4.format("<{0}>", PdfUtils.toHexString(this.ownerKey)));
      out.writeEntryIfPresent("/U", StringUtils4.format("<{0}>", PdfUtils.toHexString(this.userKey)));
      out.writeIntEntry("/P", this.permissions);

      out.writeIntEntry("/R", this.revision);
      // revision 2 is written as version 1, revision 3 as version 2 with a 128-bit key length
      switch (this.revision) {
         case 2: {
            out.writeIntEntry("/V", 1);
            break;
         }
         case 3: {
            out.writeIntEntry("/V", 2);
            out.writeIntEntry("/Length", 128);
            break;
         }
         // Only revisions 2 and 3 map to a /V value, and the constructor sets no other.
         default:
            throw new IllegalStateException("Unexpected encryption method.");
      }
      out.writeDictEnd();
   }
}
