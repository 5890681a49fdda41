/*
 * Holds one random 16-digit numeric token per process and produces encrypted forms of it and of
 * other data. The single instance, created lazily under a class lock, builds the token from two
 * random 8-digit numbers. encryptWithKey passes the first eight digits and the caller's data to
 * a.a, while encryptToken RSA-encrypts the whole token once with an embedded public key and caches
 * its hex form.
 */
package com.tencent.smtt.utils;

import android.util.Base64;


import java.security.KeyFactory;
import java.security.Provider;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Security;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class CryptoManager {
	private static CryptoManager instance = null;

	private CryptoManager() {
		// nextInt(89999999) returns 0 to 89999998, so each part lies in 10000000 to 99999998 and
		// always has exactly eight digits.
		Integer key1 = Integer.valueOf(new SecureRandom().nextInt(89999999) + 10000000);
		Integer key2 = Integer.valueOf(new SecureRandom().nextInt(89999999) + 10000000);
		firstPart = String.valueOf(key1);
		plainToken = firstPart + String.valueOf(key2);

	}

	public static synchronized CryptoManager getInstance() {
		if (instance == null) {
			instance = new CryptoManager();
		}
		return instance;
	}

	// 以令牌前半部分为密钥加密数据
	public byte[] encryptWithKey(byte[] data) throws Exception {
		// Only the first eight digits are used, so every call in the process works with the same
		// key bytes.
		byte[] input = this.firstPart.getBytes();
		return com.tencent.smtt.sdk.stat.a.a(input, data, 1);
	}

	private String plainToken;
	private String encryptedToken;
	private String firstPart;
	private static final char[] HEX_DIGITS = "0123456789abcdef"
			.toCharArray();

	private String toHex(byte[] data) {
		char[] hex = new char[data.length * 2];
		for (int i = 0; i < data.length; i++) {
			// Masking gives 0 to 255; the high nibble and then the low nibble map to lowercase
			// digits, so byte -1 (0xFF) becomes "ff".
			int v = data[i] & 0xFF;
			hex[i * 2] = HEX_DIGITS[v >>> 4];
			hex[i * 2 + 1] = HEX_DIGITS[v & 0xF];
		}
		return new String(hex);
	}

	// 用RSA公钥加密令牌，并缓存其十六进制形式
	public String encryptToken() throws Exception {
		// Computed only on the first call; later calls return the cached string, so the ciphertext
		// stays the same while the instance lives.
		if (this.encryptedToken == null) {
			byte[] data = plainToken.getBytes();
			Cipher cipher = null;
			try {
				cipher = Cipher.getInstance("RSA/ECB/NoPadding");
			} catch (Exception e) {
				// If no installed provider offers this transformation, a BouncyCastle provider is
				// registered and the lookup is retried.
				try {
					this.addBouncyCastleProvider();
					cipher = Cipher.getInstance("RSA/ECB/NoPadding");
				} catch (Exception e2) {
					e2.printStackTrace();
				}
			}

			final byte[] publicKey = "MCwwDQYJKoZIhvcNAQEBBQADGwAwGAIRAMRB/Q0hTCD+XtnQhpQJefUCAwEAAQ=="
					.getBytes();
			byte[] publicKeyBytes = Base64.decode(publicKey, Base64.DEFAULT);
			X509EncodedKeySpec pubKeySpec = new X509EncodedKeySpec(
					publicKeyBytes);
			PublicKey mPublicKey = KeyFactory.getInstance("RSA").generatePublic(
					pubKeySpec);
			cipher.init(Cipher.ENCRYPT_MODE, mPublicKey);

			byte[] secret = cipher.doFinal(data);
			// The hex string is twice as long as the ciphertext.
			this.encryptedToken = toHex(secret);
		}
		return this.encryptedToken;
	}

	public void addBouncyCastleProvider() throws Exception {
		// The class is loaded reflectively through the system class loader; a missing class or a
		// failed instantiation propagates to the caller.
		Class<?> provider = Class.forName("com.android.org.bouncycastle.jce.provider.BouncyCastleProvider", true, ClassLoader.getSystemClassLoader());
		Provider prov = (Provider)provider.newInstance();
		Security.addProvider(prov);
	}
}
