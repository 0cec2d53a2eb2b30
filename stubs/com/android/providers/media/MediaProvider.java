/*
 * Stand-in for the device's MediaStore (a host part, not rebuilt here): it lists the image files
 * (jpg, jpeg, png) under external storage as the media scanner would, leaving out of its lists the
 * apps' own folders under Android/, and answers the scan that an image capture intent's file: uri
 * asks for. The start and the tests register it for the authority "media" with
 * Robolectric.setupContentProvider.
 */
package com.android.providers.media;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.content.Intent;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.BaseColumns;
import android.provider.MediaStore.Images.Media;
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
	 * The images in path order, each with an id made from its path. A uri that ends in an id gives
	 * that row alone, wherever the file is; a selection "_data like ?" keeps the rows whose path
	 * matches.
	 */
	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
			String sortOrder) {
		// Unlike the platform provider, which answers from a database filled by the media scanner,
		// this one walks storage on every query.
		File root = Environment.getExternalStorageDirectory();
		ArrayList<File> images = new ArrayList<File>();
		collect(root, images);
		Collections.sort(images);

		String last = uri.getLastPathSegment();
		long only = last != null && TextUtils.isDigitsOnly(last) ? Long.parseLong(last) : -1;
		Pattern like = selection == null ? null : likePattern(selectionArgs[0]);
		File apps = new File(root, "Android");

		MatrixCursor cursor = new MatrixCursor(projection == null ? COLUMNS : projection);
		for (File image : images) {
			boolean shown = only < 0 ? !image.getPath().startsWith(apps.getPath() + "/")
					: only == idOf(image);
			if (!shown || (like != null && !like.matcher(image.getPath()).matches())) {
				continue;
			}
			cursor.newRow().add(BaseColumns._ID, idOf(image)).add(MediaColumns.DATA, image.getPath())
					.add("datetaken", image.lastModified())
					.add(MediaColumns.DISPLAY_NAME, image.getName());
		}
		return cursor;
	}

	/** The media scanner's "scan_file": the content uri of the file at arg. */
	@Override
	public Bundle call(String method, String arg, Bundle extras) {
		Bundle answer = new Bundle();
		if ("scan_file".equals(method)) {
			answer.putParcelable(Intent.EXTRA_STREAM,
					ContentUris.withAppendedId(Media.EXTERNAL_CONTENT_URI, idOf(new File(arg))));
		}
		return answer;
	}

	/**
	 * Ids are a hash of the path rather than database row ids, so one file keeps the same id
	 * across queries and calls.
	 */
	private static long idOf(File image) {
		return image.getAbsolutePath().hashCode() & 0x7fffffffL;
	}

	private static void collect(File folder, ArrayList<File> images) {
		File[] files = folder.listFiles();
		if (files == null) {
			return;
		}
		for (File file : files) {
			if (file.isDirectory()) {
				collect(file, images);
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
		// Nothing is stored: insert gives null, where the real provider adds a row and returns its
		// uri.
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
