package object.p2pipcam.utils;

public class CharacterUtils {

	public static String getRandomString() {
		return null;
	}
}
