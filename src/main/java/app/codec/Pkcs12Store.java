package app.codec;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.PrivateKey;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;

public final class Pkcs12Store {
	
	private String alias;
	private KeyStore keyStore;
	private PrivateKey privateKey;
	private byte[] encodedCert;
	private X509Certificate[] chain;
	private X509Certificate certificate;
	
	/**
	 * <p>Initializes a new instance of this class using the keystore file at the specified path.</p>
	 * @param keystorePath The path to an existing PKCS#12 keystore file.
	 * @param keystorePassword The password of the keystore and its keys.
	 * @throws IllegalStateException if the file cannot be read or opened, or the alias taken has no certificate.
	 */
	public Pkcs12Store(final String keystorePath, final String keystorePassword){
		InputStream stream = null;
		try{
			stream = new FileInputStream(keystorePath);
			this.keyStore = KeyStore.getInstance("PKCS12");
			this.keyStore.load(stream, keystorePassword.toCharArray());
			final Iterator<String> aliases = listAliases().iterator();
			// use the first alias that has a private key, otherwise the last alias
			while(true){
				if(aliases.hasNext()){
					this.alias = aliases.next();
					this.privateKey = ((PrivateKey)this.keyStore.getKey(this.alias, keystorePassword.toCharArray()));
					if(this.privateKey == null){
						continue;
					}
				}
				final X509Certificate cert = ((X509Certificate)this.keyStore.getCertificate(this.alias));
				this.encodedCert = cert.getEncoded();
				this.certificate = cert;
				break;
			}
		}catch(Exception e){
			throw new IllegalStateException(e);
		}finally{
			try{
				if(stream != null){
					stream.close();
				}
			}catch(Exception e){
				
			}
		}
	}
	
	/**
	 * Initializes a new instance of this class from an encoded certificate.
	 * @param encodedCert The certificate bytes (DER, base64 or PEM).
	 */
	public Pkcs12Store(final byte[] encodedCert){
		// copy the encoded certificate and parse it
		if(encodedCert == null || encodedCert.length <= 0) throw new IllegalArgumentException("Bytes array cannot be null or empty");
		this.encodedCert = new byte[encodedCert.length];
		System.arraycopy(encodedCert, 0, this.encodedCert, 0, encodedCert.length);
		this.certificate = Pkcs12Store.parseCertificate(this);
	}
	
	/**
	 * Parses the encoded certificate of the given store.
	 * @return The certificate, or null if it cannot be parsed.
	 */
	private static X509Certificate parseCertificate(Pkcs12Store store){
		try{
			if(store.encodedCert == null || store.encodedCert.length <= 0){
				return null;
			}
			final ByteArrayInputStream stream = new ByteArrayInputStream(Pkcs12Store.toPemBytes(store.encodedCert));
			final CertificateFactory factory = CertificateFactory.getInstance("X.509");
			final X509Certificate certificate = ((X509Certificate)factory.generateCertificate(stream));
			stream.close();
			return certificate;
		}catch(Exception e){
			return null;
		}
	}
	
	/**
	 * Wraps the certificate bytes in PEM markers, base64-encoding them first when needed.
	 * @param certBytes The certificate bytes.
	 * @return The PEM bytes, or null on error.
	 */
	private static byte[] toPemBytes(final byte[] certBytes){
		try{
			final StringBuilder builder = new StringBuilder();
			final String text = new String(certBytes);
			String data = text.replaceAll(" ", "").replaceAll("\r", "").replaceAll("\n", "").replaceAll("\t", "");
			boolean c = text.contains("-----BEGIN CERTIFICATE-----") && text.contains("-----END CERTIFICATE-----");
			if(c){
				data = text;
			}
			if(!c && !Pkcs12Store.isBase64(data)){
				data = Base64Codec.encode(certBytes);
			}
			if(!c){
				builder.append("-----BEGIN CERTIFICATE-----\n");
			}
			builder.append(data);
			if(!c){
				builder.append("\n-----END CERTIFICATE-----");
			}
			return builder.toString().getBytes();
		}catch(Exception e){
			return null;
		}
	}
	
	/**
	 * Shortens the EMAILADDRESS and ST attribute names of a distinguished name.
	 * @param dirtyName The distinguished name.
	 * @return The normalized name, or an empty string.
	 */
	private static String normalizeDn(final String dirtyName){
		if(dirtyName == null || "".equals(dirtyName)){
			return "";
		}
		return dirtyName.replace("EMAILADDRESS=", "E=").replace("ST=", "S=");
	}
	
	/*
	 * Base 64 data structure and parsing stuff
	 */
	private static final byte[] decodeTable;	
	static{
		decodeTable = new byte[0xFF];
		for(int i = 0; i < decodeTable.length; i++){ decodeTable[i] = -1; }
		for(int i = 'Z'; i >= 'A'; i--) decodeTable[i] = (byte)(i - 'A');
		for(int i = 'z'; i >= 'a'; i--) decodeTable[i] = (byte)(i - 'a' + 26);
		for(int i = '9'; i >= '0'; i--) decodeTable[i] = (byte)(i - '0' + 52);
		decodeTable['+'] = 62;
		decodeTable['/'] = 63;
	}
		
	/**
	 * Determines whether the string consists only of base64 characters.
	 * @param value The string to check.
	 * @return True if every character is a base64 character or padding.
	 */
	private static boolean isBase64(final String value){
		try{
			// build our source bytes
			final byte[] source = value.getBytes("US-ASCII");
			final int length = source.length;

			if(length == 0) return true;
			for(int i = 0; i < length; i++){
				if(source[i] == '=' || Pkcs12Store.decodeTable[source[i]] != -1){
					continue;
				}
				return false;
			}
			
			return true;
		}catch(Exception e){
			return false;
		}
	}
	
	/**
	 * List all the alias registered in the store.
	 * @throws KeyStoreException
	 */
	private List<String> listAliases() throws KeyStoreException{
		final Enumeration<String> aliases = this.keyStore.aliases();
		final List<String> aliasList = new ArrayList<>();
		while(aliases.hasMoreElements()){
			aliasList.add(aliases.nextElement());
		}
		return aliasList;
	}
	
	/**
	 * Get the subject of this certificate.
	 */
	public final String getSubject(){
		if(this.certificate == null){
			return null;
		}
		return Pkcs12Store.normalizeDn(this.certificate.getSubjectDN().getName());
	}
	
	/**
	 * Get the encoded bytes from the certificate.
	 */
	public final byte[] getEncoded(){
		return this.encodedCert;
	}
	
	/**
	 * Get the issuer of this certificate.
	 */
	public final String getIssuer(){
		if(this.certificate == null){
			return null;
		}
		return Pkcs12Store.normalizeDn(this.certificate.getIssuerDN().getName());
	}
	
	public final PrivateKey getPrivateKey(){
		return this.privateKey;
	}
	
	/**
	 * Set the private key to use with this keystore.
	 * @param privateKey
	 */
	public final void setPrivateKey(final PrivateKey privateKey){
		this.privateKey = privateKey;
	}
	
	public final void setChain(final Certificate[] chain){
		this.chain = new X509Certificate[chain.length];
		System.arraycopy(chain, 0, this.chain, 0, chain.length);
	}
	
}
