/*
 * Writes a PKCS#12 file with the JDK KeyStore, holding one RSA private key and its certificate
 * under a password. It then opens the file with Pkcs12Store and checks the key, the certificate
 * encoding and the subject name. It also checks that a wrong password is refused with
 * IllegalStateException.
 */
package app.codec;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import javax.security.auth.x500.X500Principal;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** A PKCS#12 key store file written by the JDK, read through Pkcs12Store. */
public class KeyStoreTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    @Test
    public void readsKeyAndCertificateFromPkcs12File() throws Exception {
        KeyPair keys = KeyPairGenerator.getInstance("RSA").generateKeyPair();
        byte[] der = CertificateTest.selfSigned(keys, BigInteger.TEN);
        Certificate cert = CertificateFactory.getInstance("X.509").generateCertificate(new ByteArrayInputStream(der));
        KeyStore store = KeyStore.getInstance("PKCS12");
        // A KeyStore must be loaded before use; loading from null creates an empty store.
        store.load(null, null);
        // The key and the file share one password, which Pkcs12Store receives as a single
        // argument.
        store.setKeyEntry("signer", keys.getPrivate(), "secret".toCharArray(), new Certificate[] {cert});
        File file = new File(dir.getRoot(), "keys.p12");
        try (FileOutputStream out = new FileOutputStream(file)) {
            store.store(out, "secret".toCharArray());
        }

        Pkcs12Store read = new Pkcs12Store(file.getPath(), "secret");
        assertEquals(keys.getPrivate(), read.getPrivateKey());
        // The certificate comes back byte for byte as generated.
        assertArrayEquals(der, read.getEncoded());
        // the spacing of the name follows the certificate provider in force
        assertEquals(new X500Principal("CN=Test Signer, O=Codec"), new X500Principal(read.getSubject()));

        assertThrows(IllegalStateException.class, () -> new Pkcs12Store(file.getPath(), "wrong"));
    }
}
