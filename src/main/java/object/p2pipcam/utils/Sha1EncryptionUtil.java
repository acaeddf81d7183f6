package object.p2pipcam.utils;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** Signs requests to the account server. */
public class Sha1EncryptionUtil {

	/** The key the app shares with the account server. */
	private static final String APP_KEY = "camera-client-app-key";

	/** Seconds since the epoch, as text. */
	public static String getCurrentDeviceTime() {
		return String.valueOf(System.currentTimeMillis() / 1000);
	}

	/** Hex SHA-1 of APP_KEY + deviceTime + nonce. */
	public static String VSSignature(String deviceTime, String nonce) {
		try {
			byte[] digest = MessageDigest.getInstance("SHA-1").digest((APP_KEY + deviceTime + nonce).getBytes());
			return String.format("%040x", new BigInteger(1, digest));
		} catch (NoSuchAlgorithmException e) {
			throw new RuntimeException(e);
		}
	}
}
