package com.allanix.NumplaZero;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GameTest {
	@Test
	public void pickedPuzzleComesUpWithItsGivens() throws Exception {
		AppDriver app = new AppDriver();
		app.pick(1, 2);
		int[] givens = app.puzzle(1, 2);
		assertArrayEquals(givens, app.board());

		int given = 0;
		while (givens[given] == 0) given++;
		app.pad(0);
		app.cell(given);	// a given cannot be erased
		int empty = given / 9 * 9;
		while (givens[empty] != 0) empty++;
		app.pad(givens[given]);
		app.cell(empty);	// same row as the given: refused
		assertArrayEquals(givens, app.board());

		app.later(1000);	// the error state ends
		app.abort();
		app.pick(2, 0);
		assertArrayEquals(app.puzzle(2, 0), app.board());
	}

	@Test
	public void winMarksTheWonPuzzlesOwnPage() throws Exception {
		AppDriver app = new AppDriver();
		app.pick(0, 0);
		app.fill(0, 0, 1);
		app.abort();
		app.tap(0f, -0.125f);	// start
		app.tap(0.75f, -1f);	// next page
		app.tap(0f, -1f);	// back
		app.tap(0f, -0.40625f);	// continue
		app.fill(0, 0, 81);
		assertTrue(app.cleared(0));
		assertFalse(app.cleared(100));
		assertEquals(1, app.prefs().getInt("npz_totalscore0", 0));
	}

	@Test
	public void winAgainAfterRestartCountsOnce() throws Exception {
		AppDriver app = new AppDriver();
		app.pick(0, 0);
		app.fill(0, 0, 81);
		app.tap(0f, -0.75f);	// the win message
		app.frame();
		app.frame();
		app.pick(0, 0);
		app.fill(0, 0, 1);
		app = app.restart();
		app.tap(0f, -0.40625f);	// continue
		app.fill(0, 0, 81);
		assertEquals(1, app.prefs().getInt("npz_totalscore0", 0));
	}
}
