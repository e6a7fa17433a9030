/*
 * Records which of the 50 puzzles on a level page have been cleared, keeping one row per cleared
 * puzzle in a SQLite table. readSaveFile fills the in-memory flag array from the database.
 * setClearMondaiNo writes only to the database, so getClearMondaiNo shows a new clear only after
 * the next readSaveFile. Each database call opens and closes its own helper on CGlobal.mContext,
 * which must be set beforehand.
 */
package com.allanix.NumplaZero;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class CClearMondai {
	/**
	 * One flag per puzzle slot 0..49 of the page last read: 1 when its row exists, 0 otherwise.
	 */
	private int[] mClearMondaiNo = new int[50];

    public void initClearMondaiNo() {
        for (int i = 0; i < 50; i++) {
            mClearMondaiNo[i] = 0;
        }
    }

    public int getClearMondaiNo(int index) {
        return mClearMondaiNo[index];
    }

    /**
     * Only the database changes here; mClearMondaiNo keeps its old value for this slot until
     * readSaveFile runs again.
     */
    public void setClearMondaiNo(int level, int pageNo, int index) {
        insertDB(level, pageNo, index);
    }

    public void readSaveFile(int level, int pageNo) {
        // Clearing first means slots the query loop never reaches, for example after an exception,
        // read as 0 rather than keeping another page's values.
        initClearMondaiNo();
        readDB(level, pageNo);
    }

    private void readDB(int level, int pageNo) {
        MySQLiteOpenHelper hlpr = new MySQLiteOpenHelper(CGlobal.mContext);
        SQLiteDatabase mDB = hlpr.getReadableDatabase();
        try{
	        for(int i = 0; i < 50; i++){
	            String[] key = {"_id", "clear"};
	            // a row exists for every cleared puzzle; id = level * 1000000 + page * 100 + index
	            String condition = "_id = " + String.valueOf((level * 1000000) + (pageNo * 100) + i);
	            Cursor c = mDB.query("NumplaZero_table", key, condition, null, null, null, null);
	            // Only whether the row exists is checked; the clear column's value is never read.
	            if (c.moveToFirst()) {
	                mClearMondaiNo[i] = 1;
	            }else{
	            	mClearMondaiNo[i] = 0;
	            }
	            c.close();
		    }
        }catch(SQLiteException se){
        }finally{
			// Closing in finally releases the database even when a query throws.
			mDB.close();
            hlpr.close();
    	}
    }

    /**
     * Opens database version 1; onCreate runs only when the file does not exist yet.
     */
    private class MySQLiteOpenHelper extends SQLiteOpenHelper {
        public MySQLiteOpenHelper(Context context) {
            super(context, "NumplaZero.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // _id has no unique constraint, so insertDB looks for an existing row before
            // inserting.
            db.execSQL("create table NumplaZero_table("
                    + "   _id INTEGER not null,"
                    + "   clear INTEGER not null"
                    + ");");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {}
    }

    /**
     * Example: level 2, page 3, index 7 gives _id 2000307. An existing row with that id is updated
     * to the same values instead of inserted, so repeated calls keep one row.
     */
    public void insertDB(int level, int pageNo, int index) {
        MySQLiteOpenHelper hlpr = new MySQLiteOpenHelper(CGlobal.mContext);
        SQLiteDatabase mDB = hlpr.getWritableDatabase();
        try {
            ContentValues values = new ContentValues();
            values.put("_id", (level * 1000000) + (pageNo * 100) + index);
            values.put("clear", 1);
            String[] key = {"_id"};
            String condition = "_id = "
                    + String.valueOf((level * 1000000) + (pageNo * 100) + index);
            Cursor c = mDB.query("NumplaZero_table", key, condition, null, null, null, null);
            if (c.getCount() == 0) {
                // insert returns -1 when it fails, and only then is the id logged.
                if(mDB.insert("NumplaZero_table", null, values)<0){
                	Log.d("NPZ_insertDB=", "" + String.valueOf((level * 1000000) + (pageNo * 100) + index));
                }
            } else {
                mDB.update("NumplaZero_table", values, condition, null);
            }
            c.close();
        } catch (SQLiteException se) {
        } finally {
            mDB.close();
            hlpr.close();
        }
    }

}
