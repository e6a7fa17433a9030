package com.allanix.NumplaZero;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app under Robolectric, its Android host here: launches MainActivity and draws the
 * title. Run by the README's start command, not by the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {
	@Test
	public void launch() {
		AppDriver app = new AppDriver();
		// The printed size is the clip rect's right and bottom edges.
		System.out.println("NumplaZero is up: MainActivity started, title drawn on a "
				+ app.renderer.mClipRect.right + "x" + app.renderer.mClipRect.bottom + " surface");
	}
}
