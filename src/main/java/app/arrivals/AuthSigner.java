/*
 * Encrypts a string and returns it as Base64 text. sign builds a new AuthSigner on every call, so
 * callers share no cipher state.
 */
package app.arrivals;

import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.codec.binary.Base64;

// Cifra texto com AES/CBC/PKCS5Padding e devolve o resultado em Base64
public class AuthSigner{

	public Cipher cipher;
	public IvParameterSpec ivSpec;
	public SecretKeySpec keySpec;
	
	public AuthSigner() {
		// IV and key come from the same constant, which must encode to 16 bytes: CBC needs a
		// 16-byte IV, and a 16-byte key selects AES-128.
		ivSpec = new IvParameterSpec("YOUR_AES_KEY_16B".getBytes());
		keySpec = new SecretKeySpec("YOUR_AES_KEY_16B".getBytes(), "AES");
		try {
			cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (NoSuchPaddingException e) {
			e.printStackTrace();
		}
	}
	
	public static String sign(String plainText) throws Exception {
		AuthSigner cryptUtils = new AuthSigner();
		// Null or empty input is rejected before any encryption work.
		if (plainText == null || plainText.length() == 0) {
			throw new Exception("Empty string");
		}
		byte[] encrypted;
		try {
			cryptUtils.cipher.init(Cipher.ENCRYPT_MODE, cryptUtils.keySpec, cryptUtils.ivSpec);
			// getBytes uses the platform default charset.
			encrypted = cryptUtils.cipher.doFinal(plainText.getBytes());
		} catch (Exception e) {
			// Any crypto failure comes back as a plain Exception whose message starts with
			// "[encrypt]".
			throw new Exception("[encrypt] " + e.getMessage());
		}
		return Base64.encodeBase64String(encrypted);
	}
}
