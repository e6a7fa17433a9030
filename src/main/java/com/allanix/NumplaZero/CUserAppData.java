/*
 * Wraps one private SharedPreferences file, named by prefrenceName, with typed read and write
 * helpers keyed by string. Every method reaches the file through CGlobal.mainActivity, so that
 * field must be set before any call; MainActivity.onCreate assigns it before the rating check uses
 * these helpers. Writes go through apply, which updates the in-memory values at once and saves to
 * disk in the background.
 */
package com.allanix.NumplaZero;

import android.content.Context;
import android.content.SharedPreferences;

/**
 *	@brief	設定ファイルの扱い
 */
public class CUserAppData {

	/**
	 * Public and non-final, so changing it sends all later reads and writes to a different
	 * preference file.
	 */
	public static String prefrenceName = "N225ZeroPreference";

	public static int readInt( String in_data, int in_ini ) {
		SharedPreferences pre = CGlobal.mainActivity.getSharedPreferences(prefrenceName, Context.MODE_PRIVATE);
		// The supplied default is returned when the key is absent; a key stored with another type
		// makes getInt throw ClassCastException.
		return pre.getInt( in_data, in_ini );
	}

	public static void writeInt( String in_data, int in_num ) {
		SharedPreferences pre = CGlobal.mainActivity.getSharedPreferences(prefrenceName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pre.edit();
		// The remove and the put sit in one editor and the put wins, so the key ends up holding
		// the new value.
		editor.remove( in_data );
		editor.putInt( in_data, in_num );
		editor.apply();
	}

	public static long readLong( String in_data, long in_ini ) {
		SharedPreferences pre = CGlobal.mainActivity.getSharedPreferences(prefrenceName, Context.MODE_PRIVATE);
		return pre.getLong( in_data, in_ini );
	}

	public static void writeLong( String in_data, long in_num ) {
		SharedPreferences pre = CGlobal.mainActivity.getSharedPreferences(prefrenceName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pre.edit();
		editor.remove( in_data );
		editor.putLong( in_data, in_num );
		editor.apply();
	}
	
	/**
	 * The default is unboxed to boolean, so passing null throws NullPointerException.
	 */
	public static Boolean readBool( String in_data, Boolean in_ini ) {
		SharedPreferences pre = CGlobal.mainActivity.getSharedPreferences(prefrenceName, Context.MODE_PRIVATE);
		return pre.getBoolean( in_data, in_ini );
	}

	public static void writeBool( String in_data, Boolean in_num ) {
		SharedPreferences pre = CGlobal.mainActivity.getSharedPreferences(prefrenceName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pre.edit();
		editor.remove( in_data );
		editor.putBoolean( in_data, in_num );
		editor.apply();
	}

	public static float readFloat( String in_data, float in_ini ) {
		SharedPreferences pre = CGlobal.mainActivity.getSharedPreferences(prefrenceName, Context.MODE_PRIVATE);
		return pre.getFloat( in_data, in_ini );
	}

	public static void writeFloat( String in_data, float in_num ) {
		SharedPreferences pre = CGlobal.mainActivity.getSharedPreferences(prefrenceName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pre.edit();
		editor.remove( in_data );
		editor.putFloat( in_data, in_num );
		editor.apply();
	}

	public static String readString( String in_data, String in_ini ) {
		SharedPreferences pre = CGlobal.mainActivity.getSharedPreferences(prefrenceName, Context.MODE_PRIVATE);
		return pre.getString( in_data, in_ini );
	}

	public static void writeString( String in_data, String in_str ) {
		SharedPreferences pre = CGlobal.mainActivity.getSharedPreferences(prefrenceName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pre.edit();
		editor.remove( in_data );
		editor.putString( in_data, in_str );
		editor.apply();
	}

	public static void delete( String in_data ) {
		SharedPreferences pre = CGlobal.mainActivity.getSharedPreferences(prefrenceName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pre.edit();
		editor.remove( in_data );
		editor.apply();
	}
	
	public static void deleteAll() {
		SharedPreferences pre = CGlobal.mainActivity.getSharedPreferences(prefrenceName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pre.edit();
		// Clears every key in the file, including the play count used by CStarReview.
		editor.clear();
		editor.apply();
	}

}
