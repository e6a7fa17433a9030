package com.allanix.NumplaZero;

/**
 *	@brief	時間管理
 */
public class CTimer {
	private long SaveTime;	//!< 時間保持変数

	//! コンストラクタ
	CTimer() {
		initTimer();	// タイマーの初期化
	}

	//! タイマーの初期化
	public void initTimer() {
		// Time starts at zero and grows only through getElapsedTime.
		SaveTime = 0;
	}
	//! タイマーの初期化(時間指定)
	public void initTimer(long in_time) {
		SaveTime = in_time;
	}

	//! 時間の取得のみ
	public long getSaveTime() {
		return SaveTime;
	}

	//! 経過時間の取得
	public long getElapsedTime() {
		// While paused this returns 0 instead of the stored total and adds nothing, so callers
		// must not treat 0 as a reset.
		if (CGlobal.onPause == true) return 0;	// ポーズ中
		// Each call adds one frame's time, so calling twice in a frame counts that frame twice.
		SaveTime += CGlobal.frameTime;
		return SaveTime;
	}
}
