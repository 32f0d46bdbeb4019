/*
 * Opens the app's SQLite database file and, when the file is first created, builds table_names,
 * which pairs each folder's table name with its title, and fav_table, which holds bookmarks.
 */
package com.drabevan.pocketbookmarkfree;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class MyHelper extends SQLiteOpenHelper {


    public static final String DB_NAME="pocket_b.db";
    /**
     * Android compares this with the stored version to decide whether onUpgrade runs.
     */
    public static final int DB_VERSION=1;

    public MyHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);

    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // ID INTEGER PRIMARY KEY aliases SQLite's rowid, so inserts without an ID get one assigned
        // automatically.
        String sql= "CREATE TABLE IF NOT EXISTS table_names(ID INTEGER PRIMARY KEY, TABLE_NAME TEXT, FOLDER_TITLE TEXT, DATE_CREATED TEXT)";
        db.execSQL(sql);

        String sql2="CREATE TABLE IF NOT EXISTS fav_table(ID INTEGER PRIMARY KEY, UNIQUE_KEY TEXT, SITE_TITLE TEXT, SITE_URL TEXT, DATE_CREATED TEXT, DESCR TEXT)";
        db.execSQL(sql2);

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
