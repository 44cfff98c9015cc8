// Part of the stand-in device: the media library (MediaStore's audio table) that the app searches
// for a local copy of a song. It is a small SQLite table behind the "media" authority, holding the
// tracks a run or a test puts on the device; queries take the app's own selection.
package com.torvavo.wallpaper;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import org.robolectric.shadows.ShadowContentResolver;

public final class DeviceMedia extends ContentProvider {
	final SQLiteDatabase db = SQLiteDatabase.create(null);

	/** Puts an empty media library on the device. */
	public static DeviceMedia install() {
		DeviceMedia media = new DeviceMedia();
		media.db.execSQL("create table audio (_id integer primary key, artist text, title text, album text, _data text, is_music integer)");
		ShadowContentResolver.registerProviderInternal("media", media);
		return media;
	}

	/** Adds a music track and returns its row id. */
	public long addTrack(String artist, String title, String path) {
		ContentValues values = new ContentValues();
		values.put("artist", artist);
		values.put("title", title);
		values.put("album", "");
		values.put("_data", path);
		values.put("is_music", 1);
		return db.insert("audio", null, values);
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		// Unlike MediaStore's provider, the uri and the projection are ignored here, so every
		// column of audio comes back.
		return db.query("audio", null, selection, selectionArgs, null, null, sortOrder);
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		// Inserts made through a resolver store nothing here and return null; tracks only get in
		// through addTrack.
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}
}
