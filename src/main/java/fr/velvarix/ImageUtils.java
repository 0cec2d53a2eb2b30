/*
 * Static helpers and shared state. currentBitmap is written by one screen and read by the next, so
 * the image passes between them without an intent. decodeSampled first reads only the bounds, then
 * decodes at the sample size from calculateInSampleSize. join draws the bitmaps of several
 * ImageViews onto one new canvas. getPath turns a picked Uri into a file path.
 */
package fr.velvarix;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;

/**
 * The image that passes between the screens, the screen size that HomeScreen sets, and the
 * decoding helpers.
 */
public class ImageUtils {

	public static Bitmap currentBitmap;
	public static int maxWidth, maxHeight;
	public static Typeface typeface;

	/**
	 * The largest power of two that keeps both decoded sides at or above the wanted ones.
	 */
	public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		// Example: a 4000x3000 file asked for 1000x700. Sample 2 gives 2000x1500 and sample 4
		// gives 1000x750. Sample 8 would give a width of 500, below 1000, so the result is 4.
		int inSampleSize = 1;
		while (options.outWidth / (inSampleSize * 2) >= reqWidth
				&& options.outHeight / (inSampleSize * 2) >= reqHeight) {
			inSampleSize *= 2;
		}
		return inSampleSize;
	}

	/**
	 * Decodes the file at path at the sample size that calculateInSampleSize gives for the wanted
	 * sides.
	 */
	public static Bitmap decodeSampled(String path, int reqWidth, int reqHeight) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first pass fills only outWidth and outHeight and allocates no pixels. The flag must
		// be cleared before the second pass, or no bitmap comes back.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, options);
	}

	/**
	 * The bitmaps that the views show, joined side by side, or one under another when stacked.
	 */
	public static Bitmap join(boolean stacked, ImageView... views) {
		Bitmap[] strips = new Bitmap[views.length];
		int width = 0, height = 0;
		for (int i = 0; i < views.length; i++) {
			// Every view must hold a BitmapDrawable for this cast to succeed.
			strips[i] = ((BitmapDrawable) views[i].getDrawable()).getBitmap();
			// Example: strips of 100x20, 100x50 and 100x30 stacked give 100x100; side by side they
			// would give 300x50.
			width = stacked ? Math.max(width, strips[i].getWidth()) : width + strips[i].getWidth();
			height = stacked ? height + strips[i].getHeight() : Math.max(height, strips[i].getHeight());
		}
		Bitmap joined = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(joined);
		int offset = 0;
		for (Bitmap strip : strips) {
			// Each strip starts where the previous one ended along the join axis, and at 0 on the
			// other axis.
			canvas.drawBitmap(strip, stacked ? 0 : offset, stacked ? offset : 0, null);
			offset += stacked ? strip.getHeight() : strip.getWidth();
		}
		return joined;
	}

	/**
	 * The file path of a picked image: its own path for a file: uri, else the _data column of its
	 * MediaStore row.
	 */
	public static String getPath(Context context, Uri uri) {
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		// A null cursor or a cursor with no rows gives null, so callers must handle a missing
		// path.
		Cursor cursor = context.getContentResolver().query(uri,
				new String[] { MediaStore.Images.Media.DATA }, null, null, null);
		if (cursor == null) {
			return null;
		}
		try {
			return cursor.moveToFirst() ? cursor.getString(0) : null;
		} finally {
			cursor.close();
		}
	}
}
