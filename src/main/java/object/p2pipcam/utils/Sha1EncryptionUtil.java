package object.p2pipcam.utils;

public class Sha1EncryptionUtil {

	public static String getCurrentDeviceTime() {
		return null;
	}

	public static String VSSignature(String deviceTime, String nonce) {
		return null;
	}
}
