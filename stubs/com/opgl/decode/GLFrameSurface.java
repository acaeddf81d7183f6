// Stand-in for the frame renderer library (not the real library): a GLSurfaceView usable in
// layouts that starts no GL thread.
package com.opgl.decode;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

public class GLFrameSurface extends GLSurfaceView {

	public GLFrameSurface(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
