// Stand-in for the frame renderer library (not the real library): keeps the size and the last
// frame it is given, draws nothing.
package com.opgl.decode;

import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class GLFrameRenderer implements GLSurfaceView.Renderer {

	/** The frame size last given (setViewSize or update). */
	public volatile int width, height;
	/** The last frame and the length given with it. */
	public volatile byte[] frame;
	public volatile int length;

	public GLFrameRenderer(GLSurfaceView surface) {
	}

	public void setViewSize(int width, int height) {
		this.width = width;
		this.height = height;
	}

	public void update(int width, int height) {
		this.width = width;
		this.height = height;
	}

	public void update(byte[] buffer, int length) {
		this.length = length;
		frame = buffer;
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
	}

	@Override
	public void onDrawFrame(GL10 gl) {
	}
}
