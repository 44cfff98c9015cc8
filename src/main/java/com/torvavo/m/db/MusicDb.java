/*
 * Stores lyrics per title and artist in an SQLite table that is trimmed to the newest 500 rows.
 * All methods share the static db, helper and opened fields. open must run before db is used, and
 * the opened flag makes repeated calls do nothing until close clears it. saveLyrics updates a
 * matching row or inserts a new one, then closes the database before returning.
 */
package com.torvavo.m.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

public final class MusicDb {
    /**
     * Shared by every method. It holds a usable handle only while opened is true.
     */
    static SQLiteDatabase db;
    static MusicDbHelper helper;
    static boolean opened = false;

    /**
     * Returns 0 when a row with this title and artist already existed and was updated. Otherwise
     * returns the id from insert, which is -1 if the insert fails.
     */
    public static long saveLyrics(Context context, String title, String artist, String lyrics) {
        boolean exist = false;
        open(context);
        Cursor c = queryByTitleArtist(context, title, artist);
        if (c.moveToNext()) {
            // When duplicate rows match, update rewrites the lyrics of all of them.
            updateLyrics(context, title, artist, lyrics);
            exist = true;
        }
        c.close();
        if (exist) {
            close();
            return 0;
        }
        ContentValues values = new ContentValues();
        values.put("title", title);
        values.put("artist", artist);
        values.put("lyrics", lyrics);
        long id = db.insert("music_info", null, values);
        // Runs only after a real insert, since an update never adds a row.
        trimOldRecords();
        close();
        return id;
    }

    /**
     * Returns the lyrics of the first row matching title and artist, or null when nothing matches
     * or the query throws. String.valueOf turns a null argument into the text "null", so it
     * matches only rows stored with that literal text.
     */
    public static String loadLyrics(Context context, String title, String artist) {
        Cursor c = null;
        open(context);
        try {
            c = db.query("music_info", new String[]{"_id", "title", "artist", "lyrics"}, "title ==? AND artist ==?", new String[]{String.valueOf(title), String.valueOf(artist)}, null, null, null);
            if (c.moveToNext()) {
                // Column 3 of the projection is lyrics.
                String string = c.getString(3);
                if (c == null) {
                    return string;
                }
                c.close();
                return string;
            } else if (c != null) {
                c.close();
                close();
                return null;
            } else {
                close();
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (c != null) {
                c.close();
                close();
                return null;
            }
            close();
            return null;
        } catch (Throwable th) {
            if (c != null) {
                c.close();
            }
            throw th;
        }
    }

    // Keeps only the newest 500 rows.
    private static void trimOldRecords() {
        Cursor c = null;
        try {
            // Rows are ordered newest first by their autoincrement id, and offset 500 skips the
            // newest 500. With 503 rows, the three lowest ids are returned and deleted.
            c = db.rawQuery("SELECT _id FROM music_info ORDER BY _id DESC limit 500 offset 500", null);
            while (c.moveToNext()) {
                db.delete("music_info", "_id =='" + c.getLong(0) + "'", null);
            }
            if (c != null) {
                c.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (c != null) {
                c.close();
            }
        } catch (Throwable th) {
            if (c != null) {
                c.close();
            }
            throw th;
        }
    }

    /**
     * If the writable open throws SQLiteException, it falls back to a read-only handle. In both
     * cases opened becomes true, so later calls reuse db.
     */
    private static void open(Context context) {
        if (!opened) {
            helper = new MusicDbHelper(context, "com.torvavo.m.db");
            try {
                db = helper.getWritableDatabase();
            } catch (SQLiteException e) {
                db = helper.getReadableDatabase();
            }
            opened = true;
        }
    }

    /**
     * Returns how many rows the update changed.
     */
    private static long updateLyrics(Context context, String title, String artist, String lyrics) {
        open(context);
        ContentValues values = new ContentValues();
        values.put("lyrics", lyrics);
        return db.update("music_info", values, "title ==? AND artist ==?", new String[]{String.valueOf(title), String.valueOf(artist)});
    }

    private static Cursor queryByTitleArtist(Context context, String title, String artist) {
        open(context);
        return db.query("music_info", new String[]{"_id", "title", "artist", "lyrics"}, "title ==? AND artist ==?", new String[]{String.valueOf(title), String.valueOf(artist)}, null, null, null);
    }

    /**
     * The opened guard makes a second close harmless. Clearing the flag makes the next open build
     * a new helper.
     */
    private static void close() {
        if (opened) {
            db.close();
            opened = false;
        }
    }
}
