/*
 * Shows a grid of the images whose MediaStore path contains the app name, and opens DisplayImage
 * with the tapped image's path. onCreate queries external images, builds a list of ImageItem, and
 * hands that list to ImageGridAdapter. The click listener indexes the same list by grid position,
 * so the list and the adapter must stay in step. It also loads an interstitial ad and shows it as
 * soon as it has loaded.
 */
package fr.velvarix;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.BaseColumns;
import android.provider.MediaStore;
import android.provider.MediaStore.Images.Media;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;

@SuppressLint("NewApi")
public class AllIMGGridActivity extends Activity {
	GridView gridView;
	ImageGridAdapter adapter;
	ArrayList<ImageItem> images;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// pan the activity when keyboard shows up
		super.onCreate(savedInstanceState);
		getWindow().setSoftInputMode(
				LayoutParams.SOFT_INPUT_ADJUST_PAN);
		setContentView(R.layout.activity_grid);

		// add all images

		images = new ArrayList<ImageItem>();

		// get file list for gallery
		String strFolderName = getResources().getString(R.string.app_name);

		// Four columns are requested, but the loop below reads only _ID and DATA.
		String[] proj = { BaseColumns._ID, Media.DATA, Media.DATE_TAKEN,
				Media.DISPLAY_NAME };

		// only images stored in the app's folder
		String whereCls = MediaStore.Images.ImageColumns.DATA + " like ? ";
		// The app name is wrapped in % wildcards, so a row matches when its file path contains the
		// name anywhere, in a folder or in a file name.
		Cursor imagecursor = this.getContentResolver().query(
				Media.EXTERNAL_CONTENT_URI, proj, whereCls,
				new String[] { "%" + strFolderName + "%" }, null);

		if (imagecursor != null) {
			try {
				imagecursor.getCount();
			} catch (RuntimeException ex) {
				imagecursor.close();
			}

			// Adds one ImageItem per row. With no matching rows, or no cursor at all, the list
			// stays empty and the grid shows nothing.
			imagecursor.moveToFirst();

			while (imagecursor.isAfterLast() == false) {
				// Java string concatenation turns a null DATA value into the text "null", so path
				// is never a null reference.
				images.add(new ImageItem(imagecursor.getLong(imagecursor.getColumnIndex(BaseColumns._ID)),
						"" + imagecursor.getString(imagecursor.getColumnIndex(Media.DATA))));

				imagecursor.moveToNext();
			}
			imagecursor.close();
		}

		gridView = (GridView) findViewById(R.id.gridView1);

		adapter = new ImageGridAdapter(getApplicationContext(), images);
		gridView.setAdapter(adapter);

		gridView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				Intent intent = new Intent(AllIMGGridActivity.this, DisplayImage.class);
				// The position can index images directly because the adapter was built from this
				// same list.
				intent.putExtra("path", images.get(position).path);
				startActivity(intent);
			}
		});

		// google add initialization
		final InterstitialAd interstitial = new InterstitialAd(this);
		interstitial.setAdUnitId(getString(R.string.interstitial_ad));

		// Create ad request.
		AdRequest adRequest = new AdRequest.Builder().build();

		interstitial.loadAd(adRequest);

		// The listener calls show() the moment the ad finishes loading, so it appears over the
		// grid without any user action.
		interstitial.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				interstitial.show();
			}
		});
	}

}
