package app.crypto;

import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.spec.ECGenParameterSpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;
import javax.crypto.Cipher;
import javax.crypto.KeyAgreement;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts payloads for one connection. Each side makes an EC (secp256r1) key pair, sends its
 * public key and gives the other side's key to setServerKey; ECDH and SHA-256 then give both sides
 * the same AES-256 key. Output is a random 12-byte IV followed by the AES/GCM ciphertext and tag.
 */
public class PayloadCipher {
	private static final int IV_LENGTH = 12;
	private static final int TAG_BITS = 128;
	
	private final SecureRandom random = new SecureRandom();
	private KeyPair keyPair;
	private volatile SecretKey key;
	
	public PayloadCipher() {
		try {
			KeyPairGenerator generator = KeyPairGenerator.getInstance("EC");
			generator.initialize(new ECGenParameterSpec("secp256r1"), random);
			keyPair = generator.generateKeyPair();
		} catch (GeneralSecurityException e) {
			// isReady() stays false
			e.printStackTrace();
		}
	}
	
	/**
	 * True once the key pair exists, so a public key can be sent.
	 */
	public boolean isReady() {
		return keyPair != null;
	}
	
	/**
	 * Base64 (no line breaks) of the X.509 encoding of this side's public key, or null when not
	 * ready.
	 */
	public String getPublicKey() {
		if (keyPair == null) {
			return null;
		}
		return Base64.getEncoder().encodeToString(keyPair.getPublic().getEncoded());
	}
	
	/**
	 * Derives the shared AES key from the other side's public key, given as getPublicKey() writes
	 * it. A bad key throws IllegalArgumentException and leaves no key set.
	 */
	public void setServerKey(String base64PublicKey) {
		key = null;
		if (keyPair == null) {
			throw new IllegalStateException("no key pair");
		}
		try {
			byte[] encoded = Base64.getDecoder().decode(base64PublicKey.trim());
			PublicKey serverKey = KeyFactory.getInstance("EC").generatePublic(new X509EncodedKeySpec(encoded));
			
			KeyAgreement agreement = KeyAgreement.getInstance("ECDH");
			agreement.init(keyPair.getPrivate());
			agreement.doPhase(serverKey, true);
			byte[] secret = agreement.generateSecret();
			
			byte[] keyBytes = MessageDigest.getInstance("SHA-256").digest(secret);
			key = new SecretKeySpec(keyBytes, "AES");
		} catch (GeneralSecurityException e) {
			throw new IllegalArgumentException("bad server key", e);
		}
	}
	
	/**
	 * Returns IV + ciphertext, or null when no server key is set or encryption fails.
	 */
	public byte[] encrypt(byte[] plain) {
		SecretKey k = key;
		if (k == null || plain == null) {
			return null;
		}
		try {
			byte[] iv = new byte[IV_LENGTH];
			random.nextBytes(iv);
			
			Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
			cipher.init(Cipher.ENCRYPT_MODE, k, new GCMParameterSpec(TAG_BITS, iv));
			byte[] body = cipher.doFinal(plain);
			
			byte[] out = new byte[IV_LENGTH + body.length];
			System.arraycopy(iv, 0, out, 0, IV_LENGTH);
			System.arraycopy(body, 0, out, IV_LENGTH, body.length);
			return out;
		} catch (GeneralSecurityException e) {
			e.printStackTrace();
			return null;
		}
	}
	
	/**
	 * Reverses encrypt. Returns null when no server key is set, the data is too short or fails
	 * authentication.
	 */
	public byte[] decrypt(byte[] data) {
		SecretKey k = key;
		if (k == null || data == null || data.length < IV_LENGTH) {
			return null;
		}
		try {
			Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
			cipher.init(Cipher.DECRYPT_MODE, k, new GCMParameterSpec(TAG_BITS, data, 0, IV_LENGTH));
			return cipher.doFinal(data, IV_LENGTH, data.length - IV_LENGTH);
		} catch (GeneralSecurityException e) {
			return null;
		}
	}
}
