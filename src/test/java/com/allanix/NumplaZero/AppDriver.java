package com.allanix.NumplaZero;

import android.util.DisplayMetrics;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;

/**
 * Launches MainActivity (create, start, resume) and plays the GL thread's part that Robolectric
 * lacks: surface created and changed at the display's size, frames, touches in GL units.
 */
class AppDriver {
	final ActivityController<MainActivity> controller;
	final MainActivity activity;
	final MyRenderer renderer;

	AppDriver() {
		controller = Robolectric.buildActivity(MainActivity.class).create().start().resume();
		activity = controller.get();
		renderer = (MyRenderer) field(activity, "mRenderer");
		DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
		renderer.onSurfaceCreated(null, null);
		renderer.onSurfaceChanged(null, metrics.widthPixels, metrics.heightPixels);
		frame();	// STATUS_TOP_INIT
		frame();	// the title
	}

	static Object field(Object owner, String name) {
		try {
			Field f = owner.getClass().getDeclaredField(name);
			f.setAccessible(true);
			return f.get(owner);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	void frame() {
		renderer.onDrawFrame(null);
	}

	/** Pixel x of a point given in GL units, as touched() reads it back. */
	float pixelX(float x) {
		return (x + CGraphic.getScreenGLWidthHalf()) / CGraphic.getScreenGLWidth() * renderer.mClipRect.right
				+ renderer.mClipRect.left;
	}

	float pixelY(float y) {
		return (CGraphic.getScreenGLHeightHalf() - y) / CGraphic.getScreenGLHeight()
				* (renderer.mClipRect.bottom - renderer.mClipRect.top) + renderer.mClipRect.top;
	}

	/** A finger lifted at x, y in GL units, then the frame that handles it. */
	void tap(float x, float y) {
		renderer.touched(1, 1, pixelX(x), pixelY(y), 0, 0);
		frame();
	}
}
