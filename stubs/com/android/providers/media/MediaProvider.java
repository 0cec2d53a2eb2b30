/*
 * Stand-in for the device's MediaStore (a host part, not rebuilt here): it lists the image files
 * (jpg, jpeg, png) under external storage as the media scanner would, leaving out the apps' own
 * folders under Android/. The start and the tests register it for the authority "media" with
 * Robolectric.setupContentProvider.
 */
package com.android.providers.media;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.BaseColumns;
import android.provider.MediaStore.MediaColumns;
import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.regex.Pattern;

public class MediaProvider extends ContentProvider {

	private static final String[] COLUMNS = { BaseColumns._ID, MediaColumns.DATA, "datetaken",
			MediaColumns.DISPLAY_NAME };

	@Override
	public boolean onCreate() {
		return true;
	}

	/**
	 * The images in path order, each with its place in that order as its id. A uri that ends in an
	 * id gives that row alone; a selection "_data like ?" keeps the rows whose path matches.
	 */
	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
			String sortOrder) {
		File root = Environment.getExternalStorageDirectory();
		ArrayList<File> images = new ArrayList<File>();
		collect(root, new File(root, "Android"), images);
		Collections.sort(images);

		String last = uri.getLastPathSegment();
		long only = last != null && TextUtils.isDigitsOnly(last) ? Long.parseLong(last) : -1;
		Pattern like = selection == null ? null : likePattern(selectionArgs[0]);

		MatrixCursor cursor = new MatrixCursor(projection == null ? COLUMNS : projection);
		for (int i = 0; i < images.size(); i++) {
			File image = images.get(i);
			if ((only >= 0 && only != i + 1)
					|| (like != null && !like.matcher(image.getPath()).matches())) {
				continue;
			}
			cursor.newRow().add(BaseColumns._ID, i + 1).add(MediaColumns.DATA, image.getPath())
					.add("datetaken", image.lastModified())
					.add(MediaColumns.DISPLAY_NAME, image.getName());
		}
		return cursor;
	}

	private static void collect(File folder, File skipped, ArrayList<File> images) {
		File[] files = folder.listFiles();
		if (files == null) {
			return;
		}
		for (File file : files) {
			if (file.isDirectory()) {
				if (!file.equals(skipped)) {
					collect(file, skipped, images);
				}
			} else if (file.getName().toLowerCase().matches(".*\\.(jpg|jpeg|png)")) {
				images.add(file);
			}
		}
	}

	/** SQL's LIKE as a regular expression: % any run, _ any one character, case ignored. */
	private static Pattern likePattern(String like) {
		StringBuilder regex = new StringBuilder();
		for (char c : like.toCharArray()) {
			regex.append(c == '%' ? ".*" : c == '_' ? "." : Pattern.quote(String.valueOf(c)));
		}
		return Pattern.compile(regex.toString(), Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
	}

	@Override
	public String getType(Uri uri) {
		return "image/*";
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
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
