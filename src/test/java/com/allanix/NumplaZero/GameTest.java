/*
 * Plays the game itself through AppDriver's taps in GL units, then reads the board, history,
 * pencil marks and timers back from renderer fields and SharedPreferences. puzzle() reads givens
 * from the asset files, and the backtracking solve() supplies the answers that fill() enters, so
 * moves and wins use real solution digits. The tests cover picking a puzzle, refused moves and the
 * one-second error state, undo and redo over the stored history, both pencil modes, abort, score,
 * pause, and continuing a game after restart.
 */
package com.allanix.NumplaZero;

import static com.allanix.NumplaZero.AppDriver.prefs;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GameTest {
	@Test
	public void pickedPuzzleComesUpWithItsGivens() throws Exception {
		AppDriver app = new AppDriver();
		// pick taps start, then level 1, then slot 2 of page 0, which is puzzle 2 of level 1.
		app.pick(1, 2);
		int[] givens = app.puzzle(1, 2);
		assertArrayEquals(givens, app.board());

		// Finds the first given (nonzero) cell, which the erase below targets.
		int given = 0;
		while (givens[given] == 0) given++;
		app.pad(0);
		app.cell(given);	// a given cannot be erased
		// Scans from the first cell of the given's row to its first empty cell; placing the
		// given's own digit there repeats a digit in that row.
		int empty = given / 9 * 9;
		while (givens[empty] != 0) empty++;
		app.pad(givens[given]);
		app.cell(empty);	// same row as the given: refused
		assertArrayEquals(givens, app.board());

		app.later(1000);	// the error state ends
		app.abort();
		// After abort the title is back, so a second pick reaches level 2 puzzle 0 and its givens
		// replace the board.
		app.pick(2, 0);
		assertArrayEquals(app.puzzle(2, 0), app.board());
	}

	@Test
	public void winMarksTheWonPuzzlesOwnPage() throws Exception {
		AppDriver app = new AppDriver();
		app.pick(0, 0);
		// One correct digit puts a move in the history, so continue has a game to resume.
		app.fill(0, 0, 1);
		app.abort();
		app.tap(0f, -0.125f);	// start
		// Paging the select screen and back must not change which puzzle continue resumes.
		app.tap(0.75f, -1f);	// next page
		app.tap(0f, -1f);	// back
		app.tap(0f, -0.40625f);	// continue
		// 81 only caps the count; fill enters just the cells still empty, which completes the
		// board.
		app.fill(0, 0, 81);
		assertTrue(app.cleared(0));
		// The win belongs to puzzle 0 whatever select page was shown last.
		assertFalse(app.cleared(100));
		assertEquals(1, prefs().getInt("npz_totalscore0", 0));
		// A win clears the saved history.
		assertEquals("", app.history());
	}

	@Test
	public void winAgainAfterRestartCountsOnce() throws Exception {
		AppDriver app = new AppDriver();
		app.pick(0, 0);
		app.fill(0, 0, 81);
		// The tap on the win message plus two frames bring the title back, so pick works again.
		app.tap(0f, -0.75f);	// the win message
		app.frame();
		app.frame();
		app.pick(0, 0);
		// A second game of the same puzzle is saved by one move, resumed after restart and won
		// again, yet npz_totalscore0 stays 1.
		app.fill(0, 0, 1);
		app = app.restart();
		app.tap(0f, -0.40625f);	// continue
		app.fill(0, 0, 81);
		assertEquals(1, prefs().getInt("npz_totalscore0", 0));
	}

	@Test
	public void selectPagesAreKeptPerLevelAndShowClearedPuzzles() {
		AppDriver app = new AppDriver();
		// Records a clear for the arguments 1, 1, 3, which the select screen must show as flag 3
		// on level 1's page 1.
		new CClearMondai().setClearMondaiNo(1, 1, 3);
		app.tap(0f, -0.125f);	// start
		app.tap(0f, 1.3125f);	// level 1
		app.tap(-0.75f, -1f);	// previous page: stays on page 0
		app.tap(0.75f, -1f);	// next page
		// Pages are stored per level: level 1 saved page 1, while level 0 has no key, so getInt
		// returns the default -1.
		assertEquals(1, prefs().getInt("npz_selectpageno1", -1));
		assertEquals(-1, prefs().getInt("npz_selectpageno0", -1));
		int[] flags = (int[]) AppDriver.field(app.renderer, "mClearMondaiFlg");
		assertEquals(1, flags[3]);
		assertEquals(0, flags[4]);
		app.tap(-0.75f + 0.375f * 3, 1.0625f);	// slot 3
		// Slot 3 on page 1 of 50-number pages is puzzle 1 × 50 + 3 = 53.
		assertEquals(53, prefs().getInt("npz_mondaino", -1));
	}

	@Test
	public void playPlacesErasesUndoesAndRedoes() throws Exception {
		AppDriver app = new AppDriver();
		app.pick(0, 0);
		int[] solution = app.puzzle(0, 0);
		AppDriver.solve(solution);
		int digit = solution[0];	// cell 0 is empty in this puzzle
		app.pad(digit);
		app.cell(0);
		assertEquals(digit, app.board()[0]);
		app.pad(0);
		app.cell(0);
		assertEquals(0, app.board()[0]);
		// Each move takes four characters: two-digit cell, old digit, new digit; for digit 5 the
		// string is 00050050, a placement then its erase.
		assertEquals(String.format("000%d00%d0", digit, digit), app.history());
		app.tap(-0.84375f, -0.71875f);	// back
		app.tap(-0.84375f, -0.71875f);
		// Two backs undo both moves, and the history pointer falls to 0.
		assertEquals(0, prefs().getInt("npz_historystringpointernow", -1));
		app.tap(-0.84375f, -1.03125f);	// forward
		assertEquals(digit, app.board()[0]);
		// forward reapplies only the first move, so the pointer moves to 1.
		assertEquals(1, prefs().getInt("npz_historystringpointernow", -1));
	}

	@Test
	public void newMoveAfterUndoDropsTheRedoBranch() throws Exception {
		AppDriver app = new AppDriver();
		app.pick(0, 0);
		int[] solution = app.puzzle(0, 0);
		AppDriver.solve(solution);
		app.pad(solution[0]);
		app.cell(0);
		app.tap(-0.84375f, -0.71875f);	// back
		app.pad(solution[1]);
		app.cell(1);
		// The move after the undo overwrites the undone entry, leaving cell 01 going from 0 to the
		// digit.
		assertEquals("010" + solution[1], app.history());
		app.tap(-0.84375f, -1.03125f);	// forward: nothing left to redo
		// With the redo branch gone, forward changes nothing and cell 0 stays empty.
		assertEquals(0, app.board()[0]);
	}

	@Test
	public void conflictsInRowColumnAndBoxAreRefused() {
		AppDriver app = new AppDriver();
		app.pick(0, 0);
		// cell 0 of this puzzle: 7 stands in its row (cell 2), 6 in its column (cell 27), 2 in its box (cell 20)
		int[][] cases = {{7, 2}, {6, 27}, {2, 20}};
		// Each refusal leaves cell 0 empty and stores the conflicting cell in mTouchIndexErrorNo;
		// later(1000) ends the error state before the next try.
		for (int[] c : cases) {
			app.pad(c[0]);
			app.cell(0);
			assertEquals(0, app.board()[0]);
			assertEquals(c[1], AppDriver.field(app.renderer, "mTouchIndexErrorNo"));
			app.later(1000);
		}
		// Refused moves are never written to the history.
		assertEquals("", app.history());
	}

	@Test
	public void errorStateLastsOneSecond() {
		AppDriver app = new AppDriver();
		app.pick(0, 0);
		app.pad(7);
		app.cell(0);
		app.later(500);
		// Half a second in, the error state still holds and pad taps are ignored, so the selected
		// digit stays 7.
		assertEquals("STATUS_GAME_PLAY_ERROR_MAIN", app.status());
		app.pad(1);	// ignored while the error shows
		assertEquals(7, AppDriver.field(app.renderer, "mSelectButtonNum"));
		app.later(500);
		// The second half second ends the error, and play resumes.
		assertEquals("STATUS_GAME_PLAY_MAIN", app.status());
	}

	@Test
	public void pencilOneTogglesTheDigitOnTappedCells() {
		AppDriver app = new AppDriver();
		app.pick(0, 0);
		// In pencil 1 mode the pad digit toggles on each tapped cell: cell 0 twice returns to 0,
		// cell 1 once gets bit 1 << (5 - 1), saved under npz_pencildata plus the two-digit cell.
		app.tap(0.53125f, -1.03125f);	// pencil 1
		app.pad(5);
		app.cell(0);
		app.cell(1);
		app.cell(0);
		app.cell(2);	// a given: no mark
		assertEquals(0, prefs().getInt("npz_pencildata00", -1));
		assertEquals(1 << 4, prefs().getInt("npz_pencildata01", -1));
		assertEquals(0, prefs().getInt("npz_pencildata02", -1));
		app.tap(0.53125f, -1.03125f);	// ESC
		assertEquals("STATUS_GAME_PLAY_MAIN", app.status());
	}

	@Test
	public void pencilTwoTogglesTheMarksOfOneCell() {
		AppDriver app = new AppDriver();
		app.pick(0, 0);
		app.tap(0.84375f, -1.03125f);	// pencil 2
		app.cell(1);
		app.pad(3);
		app.pad(5);
		app.pad(3);
		// Pencil 2 toggles digits on the one chosen cell: 3 on and off and 5 on, which leaves 1 <<
		// 4.
		assertEquals(1 << 4, prefs().getInt("npz_pencildata01", -1));
		app.tap(0.84375f, -1.03125f);	// ESC
		assertEquals("STATUS_GAME_PLAY_MAIN", app.status());
	}

	@Test
	public void abortNoReturnsAndYesSavesTimeThroughTheAdStep() {
		AppDriver app = new AppDriver();
		app.pick(0, 0);
		app.later(3000);
		app.tap(0.6875f, -1.34375f);	// abort
		app.tap(0.25f, 0f);	// no
		// No returns straight to play without leaving the game.
		assertEquals("STATUS_GAME_PLAY_MAIN", app.status());
		app.abort();
		long time = prefs().getLong("npz_playtime", 0);
		// Abort saves the elapsed time: the 3000 ms advanced plus the real time between frames,
		// kept under 4000.
		assertTrue(time >= 3000 && time < 4000);
		// The page shows because 90 is the first number AdManager's table hands out.
		assertEquals(View.VISIBLE, app.activity.findViewById(R.id.webview_all).getVisibility());
		assertEquals("STATUS_GAME_MENU_TITLE_MAIN", app.status());
	}

	@Test
	public void continueAfterRestartRestoresTheGame() throws Exception {
		AppDriver app = new AppDriver();
		app.pick(2, 1);
		app.fill(2, 1, 2);
		int[] two = app.board().clone();
		app.tap(-0.84375f, -0.71875f);	// back: one move stays
		// two is the board after both fills, one after undoing the second; continue must restore
		// one and keep the undone move for forward.
		int[] one = app.board().clone();
		int empty = 0;
		while (one[empty] != 0) empty++;
		app.tap(0.84375f, -1.03125f);	// pencil 2
		// Pencil 2 on the first empty cell with 4 stores bit 1 << 3 there.
		app.cell(empty);
		app.pad(4);
		app.tap(0.84375f, -1.03125f);
		// 3000 ms of play time that the restored timer must carry over.
		app.later(3000);
		app = app.restart();
		app.tap(0f, -0.40625f);	// continue
		assertArrayEquals(one, app.board());
		assertEquals(2, AppDriver.field(app.renderer, "mGameLevel"));
		assertEquals(1, AppDriver.field(app.renderer, "mMondaiNo"));
		assertEquals(1 << 3, ((int[]) AppDriver.field(app.renderer, "mPencilData"))[empty]);
		assertTrue(((CTimer) AppDriver.field(app.renderer, "mPlayTime")).getSaveTime() >= 3000);
		app.tap(-0.84375f, -1.03125f);	// forward
		assertArrayEquals(two, app.board());
	}

	@Test
	public void scoreShowsEachLevelsCountAndEitherButtonReturns() {
		prefs().edit().putInt("npz_totalscore0", 4).putInt("npz_totalscore1", 2).putInt("npz_totalscore2", 1).commit();
		AppDriver app = new AppDriver();
		// Both bottom buttons, at x = -0.5 and 0.5, are tried in turn; each leaves the score
		// screen after the tap and one more frame.
		for (float x : new float[] {-0.5f, 0.5f}) {
			app.tap(0f, -0.6875f);	// score
			assertEquals("STATUS_SCORE_MAIN", app.status());
			assertArrayEquals(new int[] {4, 2, 1}, (int[]) AppDriver.field(app.renderer, "mTotalScore"));
			app.tap(x, -1.25f);
			app.frame();
			assertEquals("STATUS_GAME_MENU_TITLE_MAIN", app.status());
		}
	}

	@Test
	public void pauseSavesPlayTimeAndStopsTheClock() {
		AppDriver app = new AppDriver();
		app.pick(0, 0);
		app.later(2000);
		app.controller.pause();
		long saved = prefs().getLong("npz_playtime", 0);
		// Pausing saves the play time, at least the 2000 ms advanced.
		assertTrue(saved >= 2000);
		app.later(5000);
		app.controller.resume();
		app.frame();
		CTimer time = (CTimer) AppDriver.field(app.renderer, "mPlayTime");
		// The 5000 ms that pass while paused must not count: after resume the timer's saved time
		// is under a second above the paused value.
		assertTrue(time.getSaveTime() - saved < 1000);
	}
}
