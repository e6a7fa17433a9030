/*
 * Process-wide static state shared between classes: the Android context and main activity, timing
 * values, display flags and one Random seeded from the clock.
 */
package com.allanix.NumplaZero;

import android.content.Context;

import java.util.Random;

public class CGlobal {
    public static Context			mContext 					= null;
    public static MainActivity		mainActivity 				= null;
    public static long				baseTime					= 0;
    public static long				frameTime					= 0;
    public static Boolean			onPause;
    public static Boolean			mLanguageJapan;
    public static Boolean			mScreenOrientationPortrait;

    public static Random			rand				= new Random(System.currentTimeMillis());

}
