// Stand-in for the frame renderer library (not the real library): a GLSurfaceView usable in
// layouts that starts no GL thread and keeps its renderer.
package com.opgl.decode;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.SurfaceHolder;

public class GLFrameSurface extends GLSurfaceView {

	private Renderer renderer;

	public GLFrameSurface(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Keeps the renderer; no GL thread is started, so the surface callbacks below do nothing. */
	@Override
	public void setRenderer(Renderer renderer) {
		this.renderer = renderer;
	}

	public Renderer getRenderer() {
		return renderer;
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
	}

	@Override
	public void surfaceRedrawNeeded(SurfaceHolder holder) {
	}

	@Override
	public void surfaceRedrawNeededAsync(SurfaceHolder holder, Runnable finishDrawing) {
		finishDrawing.run();
	}

	@Override
	public void onPause() {
	}

	@Override
	public void onResume() {
	}
}
