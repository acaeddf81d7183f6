// Stand-in for the frame renderer library (not the real library).
package com.opgl.decode;

public interface GLFrameSurfaceListener {
	void onPlayState(int state);

	void onPlayStart();
}
