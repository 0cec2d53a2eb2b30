/*
 * Loads the photo saved as temp_photo.jpg into a crop view, downsampled to fit. The file is under
 * Android/data/<package> on external storage when that is mounted, and in the app's files dir
 * otherwise. Apply passes the cropped bitmap to ImageAction, and Skip passes the whole decoded
 * bitmap. Both pass it through the shared ImageUtils.currentBitmap and then close this screen. In
 * about two runs out of three it also loads an interstitial ad and shows it once loaded.
 */
package fr.velvarix;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import com.edmodo.cropper.CropImageView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.util.Random;

public class CropActivity extends Activity{
	Bitmap bitmap;
	/**
	 * It is public and static, so other classes can read the path, and each onCreate sets it
	 * again.
	 */
	public static File imageFile;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_crop);
		
		String state = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(state)) {
			// We can read and write the media
			imageFile = new File(Environment.getExternalStorageDirectory()
					+ "/Android/data/" + getPackageName(), "temp_photo.jpg");
		} else {

			imageFile = new File(getFilesDir(), "temp_photo.jpg");
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		// read only the image size first
		options.inJustDecodeBounds = true;
		// With inJustDecodeBounds set, decodeFile fills only options.outWidth and outHeight and
		// returns null, so bitmap holds no pixels until the second decode.
		bitmap = BitmapFactory.decodeFile(
				imageFile.getAbsolutePath(), options);
		// The sample size is computed against maxWidth and a height 100 less than maxHeight, and
		// it takes effect only in the full decode below.
		options.inSampleSize = ImageUtils.calculateInSampleSize(
				options, ImageUtils.maxWidth, ImageUtils.maxHeight - 100);

		options.inJustDecodeBounds = false;
		bitmap = BitmapFactory.decodeFile(
				imageFile.getAbsolutePath(), options);

		TextView tx = (TextView) findViewById(R.id.textView1);
		tx.setTypeface(ImageUtils.typeface);

		final CropImageView cropImageView = (CropImageView) findViewById(R.id.CropImageView);
		cropImageView.setImageBitmap(bitmap);
		
		findViewById(R.id.btnApply).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bitmap cropped = cropImageView.getCroppedImage();
				// ImageAction reads this static field in its onCreate, so it must be set before
				// startActivity.
				ImageUtils.currentBitmap=cropped;
				startActivity(new Intent(getApplicationContext(), ImageAction.class));
				finish();
			}
		});

		findViewById(R.id.btnSkip).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			ImageUtils.currentBitmap=bitmap;
			startActivity(new Intent(getApplicationContext(), ImageAction.class));
			finish();
			}
		});
		
		Random r = new Random();
		// nextInt(3) returns 0, 1 or 2, and the ad is skipped only on 1, so it loads in about two
		// runs of three.
		int i1 = r.nextInt(3);
		
		if(i1!=1)
		{
	        // google add initialization
	        final InterstitialAd interstitial = new InterstitialAd(this);
	        interstitial.setAdUnitId(getString(R.string.interstitial_ad));
	                
	                // Create ad request.
	        AdRequest adRequest = new AdRequest.Builder().build();
	        
	                // Begin loading your interstitial.
	        interstitial.loadAd(adRequest);
	        
	        interstitial.setAdListener(new AdListener() {
	                public void onAdLoaded() {
	                        interstitial.show();
	                    }}); 
		}
		
		
	}
	
}
