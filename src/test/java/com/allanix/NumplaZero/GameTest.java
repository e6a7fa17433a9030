package com.allanix.NumplaZero;

import static org.junit.Assert.assertArrayEquals;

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
		app.tap(0.6875f, -1.34375f);	// abort
		app.tap(-0.25f, 0f);	// yes
		app.frame();
		app.frame();
		app.pick(2, 0);
		assertArrayEquals(app.puzzle(2, 0), app.board());
	}
}
