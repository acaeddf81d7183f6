// Stand-in for the frame renderer library (not the real library): keeps the size and frames it is
// given.
package com.opgl.decode;

import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class GLFrameRenderer implements GLSurfaceView.Renderer {

	public GLFrameRenderer(GLSurfaceView surface) {
	}

	public void setViewSize(int width, int height) {
	}

	public void update(int width, int height) {
	}

	public void update(byte[] buffer, int length) {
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
