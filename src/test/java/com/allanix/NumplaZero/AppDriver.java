package com.allanix.NumplaZero;

import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.DisplayMetrics;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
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
		// Resume must have run before the renderer is driven, since the driver plays the GL
		// thread's part against a fully started activity.
		controller = Robolectric.buildActivity(MainActivity.class).create().start().resume();
		activity = controller.get();
		renderer = (MyRenderer) field(activity, "mRenderer");
		DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
		// Robolectric runs no GL thread, so the driver calls the surface callbacks itself, with
		// the display's pixel size.
		renderer.onSurfaceCreated(null, null);
		renderer.onSurfaceChanged(null, metrics.widthPixels, metrics.heightPixels);
		frame();	// STATUS_TOP_INIT
		frame();	// the title
	}

	/** The app closed as the system closes it, then started again. */
	AppDriver restart() {
		// The old activity goes through pause, stop and destroy first, so whatever it saves on the
		// way down is there for the new one to read.
		controller.pause().stop().destroy();
		return new AppDriver();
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

	/** The name of the renderer's state, STATUS_... */
	String status() {
		try {
			int status = (Integer) field(renderer, "mStatus");
			// Null comes back if no STATUS_ constant matches. If two constants share a value,
			// which name comes back is not fixed, because getDeclaredFields has no set order.
			for (Field f : MyRenderer.class.getDeclaredFields()) {
				f.setAccessible(true);
				if (f.getName().startsWith("STATUS_") && f.getInt(null) == status) return f.getName();
			}
			return null;
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	void frame() {
		renderer.onDrawFrame(null);
	}

	/** A frame that comes ms later than the last one. */
	void later(long ms) {
		// Moving the shared base time back makes every elapsed time the renderer measures grow by
		// ms without waiting. For example, later(1000) ends the one-second error state.
		CGlobal.baseTime -= ms;
		frame();
	}

	/** Pixel x of a point given in GL units, as touched() reads it back. */
	float pixelX(float x) {
		// This inverts the renderer's mapping. GL x runs from -half to +half across clipRect.right
		// pixels. For example, x = 0 gives left + right / 2.
		return (x + CGraphic.getScreenGLWidthHalf()) / CGraphic.getScreenGLWidth() * renderer.mClipRect.right
				+ renderer.mClipRect.left;
	}

	float pixelY(float y) {
		// GL y grows upward and pixel y grows downward, so y = +half maps to the clip rect's top.
		return (CGraphic.getScreenGLHeightHalf() - y) / CGraphic.getScreenGLHeight()
				* (renderer.mClipRect.bottom - renderer.mClipRect.top) + renderer.mClipRect.top;
	}

	/** A finger lifted at x, y in GL units, then the frame that handles it. */
	void tap(float x, float y) {
		renderer.touched(1, 1, pixelX(x), pixelY(y), 0, 0);
		frame();
	}

	/** Title "start", a level on the select screen, then one of the page's 50 numbers. */
	void pick(int level, int slot) {
		// Levels sit 0.5 apart at y 1.3125. Slots form 5 columns 0.375 apart and rows 0.1875
		// apart, so slot 7 is at (0, 0.875).
		tap(0f, -0.125f);
		tap(-0.5f + level * 0.5f, 1.3125f);
		tap(-0.75f + slot % 5 * 0.375f, 1.0625f - slot / 5 * 0.1875f);
	}

	/** A board cell, 0..80 row by row. */
	void cell(int index) {
		// The board spans x -1..1 and y 1.5..-0.5, at 2/9 per cell. For example, index 10 is at
		// about (-0.667, 1.167).
		tap(-1f + (index % 9 + 0.5f) * 2f / 9f, 1.5f - (index / 9 + 0.5f) * 2f / 9f);
	}

	/** The play screen's pad: 1..9, or 0 for erase. */
	void pad(int digit) {
		if (digit == 0) {
			tap(-0.84375f, -1.34375f);
		} else {
			// The keys form a 3x3 grid 0.3125 apart, so digit 5 is at (-0.15625, -1.03125).
			tap(-0.46875f + (digit - 1) % 3 * 0.3125f, -0.71875f - (digit - 1) / 3 * 0.3125f);
		}
	}

	int[] board() {
		return (int[]) field(renderer, "mNData");
	}

	/** Puzzle no (0-based) of a level, as its asset line gives it. */
	int[] puzzle(int level, int no) throws IOException {
		BufferedReader br = new BufferedReader(new InputStreamReader(
				activity.getAssets().open(String.format("npz%d%03d.txt", level, no / 100))));
		String line = null;
		for (int i = 0; i <= no % 100; i++) {
			line = br.readLine();
		}
		br.close();
		int[] cells = new int[81];
		for (int i = 0; i < 81; i++) {
			// Each line needs at least 81 characters, and '0' marks an empty cell.
			cells[i] = line.charAt(i) - '0';
		}
		return cells;
	}

	/** Enters up to count of the puzzle's missing digits, as its solution gives them. */
	void fill(int level, int no, int count) throws IOException {
		int[] solution = puzzle(level, no);
		// solve fills the array in place, so from here on it holds the whole solution.
		solve(solution);
		for (int digit = 1; digit <= 9; digit++) {
			boolean picked = false;
			// Entries are grouped by digit, so the pad is tapped once per digit. board() is read
			// again for each cell, so cells already filled are skipped.
			for (int i = 0; i < 81 && count > 0; i++) {
				if (board()[i] == 0 && solution[i] == digit) {
					if (!picked) pad(digit);
					picked = true;
					cell(i);
					count--;
				}
			}
		}
	}

	/**
	 * This is backtracking. It takes the first empty cell, tries each fitting digit in turn, and
	 * clears the cell again if none leads to a solution. The array is changed in place.
	 */
	static boolean solve(int[] cells) {
		for (int i = 0; i < 81; i++) {
			if (cells[i] != 0) continue;
			for (int digit = 1; digit <= 9; digit++) {
				if (fits(cells, i, digit)) {
					cells[i] = digit;
					if (solve(cells)) return true;
				}
			}
			cells[i] = 0;
			return false;
		}
		return true;
	}

	static boolean fits(int[] cells, int i, int digit) {
		for (int k = 0; k < 9; k++) {
			// The third index is the cell's 3x3 box. For example, i = 40 starts the box at row 3,
			// column 3 (cell 30).
			if (cells[i / 9 * 9 + k] == digit || cells[k * 9 + i % 9] == digit
					|| cells[(i / 27 * 3 + k / 3) * 9 + i % 9 / 3 * 3 + k % 3] == digit) return false;
		}
		return true;
	}

	/** Abort, yes, and the two frames that bring the title up. */
	void abort() {
		// These taps hit abort, then yes.
		tap(0.6875f, -1.34375f);
		tap(-0.25f, 0f);
		frame();
		frame();
	}

	/** CUserAppData's file; reachable before the app starts. */
	static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("N225ZeroPreference", 0);
	}

	/** The saved move history, 4 characters a move. */
	String history() {
		return activity.getSharedPreferences("N225ZeroNPZPreference", 0).getString("npz_pre_history_data", "");
	}

	/** Whether NumplaZero.db holds the row of a cleared puzzle. */
	boolean cleared(int id) {
		// The database is opened read-only for each query and closed before returning.
		SQLiteDatabase db = SQLiteDatabase.openDatabase(activity.getDatabasePath("NumplaZero.db").getPath(), null,
				SQLiteDatabase.OPEN_READONLY);
		Cursor c = db.rawQuery("select _id from NumplaZero_table where _id = ?", new String[] {String.valueOf(id)});
		boolean found = c.moveToFirst();
		c.close();
		db.close();
		return found;
	}
}
