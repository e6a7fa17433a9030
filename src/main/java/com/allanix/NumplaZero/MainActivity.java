/*
 * Sets up the main screen: process-wide CGlobal state, an OpenGL ES 2 surface with its renderer,
 * the ad manager, a rating prompt and a full-screen WebView ad overlay. Lifecycle callbacks
 * forward pause and resume to the surface, the renderer and AdManager in turn.
 * showWebViewCloseButton picks an ad type from AdManager's table and either shows an interstitial
 * or loads a language-specific page into the overlay. hideWebViewCloseButton, which is also wired
 * to the close button, hides the overlay and restores the banner.
 */
package com.allanix.NumplaZero;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;

import java.util.Locale;

public class MainActivity extends Activity {

	// プライベート変数
	private AdManager		mAdManager;	//!< 広告表示
	private MyGLSurfaceView	glSurfaceView;
	private MyRenderer		mRenderer;
	private WebView			mWebView = null;

	//
	// オンクリエイト
	//
	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, or Android throws an exception.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		//Set the hardware buttons to control the music
		this.setVolumeControlStream(AudioManager.STREAM_MUSIC);

		//スクリーンサイズの取得
		WindowManager windowManager = getWindowManager();
	     Display display = windowManager.getDefaultDisplay();
	     DisplayMetrics metrics = new DisplayMetrics();
	     // Only metrics.density is used, passed to MyRenderer as the screen scale.
	     display.getMetrics(metrics);

		//常にスクリーンが消えない仕様し為
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		//背景の透過化
		this.getWindow().setFormat(PixelFormat.RGBA_8888 );

		// グローバル変数設定
		CGlobal.mainActivity = this;
		// Other classes read these globals, so they are set before the renderer, the ads and the
		// rating prompt are created.
		CGlobal.baseTime = System.currentTimeMillis();
		CGlobal.frameTime = 0;
		CGlobal.onPause = false;

		// 画面向きの取得
		Resources resources = this.getResources();
		Configuration configuration = resources.getConfiguration();
		if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
			CGlobal.mScreenOrientationPortrait = true;
		} else {
			CGlobal.mScreenOrientationPortrait = false;
		}

		// 言語取得
		Locale loc = Locale.getDefault();
		String lang = loc.getLanguage();
		if (lang.equals("ja")) {
			CGlobal.mLanguageJapan = true;
		} else {
			CGlobal.mLanguageJapan = false;
		}

		//表示アクティビティの設定
		setContentView(R.layout.activity_main);

		// 広告表示の初期化
		mAdManager = new AdManager(this);

		// サーフェェイスと描画生成
		mRenderer = new MyRenderer(this, metrics.density);
		glSurfaceView = findViewById(R.id.MyGLSurfaceViewMain);
		glSurfaceView.setEGLContextClientVersion(2);
		// Uses 8 bits each for red, green, blue and alpha, a 16-bit depth buffer and no stencil;
		// like the client version, this must be set before setRenderer.
		glSurfaceView.setEGLConfigChooser(8, 8, 8, 8, 16, 0);
		glSurfaceView.setRenderer(mRenderer);

		// 広告表示の開始とキャッシュの有無
		Boolean cache_on = mAdManager.startAdnet();

		// アプリの評価を問う
		CStarReview star_rv = new CStarReview("market://details?id=com.allanix.NumplaZero");
		// Runs after CGlobal.mainActivity is assigned, since the prompt reads and writes the play
		// count through CUserAppData.
		star_rv.start(this);

		// 広告表示用のWebViewの生成
		mWebView = findViewById(R.id.webview);
		if (cache_on == true) {
			;
		} else {
			// When there is no cached ad, the WebView cache is cleared, including its files on
			// disk.
			mWebView.clearCache(true);
		}
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.setBackgroundColor(Color.BLACK);

		// 広告表示のオーバーレイボタン
		findViewById(R.id.closebutton).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						hideWebViewCloseButton();
					}
				});

		// 広告表示の開始と無効
		hideWebViewCloseButton();
	}

	//
	// 開始
	//
	@Override
	public void onRestart() {
		super.onRestart();
		mAdManager.onRestartAdManager();
	}

	//
	// 再開途中
	//
	@Override
	public void onResume() {
		super.onResume();
		// The GL surface resumes before the renderer's hook, and onPause keeps the same pairing.
		glSurfaceView.onResume();
		mRenderer.onResumeSub();

		mAdManager.onResumeAdManager();
	}

	//
	// 中断途中 ここ危険 できる処理少なすぎ！
	//
	@Override
	public void onPause() {
		super.onPause();

		glSurfaceView.onPause();
		mRenderer.onPauseSub();

		mAdManager.onPauseAdManager();
	}

	//
	// 停止
	//
	@Override
	protected void onStop() {
		super.onStop();
	}

	//
	// 削除
	//
	@Override
	protected void onDestroy() {

		// AdManager終了
		mAdManager.onDestroyAdManager();

		// Webviewの削除
		if (mWebView != null) {
		    // Tears the WebView down before super.onDestroy; nulling the field stops a second pass
		    // from touching a destroyed view.
		    mWebView.removeAllViews();
		    mWebView.stopLoading();
	        mWebView.setWebViewClient(null);
	        mWebView.setWebChromeClient(null);
		    unregisterForContextMenu(mWebView);
		    mWebView.destroy();
		    mWebView = null;
		}
		super.onDestroy();
	}

    //
    // 状態の保存
    //
    @Override
    public void onSaveInstanceState(Bundle outState){
        super.onSaveInstanceState(outState);
    }

    //
	// 縦横を切り替えてもActivityを起動しなおさない様にするとき呼ばれるらしい
	//
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
	    // Runs when the activity handles the configuration change itself; the banner is hidden in
	    // landscape and shown in portrait.
	    if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
	    	// Portrait
			CGlobal.mScreenOrientationPortrait = true;
			mAdManager.setHideBanner(false);
	    }
	    else {
	    	// Landscape
			CGlobal.mScreenOrientationPortrait = false;
			mAdManager.setHideBanner(true);
	    }
	    super.onConfigurationChanged(newConfig);
	}

	//
	// キー入力をダイレクトにとれるらしい！？
	//
	@Override
	public boolean dispatchKeyEvent(KeyEvent keyEvent){
	    return super.dispatchKeyEvent(keyEvent);
	}


	//
	// URL の登録
	//
	private static final String MYAD_J_URL = "http://www.appmaker.example/myad/aj-myad.html";
	private static final String MYAD_E_URL = "http://www.appmaker.example/myad/ae-myad.html";
	private static final String MARKET_URL = "market://details?id=com.allanix.NumplaZero";

	//
	// WebView表示の開始
	//
	public void showWebViewCloseButton() {
		// 広告表示が有効の時だけ
		if (mAdManager.mAdManager == true) {

			// 広告の表示
			int adno = mAdManager.getFullAdRunTable();
			// Only 91 and 90 are acted on; any other value shows nothing.
			if (adno == 91) {
				// インタースティシャル広告
				mAdManager.drawInterstitial();
			} else if (adno == 90) {
				// 広告用URLの表示
				if (CGlobal.mLanguageJapan == true) {
					mWebView.loadUrl(MYAD_J_URL);
				}else{
					mWebView.loadUrl(MYAD_E_URL);
				}
				// 広告用のWebViewの表示
				findViewById(R.id.webview_all).setVisibility(View.VISIBLE);
				// フラグ
				mAdManager.setHideBanner(true);
			}
		}
    }

	/**
	 * Also called at the end of onCreate, so the overlay starts hidden and the banner enabled.
	 */
	public void hideWebViewCloseButton() {
		// 広告無効
		findViewById(R.id.webview_all).setVisibility(View.GONE);
		// 広告フラグの変更
		mAdManager.setHideBanner(false);
    }

}
