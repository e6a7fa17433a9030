/*
 * Extends GLSurfaceView to record the touch position of each motion event and pass it, with the
 * masked action, to MyRenderer on the GL thread through queueEvent.
 */
package com.allanix.NumplaZero;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

/**
 *	@brief	タッチ処理を行うClass
 */
public class MyGLSurfaceView extends GLSurfaceView {

	private MyRenderer mMyRenderer;
	private int mTouch_Count;
	private float mTouch_x[] = new float[2];
	private float mTouch_y[] = new float[2];

	public MyGLSurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.setFocusable(true);
	}

	@Override
	public void setRenderer(Renderer renderer) {
		super.setRenderer(renderer);
		// The renderer must be a MyRenderer, or this cast throws ClassCastException.
		mMyRenderer = (MyRenderer)renderer;

	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
		super.surfaceChanged(holder, format, w, h);
	}

	@Override
	public boolean onTouchEvent(final MotionEvent event) {
		synchronized(this){
			mTouch_Count = event.getPointerCount();
			// Caps the count at one, so only index 0 is ever written and x1, y1 stay at their
			// initial 0.
			if (mTouch_Count >= 1)	mTouch_Count = 1;	// 一点に限る場合

			for(int i = 0; i < mTouch_Count; i++){
				// 座標を保存
				mTouch_x[i] = event.getX(i);
				mTouch_y[i] = event.getY(i);
			}
			final int action = event.getActionMasked();
			// Copies taken now, so a later event cannot change this one's values before the GL
			// thread runs it.
			final int count = mTouch_Count;
			final float x0 = mTouch_x[0], y0 = mTouch_y[0], x1 = mTouch_x[1], y1 = mTouch_y[1];

			// 描画スレッドでMyRendererに渡す
			queueEvent(new Runnable(){
				@Override
				public void run(){
					// Runs on the GL thread, so the renderer sees touches in the order they were
					// queued.
					mMyRenderer.touched(
							action,
							count,
							x0,
							y0,
							x1,
							y1);
				}
			});
			// Returning true consumes every event, so the view keeps receiving the rest of each
			// gesture.
			return true;
		}
	}
}
