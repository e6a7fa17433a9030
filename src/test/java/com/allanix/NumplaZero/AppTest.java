/*
 * Drives MainActivity under Robolectric through AppDriver and checks the shell around the game:
 * the renderer wired to the GL view, title links that start market intents, the review prompt
 * keyed on the stored playcount, the ad step's page and close button, orientation changes, the
 * real touch path, and old saves turned into database rows. Each test builds its own AppDriver,
 * which resumes the activity and draws the title, so taps land on the title screen. Values seeded
 * through prefs() before construction are read by the app as it starts.
 */
package com.allanix.NumplaZero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static com.allanix.NumplaZero.AppDriver.prefs;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
	@Test
	public void startSetsRendererAndHidesAdPage() {
		AppDriver app = new AppDriver();
		MyGLSurfaceView view = app.activity.findViewById(R.id.MyGLSurfaceViewMain);
		assertSame(app.renderer, AppDriver.field(view, "mMyRenderer"));
		assertEquals(View.GONE, app.activity.findViewById(R.id.webview_all).getVisibility());
	}

	@Test
	public void titleLinksOpenMarketPagesAndContinueWaitsForAMove() {
		AppDriver app = new AppDriver();
		app.tap(0f, -0.40625f);	// continue: no move saved
		assertEquals("STATUS_GAME_MENU_TITLE_MAIN", app.status());
		Set<String> pages = new HashSet<>();
		// Eight buttons sit along the bottom strip, 0.25 GL units apart from x = -0.875 to 0.875;
		// each must start a VIEW intent with the market scheme, and eight distinct data strings
		// mean no two buttons share a page.
		for (int k = 0; k < 8; k++) {
			app.tap(-0.875f + k * 0.25f, -1.375f);
			// getNextStartedActivity takes the intent off Robolectric's queue, so each pass reads
			// only the intent its own tap started.
			Intent intent = shadowOf(app.activity).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, intent.getAction());
			assertEquals("market", intent.getData().getScheme());
			pages.add(intent.getDataString());
		}
		assertEquals(8, pages.size());
	}

	@Test
	public void reviewPromptOnSixteenthAndTwentySixthStart() {
		// A stored 15 makes this start the sixteenth, and the dialog must already be showing when
		// the constructor returns.
		prefs().edit().putInt("playcount", 15).commit();
		AppDriver app = new AppDriver();
		AlertDialog first = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(first.isShowing());
		first.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// Idling the main looper runs whatever the click posted before playcount is read back.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(16, prefs().getInt("playcount", 0));
		app = app.restart();
		// The latest dialog is still the first one, so the seventeenth start prompts nothing new.
		assertSame(first, ShadowAlertDialog.getLatestAlertDialog());

		// Jumping to 25 makes the next start the twenty-sixth, which prompts again.
		prefs().edit().putInt("playcount", 25).commit();
		app = app.restart();
		AlertDialog second = ShadowAlertDialog.getLatestAlertDialog();
		assertNotSame(first, second);
		second.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("market://details?id=com.allanix.NumplaZero",
				shadowOf(app.activity).getNextStartedActivity().getDataString());
		// After the positive button playcount reads 40, and the restart below shows no new dialog.
		assertEquals(40, prefs().getInt("playcount", 0));
		app.restart();
		assertSame(second, ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void noReviewPromptPastTheLastInterval() {
		// With 36 stored, two starts show no dialog and leave the count as it was.
		prefs().edit().putInt("playcount", 36).commit();
		new AppDriver().restart();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals(36, prefs().getInt("playcount", 0));
	}

	@Test
	public void adStepShowsInHousePageThenInterstitial() {
		AppDriver app = new AppDriver();
		View page = app.activity.findViewById(R.id.webview_all);
		// Each call takes the next number from AdManager.getFullAdRunTable, which cycles 90, 91,
		// 0, so the order of calls fixes which branch runs.
		app.activity.showWebViewCloseButton();	// 90: the in-house page
		assertEquals(View.VISIBLE, page.getVisibility());
		WebView webView = app.activity.findViewById(R.id.webview);
		assertEquals("http://www.appmaker.example/myad/ae-myad.html", shadowOf(webView).getLastLoadedUrl());
		app.activity.findViewById(R.id.closebutton).performClick();
		assertEquals(View.GONE, page.getVisibility());
		app.activity.showWebViewCloseButton();	// 91: an interstitial, no page
		assertEquals(View.GONE, page.getVisibility());
	}

	@Test
	@Config(qualifiers = "ja")
	public void adPageInJapanese() {
		AppDriver app = new AppDriver();
		app.activity.showWebViewCloseButton();
		WebView webView = app.activity.findViewById(R.id.webview);
		assertEquals("http://www.appmaker.example/myad/aj-myad.html", shadowOf(webView).getLastLoadedUrl());
	}

	@Test
	public void rotationKeepsTheActivityAndSizesTheGlArea() {
		AppDriver app = new AppDriver();
		// A copy of the current configuration, so orientation is the only value that differs.
		Configuration config = new Configuration(app.activity.getResources().getConfiguration());
		config.orientation = Configuration.ORIENTATION_LANDSCAPE;
		app.controller.configurationChange(config);
		// The controller still holds the same activity: the change is handled in place, not by
		// recreating it.
		assertSame(app.activity, app.controller.get());
		assertFalse(CGlobal.mScreenOrientationPortrait);
		app.renderer.onSurfaceChanged(null, 470, 320);
		assertEquals(0, app.renderer.mClipRect.top);
		// Half the GL height times the aspect 470/320, divided by 1.875, must come to about 1.5;
		// e.g. a half height near 1.915 gives 1.915 × 1.46875 / 1.875 ≈ 1.5.
		assertEquals(1.5f, CGraphic.getScreenGLHeightHalf() * 470f / 320f / 1.875f, 0.01f);

		config.orientation = Configuration.ORIENTATION_PORTRAIT;
		app.controller.configurationChange(config);
		assertTrue(CGlobal.mScreenOrientationPortrait);
		float density = app.activity.getResources().getDisplayMetrics().density;
		app.renderer.onSurfaceChanged(null, 320, 470);
		// In portrait the clip rectangle starts 50 dp down, scaled by density and truncated, e.g.
		// 75 pixels at density 1.5.
		assertEquals((int) (50 * density), app.renderer.mClipRect.top);
	}

	@Test
	public void touchReachesTheRendererInGlUnits() throws Exception {
		AppDriver app = new AppDriver();
		MyGLSurfaceView view = app.activity.findViewById(R.id.MyGLSurfaceViewMain);
		long now = SystemClock.uptimeMillis();
		// The event goes through the view's onTouchEvent, not renderer.touched, so the view's own
		// hand-off is covered; y = -0.6875 is the score button.
		view.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, app.pixelX(0f), app.pixelY(-0.6875f), 0));
		// Polls up to 500 times at 10 ms, about five seconds, until the flag is seen.
		for (int i = 0; i < 500 && !touched(app.renderer); i++) {
			Thread.sleep(10);	// the GL thread runs the queued touch
		}
		assertEquals(-0.6875f, app.renderer.mTouchPoint_y0, 0.001f);
		app.frame();
		assertEquals("STATUS_SCORE_MAIN", app.status());
	}

	/**
	 * Reads mTouched inside a block synchronized on the renderer, so this test thread and any
	 * writer synchronized on that object see each other's updates.
	 */
	private static boolean touched(MyRenderer renderer) {
		synchronized (renderer) {
			return renderer.mTouched;
		}
	}

	@Test
	public void oldSavesBecomeClearedRowsOnFirstStart() {
		// Each '1' in the 50-character string under npz_save10003 becomes row 1000300 plus its
		// position, e.g. positions 0 and 7 give 1000300 and 1000307.
		prefs().edit()
				.putString("npz_save10003", "1000000100" + "0".repeat(40))
				.putString("npz_save20001", "10000001").commit();
		AppDriver app = new AppDriver();
		assertTrue(app.cleared(1000300));
		assertTrue(app.cleared(1000307));
		assertFalse(app.cleared(1000301));
		assertFalse(app.cleared(2000100));	// shorter than 50: dropped, not migrated
		// Both old keys are removed at start, whether migrated or dropped.
		assertFalse(prefs().contains("npz_save10003"));
		assertFalse(prefs().contains("npz_save20001"));
	}
}
