/*
 * Counts app launches in stored preferences and shows a dialog asking for a store rating when the
 * count reaches one of the thresholds in reviewInterval. If the user agrees, the dialog opens
 * mMarketAdr. Each call to start advances the count by one, so the prompts fall on the 16th, 26th
 * and 36th calls.
 */
package com.allanix.NumplaZero;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import java.util.Locale;

/**
 *	@brief	アプリ評価
 */
public class CStarReview {

	// 初回, 二回目, 三回目が訪れる回数が設定されている.
	// これより可変に変える場合は、
	// 繰り返すときの変化量とか、
	// 無限に繰り返す場合の終了条件とか、
	// はてな変数を持つ必要がある.
	int[] reviewInterval = {16, 26, 36};

	// マーケット評価ページのアドレス
	private String mMarketAdr;

	// コンストラクタ
	CStarReview(String in_market_adr) {
		// 目的マーケットのアドレスの保存
		mMarketAdr = in_market_adr;
	}

	// ゲームの指定回数ごとに評価を問う
	public void start(final Activity in_activity) {

		// 言語調査
		Locale loc = Locale.getDefault();
		String lang = loc.getLanguage();

		// プレイ回数を一回増やし書き込み
		int play_count = CUserAppData.readInt("playcount", 0);
		play_count++;
		// The count is only stored while it is at most 36, so it freezes at 36: later calls read
		// 36, compute 37, match no threshold and never prompt again.
		if (play_count <= reviewInterval[2]) CUserAppData.writeInt("playcount", play_count);

		for (int i = 0; i < 3; ++i) {
			if (play_count == reviewInterval[i]) {
				final String crlf = System.getProperty("line.separator");

				// ダイアログ構築
				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(in_activity);
				alertDialogBuilder.setTitle(in_activity.getString(R.string.app_name));
				if(lang.equals("ja")) {
					alertDialogBuilder.setMessage("利用して頂きありがとうございます。" + crlf + "気に入って頂けたなら評価をお願いします。" + crlf + " " + crlf + " ");
				} else {
					alertDialogBuilder.setMessage("Thank you for always available" + crlf + "Please Star Ratings" + crlf + " " + crlf + " ");
				}

				// Positive button
				alertDialogBuilder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
					// Writing 40 pushes the stored count past every threshold; the next call
					// computes 41, which is neither written nor matched.
					public void onClick(DialogInterface dialog, int which) {
						// プレイ回数を大きくすることで、星を頂いたことにかえる
						CUserAppData.writeInt("playcount", 40);
						// リンク先を開く
						Uri uri = Uri.parse(mMarketAdr);
						Intent i = new Intent(Intent.ACTION_VIEW,uri);
						in_activity.startActivity(i);
					}
				});
				// Negative button
				alertDialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
					// Cancel leaves the count as is, so the next threshold still prompts.
					public void onClick(DialogInterface dialog, int which) {
					}
				});
				// Dialog create
				AlertDialog alertDialog = alertDialogBuilder.create();
				alertDialog.show();
			}
		}
	}
}
