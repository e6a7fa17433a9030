/*
 * Runs a number-place puzzle game on a GLSurfaceView. Each frame, onDrawFrame passes any pending
 * touch to touchMain and then runs the mStatus state machine in appDrawMain, which both sets up
 * and draws the current screen. touched converts screen pixels to GL coordinates under the same
 * lock that the frame uses, so the next frame applies a touch as a whole. Boards are 81-cell
 * row-major arrays with 0 for an empty cell, and moves are logged four characters per move in a
 * history string kept in SharedPreferences for undo, redo and resume. A rule-based solver works on
 * a scratch copy of the board to give hints, finish a board and grade imported puzzles, while
 * CUserAppData and CClearMondai persist selections, pencil marks, scores and cleared flags.
 */
package com.allanix.NumplaZero;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Rect;
import android.net.Uri;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.view.MotionEvent;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Map;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * As a GLSurfaceView.Renderer, onSurfaceCreated, onSurfaceChanged and onDrawFrame are called on
 * the GL thread, while touched, onResumeSub and onPauseSub are called from outside; the shared
 * touch fields are guarded by synchronizing on this.
 */
public class MyRenderer implements GLSurfaceView.Renderer {
	/**
	 * URI constants opened from the title screen's link strip; each one belongs to a single id in
	 * the STATUS_GAME_MENU_TITLE_MAIN touch case, which wraps it in an ACTION_VIEW intent.
	 */
	private static final String YOJIPUZZLE_ADR  ="market://details?id=com.example.yojipuzzle";
	private static final String SOLITAIREZERO_ADR ="market://details?id=com.example.solitaire";
	private static final String SAME_ADR ="market://details?id=com.example.same";
	private static final String AYACALC_ADR  ="market://details?id=com.example.calc";
	private static final String SHISEN_ADR ="market://details?id=com.example.shisen";
	private static final String KOIKOI_ADR  ="market://details?id=com.example.koikoi";
	private static final String FREECELLZERO_ADR ="market://details?id=com.example.freecell";
	private static final String SPIDERZERO_ADR  ="market://details?id=com.example.spider";

	/**
	 * Key inside the prefrenceName preferences that holds the whole move history string;
	 * writeHistoryStringFile replaces it, deleteHistoryStringFile removes it and
	 * readHistoryStringFile loads it.
	 */
	private static final String PRE_HISTORY_DATA="npz_pre_history_data";

	//float数字
	private static final float PD00=0.0f;
	/**
	 * Layout lengths in GL units on a 0.0625 grid: each value equals its two-digit suffix times
	 * 0.0625, so PD05 is 0.3125, PD16 is 1.0 and PD32 is 2.0.
	 */
	private static final float PD01=0.0625f;
	private static final float PD02=0.125f;
	private static final float PD03=0.1875f;
	private static final float PD04=0.25f;
	private static final float PD05=0.3125f;
	private static final float PD06=0.375f;
	private static final float PD08=0.5f;
	private static final float PD09=0.5625f;
	private static final float PD10=0.625f;
	private static final float PD11=0.6875f;
	private static final float PD12=0.75f;
	private static final float PD13=0.8125f;
	private static final float PD14=0.875f;
	private static final float PD15=0.9375f;
	private static final float PD16=1.0f;
	private static final float PD17=1.0625f;
	private static final float PD18=1.125f;
	private static final float PD19=1.1875f;
	private static final float PD20=1.25f;
	private static final float PD21=1.3125f;
	private static final float PD22=1.375f;
	private static final float PD23=1.4375f;
	private static final float PD24=1.5f;
	private static final float PD28=1.75f;
	private static final float PD32=2.0f;

	/**
	 * Finer steps of 0.015625, a quarter of a PD step: PT05 is 0.078125 and PT32 is 0.5; they
	 * appear mostly in the later arguments of drawTexture and as small font sizes.
	 */
	private static final float PT00=0.0f;
	private static final float PT01=0.015625f;
	private static final float PT02=0.03125f;
	private static final float PT03=0.046875f;
	private static final float PT04=0.0625f;
	private static final float PT05=0.078125f;
	private static final float PT06=0.09375f;
	private static final float PT08=0.125f;
	private static final float PT10=0.15625f;
	private static final float PT12=0.1875f;
	private static final float PT13=0.203125f;
	private static final float PT15=0.234375f;
	private static final float PT16=0.25f;
	private static final float PT19=0.296875f;
	private static final float PT24=0.375f;
	private static final float PT28=0.4375f;
	private static final float PT29=0.453125f;
	private static final float PT31=0.484375f;
	private static final float PT32=0.5f;
	private static final float PT33=0.515625f;
	private static final float PT36=0.5625f;
	private static final float PT37=0.578125f;
	private static final float PT38=0.59375f;
	private static final float PT40=0.625f;
	private static final float PT42=0.65625f;
	private static final float PT44=0.6875f;
	private static final float PT47=0.734375f;
	private static final float PT48=0.75f;
	private static final float PT50=0.78125f;
	private static final float PT52=0.8125f;
	private static final float PT56=0.875f;
	private static final float PT57=0.890625f;
	private static final float PT59=0.921875f;
	private static final float PT62=0.96875f;

	/**
	 * Digit lookup for the history string: indexOf gives a character's value 0 to 9, and -1 for
	 * any other character.
	 */
	private static final String conversionTable="0123456789";

	//広告の高さ
	private static final int ADBANNER_HEIGHT=50;
	/**
	 * Banner reserve in dp; onSurfaceChanged sets it to 50 in portrait and 0 in landscape, then
	 * multiplies it by mScaledDensity to get the pixels removed from the top of the GL area.
	 */
	public int mAdvertisingHeight=ADBANNER_HEIGHT;	//50 or 0

	//float数字
	private static final float GL_MIN_HEIGHT=3.0f;
	/**
	 * Minimum visible GL extents: in portrait at least 1.0 half-width and 1.5 half-height, in
	 * landscape at least 5.625 by 3.0; onSurfaceChanged widens whichever axis the screen has room
	 * to spare on.
	 */
	private static final float GL_MIN_HEIGHT_HALF=(GL_MIN_HEIGHT/2.0f);

	private static final float GL_MIN_WIDTH_LANDSCAPE=5.625f;
	private static final float GL_MIN_WIDTH_LANDSCAPE_HALF=(GL_MIN_WIDTH_LANDSCAPE/2.0f);

	private static final float GL_MIN_WIDTH_PORTRAIT_HALF=1.0f;

	//Rect
	public Rect mClipRect = new Rect();

	//FPS---------------------------------------------------------
	private long mFpsNowCount;
	/**
	 * mFpsNowCount counts frames in the current second; mFpsOldCount holds the last completed
	 * second's count, which is what fpsDraw prints.
	 */
	private long mFpsOldCount;
	private boolean mFpsDrawFlg=false;
	private CTimer mFpsCTimer=new CTimer();

	public CTimer mFrameTime=new CTimer();

	//CSprite Class
	private CSprite mFontTexture=null;

	//タッチ関連
	public Boolean mTouched=false;

	/**
	 * Touch positions already converted to GL coordinates by touched; the second point is filled
	 * only for two-finger input and is 0 otherwise.
	 */
	public float mTouchPoint_x0;
	public float mTouchPoint_y0;
	public float mTouchPoint_x1;
	public float mTouchPoint_y1;
	/**
	 * The MotionEvent action code and the number of points; both are written under the lock in
	 * touched and read by onDrawFrame.
	 */
	private int mTouchAction;
	private int mTouchCount;

	//乱数エンジン
	private CRandom mRandom=new CRandom();

	//ステータス
	private int mStatus=STATUS_TOP_INIT;
	/**
	 * Screen states come in INIT/MAIN pairs: appDrawMain runs the INIT case once, switches to MAIN
	 * and falls through, so setup and the first draw happen in the same frame. onPauseSub treats
	 * every code of 114 or above as in play, which also covers the analysis, score and web-view
	 * codes.
	 */
	private static final int STATUS_TOP_INIT=102;
	private static final int STATUS_ADMIN_MENU_TITLE_INIT=105;
	private static final int STATUS_ADMIN_MENU_TITLE_MAIN=106;
	private static final int STATUS_GAME_MENU_TITLE_INIT=110;
	private static final int STATUS_GAME_MENU_TITLE_MAIN=111;
	private static final int STATUS_GAME_MENU_SELECT_INIT=112;
	private static final int STATUS_GAME_MENU_SELECT_MAIN=113;
	private static final int STATUS_GAME_PLAY_INIT=114;			//Game Play-----------
	private static final int STATUS_GAME_PLAY_MAIN=115;
	private static final int STATUS_GAME_PLAY_ERROR_INIT=116;
	private static final int STATUS_GAME_PLAY_ERROR_MAIN=117;
	private static final int STATUS_GAME_WIN_INIT=118;
	private static final int STATUS_GAME_WIN_MAIN=119;
	private static final int STATUS_GAME_ABORT_INIT=120;
	private static final int STATUS_GAME_ABORT_MAIN=121;
	private static final int STATUS_GAME_PEN1_S1_INIT=140;
	private static final int STATUS_GAME_PEN1_S1_MAIN=141;
	private static final int STATUS_GAME_PEN1_S2_INIT=142;
	private static final int STATUS_GAME_PEN1_S2_MAIN=143;
	private static final int STATUS_GAME_PEN2_S1_INIT=150;
	private static final int STATUS_GAME_PEN2_S1_MAIN=151;
	private static final int STATUS_GAME_PEN2_S2_INIT=152;
	private static final int STATUS_GAME_PEN2_S2_MAIN=153;
	private static final int STATUS_ANALYZE_MENU_SELECT_INIT=200;
	private static final int STATUS_ANALYZE_MENU_SELECT_MAIN=201;
	private static final int STATUS_ANALYZE_PLAY_INIT=202;
	private static final int STATUS_ANALYZE_PLAY_MAIN=203;
	private static final int STATUS_SOURCE_DATA_PLAY_INIT=300;
	private static final int STATUS_SOURCE_DATA_PLAY_MAIN=301;
	private static final int STATUS_USERDATA_DELETE_INIT=400;
	private static final int STATUS_USERDATA_DELETE_MAIN=401;
	
	/**
	 * The score screen lists the three per-level totals; both of its touch areas lead back to the
	 * top.
	 */
	private static final int STATUS_SCORE_INIT=700;
	private static final int STATUS_SCORE_MAIN=701;

	/**
	 * Has no MAIN partner: in one frame it posts the web view close button to the UI thread and
	 * returns to STATUS_TOP_INIT.
	 */
	private static final int STATUS_WEBVIEW_INIT=900;

	//タイトルタッチエリア

	private static final float[][] mAdminTitleTouchRect={	//上,下,左,右
		{(PD04),(-PD04),(-PD16),(-PD08)},
		{(PD04),(-PD04),(-PD08),(PD00)},
		{(PD04),(-PD04),(PD00),(PD08)},
		{(PD04),(-PD04),(PD08),(PD16)},
	};

	/**
	 * Each touch table row is {top, bottom, left, right} in GL units; a hit needs top >= y >
	 * bottom and left <= x < right, and the first matching row wins. Here rows 0-2 are the start,
	 * continue and score buttons, and rows 3-10 split one strip from x -1 to 1 into eight
	 * 0.25-wide link slots.
	 */
	private static final float[][] mGameTitleTouchRect={	//上,下,左,右
		{(-PD01),(-PD03),(-PD08),(PD08)},
		{(-PD05),(-PD08),(-PD08),(PD08)},
		{(-PD10),(-PD12),(-PD08),(PD08)},
		{(-PD10*2.0f),(-PD12*2.0f),(-PD16),(-PD12)},
		{(-PD10*2.0f),(-PD12*2.0f),(-PD12),(-PD08)},
		{(-PD10*2.0f),(-PD12*2.0f),(-PD08),(-PD04)},
		{(-PD10*2.0f),(-PD12*2.0f),(-PD04),(PD00)},
		{(-PD10*2.0f),(-PD12*2.0f),(PD00),(PD04)},
		{(-PD10*2.0f),(-PD12*2.0f),(PD04),(PD08)},
		{(-PD10*2.0f),(-PD12*2.0f),(PD08),(PD12)},
		{(-PD10*2.0f),(-PD12*2.0f),(PD12),(PD16)},							
	};

	/**
	 * Rows 0-2 pick the level; rows 3-5 are previous page, back and next page. The 50 problem
	 * cells are tested separately against mMondaiNoTouchRect when none of these rows is hit.
	 */
	private static final float[][] mGameSelectTouchRect={	//上,下,左,右
		{(PD23),(PD19),(-PD12),(-PD04)},
		{(PD23),(PD19),(-PD04),(PD04)},
		{(PD23),(PD19),(PD04),(PD12)},
		{(-PD14),(-PD18),(-PD16),(-PD08)},
		{(-PD14),(-PD18),(-PD08),(PD08)},
		{(-PD14),(-PD18),(PD08),(PD16)},	//前へ,戻る,次へ
	};
	
	/**
	 * Rows 0-8 are the 3x3 digit pad, with row 0 for digit 1. Row 9 is undo, 10 redo, 11 eraser,
	 * 12 and 13 the two pencil modes, and 14 abort. A touch that misses every row leaves id at 15
	 * and is treated as a board tap.
	 */
	private static final float[][] mGamePlayTouchRect={	//上,下,左,右
		{(-PD09),(-PD14),(-PD10),(-PD05)},
		{(-PD09),(-PD14),(-PD05),(PD00)},
		{(-PD09),(-PD14),(PD00),(PD05)},
		{(-PD14),(-PD19),(-PD10),(-PD05)},
		{(-PD14),(-PD19),(-PD05),(PD00)},
		{(-PD14),(-PD19),(PD00),(PD05)},
		{(-PD19),(-PD24),(-PD10),(-PD05)},
		{(-PD19),(-PD24),(-PD05),(PD00)},
		{(-PD19),(-PD24),(PD00),(PD05)},
		{(-PD09),(-PD14),(-PD16),(-PD11)},
		{(-PD14),(-PD19),(-PD16),(-PD11)},
		{(-PD19),(-PD24),(-PD16),(-PD11)},
		{(-PD14),(-PD19),(+PD06),(+PD11)},
		{(-PD14),(-PD19),(+PD11),(PD16)},
		{(-PD19),(-PD24),(+PD06),(PD16)},
	};
	
	/**
	 * The same digit pad as play mode, plus row 9 at the pencil-mode-1 button position, which both
	 * pencil-mode-1 steps use to exit back to play.
	 */
	private static final float[][] mGamePen1TouchRect={	//上,下,左,右
		{(-PD09),(-PD14),(-PD10),(-PD05)},
		{(-PD09),(-PD14),(-PD05),(PD00)},
		{(-PD09),(-PD14),(PD00),(PD05)},
		{(-PD14),(-PD19),(-PD10),(-PD05)},
		{(-PD14),(-PD19),(-PD05),(PD00)},
		{(-PD14),(-PD19),(PD00),(PD05)},
		{(-PD19),(-PD24),(-PD10),(-PD05)},
		{(-PD19),(-PD24),(-PD05),(PD00)},
		{(-PD19),(-PD24),(PD00),(PD05)},
		{(-PD14),(-PD19),(+PD06),(+PD11)},
	};

	/**
	 * A single exit button at the pencil-mode-2 position; any other tap in step 1 is tried as a
	 * board cell.
	 */
	private static final float[][] mGamePen2S1TouchRect={	//上,下,左,右
		{(-PD14),(-PD19),(PD11),(PD16)},
	};

	/**
	 * The digit pad plus the same exit button as step 1; in step 2, digit rows toggle marks in the
	 * chosen cell.
	 */
	private static final float[][] mGamePen2S2TouchRect={	//上,下,左,右
		{(-PD09),(-PD14),(-PD10),(-PD05)},
		{(-PD09),(-PD14),(-PD05),(PD00)},
		{(-PD09),(-PD14),(PD00),(PD05)},
		{(-PD14),(-PD19),(-PD10),(-PD05)},
		{(-PD14),(-PD19),(-PD05),(PD00)},
		{(-PD14),(-PD19),(PD00),(PD05)},
		{(-PD19),(-PD24),(-PD10),(-PD05)},
		{(-PD19),(-PD24),(-PD05),(PD00)},
		{(-PD19),(-PD24),(PD00),(PD05)},
		{(-PD14),(-PD19),(PD11),(PD16)},
	};
	
	/**
	 * The one message area on the win screen; tapping it leaves through STATUS_WEBVIEW_INIT.
	 */
	private static final float[][] mGameWinTouchRect={	//上,下,左,右
		{(-PD10),(-PD14),(-PD08),(PD08)},
	};

	/**
	 * The left row is yes and the right row is no on the abort prompt, split at x = 0.
	 */
	private static final float[][] mYesNoTouchRect={	//上,下,左,右
		{(PD03),(-PD03),(-PD08),(PD00)},
		{(PD03),(-PD03),(PD00),(PD08)},
	};

	/**
	 * Rows 0-3 are the four analysis buttons on the right (memo, all, now and a slot that does
	 * nothing), row 4 the eraser, rows 5-13 the digit pad and row 14 exit. touchMain maps ids 4-13
	 * to button numbers 0-9 by subtracting 4.
	 */
	private static final float[][] mAnalyzeTouchRect={	//上,下,左,右
		{(-PD11),(-PD13),(PD08),(PD16)},
		{(-PD13),(-PD15),(PD08),(PD16)},
		{(-PD15),(-PD17),(PD08),(PD16)},
		{(-PD17),(-PD19),(PD08),(PD16)},

		{(-PD19),(-PD24),(-PD16),(-PD11)},
		{(-PD09),(-PD14),(-PD10),(-PD05)},
		{(-PD09),(-PD14),(-PD05),(PD00)},
		{(-PD09),(-PD14),(PD00),(PD05)},
		{(-PD14),(-PD19),(-PD10),(-PD05)},
		{(-PD14),(-PD19),(-PD05),(PD00)},
		{(-PD14),(-PD19),(PD00),(PD05)},
		{(-PD19),(-PD24),(-PD10),(-PD05)},
		{(-PD19),(-PD24),(-PD05),(PD00)},
		{(-PD19),(-PD24),(PD00),(PD05)},
		{(-PD19),(-PD24),(PD06),(PD16)},
	};

	//タッチエリア
	private static final float[][] mScoreTouchRect={	//上,下,左,右
		{(-PD18),(-PD22),(-PD16),(PD00)},
		{(-PD18),(-PD22),(PD00),(PD16)},
	};

	//Game Select-------------------------------------------
	private static final int SELECT_PAGE_MAX=100;
	/**
	 * Name of the SharedPreferences file that holds the move history; the other saved values go
	 * through CUserAppData instead.
	 */
	private static final String prefrenceName="N225ZeroNPZPreference";
	/**
	 * Touch rectangles for the 5-by-10 problem grid on the selection screen, filled in appInit to
	 * line up with where status_Game_Menu_Select_Main draws each number.
	 */
	private float[][] mMondaiNoTouchRect=new float[50][4];
	private int mSelectGameLevel;
	/**
	 * Each of the three levels keeps its own page, 0 to SELECT_PAGE_MAX-1; a page holds 50
	 * problems, so a problem number is page*50 + slot.
	 */
	private int[] mSelectPageNo=new int[3];
	/**
	 * Cleared flags for the 50 problems on the page shown, copied from mCClearMondai by the select
	 * INIT states or a level change; a flag of 0 selects the number draw that has extra color
	 * arguments.
	 */
	private int[] mClearMondaiFlg=new int[50];
	/**
	 * Holds the cleared table for one level and page at a time; every user reads a page with
	 * readSaveFile before querying a slot.
	 */
	private CClearMondai mCClearMondai=new CClearMondai();
	//
	private static final String UAD_SELECTGAMELEVEL="npz_selectgamelevel";	//選択中のゲームレベル
	private static final String UAD_SELECTPAGENO="npz_selectpageno";		//選択中のページ番号
	private static final String UAD_GAMELEVEL="npz_gamelevel";					//プレイ中の難易度
	private static final String UAD_MONDAINO="npz_mondaino";						//プレイ中の問題番号
	private static final String UAD_PLAYTIME="npz_playtime";						//プレイ時間
	private static final String UAD_TOTALSCORE="npz_totalscore";

	//Game Play--------------------------------------------------------------------------

	private int mPencilSelect;
	private int mGameLevel;
	private CTimer mPlayTime=new CTimer();
	private CTimer mAnimeTime=new CTimer();
	private CSprite mCom0Texture=null;
	/**
	 * Set on the title screen: true for a fresh problem, false to resume from the stored history,
	 * pencil marks and time; STATUS_GAME_PLAY_INIT branches on it.
	 */
	private Boolean mNewGame;
	/**
	 * mNDataStart is the puzzle as loaded, and its nonzero cells are the givens that cannot be
	 * erased. mNData is the live board and mNDatac is solver scratch space. All three are 81 cells
	 * indexed row*9+column.
	 */
	private int[] mNDataStart=new int[NUMPLA_MAX];
	private int[] mNData=new int[NUMPLA_MAX];
	private int[] mNDatac=new int[NUMPLA_MAX];
	/**
	 * Pencil marks per cell as a bit mask: digit d uses bit d-1, so 0x104 means 3 and 9 are
	 * marked.
	 */
	private int[] mPencilData=new int[NUMPLA_MAX];
	private int mTouchIndex;
	/**
	 * Cell index that isInputCheck returned for the conflicting digit; drawBoardNum highlights it
	 * during the error state.
	 */
	private int mTouchIndexErrorNo;
	/**
	 * How many times each digit is on the board, with index 0 counting empty cells;
	 * setTouchNoCount rebuilds it, and a digit's button changes sprite once the digit appears nine
	 * times.
	 */
	private int[] mTouchNumCount=new int[10];
	private static final int NUMPLA_MAX=81;
	/**
	 * mHistoryStringPointerNow is the number of logged moves applied to the board and
	 * mHistoryStringPointerLast the number stored; moves between the two can be redone until a new
	 * move cuts them off.
	 */
	private int mHistoryStringPointerNow;
	private int mHistoryStringPointerLast;
	/**
	 * How often each digit 1-9 occurs in one cell's row, column and box, filled by setPiaCount;
	 * index 0 is reset but never counted.
	 */
	private int[] mPiaCount=new int[10];
	private Boolean mBoardComplete=false;
	/**
	 * Selected button: 0 is the eraser, 1-9 a digit and 10 nothing selected; board taps are
	 * ignored while it is 10.
	 */
	private int mSelectButtonNum=10;
	/**
	 * Index of the top-left cell of each box 0-8, equal to (box%3)*3 + (box/3)*27; for example box
	 * 4 starts at cell 30.
	 */
	private static final int[] mBoxTable1={ 0*3 + 0*27,1*3 + 0*27,2*3 + 0*27,0*3 + 1*27,1*3 + 1*27,2*3 + 1*27,0*3 + 2*27,1*3 + 2*27,2*3 + 2*27 };
    /**
     * Offsets of a box's nine cells from its top-left cell; added to box 4's start they give cells
     * 30, 31, 32, 39, 40, 41, 48, 49 and 50.
     */
    private static final int[] mBoxTable2={ 0    ,1      ,2      ,0    + 1*9 ,1      + 1*9 ,2      + 1*9 ,0    + 2*9 ,1      + 2*9 ,2      + 2*9 };
    /**
     * Centers of the nine columns and rows in GL units; the board spans x -1..1 and y -0.5..1.5,
     * the same area that getTouchBoardIndex tests.
     */
    private static final float[] mBoardSmallX={ -0.879f,-0.6612f,-0.4435f,-0.2177f, 0.000f, 0.2177f, 0.4435f, 0.6612f, 0.879f};
    private static final float[] mBoardSmallY={  1.379f, 1.1612f, 0.9435f, 0.7177f, 0.500f, 0.2822f, 0.0564f,-0.1612f,-0.379f};
    /**
     * Hint state on the analysis screen: while mAnswer is true, drawBoardNum shows mAnswerNum at
     * mAnswerIndex in a color chosen by mAnswerLevel.
     */
    private Boolean mAnswer=false;
    private int mAnswerNum;
    private int mAnswerIndex;
    private int mAnswerLevel;
    private Boolean mPencilMarkDraw=false;

    //Others
	private int mMondaiNo;
    private StringBuffer mHistoryString = new StringBuffer();	//1手4文字(マス番号2桁,変更前,変更後)
    /**
     * mTexAdd is set to 0.5 in appInit when the device language is Japanese and is 0 otherwise; it
     * is added to one texture argument of the language-dependent label draws.
     */
    private float mTexAdd=0.0f;

	/**
	 * Per-level count of problems cleared, raised only on a problem's first win and saved under
	 * UAD_TOTALSCORE plus the level digit.
	 */
	private int[] mTotalScore=new int[3];

    //The Others
	private float mScaledDensity;

	//--------------------------------------------------------------------------------------
	//リスナ
	public void onResumeSub(){
		// Resetting baseTime keeps the first frame after resume from counting the paused interval
		// in frameTime.
		CGlobal.onPause=false;
		CGlobal.baseTime=System.currentTimeMillis();
	}

	public void onPauseSub(){
		CGlobal.onPause=true;
		//カレントのタイマーの経過時間を保存する
		if(mStatus>=STATUS_GAME_PLAY_INIT){
			// Saves the play timer so that a later resume (STATUS_GAME_PLAY_INIT with mNewGame
			// false) can restart it from this value.
			CUserAppData.writeLong(UAD_PLAYTIME, mPlayTime.getSaveTime());
		}
	}
	
	/**
	 * Stores the context globally for asset and file access, seeds the random engine from the
	 * clock and builds non-GL state; textures are loaded later, in onSurfaceChanged.
	 */
	public MyRenderer(Context context,float density_in) {
		CGlobal.mContext=context;
		mScaledDensity=density_in;
		mRandom.setSeed(System.currentTimeMillis());
        appInit();
	}

	@Override
	public void onDrawFrame(GL10 gl) {

        // This is the same lock that touched takes, so a touch cannot be half-written while this
        // frame reads and clears it.
        synchronized (this) {
            //TimerFrame更新
            if (!CGlobal.onPause) {
                long nowTime = System.currentTimeMillis();
                // Milliseconds since the previous frame, for example about 16 at 60 fps; it is set
                // to 0 while paused, so code reading frameTime sees no time pass during a pause.
                CGlobal.frameTime = nowTime - CGlobal.baseTime;	// 経過時間(frameTime)：TimeFrameを動かす
                CGlobal.baseTime = nowTime;	// Timerの更新
            } else {
                CGlobal.frameTime = 0L;	//Threadなどのpause中は０をセットする
            }

            // --Render the Scene--
            {
                //背景色セット
                GLES20.glClearColor(0.50f, 0.84f, 0.81f, 1f);

                //CG画面クリア
                GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);

                /* GLES20 */
                GLES20.glEnable(GLES20.GL_BLEND);
                GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);

                /* メイン処理*/
                if (mTouched) {	//タッチされた場合
                    // Cleared before dispatch so that each touch is acted on in exactly one frame;
                    // when several touches arrive between two frames, each overwrites the last and
                    // only the final one is seen.
                    mTouched = false;
                    appDrawMain(true,mTouchAction,mTouchCount,mTouchPoint_x0,mTouchPoint_y0,mTouchPoint_x1,mTouchPoint_y1);	//マルチタッチのためx,y指定
                } else {	//タッチされなかった場合
                    appDrawMain(false,0,0,0.0f,0.0f,0.0f,0.0f);	//マルチタッチのためx,y指定
                }

                //FPS表示
                fpsDraw();

                //Alfa Disable
                GLES20.glDisable(GLES20.GL_BLEND);
            }
        }
	}

	/**
	 * Counts frames, and once a second has passed on mFpsCTimer it publishes the count and
	 * restarts, so the number drawn is always the previous second's frame count.
	 */
	private void fpsDraw(){
		if(mFpsDrawFlg){
			mFpsNowCount++;
			if(mFpsCTimer.getElapsedTime()>=1000L){
				mFpsCTimer.initTimer();
				mFpsOldCount=mFpsNowCount;
				mFpsNowCount=0;
			}
			mFontTexture.drawLong(-0.85f, 1.4f, PT08, PT08, mFpsOldCount, 0f, 0f, 1f, 1.0f);
		}
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		//縦画面の場合は広告の高さを確保する
		if(CGlobal.mScreenOrientationPortrait){
			mAdvertisingHeight=ADBANNER_HEIGHT;
		}else{	//横位置の場合は0
			mAdvertisingHeight=0;
		}

		// Height left for GL after the banner: for example 1920 px at density 3 leaves 1920 - 150
		// = 1770 px.
		float gl_view_height=height-(mAdvertisingHeight*mScaledDensity);
		mClipRect.top=(int)(mAdvertisingHeight*mScaledDensity);
		mClipRect.bottom=height;
		mClipRect.left=0;
		mClipRect.right=width;

		//画面の縦横比を算出して画角を調整する
		float gl_wh_ratio=0.0f;

		if(CGlobal.mScreenOrientationPortrait){
			// Portrait example: 1080 x 1770 gives a ratio of 1.639, which is at least 1.5, so the
			// half-width stays 1.0 and the half-height becomes 1.639. A wider 1200 x 1500 gives
			// 1.25, so the half-height stays 1.5 and the half-width becomes 1.2.
			gl_wh_ratio=gl_view_height/(float)width;

			if(gl_wh_ratio>=(GL_MIN_HEIGHT_HALF/GL_MIN_WIDTH_PORTRAIT_HALF)){	//aspect(縦/横)が1.5以上の場合GL可視領域を縦伸ばしする
				CGraphic.setScreenGLWidthHalf(GL_MIN_WIDTH_PORTRAIT_HALF);
				CGraphic.setScreenGLHeightHalf(gl_wh_ratio);
			}else{																							//GL可視領域を横伸ばしする
				CGraphic.setScreenGLHeightHalf(GL_MIN_HEIGHT_HALF);
				CGraphic.setScreenGLWidthHalf((CGraphic.getScreenGLHeightHalf()/gl_wh_ratio));	
			}
		}else{
			// Landscape compares width/height with 5.625/3 = 1.875; for example 1920 x 1080 gives
			// 1.778, which is below it, so the half-width stays 2.8125 and the half-height becomes
			// 2.8125/1.778 = 1.582.
			float gl_wh_ratio_slant=GL_MIN_WIDTH_LANDSCAPE/GL_MIN_HEIGHT;
			gl_wh_ratio=(float)width/(float)height;					//ratioを計算する場合ひっくり返す（重要）

			if(gl_wh_ratio>=gl_wh_ratio_slant){	//横比率で拡大する
				CGraphic.setScreenGLHeightHalf(GL_MIN_HEIGHT_HALF);
				CGraphic.setScreenGLWidthHalf((CGraphic.getScreenGLHeightHalf()*gl_wh_ratio));
			}else{	//縦比率で拡大する
				CGraphic.setScreenGLWidthHalf(GL_MIN_WIDTH_LANDSCAPE_HALF);
				CGraphic.setScreenGLHeightHalf((CGraphic.getScreenGLWidthHalf()/gl_wh_ratio));
			}
		}

		CGraphic.setScreenGLHeight(CGraphic.getScreenGLHeightHalf()*2.0f);
		CGraphic.setScreenGLWidth(CGraphic.getScreenGLWidthHalf()*2.0f);
		// The viewport starts at the bottom-left, so giving it the reduced height keeps the banner
		// strip at the top outside GL drawing; mClipRect.top marks the same strip for touch
		// mapping.
		GLES20.glViewport(0, 0, width, (int)gl_view_height);	//glViewport
		// Textures are reloaded on every size change, after onSurfaceCreated has set up the
		// shaders.
		loadTextures();
	}

	/**
	 * Prepares the shaders used by CGraphic and CSprite, and blending; onDrawFrame also sets
	 * blending at the start of each frame and disables it at the end.
	 */
	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		//モデルビューマトリックス起動
		CGraphic.initGL_Texture2D();
		CGraphic.initGL_PointLine();
		CGraphic.shaderEnableTexture2D();

		//GLES20--------------------
		GLES20.glEnable(GLES20.GL_BLEND);
		GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
	}

	/**
	 * Records one touch in GL coordinates for the next frame; clip and screen sizes must already
	 * be set by onSurfaceChanged, or the mapping divides by zero-sized rectangles.
	 */
	public void touched(int action,int touchcnt,float x0,float y0,float x1,float y1){
		//Touch位置とGLW表示の調整,スケール比率が1:1でない場合、補正をいれる

		synchronized(this){
			// Maps pixels to GL: x runs from -W/2 to +W/2 across the width, and y runs from +H/2
			// at mClipRect.top down to -H/2 at the bottom. With W = 2, H = 3.278 and top = 150 on
			// a 1080-wide screen, a touch at (540, 150) gives (0, 1.639).
			mTouchPoint_x0=((x0-mClipRect.left)/mClipRect.right)*CGraphic.getScreenGLWidth() - CGraphic.getScreenGLWidthHalf();
			mTouchPoint_y0=(((y0-mClipRect.top)/(mClipRect.bottom-mClipRect.top))*-CGraphic.getScreenGLHeight()) + CGraphic.getScreenGLHeightHalf();
			mTouched=true;
			mTouchAction=action;
			// The touch counts as single unless touchcnt is exactly 2; the second point is zeroed
			// so that stale coordinates never carry over into a one-finger event.
			mTouchCount=1;
			mTouchPoint_x1=0.0f;
			mTouchPoint_y1=0.0f;
			if(touchcnt==2){
				mTouchPoint_x1=((x1-mClipRect.left)/mClipRect.right)*CGraphic.getScreenGLWidth() - CGraphic.getScreenGLWidthHalf();
				mTouchPoint_y1=(((y1-mClipRect.top)/(mClipRect.bottom-mClipRect.top))*-CGraphic.getScreenGLHeight()) + CGraphic.getScreenGLHeightHalf();
				mTouchCount=2;
			}
		}
	}

	//----------------------------------------------------------------------------
	public void appInit(){
        // Creates the sprite objects only; loadTextures gives them images once a surface exists.
        mFontTexture=new CSprite();
        mCom0Texture=new CSprite();

		int cnt=0;
		for(int i=0;i<10;i++){
			for(int k=0;k<5;k++){
				// A grid of 10 rows by 5 columns, each cell 0.1875 high and 0.375 wide, in slot
				// order row by row. For example slot 7 (row 1, column 2) spans y 0.96875..0.78125
				// and x -0.1875..0.1875, centered where its number is drawn.
				mMondaiNoTouchRect[cnt][0]=+1.15625f-(i*0.1875f);
				mMondaiNoTouchRect[cnt][1]=mMondaiNoTouchRect[cnt][0]-0.1875f;
				mMondaiNoTouchRect[cnt][2]=-0.9375f+(k*0.375f);
				mMondaiNoTouchRect[cnt][3]=mMondaiNoTouchRect[cnt][2]+0.375f;
				cnt++;
			}
		}

        // The language flag picks the label offset; verUpClearMondai then carries legacy
        // cleared-problem records over once.
        if(CGlobal.mLanguageJapan){
        	mTexAdd=PT32;
        }

        //旧形式のクリア問題データを移行する
        verUpClearMondai();
	}

	//----------------------------------------------------------------------------
	private void loadTextures() {
		//数字
        mFontTexture.loadTexture(R.drawable.npz_font_num);
        mCom0Texture.loadTexture(R.drawable.npz_com0);
    }

	//------------------------------------------------------------------------------------------
	//画面描画
	private void appDrawMain(Boolean touch,int action,int touchCount,float x0,float y0,float x1,float y1){
		//ステータス
		if(touch){
			// The touch is handled before the switch, so a status that it sets is entered in this
			// same frame.
			touchMain(action,x0,y0,x1,y1);
		}

		//初期化と画像描画
		switch(mStatus){
		// Every INIT case below sets its MAIN status and falls through without a break, so setup
		// and the first draw share one frame.
		case STATUS_TOP_INIT:
			mStatus=STATUS_GAME_MENU_TITLE_INIT;
			break;
		case STATUS_ADMIN_MENU_TITLE_INIT:
			mStatus=STATUS_ADMIN_MENU_TITLE_MAIN;
		case STATUS_ADMIN_MENU_TITLE_MAIN:
			status_Admin_Menu_Title_Main();
			break;
		case STATUS_GAME_MENU_TITLE_INIT:
			// Restores the selections and scores, then loads the saved history; replaying it onto
			// mNData here mainly fills mHistoryString, whose length decides whether the continue
			// button is live.
			mSelectGameLevel=CUserAppData.readInt(UAD_SELECTGAMELEVEL, 0);
			mSelectPageNo[0]=CUserAppData.readInt(String.format(UAD_SELECTPAGENO+"0"),0);
			mSelectPageNo[1]=CUserAppData.readInt(String.format(UAD_SELECTPAGENO+"1"),0);
			mSelectPageNo[2]=CUserAppData.readInt(String.format(UAD_SELECTPAGENO+"2"),0);
			mGameLevel=CUserAppData.readInt(UAD_GAMELEVEL, 0);
			mMondaiNo=CUserAppData.readInt(UAD_MONDAINO, 0);
			mTotalScore[0]=CUserAppData.readInt(String.format(UAD_TOTALSCORE+"0"),0);
			mTotalScore[1]=CUserAppData.readInt(String.format(UAD_TOTALSCORE+"1"),0);
			mTotalScore[2]=CUserAppData.readInt(String.format(UAD_TOTALSCORE+"2"),0);
			
            mHistoryStringPointerNow=CUserAppData.readInt("npz_historystringpointernow", 0);
            readHistoryStringFile(mHistoryStringPointerNow);

            mStatus=STATUS_GAME_MENU_TITLE_MAIN;
		case STATUS_GAME_MENU_TITLE_MAIN:
			status_Game_Menu_Title_Main();
			break;
		case STATUS_GAME_MENU_SELECT_INIT:
			// The flags are copied into mClearMondaiFlg once here, so the per-frame draw never
			// queries mCClearMondai.
			mCClearMondai.initClearMondaiNo();	//クリアテーブルの初期化（ない場合は全部→ファイルが存在しない全部クリア
			mCClearMondai.readSaveFile(mSelectGameLevel,mSelectPageNo[mSelectGameLevel]);
			for(int i=0;i<50;i++){
				mClearMondaiFlg[i]=mCClearMondai.getClearMondaiNo(i);
			}

			mStatus=STATUS_GAME_MENU_SELECT_MAIN;
		case STATUS_GAME_MENU_SELECT_MAIN:
			status_Game_Menu_Select_Main();
			break;
		case STATUS_GAME_PLAY_INIT:
			//課題別に画面の完全初期化----
            for(int i=0;i<NUMPLA_MAX;i++){
                mPencilData[i]=0;
            }
            // Pencil marks are zeroed first: a resumed game then reloads them from storage, while
            // a new one wipes storage and restarts the timer.
            if(mNewGame){
                deleteAll_PencilData_UserAppData();
                mPlayTime.initTimer();
            }else{
                readAll_PencilData_UserAppData();
				mGameLevel=CUserAppData.readInt(UAD_GAMELEVEL, 0);
                mMondaiNo=CUserAppData.readInt(UAD_MONDAINO, 0);
                mPlayTime.initTimer(CUserAppData.readLong(UAD_PLAYTIME, 0L));
            }

            // Order matters here: mGameLevel and mMondaiNo must be final, and the puzzle must be
            // copied into mNData before any history is replayed onto it below.
            readNDataFile(mGameLevel,mMondaiNo);

			for(int i=0;i<NUMPLA_MAX;i++){
                mNData[i]=mNDataStart[i];
			}

            // A new game drops the stored history and saves the level and problem so that a later
            // resume finds the same puzzle. A resume replays the stored moves up to the saved
            // pointer and sets the redo limit to the number logged; for example a 36-character
            // history gives 9 moves.
            if(mNewGame){
                deleteHistoryStringFile();
                deleteHistoryString(0);
                mHistoryStringPointerNow=0;
                mHistoryStringPointerLast=0;
                CUserAppData.writeInt("npz_historystringpointernow", 0);
                CUserAppData.writeInt(UAD_GAMELEVEL, mGameLevel);
                CUserAppData.writeInt(UAD_MONDAINO, mMondaiNo);
            }else{
                mHistoryStringPointerNow=CUserAppData.readInt("npz_historystringpointernow", 0);
				readHistoryStringFile(mHistoryStringPointerNow);
                mHistoryStringPointerLast=mHistoryString.length()/4;
            }

            // Recounts the digits for the pad sprites and clears the selection, so no button or
            // digit starts highlighted.
            setTouchNoCount();
            mSelectButtonNum=10;
			mPencilMarkDraw=true;
            mStatus=STATUS_GAME_PLAY_MAIN;
		case STATUS_GAME_PLAY_MAIN:
			status_Game_Play_Main(mPlayTime.getElapsedTime());
			break;
		case STATUS_GAME_PLAY_ERROR_INIT:
			// The error display shows the play screen with the conflict highlighted for 1000 ms;
			// touchMain has no case for this status, so taps are ignored until it returns to
			// STATUS_GAME_PLAY_MAIN.
			mAnimeTime.initTimer();
			mStatus=STATUS_GAME_PLAY_ERROR_MAIN;
		case STATUS_GAME_PLAY_ERROR_MAIN:
			status_Game_Play_Main(mPlayTime.getElapsedTime());
			//エラー表示は1秒で戻す
			if(mAnimeTime.getElapsedTime()>=1000L){
				mStatus=STATUS_GAME_PLAY_MAIN;
			}
			break;
		case STATUS_GAME_WIN_INIT:
			//クリアした問題の場合には、クリアBitMapにデータを設定
			mCClearMondai.readSaveFile(mGameLevel,mMondaiNo/50);
			// Cleared flags are kept per page of 50: problem 123 is page 2, slot 23. The score
			// rises only when that slot was not already cleared, so winning a problem a second
			// time adds nothing.
			if(mCClearMondai.getClearMondaiNo(mMondaiNo%50)==0){
				mTotalScore[mGameLevel]++;
				CUserAppData.writeInt(String.format(UAD_TOTALSCORE+"%d",mGameLevel),mTotalScore[mGameLevel]);
			}
			mCClearMondai.setClearMondaiNo(mGameLevel, mMondaiNo/50,mMondaiNo%50);

			//ユーザのプレイ履歴を削除して、ゲームオーバに遷移（ゲーム履歴が初期化される）
            deleteHistoryString(0);
            // Wiping the history, the pencil data and the stored pointer means the title screen
            // will no longer offer to continue the finished game.
            deleteHistoryStringFile();
            deleteAll_PencilData_UserAppData();
            CUserAppData.writeInt("npz_historystringpointernow", 0);

            mAnimeTime.initTimer();
			mStatus=STATUS_GAME_WIN_MAIN;
		case STATUS_GAME_WIN_MAIN:
			// The win screen redraws the board using mPlayTime.getSaveTime() rather than the
			// running elapsed time, under an overlay whose animation mAnimeTime drives.
			status_Game_Play_Main(mPlayTime.getSaveTime());
			status_Game_Win_Main(mAnimeTime.getElapsedTime());
			break;
		case STATUS_GAME_ABORT_INIT:
			mStatus=STATUS_GAME_ABORT_MAIN;
		case STATUS_GAME_ABORT_MAIN:
			status_Game_Play_Main(mPlayTime.getElapsedTime());
			status_Game_Abort_Main();
			break;
		// In pencil mode 1 the player picks a digit first (S1), then taps cells to toggle that
		// mark (S2). In pencil mode 2 the player taps a cell first (S1), then toggles digits for
		// it (S2).
		case STATUS_GAME_PEN1_S1_INIT:
			mSelectButtonNum=10;
			mStatus=STATUS_GAME_PEN1_S1_MAIN;
		case STATUS_GAME_PEN1_S1_MAIN:
			status_Game_Pen1_Main(mPlayTime.getElapsedTime());
			break;
		case STATUS_GAME_PEN1_S2_INIT:
			mStatus=STATUS_GAME_PEN1_S2_MAIN;
		case STATUS_GAME_PEN1_S2_MAIN:
			status_Game_Pen1_Main(mPlayTime.getElapsedTime());
			break;
		case STATUS_GAME_PEN2_S1_INIT:
			mStatus=STATUS_GAME_PEN2_S1_MAIN;
		case STATUS_GAME_PEN2_S1_MAIN:
			status_Game_Pen2_S1_Main(mPlayTime.getElapsedTime());
			break;
		case STATUS_GAME_PEN2_S2_INIT:
			mStatus=STATUS_GAME_PEN2_S2_MAIN;
		case STATUS_GAME_PEN2_S2_MAIN:
			status_Game_Pen2_S2_Main(mPlayTime.getElapsedTime());
			break;
		case STATUS_ANALYZE_MENU_SELECT_INIT:
			// Analysis shares the selection drawing, but its touch case sends a problem tap to
			// STATUS_ANALYZE_PLAY_INIT and sends back to the top.
			mBoardComplete=false;
			mCClearMondai.initClearMondaiNo();	//クリアテーブルの初期化（ない場合は全部→ファイルが存在しない全部クリア
			mCClearMondai.readSaveFile(mSelectGameLevel,mSelectPageNo[mSelectGameLevel]);
			for(int i=0;i<50;i++){
				mClearMondaiFlg[i]=mCClearMondai.getClearMondaiNo(i);
			}

			mStatus=STATUS_ANALYZE_MENU_SELECT_MAIN;
		case STATUS_ANALYZE_MENU_SELECT_MAIN:
			status_Game_Menu_Select_Main();
			break;
		case STATUS_ANALYZE_PLAY_INIT:
			//課題別に画面の完全初期化解析用----
			for(int i=0;i<NUMPLA_MAX;i++){
				mPencilData[i]=0;
			}
			// Analysis always starts fresh: the stored pencil data and history are wiped and the
			// level and problem are saved, so entering analysis replaces any game kept for resume.
			deleteAll_PencilData_UserAppData();
			mPlayTime.initTimer();

			readNDataFile(mGameLevel,mMondaiNo);
			for(int i=0;i<NUMPLA_MAX;i++){
				mNData[i]=mNDataStart[i];
			}
			deleteHistoryStringFile();
			deleteHistoryString(0);
			mHistoryStringPointerNow=0;
			mHistoryStringPointerLast=0;
         	CUserAppData.writeInt(UAD_GAMELEVEL, mGameLevel);
        	CUserAppData.writeInt(UAD_MONDAINO, mMondaiNo);
			
            setTouchNoCount();
			mSelectButtonNum=10;
			mPencilMarkDraw=true;
			
            mStatus=STATUS_ANALYZE_PLAY_MAIN;
		case STATUS_ANALYZE_PLAY_MAIN:
			status_Analyze_Play_Main();
			break;
		case STATUS_SOURCE_DATA_PLAY_INIT:
			// Rebuilds the graded puzzle files from the XML assets in one call on the render
			// thread, then returns to the top.
			readXMLFile();
			mStatus=STATUS_SOURCE_DATA_PLAY_MAIN;
		case STATUS_SOURCE_DATA_PLAY_MAIN:
			mStatus=STATUS_TOP_INIT;
			break;
		case STATUS_USERDATA_DELETE_INIT:
			mStatus=STATUS_USERDATA_DELETE_MAIN;
		case STATUS_USERDATA_DELETE_MAIN:
			mStatus=STATUS_TOP_INIT;
			break;
		case STATUS_SCORE_INIT:
			mStatus=STATUS_SCORE_MAIN;
		case STATUS_SCORE_MAIN:
			status_Score_Main();
			break;
		case STATUS_WEBVIEW_INIT:
			// UI work is posted to the main activity's thread; the renderer itself moves straight
			// back to the top.
			CGlobal.mainActivity.runOnUiThread(new Runnable() {
	        	 @Override
	        	 public void run() {
	        		 CGlobal.mainActivity.showWebViewCloseButton();
	        	 }
	         });
			 
			mStatus=STATUS_TOP_INIT;
			break;
		default:
			break;
		}
	}

	/**
	 * Each case hit-tests its table with a loop that breaks at the first matching row, leaving id
	 * equal to the row count on a miss; several cases use that value to mean a tap on the board or
	 * on the problem grid.
	 */
	private void touchMain(int action, float x0, float y0,float x1,float y1) {
		int id;

		switch(mStatus) {
		case STATUS_ADMIN_MENU_TITLE_MAIN:
            for(id=0;id<4;id++){
                if( (mAdminTitleTouchRect[id][0]>=y0) &&
                	(mAdminTitleTouchRect[id][1]<y0) &&
                	(mAdminTitleTouchRect[id][2]<=x0) &&
                	(mAdminTitleTouchRect[id][3]>x0)
                		){
                    break;
                }
            }
            // Only ACTION_UP acts. Other actions only run the hit test.
            if(action==MotionEvent.ACTION_UP){	//Up時
                if(id==0){	//最初から積む
                	mStatus=STATUS_GAME_MENU_TITLE_INIT;
                }else if(id==1){	//数独自動解析
                	mStatus=STATUS_ANALYZE_MENU_SELECT_INIT;
				}else if(id==2){	//問題を再作成する
                	mStatus=STATUS_SOURCE_DATA_PLAY_INIT;
				}else if(id==3){	//UD消去
					mStatus=STATUS_USERDATA_DELETE_INIT;
				}
			}
			break;
		case STATUS_GAME_MENU_TITLE_MAIN:	//ベース位置+変位，変位はdrawタイトルの左上からの割合
            for(id=0;id<11;id++){
                if( (mGameTitleTouchRect[id][0]>=y0) &&
                	(mGameTitleTouchRect[id][1]<y0) &&
                	(mGameTitleTouchRect[id][2]<=x0) &&
                	(mGameTitleTouchRect[id][3]>x0)){
                    break;
                }
            }
            if(action==MotionEvent.ACTION_UP){	//Up時
                if(id==0){	//最初から積む
                	// Start only marks a new game and opens the selector; continue is accepted
                	// only when some history was loaded.
                	mNewGame=true;
                    mStatus=STATUS_GAME_MENU_SELECT_INIT;
                }else if(id==1){	//続きから積む
                	if(mHistoryString.length()>0){
	                	mNewGame=false;
	                    mStatus=STATUS_GAME_PLAY_INIT;
                	}
                }else if(id==2){	//成績(Score)
                	mStatus=STATUS_SCORE_INIT;
				}else if(id==3){	//ソリテアZero
					// Ids 3-10 each start ACTION_VIEW on their slot's URI constant through the
					// main activity; the status does not change.
					Uri uri = Uri.parse(SOLITAIREZERO_ADR);
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					CGlobal.mainActivity.startActivity(intent);
				}else if(id==4){	//Same
					Uri uri = Uri.parse(SAME_ADR);
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					CGlobal.mainActivity.startActivity(intent);
				}else if(id==5){	//あや計算
					Uri uri = Uri.parse(AYACALC_ADR);
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					CGlobal.mainActivity.startActivity(intent);
				}else if(id==6){	//四川Zero
					Uri uri = Uri.parse(SHISEN_ADR);
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					CGlobal.mainActivity.startActivity(intent);
				}else if(id==7){	//花札
					Uri uri = Uri.parse(KOIKOI_ADR);
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					CGlobal.mainActivity.startActivity(intent);
				}else if(id==8){	//フリーセル
					Uri uri = Uri.parse(FREECELLZERO_ADR);
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					CGlobal.mainActivity.startActivity(intent);
				}else if(id==9){	//ようじパズル
					Uri uri = Uri.parse(YOJIPUZZLE_ADR);
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					CGlobal.mainActivity.startActivity(intent);
				}else if(id==10){	//スパイダーZero
					Uri uri = Uri.parse(SPIDERZERO_ADR);
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					CGlobal.mainActivity.startActivity(intent);
				}
			}
			break;
		case STATUS_GAME_MENU_SELECT_MAIN:
			//mGameSelectTouchRect
            for(id=0;id<6;id++){
                if( (mGameSelectTouchRect[id][0]>=y0) &&
                	(mGameSelectTouchRect[id][1]<y0) &&
                	(mGameSelectTouchRect[id][2]<=x0) &&
                	(mGameSelectTouchRect[id][3]>x0)){
                    break;
                }
            }
            if(action==MotionEvent.ACTION_UP){	//Up時
                // A level change saves the choice and reloads the cleared flags for that level's
                // own saved page.
                if((id>=0)&&(id<=2)){	//レベル選択
					mSelectGameLevel=id;
					CUserAppData.writeInt(UAD_SELECTGAMELEVEL, mSelectGameLevel);	//現在セレクト中のゲームレベルを保存する

					//クリアテーブルの設定
					mCClearMondai.initClearMondaiNo();	//クリアテーブルの初期化（ない場合は全部→ファイルが存在しない全部クリア
					mCClearMondai.readSaveFile(mSelectGameLevel,mSelectPageNo[mSelectGameLevel]);
					for(int i=0;i<50;i++){
						mClearMondaiFlg[i]=mCClearMondai.getClearMondaiNo(i);
					}
					
                }else if(id==3){	//前ページへ
                	// Page moves are clamped to 0..SELECT_PAGE_MAX-1 and saved per level; the INIT
                	// status then reloads that page's flags.
                	if(mSelectPageNo[mSelectGameLevel]>0){
                		mSelectPageNo[mSelectGameLevel]--;
                		CUserAppData.writeInt(String.format(UAD_SELECTPAGENO+"%d",mSelectGameLevel),mSelectPageNo[mSelectGameLevel]);
                	}
 					mStatus=STATUS_GAME_MENU_SELECT_INIT;
                }else if(id==4){	//戻る
                	mStatus=STATUS_GAME_MENU_TITLE_INIT;
                }else if(id==5){	//次ページへ
                	if(mSelectPageNo[mSelectGameLevel]<(SELECT_PAGE_MAX-1)){
                		mSelectPageNo[mSelectGameLevel]++;
                		CUserAppData.writeInt(String.format(UAD_SELECTPAGENO+"%d",mSelectGameLevel),mSelectPageNo[mSelectGameLevel]);
                	}
					mStatus=STATUS_GAME_MENU_SELECT_INIT;
				}else{
					//問題を選択
					for(id=0;id<50;id++){
						if( (mMondaiNoTouchRect[id][0]>=y0) &&
							(mMondaiNoTouchRect[id][1]<y0) &&
							(mMondaiNoTouchRect[id][2]<=x0) &&
							(mMondaiNoTouchRect[id][3]>x0)){
							break;
						}
					}
					// On a miss, id ends at 50 and nothing happens.
					if(id<=49){
						//選択した問題でGamePlayに飛ぶ
						mGameLevel=mSelectGameLevel;
						// A hit gives problem page*50 + slot: page 3, slot 7 is problem 157, drawn
						// as 158.
						mMondaiNo=mSelectPageNo[mSelectGameLevel]*50+id;
						// The selector is reached only through the start button, which set
						// mNewGame, so the chosen problem starts fresh.
						mStatus=STATUS_GAME_PLAY_INIT;
					}
				}
            }
			break;
		case STATUS_ANALYZE_MENU_SELECT_MAIN:
			//mGameSelectTouchRect
            for(id=0;id<6;id++){
                if( (mGameSelectTouchRect[id][0]>=y0) &&
                	(mGameSelectTouchRect[id][1]<y0) &&
                	(mGameSelectTouchRect[id][2]<=x0) &&
                	(mGameSelectTouchRect[id][3]>x0)){
                    break;
                }
            }
            if(action==MotionEvent.ACTION_UP){	//Up時
                if((id>=0)&&(id<=2)){	//レベル選択
					mSelectGameLevel=id;
					CUserAppData.writeInt(UAD_SELECTGAMELEVEL, mSelectGameLevel);	//現在セレクト中のゲームレベルを保存する

					//クリアテーブルの設定
					mCClearMondai.initClearMondaiNo();	//クリアテーブルの初期化（ない場合は全部→ファイルが存在しない全部クリア
					mCClearMondai.readSaveFile(mSelectGameLevel,mSelectPageNo[mSelectGameLevel]);
					for(int i=0;i<50;i++){
						mClearMondaiFlg[i]=mCClearMondai.getClearMondaiNo(i);
					}
					
                }else if(id==3){	//前ページへ
                	if(mSelectPageNo[mSelectGameLevel]>0){
                		mSelectPageNo[mSelectGameLevel]--;
                		String dataName=String.format(UAD_SELECTPAGENO+"%d",mSelectGameLevel);
                		CUserAppData.writeInt(dataName,mSelectPageNo[mSelectGameLevel]);
                	}
 					mStatus=STATUS_ANALYZE_MENU_SELECT_INIT;
                }else if(id==4){	//戻る
                	// Back from analysis selection goes to the top status, which leads on to the
                	// game title.
                	mStatus=STATUS_TOP_INIT;
                }else if(id==5){	//次ページへ
                	if(mSelectPageNo[mSelectGameLevel]<(SELECT_PAGE_MAX-1)){
                		mSelectPageNo[mSelectGameLevel]++;
                		String dataName=String.format(UAD_SELECTPAGENO+"%d",mSelectGameLevel);
                		CUserAppData.writeInt(dataName,mSelectPageNo[mSelectGameLevel]);
                	}
					mStatus=STATUS_ANALYZE_MENU_SELECT_INIT;
				}else{
					//問題を選択
					for(id=0;id<50;id++){
						if( (mMondaiNoTouchRect[id][0]>=y0) &&
							(mMondaiNoTouchRect[id][1]<y0) &&
							(mMondaiNoTouchRect[id][2]<=x0) &&
							(mMondaiNoTouchRect[id][3]>x0)){
							break;
						}
					}
					if(id<=49){
						//選択した問題でAnalyzePlayに飛ぶ
						mGameLevel=mSelectGameLevel;
						mMondaiNo=mSelectPageNo[mSelectGameLevel]*50+id;
						mStatus=STATUS_ANALYZE_PLAY_INIT;
					}
				}
            }
			break;
		case STATUS_GAME_PLAY_MAIN:
			for(id=0;id<15;id++){
				if( (mGamePlayTouchRect[id][0]>=y0) &&
					(mGamePlayTouchRect[id][1]<y0) &&
					(mGamePlayTouchRect[id][2]<=x0) &&
					(mGamePlayTouchRect[id][3]>x0)){
					break;
				}
        	}
			if(action==MotionEvent.ACTION_UP){	//Up時
				// Choosing a digit only arms it; the board tap further down places it.
				if((id>=0)&&(id<=8)){	//ボタン1-9
					mSelectButtonNum=id+1;
				}else if(id==9){	//Back
					if(mHistoryStringPointerNow>=1){
					    // Undo reads entry Now-1 and restores its before digit: entry "4007" puts
					    // 0 back in cell 40. Only the pointer moves, and the entry stays for redo.
					    int index=getHistoryStringIndex(mHistoryStringPointerNow-1);
					    mNData[index]=getHistoryStringBefore(mHistoryStringPointerNow-1);
					                    
					    setTouchNoCount();	//タッチカウント設定
					                    
	                    mHistoryStringPointerNow--;
	                    CUserAppData.writeInt("npz_historystringpointernow", mHistoryStringPointerNow);
					}
				}else if(id==10){	//Fd
					if(mHistoryStringPointerLast>mHistoryStringPointerNow){
					    // Redo reapplies the after digit of entry Now: "4007" puts 7 in cell 40
					    // again.
					    int index=getHistoryStringIndex(mHistoryStringPointerNow);
					    mNData[index]=getHistoryStringAfter(mHistoryStringPointerNow);
					                    
					    setTouchNoCount();	//タッチカウント設定
					                    
					    mHistoryStringPointerNow++;
					    CUserAppData.writeInt("npz_historystringpointernow", mHistoryStringPointerNow);
					}
				}else if(id==11){	//ボタンESC
					mSelectButtonNum=0;
				}else if(id==12){	//Pen1
					mStatus=STATUS_GAME_PEN1_S1_INIT;
				}else if(id==13){	//Pen2
					mStatus=STATUS_GAME_PEN2_S1_INIT;
				}else if(id==14){	//abort
					mStatus=STATUS_GAME_ABORT_INIT;
				}else{
					//数独板の押下（キー押したら、キー初期操作とエラー操作を管理する）
					mTouchIndex=getTouchBoardIndex(x0,y0);
                    // For board taps: with the eraser on an empty cell, only its pencil marks are
                    // cleared. With the eraser on a non-given cell, the change is logged and the
                    // cell emptied. A digit on an empty cell is checked against its row, column
                    // and box first.
                    if((mTouchIndex!=-1)&&(mSelectButtonNum<10)){
                    	if(mSelectButtonNum==mNData[mTouchIndex]){	//ボタン１-9,同じ番号を選択する場合には何もしない
                    		if(mSelectButtonNum==0){	//数字のところを押した場合の処理
                    			if(mPencilData[mTouchIndex]!=0){
                                    mPencilData[mTouchIndex]=0;
                                    writeOne_PencilData_UserAppData(mTouchIndex);
                                }
                    		}
	                    }else{	//選択した数字とおす位置のデータが違う場合の処理
							if(mSelectButtonNum==0){
								//消去（問題の数字は消せない）
								if(!isMondai(mTouchIndex)){
                                    // A new move first cuts off any redo tail at the current
                                    // pointer and then appends, so Now and Last become equal; the
                                    // history is saved to preferences on every change.
                                    deleteHistoryString(mHistoryStringPointerNow);
                                    addHistoryString(mTouchIndex,mNData[mTouchIndex],0);
                                    mHistoryStringPointerLast=mHistoryString.length()/4;
                                    mHistoryStringPointerNow=mHistoryStringPointerLast;
                                    CUserAppData.writeInt("npz_historystringpointernow", mHistoryStringPointerNow);

									mNData[mTouchIndex]=0;
                                    mPencilData[mTouchIndex]=0;
                                    writeOne_PencilData_UserAppData(mTouchIndex);
                                    writeHistoryStringFile();
									setTouchNoCount();	//タッチカウント設定
								}
							}else{
	                            //数字を選択した場合の処理
								//入力済みがあるか既に確定している数字の場合何もしない
	                            if(mNData[mTouchIndex]==0){
	                                //入力可能な場合の処理
                                    //入力チェック処理
                                    mTouchIndexErrorNo=isInputCheck(mTouchIndex,mSelectButtonNum);
                                    if(mTouchIndexErrorNo==-1){	//エラーなしの場合
                                        //Historyに追加
                                        deleteHistoryString(mHistoryStringPointerNow);
                                        addHistoryString(mTouchIndex,mNData[mTouchIndex],mSelectButtonNum);
                                        mHistoryStringPointerLast=mHistoryString.length()/4;
                                        mHistoryStringPointerNow=mHistoryStringPointerLast;
                                        CUserAppData.writeInt("npz_historystringpointernow", mHistoryStringPointerNow);

                                        //実データの設定
                                        mNData[mTouchIndex]=mSelectButtonNum;
                                        mPencilData[mTouchIndex]=0;
                                        writeOne_PencilData_UserAppData(mTouchIndex);
                                        //History保存
                                        writeHistoryStringFile();
                                        setTouchNoCount();	//タッチカウント設定
                                        // Completion is checked after each accepted digit and
                                        // leads straight to the win screen.
                                        mBoardComplete=isBoardComplete();
                                        if(mBoardComplete){
                                            mStatus=STATUS_GAME_WIN_INIT;
                                        }
                                    }else{	//エラーの場合の処理
                                    	// The move is neither applied nor logged; the error status
                                    	// highlights mTouchIndexErrorNo and the tapped cell.
                                    	mStatus=STATUS_GAME_PLAY_ERROR_INIT;
                                    }
	                            }                                
	                        }
	                    }
	                }
            	}
			}
				break;
		case STATUS_GAME_WIN_MAIN:
			for(id=0;id<1;id++){
				if( (mGameWinTouchRect[id][0]>=y0) &&
					(mGameWinTouchRect[id][1]<y0) &&
					(mGameWinTouchRect[id][2]<=x0) &&
					(mGameWinTouchRect[id][3]>x0)){
					break;
				}
       		}
			if(action==MotionEvent.ACTION_UP){	//Up時
				if(id==0){	//メッセージエリア
                    mStatus=STATUS_WEBVIEW_INIT;
				}
			}
			break;
		case STATUS_GAME_ABORT_MAIN:
			for(id=0;id<2;id++){
				if( (mYesNoTouchRect[id][0]>=y0) &&
					(mYesNoTouchRect[id][1]<y0) &&
					(mYesNoTouchRect[id][2]<=x0) &&
					(mYesNoTouchRect[id][3]>x0)){
					break;
				}
       		}
			if(action==MotionEvent.ACTION_UP){	//Up時
				if(id==0){	//YES
					// Abort saves the current time but keeps the history and pencil data, so the
					// game can be continued later from the title.
					CUserAppData.writeLong(UAD_PLAYTIME, mPlayTime.getSaveTime());
                    mStatus=STATUS_WEBVIEW_INIT;
				}else if(id==1){	//No
					mStatus=STATUS_GAME_PLAY_MAIN;
				}
			}
			break;
		case STATUS_GAME_PEN1_S1_MAIN:
			for(id=0;id<10;id++){
				if( (mGamePen1TouchRect[id][0]>=y0) &&
					(mGamePen1TouchRect[id][1]<y0) &&
					(mGamePen1TouchRect[id][2]<=x0) &&
					(mGamePen1TouchRect[id][3]>x0)){
					break;
				}
       		}
			if(action==MotionEvent.ACTION_UP){	//Up時
				if((id>=0)&&(id<=8)){	//ボタン1-9
					mSelectButtonNum=id+1;
					// Choosing a digit moves to step 2, where board taps toggle that digit;
					// picking another digit in step 2 only changes which mark is toggled.
					mStatus=STATUS_GAME_PEN1_S2_INIT;
				}else if(id==9){	//ESC
					mSelectButtonNum=10;
					mStatus=STATUS_GAME_PLAY_MAIN;
				}
			}
			break;
		case STATUS_GAME_PEN1_S2_MAIN:
			for(id=0;id<10;id++){
				if( (mGamePen1TouchRect[id][0]>=y0) &&
					(mGamePen1TouchRect[id][1]<y0) &&
					(mGamePen1TouchRect[id][2]<=x0) &&
					(mGamePen1TouchRect[id][3]>x0)){
					break;
				}
       		}
			if(action==MotionEvent.ACTION_UP){	//Up時
				if((id>=0)&&(id<=8)){	//ボタン1-9
					mSelectButtonNum=id+1;
				}else if(id==9){	//ESC
					mSelectButtonNum=10;
					mStatus=STATUS_GAME_PLAY_MAIN;
				}else{
					//数独板の押下
                    mTouchIndex=getTouchBoardIndex(x0,y0);
                    if(mTouchIndex!=-1){
						if(mNData[mTouchIndex]==0){	//入力できる場合
							// The mark is toggled only on empty cells: bit d-1 flips, so mask
							// 0x005 with digit 3 becomes 0x001.
							if(getBitReturn(mPencilData[mTouchIndex],mSelectButtonNum)==0){
								mPencilData[mTouchIndex]=bitOnReturn(mPencilData[mTouchIndex],mSelectButtonNum);
							}else{
								mPencilData[mTouchIndex]=bitOffReturn(mPencilData[mTouchIndex],mSelectButtonNum);
							}
						}
                        writeOne_PencilData_UserAppData(mTouchIndex);
                   	}
                }
            }
			break;
		case STATUS_GAME_PEN2_S1_MAIN:	//１画面の場合
			for(id=0;id<1;id++){
				if( (mGamePen2S1TouchRect[id][0]>=y0) &&
					(mGamePen2S1TouchRect[id][1]<y0) &&
					(mGamePen2S1TouchRect[id][2]<=x0) &&
					(mGamePen2S1TouchRect[id][3]>x0)){
					break;
				}
       		}
			if(action==MotionEvent.ACTION_UP){	//Up時
				if(id==0){	//ESC
					mSelectButtonNum=10;
					mStatus=STATUS_GAME_PLAY_MAIN;
				}else{
					//マスの選択
					mTouchIndex=getTouchBoardIndex(x0,y0);
					if(mTouchIndex!=-1){
						if(mNData[mTouchIndex]==0){
							// Only empty cells can be edited; the cell's marks go into
							// mPencilSelect, and mTouchIndex keeps the cell for step 2.
							mPencilSelect=mPencilData[mTouchIndex];

							//ペン選択モードへ移動
							mStatus=STATUS_GAME_PEN2_S2_INIT;
						}
					}
				}
			}
			break;
		case STATUS_GAME_PEN2_S2_MAIN:	//ペン選択モード
			for(id=0;id<10;id++){
				if( (mGamePen2S2TouchRect[id][0]>=y0) &&
					(mGamePen2S2TouchRect[id][1]<y0) &&
					(mGamePen2S2TouchRect[id][2]<=x0) &&
					(mGamePen2S2TouchRect[id][3]>x0)){
					break;
				}
       		}
			if(action==MotionEvent.ACTION_UP){	//Up時
				if((id>=0)&&(id<=8)){	//ボタン1-9
					//数値チェック
					int ret=getBitReturn(mPencilSelect,id+1);
					if(ret==0){
						mPencilSelect=bitOnReturn(mPencilSelect,id+1);
					}else{
						mPencilSelect=bitOffReturn(mPencilSelect,id+1);
					}
                    // Each digit tap is saved at once, so exiting needs no extra save.
                    mPencilData[mTouchIndex]=mPencilSelect;
                    writeOne_PencilData_UserAppData(mTouchIndex);
				}else if(id==9){	//ESC
					mSelectButtonNum=10;
					mStatus=STATUS_GAME_PLAY_MAIN;
				}
            }
			break;
		case STATUS_ANALYZE_PLAY_MAIN:
			for(id=0;id<15;id++){
				if( (mAnalyzeTouchRect[id][0]>=y0) &&
					(mAnalyzeTouchRect[id][1]<y0) &&
					(mAnalyzeTouchRect[id][2]<=x0) &&
					(mAnalyzeTouchRect[id][3]>x0)){
					break;
				}
        	}
			if(action==MotionEvent.ACTION_UP){	//Up時
				// Memo toggles whether marks are shown; turning it on recomputes every empty
				// cell's candidates with setPencilData, replacing any marks made by hand.
				if(id==0){	//Memo
					if(mPencilMarkDraw){
						mPencilMarkDraw=false;
					}else{
						mPencilMarkDraw=true;
						setPencilData();
					}
				}else if(id==1){	//All
					// All runs the solver until the board is complete or no step is found, writing
					// into mNData without logging history.
					getAnswerAll();
				}else if(id==2){	//Now
					if(mAnswer){
						mAnswer=false;
					}else{
						// Now computes one hint when switched on; the hint stays as computed until
						// it is toggled again.
						mAnswer=true;
                        mAnswerLevel=getAnswer();
					}
				}else if(id==3){	//何もしない
					;
				}else if(id<=13){	//ボタンESC,1-9
					// Ids 4-13 map to 0-9: id 4 is the eraser, 5 is digit 1 and 13 is digit 9.
					mSelectButtonNum=id-4;
				}else if(id==14){	//ESC
					mStatus=STATUS_ANALYZE_MENU_SELECT_INIT;
				}else{
					//数独板の押下（キー押したら、キー初期操作とエラー操作を管理する）
					mTouchIndex=getTouchBoardIndex(x0,y0);
                    if((mTouchIndex!=-1)&&(mSelectButtonNum<10)){
                    	// The same board rules as play mode, except that nothing is logged or
                    	// saved and a conflicting digit is simply not placed.
                    	if(mSelectButtonNum==mNData[mTouchIndex]){	//ボタン１-9,同じ番号を選択する場合には何もしない
                    		if(mSelectButtonNum==0){	//数字のところを押した場合の処理
                    			if(mPencilData[mTouchIndex]!=0){
                                    mPencilData[mTouchIndex]=0;
                                }
                    		}
	                    }else{	//選択した数字とおす位置のデータが違う場合の処理
							if(mSelectButtonNum==0){
								//消去（問題の数字は消せない）
								if(!isMondai(mTouchIndex)){
									mNData[mTouchIndex]=0;
                                    mPencilData[mTouchIndex]=0;
									setTouchNoCount();	//タッチカウント設定
								}
							}else{
	                            //数字を選択した場合の処理
								//入力済みがあるか既に確定している数字の場合何もしない
	                            if(mNData[mTouchIndex]==0){
	                                //入力可能な場合の処理
                                    //入力チェック処理
                                    mTouchIndexErrorNo=isInputCheck(mTouchIndex,mSelectButtonNum);
                                    if(mTouchIndexErrorNo==-1){	//エラーなしの場合
                                        //実データの設定
                                        mNData[mTouchIndex]=mSelectButtonNum;
                                        mPencilData[mTouchIndex]=0;
                                        setTouchNoCount();	//タッチカウント設定
                                        mBoardComplete=isBoardComplete();
                                    }
	                            }                                
	                        }
	                    }
	                }
            	}
			}
				break;
		case STATUS_SCORE_MAIN:
			for(id=0;id<2;id++){
				if( (mScoreTouchRect[id][0]>=y0) &&
					(mScoreTouchRect[id][1]<y0) &&
					(mScoreTouchRect[id][2]<=x0) &&
					(mScoreTouchRect[id][3]>x0)){
					break;
				}
       		}
			if(action==MotionEvent.ACTION_UP){	//Up時
				if(id==0){	//戻る
                    mStatus=STATUS_TOP_INIT;
				}else if(id==1){
                    mStatus=STATUS_TOP_INIT;
				}
			}
			break;
		}
	}
//////////////////////////////////////////////////////////////////////////////
	private void status_Admin_Menu_Title_Main(){
        //タイトル
        mCom0Texture.drawTexture(PD00,PD00,PD32,PD02,(PT32),PT62,(PT32),(PT01*2.0f));
	}	

	/**
	 * The continue button is drawn with alpha 0.3 when there is no history; otherwise the saved
	 * level label and the 1-based problem number are shown beneath it.
	 */
	private void status_Game_Menu_Title_Main(){
        //タイトル
		mCom0Texture.drawTexture(PD00,PD08,PD32,PD04,PD00,(PT08*4.0f),PD08,PT04);

		//スタートメニュー，位置，横サイズ（高さは一定）
		mCom0Texture.drawTexture(PD00,(-PT08*1.0f),PD16,PD02,PT00,(PT08*4.5f),PD04,PT02);

		if(mHistoryString.length()>0){
			mCom0Texture.drawTexture(PD00,(-PT08*3.0f),PD16,PD02,(PT08*2.0f),(PT08*4.5f),PD04,PT02);
			//中央部
        	mCom0Texture.drawTexture(-(PT08*1.0f),-(PT08*4.0f),PT16,PT08,(mGameLevel*PT04)+mTexAdd,(PT48),PT04,PT02);
			mFontTexture.drawLong((PT08*1.0f), -(PT08*4.0f), PT04, PT08, mMondaiNo+1, 0.17f, 0.29f, 0.28f, 1f);
		}else{
			mCom0Texture.drawTexture(PD00,(-PT08*3.0f),PD16,PD02,(PT08*2.0f),(PT08*4.5f),PD04,PT02,0f,0f,0f,0.3f);
		}

		//成績
		mCom0Texture.drawTexture(PD00,(-PT08*5.5f),PD16,PD02,(PT08*2.0f),(PT08*6.0f),PD04,PT02);

		mCom0Texture.drawTexture(-PD08,(-PT08*11.0f),PD16,(PT08*2.0f),PT32,PD00,(PT08*3.0f),(PT08*0.75f));
		mCom0Texture.drawTexture(+PD08,(-PT08*11.0f),PD16,(PT08*2.0f),PT32,(PT08*0.75f),(PT08*3.0f),(PT08*0.75f));

	}
//////////////////////////////////////////////////////////////////////////////
	private void status_Game_Menu_Select_Main(){
	    int i;

		//レベル選択
		for(i=0;i<3;i++){
			if(i==mSelectGameLevel){
				// The selected level is drawn plainly and the other two with extra color arguments
				// of 0.5.
				mCom0Texture.drawTexture(-PD08+(i*PD08),PD21,PD08,(PT08*2.0f),PD00+(i*PT08)+mTexAdd,(PT08*5.5f),PT08,PT04);
			}else{
				mCom0Texture.drawTexture(-PD08+(i*PD08),PD21,PD08,(PT08*2.0f),PD00+(i*PT08)+mTexAdd,(PT08*5.5f),PT08,PT04,PT32,PT32,PT32,1.0f);
			}
		}

		// The numbers shown are 1-based, so page 2 starts at 101; the i-then-k loop order matches
		// the slot order of mMondaiNoTouchRect.
		int mondaiNo=(mSelectPageNo[mSelectGameLevel]*50)+1;
		for(i=0;i<10;i++){
			for(int k=0;k<5;k++){
				mCom0Texture.drawTexture(-PD12+(k*PD06),PD17-i*(PT08*1.5f),(PT08*3.0f),(PT08*1.5f),(PT32),(PT08*1.5f),(PT08*0.75f),(PT08*0.375f));
				if(mClearMondaiFlg[(i*5)+k]==0){
					mFontTexture.drawLongC((k*PD06)+(-PD12), PD17-i*(PT08*1.5f), PT04, PT08, mondaiNo, PT32, PT32, PT32, 1f);
				}else{
					mFontTexture.drawLongC((k*PD06)+(-PD12), PD17-i*(PT08*1.5f), PT04, PT08, mondaiNo);
				}
				mondaiNo++;
			}
		}

		//メニュー
		mCom0Texture.drawTexture(PD00,-(PT08*8.0f),PD32,PD04,(PT08*4.0f),PT15,PT32,PT04);
	}
//////////////////////////////////////////////////////////////////////////////
	private void status_Game_Play_Main(long time){
		//メイン画面縦-----------------------------
        //背景(2.0x2.0)

        mCom0Texture.drawTexture(PD00,PD08,PD32,PD32,PD00,PD00,PT31,PT31);

        //戻る・進む・消去ボタン
        float start_x=-0.84375f;
        float start_y=-0.71875f;
		// The undo, redo and eraser buttons each use one of two sprites, depending on whether undo
		// is possible, whether redo is possible and whether the eraser is selected.
		if(mHistoryStringPointerNow>=1){
            mCom0Texture.drawTexture(start_x,start_y,
                    PD05,PD05,PT47,PT19,PT05,PT05);
        }else{
            mCom0Texture.drawTexture(start_x,start_y,
                    PD05,PD05,PT42,PT33,PT05,PT05);
        }

        if(mHistoryStringPointerLast==mHistoryStringPointerNow){
            mCom0Texture.drawTexture(start_x,start_y-PD05,
                    PD05,PD05,PT47,PT33,PT05,PT05);
        }else{
            mCom0Texture.drawTexture(start_x,start_y-PD05,
                    PD05,PD05,PT52,PT19,PT05,PT05);
        }

        if(mSelectButtonNum==0){
            mCom0Texture.drawTexture(start_x,start_y-PT40,
                    PD05,PD05,PT57,PT19,PT05,PT05);
        }else{
            mCom0Texture.drawTexture(start_x,start_y-PT40,
                    PD05,PD05,PT42,PT19,PT05,PT05);
        }

        //数字ボタン
        drawBottomNumButton();

        //タイトルレベル設定
        drawBottomLevelTime(time);

        //鉛筆ボタン
        mCom0Texture.drawTexture(PD11,start_y-PD05,
                PT40,PD05,PT42,PT24,PT10,PT05);

        mCom0Texture.drawTexture(PD11,start_y-PD10,
                PT40,PD05,PT52,PT24,PT10,PT05);

        //数字板
        drawBoardNum();

        //鉛筆---------------------------------------------
        if(mPencilMarkDraw){
	        for(int i=0;i<NUMPLA_MAX;i++){
	            drawPencilMark(i,mPencilData[i]);
	        }
		}

	}

	private void status_Game_Pen1_Main(long time){
		
		//背景(2.0x2.0)
		if(mStatus==STATUS_GAME_PEN1_S1_MAIN){
			// Step 1 draws the background with added color arguments, and step 2 draws it plainly.
			mCom0Texture.drawTexture(PD00,PD08,PD32,PD32,PD00,PD00,PT31,PT31,PD08,PD08,PD08,PD16);
		}else{
			mCom0Texture.drawTexture(PD00,PD08,PD32,PD32,PD00,PD00,PT31,PT31);
		}

		//数字ボタン
        drawBottomNumButton();

		//タイトルレベル設定
        drawBottomLevelTime(time);

		//マジック->とりけしボタン
		mCom0Texture.drawTexture(0.53125f,-1.03125f,PD05,PD05,PD08,PT33,PT05,PT05);
		
        //数字板
        drawBoardNum();
		
		//鉛筆---------------------------------------------
        if(mPencilMarkDraw){
	        for(int i=0;i<NUMPLA_MAX;i++){
	            drawPencilMark(i,mPencilData[i]);
	        }
		}
	}
	
	private void status_Game_Pen2_S1_Main(long time){
		//背景(2.0x2.0)
		mCom0Texture.drawTexture(PD00,PD08,PD32,PD32,PD00,PD00,PT31,PT31);
		
		//タイトルレベル設定
        drawBottomLevelTime(time);

		//マジック->とりけしボタン
		mCom0Texture.drawTexture(0.84375f,-1.03125f,PD05,PD05,PT37,PT33,PT05,PT05);
		
        //数字板
        drawBoardNum();
		
		//鉛筆---------------------------------------------
        if(mPencilMarkDraw){
	        for(int i=0;i<NUMPLA_MAX;i++){
	            drawPencilMark(i,mPencilData[i]);
	        }
		}
	}

	private void status_Game_Pen2_S2_Main(long time){
		//背景(2.0x2.0)
		mCom0Texture.drawTexture(PD00,PD08,PD32,PD32,PD00,PD00,PT31,PT31);

		//数字ボタン
        drawBottomNumButton();

		//タイトルレベル設定
        drawBottomLevelTime(time);

		//マジック->とりけしボタン
		mCom0Texture.drawTexture(0.84375f,-1.03125f,PD05,PD05,PT37,PT33,PT05,PT05);
		
        //数字板
        drawBoardNum();

		//鉛筆---------------------------------------------
        if(mPencilMarkDraw){
	        for(int i=0;i<NUMPLA_MAX;i++){
	            drawPencilMark(i,mPencilData[i]);
	        }
		}
	}
	
	/**
	 * Draws the 3x3 pad with digit 1 at the top-left, stepping 0.3125 right and down. A digit
	 * already placed nine times gets another button sprite. In pencil mode 2 the digits set in
	 * mPencilSelect are colored; elsewhere the selected digit is.
	 */
	private void drawBottomNumButton(){
        float start_y=-0.71875f;
        for(int i=0;i<3;i++){
            float start_x=-0.46875f;
            for(int k=0;k<3;k++){
                if(mTouchNumCount[(i*3)+k+1]>=9){
                    mCom0Texture.drawTexture(start_x,start_y,
                            PD05,PD05,PT37,PT19,PT05,PT05);
                }else{
                    mCom0Texture.drawTexture(start_x,start_y,
                            PD05,PD05,PT32,PT19,PT05,PT05);
                }
                if(mStatus==STATUS_GAME_PEN2_S2_MAIN){
	                if(getBitReturn(mPencilSelect,(i*3)+k+1)!=0){
	                	mFontTexture.drawLong(start_x,start_y,PT12,PT12,(i*3)+k+1,1.0f,0.0f,0.0f,1f);
	                }else{
	                	mFontTexture.drawLong(start_x,start_y,PT12,PT12,(i*3)+k+1);
	                }
               	}else{
               		if(mSelectButtonNum!=((i*3)+k+1)){
	                    mFontTexture.drawLong(start_x,start_y,PT12,PT12,(i*3)+k+1);
	                }else{
	                    mFontTexture.drawLong(start_x,start_y,PT12,PT12,(i*3)+k+1,0.98f,1.0f,0.09f,1.0f);
	                }
               	}
                start_x+=PD05;
            }
            start_y-=PD05;
        }
	}
	
	/**
	 * Shows the level label, the 1-based problem number and the h:m:s time in the box to the right
	 * of the pad.
	 */
	private void drawBottomLevelTime(long time){
        float start_x=PD11;
        float start_y=-0.71875f;
        mCom0Texture.drawTexture(start_x,start_y,
                PT40,PD05,PT32,PT24,PT10,PT05);	//タイムボタン

        mCom0Texture.drawTexture(start_x-PD03,start_y+PD01,
                +PD04,PD02,(mGameLevel*PT04)+mTexAdd,(PT48),PT04,PT02,0.0f,0.0f,0.0f,1.0f);

        mFontTexture.drawLongC((start_x+PD02),start_y+PD01,
    			+PD01,PD02,mMondaiNo+1,0.0f,0.0f,0.0f,1.0f);

        drawTime(start_x-0.22f,start_y-PD01,PT04,PT08,
                time,0.0f);
		
	}
	
	/**
	 * The logo slides up from y = -1.5 at 1/300 unit per ms and stops at 1.0 after 750 ms; from
	 * 1500 ms on, the level, problem number, saved time and message are added.
	 */
	private void status_Game_Win_Main(long time){
		mCom0Texture.drawTexture(PD00,PD00,CGraphic.getScreenGLWidth(),CGraphic.getScreenGLHeight(),
				(PT42),(PT13),(PT01),(PT01),1f,1f,1f,0.8f);
		
		float y;
		if(time<1500){
			y=(-PD24)+(time/300.0f);
			if(y>=(PD16)){
				y=(PD16);
			}
			//タイトルロゴ
			mCom0Texture.drawTexture(PD00,y,PD32,PD04,(PT32),PT29,(PT32),PT04);
		}else{
			//タイトルロゴ固定
			mCom0Texture.drawTexture(PD00,PD16,PD32,PD04,(PT32),PT29,(PT32),PT04);

			//難易度N
			mCom0Texture.drawTexture(-(PD10),PD08,PD08,PT08,(mGameLevel*PT08)+mTexAdd,(PT50),(PT08),(PT02));
			mFontTexture.drawLongC((PD04),(PD08),(PT08),PT12,mMondaiNo+1);

			//プレイ時間
			mCom0Texture.drawTexture(-(PD10),PD02,PD08,PT08,(PT24),(PT50),(PT08),(PT02));
			drawTime(-(PT08),PD02,PT08,PT12,mPlayTime.getSaveTime(),1.0f);

			//メッセージ(0.75x0.1875)
			mCom0Texture.drawTexture(PD00,-(PD12),(PD32*0.375f),(PD32*0.09375f),(PT44),(PT12),(PT12),(PT03));
		}
	};

	private void status_Game_Abort_Main(){
		mCom0Texture.drawTexture(PD00,PD00,CGraphic.getScreenGLWidth(),CGraphic.getScreenGLHeight(),
				(PT42),(PT13),(PT01),(PT01),1f,1f,1f,0.8f);
		
		//タイトルロゴ
		mCom0Texture.drawTexture(PD00,PD00,(PD28),(PD06),(PD00)+mTexAdd,(PT38),(PT28),(PT06));

	};
	
	/**
	 * Three rows show the three level totals from mTotalScore, each with its level label.
	 */
	private void status_Score_Main(){
		
		//難易度N
		mCom0Texture.drawTexture((-PD05),(PT10*4.0f),PD08,PT08,(PD00)+mTexAdd,(PT50),(PT08),(PT02),0.17f,0.29f,0.28f,1f);
		mFontTexture.drawLongC((PD05),(PT10*4.0f),(PT08),(PT12),mTotalScore[0],0.17f,0.29f,0.28f,1f);
		
		//難易度H
		mCom0Texture.drawTexture((-PD05),(PD06),PD08,PT08,(PT08)+mTexAdd,(PT50),(PT08),(PT02),0.17f,0.29f,0.28f,1f);
		mFontTexture.drawLongC((PD05),(PD06),(PT08),(PT12),mTotalScore[1],0.17f,0.29f,0.28f,1f);
		
		//難易度VH
		mCom0Texture.drawTexture((-PD05),(PD02),PD08,PT08,(PT16)+mTexAdd,(PT50),(PT08),(PT02),0.17f,0.29f,0.28f,1f);
		mFontTexture.drawLongC((PD05),(PD02),(PT08),(PT12),mTotalScore[2],0.17f,0.29f,0.28f,1f);
		
		//メニュー
		mCom0Texture.drawTexture(PD00,-(PD20),PD16,PD04,PT40,PT15,PT16,PT04);
	}
	
	/**
	 * Also shows the completion banner once mBoardComplete has been set, either by a placement or
	 * by the solver.
	 */
	private void status_Analyze_Play_Main(){
		//メイン画面縦-----------------------------
        //背景(2.0x2.0)

        mCom0Texture.drawTexture(PD00,PD08,PD32,PD32,PD00,PD00,PT31,PT31);

		//アナリティック
		mCom0Texture.drawTexture(+PD12,-PD15,PD08,PD08,PT56,PT44,PT08,PT08);
		
        
    	float start_x=-0.84375f;
        float start_y=-0.71875f;
		
        //鉛筆ボタン
        mCom0Texture.drawTexture(PD11,start_y-PD10,
                PT40,PD05,PT52,PT24,PT10,PT05);
		
		//ESC------------------------------
		if(mSelectButtonNum==0){
            mCom0Texture.drawTexture(start_x,start_y-PD10,
                    PD05,PD05,PT57,PT19,PT05,PT05);
        }else{
            mCom0Texture.drawTexture(start_x,start_y-PD10,
                    PD05,PD05,PT42,PT19,PT05,PT05);
        }

        //数字ボタン
        drawBottomNumButton();

        //数字板
        drawBoardNum();

        //鉛筆---------------------------------------------
        if(mPencilMarkDraw){
	        for(int i=0;i<NUMPLA_MAX;i++){
	            drawPencilMark(i,mPencilData[i]);
	        }
		}
		if(mBoardComplete){
			mCom0Texture.drawTexture(PD00,-PD18,PD32,PD04,PD08,PT29,PD08,PT04);
		}
	}
	
	/**
	 * Rejects the board if any cell is outside 1-9, then requires each row to sum to 45, for
	 * example a full row of 1 to 9.
	 */
	private Boolean isBoardComplete(){
		for(int i=0;i<9;i++){
			int max=0;
			for(int k=0;k<9;k++){
				if((mNData[(i*9)+k]<1)||(mNData[(i*9)+k]>9)){
					return false;
				}
				max+=mNData[(i*9)+k];
			}
			if(max!=45){
				return false;
			}
		}
		return true;
	}

	private int getTouchBoardIndex(float x,float y){
		if( (y>1.5f) || (y<-0.5f) ||
			(x>1.0f) || (x<-1.0f)){
			return -1;
		}

        float one=(1.0f/9.0f)*2.0f;

        int no=0;
        float base_y=(1.0f*1.5f)-one;
        for(int i=0;i<9;i++){
            if(y>base_y){
                no=i;
                break;
            }
            base_y-=one;
        }

        float base_x=(-1.0f*1.0f)+one;
        for(int i=0;i<9;i++){
            if(x<base_x){
                no=(no*9)+i;
                break;
            }
            base_x+=one;
        }

		return no;
	}
	
	/**
	 * A filled cell gets a backdrop when it matches the selected digit, and another one when it is
	 * the conflicting cell during an error; givens and player digits differ in size and color. An
	 * empty cell may show the tapped-cell mark during an error, the edited cell in pencil mode 2,
	 * or the hint digit.
	 */
	private void drawBoardNum(){
        for(int i=0;i<NUMPLA_MAX;i++){
            int x=i%9;
            int y=i/9;
            if(mNData[i]!=0){
                if(mSelectButtonNum==mNData[i]){
                    mCom0Texture.drawTexture(mBoardSmallX[x],mBoardSmallY[y],
                            0.22f,0.22f,PT38,PT12,PT03,PT03);
                }
                if(mStatus==STATUS_GAME_PLAY_ERROR_MAIN){
                    if(mTouchIndexErrorNo==i){
                        mCom0Texture.drawTexture(mBoardSmallX[x],mBoardSmallY[y],
                                0.22f,0.22f,PT59,PT12,PT03,PT03);
                    }
                }

                if(mNData[i]==mNDataStart[i]){	//課題の色
                	mFontTexture.drawLong(mBoardSmallX[x],mBoardSmallY[y],
                			0.15f,0.15f,mNData[i],PD00,PD00,PD00,1f);
                }else{								//プレイヤー入力の色
                    mFontTexture.drawLong(mBoardSmallX[x],mBoardSmallY[y],
                    		PT08,PT08,mNData[i],0.18f,0.41f,0.28f,1f);
                }
            }else{
                if(mStatus==STATUS_GAME_PLAY_ERROR_MAIN){
                    if(mTouchIndex==i){
                        mCom0Texture.drawTexture(mBoardSmallX[x],mBoardSmallY[y],
                                0.22f,0.22f,PT59,PT12,PT03,PT03);
                    }
                }else if(mStatus==STATUS_GAME_PEN2_S2_MAIN){
                	if(mTouchIndex==i){
                		mCom0Texture.drawTexture(mBoardSmallX[x],mBoardSmallY[y],
                                +PD04,+PD04,PD14,PT12,PT03,PT03);
                	}
                }else if(mAnswer){
                	if(mAnswerIndex==i){
                		if(mAnswerLevel==1){
                			mFontTexture.drawLong(mBoardSmallX[x],mBoardSmallY[y],
    	                			PT08,PT08,mAnswerNum,1f,0f,0f,1f);
                		}else if(mAnswerLevel==2){
    						mFontTexture.drawLong(mBoardSmallX[x],mBoardSmallY[y],
    	                			PT08,PT08,mAnswerNum,PD00,PD16,PD00,1f);
    					}else{
    						mFontTexture.drawLong(mBoardSmallX[x],mBoardSmallY[y],
    	                			PT08,PT08,mAnswerNum,PD00,PD00,PD16,1f);
    					}
                	}
                }
            }
        }
	}
	
	//入力チェック
    private int isInputCheck(int index,int num){
        //横のチェック
        int start_x=(index/9)*9;
        // Returns the index of the first cell already holding num in the row, then the column,
        // then the box of index, or -1 if there is none. For index 40 it checks cells 36-44, then
        // column 4 (4, 13, ..., 76), then box 4 from cell 30.
        for(int i=0;i<9;i++){
            if(mNData[start_x+i]==num){
                return start_x+i;
            }
        }

        //縦のチェック
        int start_y=index%9;
        for(int i=0;i<9;i++){
            if(mNData[(i*9)+start_y]==num){
                return (i*9)+start_y;
            }
        }

        //ボックスのチェック
        int boxno=getBoxNo(index);
        int start_box=mBoxTable1[boxno];
        for(int i=0;i<9;i++){
            if(mNData[mBoxTable2[i]+start_box]==num){
                return mBoxTable2[i]+start_box;
            }
        }

        return -1;
    }
    
	//ボックス番号取得
	private int getBoxNo(int index){
		// Takes the column band and the row band of the cell, each 0-2; cell 40 gives 1 and 1,
		// which is box 4.
		int x=(index%9)/3;
		int y=(index/9)/3;
		return ((y*3)+x);
	}

	private Boolean isMondai(int index){
		// Givens are the cells that are nonzero in the loaded puzzle, and only they are protected
		// from erasing.
		return (mNDataStart[index]!=0)?true:false;
	}

	private void setTouchNoCount(){
		// Since mNData uses 0 for empty, index 0 ends up as the number of empty cells.
		for(int i=0;i<10;i++){
			mTouchNumCount[i]=0;
		}
		for(int i=0;i<NUMPLA_MAX;i++){
			mTouchNumCount[mNData[i]]++;
		}
	}
	
	//解析完了まで答えを埋める
	private void getAnswerAll(){
		// Keeps placing the solver's next cell until the board is complete or getAnswer finds
		// nothing, and records the highest level used. A level-3 result leaves mAnswerIndex at -1,
		// so the loop stops with mAnswerLevel 3.
		mAnswerLevel=0;
		int level;
		mAnswerIndex=-1;
        do{
            level=getAnswer();
            if(level>mAnswerLevel){
                mAnswerLevel=level;
            }
            if(mAnswerIndex==-1){	//答えが見つからない
                break;
            }
            mNData[mAnswerIndex]=mAnswerNum;
            setTouchNoCount();
            mBoardComplete=isBoardComplete();
        }while(!mBoardComplete);	//解析完了まで回す
	}
	
	//次の1手を探し、見つかった解析レベルを返す
    private int getAnswer(){
        //レベル1の解析(#の配置による解析)
        mAnswerIndex=-1;
        // Level 1 tries each digit on a fresh copy, because the dummy marks belong to one digit.
        // Level 2 looks for an empty cell with a single candidate. Otherwise candidates are
        // written to mPencilData and 3 is returned with mAnswerIndex still -1.
        mAnswerNum=0;
        for(int num=1;num<=9;num++){
            ndataCopy();
            setDummyBoard(num);	//ダミーセット
            if(getAnswerLevel1(num)){
                return 1;
            }
        }

        //レベル2********************************************************************************
        for(int cell=0;cell<NUMPLA_MAX;cell++){
            if(mNData[cell]!=0){
                continue;
            }
            if(getAnswerLevel2(cell)){
                return 2;
            }
        }

        //レベル3********************************************************************************
        setPencilData();
        return 3;
    }
    
    /**
     * After setDummyBoard, every 0 left in the copy is a cell where num could still go. A row,
     * column or box with exactly one 0 fixes num there: if row 2 has only cell 23 open, num goes
     * in cell 23.
     */
    private Boolean getAnswerLevel1(int num){
        //横のチェック
        for(int i=0;i<9;i++){
            if(searchDataYokoCnt(i,0)==1){
                mAnswerNum=num;
                mAnswerIndex=(i*9)+searchDataYoko(i,0);
                return true;
            }
        }

        //縦のチェック
        for(int i=0;i<9;i++){
            if(searchDataTateCnt(i,0)==1){
                mAnswerNum=num;
                mAnswerIndex=(searchDataTate(i,0)*9)+i;
                return true;
            }
        }

        //ボックスのチェック
        for(int i=0;i<9;i++){
            if(searchDataBoxCnt(i,0)==1){
                mAnswerNum=num;
                mAnswerIndex=mBoxTable1[i]+mBoxTable2[searchDataBox(i,0)];
                return true;
            }
        }

        // The second rule: for a row of the copy without num, count the columns of the board that
        // lack num; if exactly one does, num is placed at that row and column.
        for(int i=0;i<9;i++){
            if(searchDataYoko(i,num)==-1){
                //横ライン上に存在しない場合
                int searchCnt=0;
                int searchRetu=-1;
                //縦の上を縦棒でチェックする
                for(int k=0;k<9;k++){
                    if(searchDataTate(k,num)==-1){
                        //縦ライン上に存在しない場合
                        searchCnt++;
                        searchRetu=k;
                    }
                }
                if(searchCnt==1){
                    //数字・場所発見
                    mAnswerNum=num;
                    mAnswerIndex=(i*9)+searchRetu;
                    return true;
                }
            }
        }
        return false;
    }    
    
    //コピー
    private void ndataCopy(){
        for(int i=0;i<NUMPLA_MAX;i++){
            mNDatac[i]=mNData[i];
        }
    }
    
    //自動解析用横方向にnumのデータ検索する
    private int searchDataYoko(int no,int num){
        // Searches the copy, not the live board, and returns the column 0-8 of the first match in
        // row no, or -1.
        int start=no*9;
        for(int j=start;j<start+9;j++){
            if(mNDatac[j]==num){
                return (j-start);
            }
        }
        return -1;
    }

    //自動解析用縦方向にnumのデータ検索する
    private int searchDataTate(int no,int num){
        // Steps down column no by 9 and returns the row 0-8 of the first match, or -1.
        int start=no;
        for(int j=0;j<9;j++){
            if(mNDatac[start]==num){
                return (start/9);
            }
            start+=9;
        }
        return -1;
    }

    //自動解析用ボックス内でnumのデータ検索するIndex
    private int searchDataBox(int boxno,int num){
        // Returns the position 0-8 inside the box; the caller turns it into a cell with mBoxTable1
        // plus mBoxTable2.
        int start_box=mBoxTable1[boxno];
        for(int i=0;i<9;i++){
            if(mNDatac[mBoxTable2[i]+start_box]==num){
                return i;
            }
        }
        return -1;
    }

    private void setDummyBoard(int num){
        // Marks with 99 every empty cell in each row, column and box that already holds num, so
        // that only the cells where num is still possible keep 0; 99 cannot be confused with 0 or
        // a digit.
        int dummyNum=99;
        /*****************************************************************************/
        //横の判定、まず同一列に同じ番号があれば他のセルを全て99に置き換える
        for(int i=0;i<9;i++){
            if(searchDataYoko(i,num)!=-1){
                setDummyBoardYoko(i,dummyNum);
            }
        }

        //縦の判定、まず同一列に同じ番号があれば他のセルを全て99に置き換える
        for(int i=0;i<9;i++){
            if(searchDataTate(i,num)!=-1){
                setDummyBoardTate(i,dummyNum);
            }
        }

        //ボックスの判定、まず同一列に同じ番号があれば他のセルを全て99に置き換える
        for(int i=0;i<9;i++){
            if(searchDataBox(i,num)!=-1){
                setDummyBoardBox(i,dummyNum);
            }
        }
    }
    
    private void setDummyBoardYoko(int no,int num){
        int start=no*9;
        for(int i=start;i<start+9;i++){
            if(mNDatac[i]==0){
                mNDatac[i]=num;
            }
        }
    }

    private void setDummyBoardTate(int no,int num){
        int start=no;
        for(int i=0;i<9;i++){
            if(mNDatac[start]==0){
                mNDatac[start]=num;
            }
            start+=9;
        }
    }

    private void setDummyBoardBox(int boxno,int num){
        int start_box=mBoxTable1[boxno];
        for(int i=0;i<9;i++){
            if(mNDatac[mBoxTable2[i]+start_box]==0){
                mNDatac[mBoxTable2[i]+start_box]=num;
            }
        }
    }
    
    //自動解析用横方向のnumの個数
    private int searchDataYokoCnt(int no,int num){
        // Counts over the copy; with num 0 this gives the open cells left after dummy marking.
        int cnt=0;
        int start=no*9;
        for(int i=start;i<start+9;i++){
            if(mNDatac[i]==num){
                cnt++;
            }
        }
        return cnt;
    }

    //自動解析用縦方向のnumの個数
    private int searchDataTateCnt(int no,int num){
        int cnt=0;
        int start=no;
        for(int i=0;i<9;i++){
            if(mNDatac[start]==num){
                cnt++;
            }
            start+=9;
        }
        return cnt;
    }

    //自動解析用ボックス内のnumの個数
    private int searchDataBoxCnt(int boxno,int num){
        int cnt=0;
        int start_box=mBoxTable1[boxno];
        for(int i=0;i<9;i++){
            if(mNDatac[mBoxTable2[i]+start_box]==num){
                cnt++;
            }
        }
        return cnt;
    }
    
    //レベル２
    private Boolean getAnswerLevel2(int index){
        // Uses one empty cell's peers: if exactly one of 1-9 is absent from its row, column and
        // box, that digit is the answer, so if only 6 has a count of 0, the answer is 6.
        setPiaCount(index);
        //値配列取得
        int zeroCnt=0;
        int zeroIndex=0;
        for(int i=1;i<=9;i++){
            if(mPiaCount[i]==0){
                zeroCnt++;
                zeroIndex=i;
            }
        }
        if(zeroCnt==1){
            mAnswerNum=zeroIndex;
            mAnswerIndex=index;
            return true;
        }
        return false;
    }    
    
    //指定マスの横・縦・ボックスにある数字の個数を数える
    private void setPiaCount(int index){
        //値配列取得
        for(int i=0;i<3*9;i++){
            // Gathers the 27 peer values into mNDatac[0..26] (row, column, box, with the cell
            // itself in each), overwriting the level-1 copy, and then tallies digits 1-9, skipping
            // zeros.
            mNDatac[i]=0;
        }

        //横取得
        int startYoko=(index/9)*9;
        for(int i=0;i<9;i++){
            mNDatac[i]=mNData[startYoko+i];
        }

        //縦取得
        int startTate=index%9;
        for(int i=0;i<9;i++){
            mNDatac[i+9]=mNData[startTate];
            startTate+=9;
        }

        //BOX取得
        int startBox=mBoxTable1[getBoxNo(index)];
        for(int i=0;i<9;i++){
            mNDatac[i+18]=mNData[mBoxTable2[i]+startBox];
        }

        for(int i=0;i<10;i++){
            mPiaCount[i]=0;
        }

        for(int i=0;i<(3*9);i++){
            if((mNDatac[i]>=1)&&(mNDatac[i]<=9)){
                mPiaCount[mNDatac[i]]++;
            }
        }
    }
    
    private void drawPencilMark(int index,int pencilData){
        float centerX=mBoardSmallX[index%9];
        float centerY=mBoardSmallY[index/9];
        // Bits 0-8 draw digits 1-9 in a 3x3 layout 0.06 apart around the cell center, with digit 1
        // at the top-left and 9 at the bottom-right.
        if((pencilData&0x001)!=0){mFontTexture.drawLongC(centerX-0.06f,centerY+0.06f,0.06f,0.06f,1L,0.8f,0.2f,0.2f,1.0f);}
        if((pencilData&0x002)!=0){mFontTexture.drawLongC(centerX,     centerY+0.06f,0.06f,0.06f,2L,0.8f,0.2f,0.2f,1.0f);}
        if((pencilData&0x004)!=0){mFontTexture.drawLongC(centerX+0.06f,centerY+0.06f,0.06f,0.06f,3L,0.8f,0.2f,0.2f,1.0f);}
        if((pencilData&0x008)!=0){mFontTexture.drawLongC(centerX-0.06f,centerY,     0.06f,0.06f,4L,0.8f,0.2f,0.2f,1.0f);}
        if((pencilData&0x010)!=0){mFontTexture.drawLongC(centerX,     centerY,     0.06f,0.06f,5L,0.8f,0.2f,0.2f,1.0f);}
        if((pencilData&0x020)!=0){mFontTexture.drawLongC(centerX+0.06f,centerY,     0.06f,0.06f,6L,0.8f,0.2f,0.2f,1.0f);}
        if((pencilData&0x040)!=0){mFontTexture.drawLongC(centerX-0.06f,centerY-0.06f,0.06f,0.06f,7L,0.8f,0.2f,0.2f,1.0f);}
        if((pencilData&0x080)!=0){mFontTexture.drawLongC(centerX,     centerY-0.06f,0.06f,0.06f,8L,0.8f,0.2f,0.2f,1.0f);}
        if((pencilData&0x100)!=0){mFontTexture.drawLongC(centerX+0.06f,centerY-0.06f,0.06f,0.06f,9L,0.8f,0.2f,0.2f,1.0f);}
    }

    //鉛筆
    private void setPencilData(){
        // Replaces all marks: filled cells get 0, and each empty cell gets every digit not seen
        // among its peers.
        for(int i=0;i<NUMPLA_MAX;i++){
            mPencilData[i]=0;
            if(mNData[i]==0){
                mPencilData[i]=getPencilData(i);
            }
        }
    }

    //入力可能な数字をビットで返す
    private int getPencilData(int index){
        // If the peers contain everything except 3 and 9, bits 2 and 8 are set and the result is
        // 0x104.
        setPiaCount(index);
        int ret=0;
        int bit=1;
        for(int i=1;i<=9;i++){
            if(mPiaCount[i]==0){
                ret+=bit;
            }
            bit=bit<<1;
        }
        return ret;
    }
    
    //指定BITをON
    private int bitOnReturn(int data,int num){
        // num is 1-9 and maps to bit num-1; bitOnReturn(0x001, 3) gives 0x005.
        int bit=1;
        bit=bit<<(num-1);
        return (data|bit);
    }

    //指定BITをOFF
    private int bitOffReturn(int data,int num){
        // Clears bit num-1 and keeps the rest: bitOffReturn(0x005, 1) gives 0x004.
        int bit=1;
        bit=((bit<<(num-1)));

        return (data&(~bit));
    }

    //指定BITを取得
    private int getBitReturn(int data,int num){
        // Returns the masked bit itself rather than 0 or 1, so callers compare it with 0.
        int bit=1;
        bit=bit<<(num-1);
        return (data&bit);
    }

    //指定の問題番号のデータをファイルから読み込む
    private void readNDataFile(int level,int mondaiNo){
        //対象のファイル名算出・テキストオフセット設定
        int fileNo=mondaiNo/100;
        String fileName=String.format("npz%d%03d.txt",level,fileNo);
        int lineNo=(mondaiNo-(fileNo*100))+1;

        AssetManager asset_mgr=CGlobal.mContext.getResources().getAssets();
        InputStream inputStream=null;
        try{
            //open
            inputStream=asset_mgr.open(fileName);
            BufferedReader br=new BufferedReader(new InputStreamReader(inputStream));

            //問題番号の行まで読み飛ばす
            String str=null;
            // Reads lineNo lines and parses only the last one read.
            for(int i=0;i<lineNo;i++){
                str = br.readLine();
                if((i+1)>=lineNo){
                    for(int k=0;k<NUMPLA_MAX;k++){
                        mNDataStart[k]=Integer.parseInt(""+str.charAt(k));
                    }
                }
            }

            //String
            br.close();
        }catch(Exception e){
        }finally{
            if(inputStream!=null){
                try{
                    inputStream.close();
                }catch(IOException e){
                }
            }
        }
    }

    //数独
    private void readXMLFile(){
        // The three generated files are deleted first, so the appends below do not pile up on an
        // earlier run.
        StringBuffer readBuffer;

        //古い問題ファイルの削除
        CGlobal.mContext.deleteFile("npdata0.txt");
        CGlobal.mContext.deleteFile("npdata1.txt");
        CGlobal.mContext.deleteFile("npdata2.txt");

        AssetManager asset_mgr=CGlobal.mContext.getResources().getAssets();
        InputStream inputStream=null;
        for(int i=1;i<=6000;i++){
            readBuffer=new StringBuffer();
            String fileName=String.format("NumberPlaceData%d.xml",i);
            try{
                //open
                inputStream=asset_mgr.open(fileName);
                BufferedReader br=new BufferedReader(new InputStreamReader(inputStream));

                //21行目から29行目までを読み込む
                String str=null;
                for(int k=0;k<29;k++){
                    str = br.readLine();
                    if(k>=20){
                        readBuffer.append(str);
                    }
                }

                //String
                br.close();
                inputStream.close();
            } catch (Exception e) {
                ;
            }

            //readBufferに読み込み終了
            //空白を除去したバッファを準備
            StringBuffer readBufferEx=new StringBuffer();
            // Spaces are dropped first, so a blank field becomes nothing between two commas.
            int length=readBuffer.length();
            for(int k=0;k<length;k++){
                if(readBuffer.charAt(k)!=' '){	//空白を追加しない
                    readBufferEx.append(readBuffer.charAt(k));
                }
            }

            //“,”区切りの値を取り出し、ブランクを0に変換
            StringBuffer writeBuffer=new StringBuffer();
            // Each comma emits the last character seen since the previous comma, or '0' for an
            // empty field: "5,,3," gives "503". A value after the final comma is not emitted.
            char num='0';
            int length2=readBufferEx.length();
            for(int k=0;k<length2;k++){
                if(readBufferEx.charAt(k)==','){
                    writeBuffer.append(num);
                    num='0';
                }else{
                    num=readBufferEx.charAt(k);
                }
            }

            //難易度判定して各々のファイルに
            for(int k=0;k<NUMPLA_MAX;k++){
                // Grading runs the solver on mNData itself, so this import overwrites the live
                // board.
                mNData[k]=Integer.parseInt(""+writeBuffer.charAt(k));
            }
            int level=isNDataLevel();
            
            //ファイル書き込み
            //npdata*.txtに追加する
            String writeFileName=String.format("npdata%d.txt",level);
            String writeStr=writeBuffer.substring(0);
            FileOutputStream fileOutputStream=null;
            try{
                // MODE_APPEND adds one line per puzzle to npdata0.txt, npdata1.txt or npdata2.txt,
                // chosen by grade.
                fileOutputStream=CGlobal.mContext.openFileOutput(writeFileName,Context.MODE_APPEND);
                fileOutputStream.write(writeStr.getBytes());
                //改行コード書き込み
                fileOutputStream.write('\n');
                fileOutputStream.flush();
                fileOutputStream.close();
            }catch(FileNotFoundException e){
            }catch(IOException e){
            }
        }
    }
    
    //問題の難易度チェック
    private int isNDataLevel(){
    	// Grades by the hardest rule needed: solved with level-1 steps only gives 0, needing level
    	// 2 gives 1, and not solved by these rules gives 2.
    	mAnswerLevel=0;
    	mBoardComplete=false;
        getAnswerAll();
        return (!mBoardComplete)?2:(mAnswerLevel-1);
    }
    
    //画面上に時間表示する
    private void drawTime(float x,float y,float w,float h,long time,float color){
        // Splits milliseconds into hours, minutes and seconds with two digit slots each: 3,725,000
        // ms is 3725 s, giving hour 1, minute 2, second 5, with the colons at 2w and 5w.
        long totalSec=time/1000;
        //hms
        long hour=totalSec/3600;
        long minute=(totalSec%3600)/60;
        long second=(totalSec%3600)%60;

        //mFontTexture
        mFontTexture.drawLongDigit(x,y,w,h,hour,2,color,color,color,1f);
        mFontTexture.drawFont(x+(2*w),y,w,h,':',color,color,color,1f);
        mFontTexture.drawLongDigit(x+(3*w),y,w,h,minute,2,color,color,color,1f);
        mFontTexture.drawFont(x+(5*w),y,w,h,':',color,color,color,1f);
        mFontTexture.drawLongDigit(x+(6*w),y,w,h,second,2,color,color,color,1f);
    }

    //鉛筆のデータを変数に読み込みストレージから
    private void readAll_PencilData_UserAppData(){
        for(int i=0;i<NUMPLA_MAX;i++){
            // There is one preference key per cell, npz_pencildata00 to npz_pencildata80.
            String name=String.format("npz_pencildata%02d",i);
            mPencilData[i]=CUserAppData.readInt(name,0);
        }
    }

    //セーブデータを全て0に初期化する
    private void deleteAll_PencilData_UserAppData(){
        // Writes 0 rather than removing each key, so later reads return 0.
        for(int i=0;i<NUMPLA_MAX;i++){
            String name=String.format("npz_pencildata%02d",i);
            CUserAppData.writeInt(name,0);
        }
    }
    
    //セーブデータを書き込み
    private void writeOne_PencilData_UserAppData(int index){
        String name=String.format("npz_pencildata%02d",index);
        CUserAppData.writeInt(name,mPencilData[index]);
    }

    //Indexの10の位と1の位を抽出
    private int getHistoryStringIndex(int index){
        // Entry n starts at character 4n, and its first two digits are the cell: "4007" gives 40.
        char char0=mHistoryString.charAt(index*4+0);
        char char1=mHistoryString.charAt(index*4+1);
        int num0=conversionTable.indexOf(String.valueOf(char0));
        int num1=conversionTable.indexOf(String.valueOf(char1));
        return ((num0*10)+num1);
    }
    
    //変更前の数字を取得
    private int getHistoryStringBefore(int index){
        // The third character is the digit the cell held before the move.
        return conversionTable.indexOf(String.valueOf(mHistoryString.charAt(index*4+2)));
    }
    
    //変更後の数字を取得
    private int getHistoryStringAfter(int index){
        return conversionTable.indexOf(String.valueOf(mHistoryString.charAt(index*4+3)));
    }

    //historyStringに3つを追加
    private void addHistoryString(int index,int before,int after){
        // Packs the move into four zero-padded digits: cell 5, before 3, after 0 gives 503, stored
        // as "0503". The fields stay aligned only for cells 0-80 and digits 0-9.
        String str=String.format("%04d",(index*100)+(before*10)+after);
        mHistoryString.append(str);
    }

    //historyStringから指定番号以降を削除
    private void deleteHistoryString(int no){
        // Keeps the first no entries; 0 empties the buffer.
        mHistoryString.delete(no*4,mHistoryString.length());
    }
    
    //HistoryStringをファイルに書き込み
    private void writeHistoryStringFile(){
        // Rewrites the whole string on every move; commit writes synchronously on the render
        // thread.
        SharedPreferences pre=CGlobal.mainActivity.getSharedPreferences(prefrenceName,Context.MODE_PRIVATE);
        SharedPreferences.Editor editor=pre.edit();
        editor.remove(PRE_HISTORY_DATA);
        editor.putString(PRE_HISTORY_DATA, mHistoryString.toString());
        editor.commit();
    }

    //HistorySringをファイルから読み込み、指定ポイントまでの履歴を盤面に反映する
    private void readHistoryStringFile(int pointer){
    	// Loads the stored string, or an empty one if it is absent, then applies the after digit
    	// of the first pointer entries in order; entries past pointer stay in the buffer for redo.
    	SharedPreferences pre=CGlobal.mainActivity.getSharedPreferences(prefrenceName,Context.MODE_PRIVATE);
        //historyStringに設定
        deleteHistoryString(0);	//全部を選択してregion削除
        mHistoryString.append(pre.getString(PRE_HISTORY_DATA, ""));

        //履歴に合わせてNdataを再設定
        int index=0;
        // Each pass reads cell tens, cell units, skips the before digit and reads the after digit,
        // moving index forward four characters per entry.
        for(int i=0;i<pointer;i++){
            int num0=conversionTable.indexOf(String.valueOf(mHistoryString.charAt(index++)));
            if(num0>=10){
                num0=0;
            }

            int num1=conversionTable.indexOf(String.valueOf(mHistoryString.charAt(index++)));
            if(num1>=10){
                num1=0;
            }

            int index9=(num0*10)+num1;

            //変更前の数字は読み飛ばす
            index++;

            int num3=conversionTable.indexOf(String.valueOf(mHistoryString.charAt(index++)));
            if(num3>=10){
                num3=0;
            }
            mNData[index9]=num3;
        }
    }
    
    private void deleteHistoryStringFile(){
        SharedPreferences pre=CGlobal.mainActivity.getSharedPreferences(prefrenceName,Context.MODE_PRIVATE);
        SharedPreferences.Editor editor=pre.edit();
        editor.remove(PRE_HISTORY_DATA);
        editor.commit();
    }

    /**
     * Migrates only while npz_version is not 1, and writes 1 before migrating, so it runs at most
     * once.
     */
    private void verUpClearMondai(){
    	
    	//バージョン1移行済みチェック
    	if(CUserAppData.readInt("npz_version", 0)!=1){
            CUserAppData.writeInt("npz_version", 1);
    	}else{
    		return;
    	}

    	//既にバージョン1のデータがある場合ここへはこない
		SharedPreferences pre=CGlobal.mainActivity.getSharedPreferences("N225ZeroPreference",Context.MODE_PRIVATE);
		SharedPreferences.Editor editor=pre.edit();

		// Removals are queued on the editor and applied only by the commit after the loop, so
		// iterating the getAll result is unaffected.
		Map<String, ?> e=pre.getAll();
		
		for(Map.Entry<String, ?> s:e.entrySet()){
			
			//データ移行
			String key=s.getKey();
			if(key.startsWith("npz_save")){
				
				//セーブエリアが残っている場合はClearBitに設定してデータを削除
				String str=CUserAppData.readString(key, "");

				if(str.length()>=50){
					// After the 8-character prefix comes one level digit and then a 4-digit page:
					// npz_save10003 is level 1, page 3. Each of the first 50 characters equal to
					// '1' marks that slot cleared; values shorter than 50 are not migrated.
					int level=Integer.parseInt(key.substring(8,9));	//9文字目の1文字
					int pageNo=Integer.parseInt(key.substring(9,13));	//10文字目から13文字目の4文字
					for(int i=0;i<50;i++){
						if(str.charAt(i)=='1'){	//問題がクリア済み
							mCClearMondai.setClearMondaiNo(level, pageNo, i);
						}
					}
				}
				
				//セーブ消去
				editor.remove(key);
			}
		}
        // One commit removes every legacy key matched above, whether or not its value was
        // migrated.
        editor.commit();
    }
    
}
