package com.allanix.NumplaZero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
	@Test
	public void startSetsRendererAndHidesAdPage() {
		AppDriver app = new AppDriver();
		MyGLSurfaceView view = app.activity.findViewById(R.id.MyGLSurfaceViewMain);
		assertSame(app.renderer, AppDriver.field(view, "mMyRenderer"));
		assertEquals(View.GONE, app.activity.findViewById(R.id.webview_all).getVisibility());
	}
}
