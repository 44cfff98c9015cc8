/*
 * Creates the schema for database version 1. It is a single music_info table with an autoincrement
 * integer key and text columns for title, artist and lyrics.
 */
package com.torvavo.m.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

final class MusicDbHelper extends SQLiteOpenHelper {
    public MusicDbHelper(Context context, String name) {
        super(context, name, null, 1);
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
        // autoincrement keeps ids rising with insertion order, which lets MusicDb order rows by
        // age.
        db.execSQL("" + "create table music_info (" + "_id" + " integer primary key " + "autoincrement" + ", " + "title" + " text, " + "artist" + " text, " + "lyrics" + " text" + " );");
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
