package object.p2pipcam.data;

import java.util.HashSet;
import java.util.Set;

public class LANCamera {

	/** The dids that a LAN search found. */
	public static Set<String> localCameraset = new HashSet<String>();
}
