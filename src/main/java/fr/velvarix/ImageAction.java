/*
 * Shows the bitmap left in ImageUtils.currentBitmap, scaled to fit, and offers four actions. Tall
 * and Slim open editors for a result. Save writes the view's current pixels as a timestamped JPEG
 * in a folder named after the app and asks the media scanner to index it. Share writes
 * shared_photo.jpg and opens a send chooser. Image data moves between screens only through the
 * static ImageUtils.currentBitmap: startEditor sets it before launching an editor, and
 * onActivityResult shows what the editor left there. AppGlobals.exitPrompt decides whether Back
 * leaves at once or first asks to save.
 */
package fr.velvarix;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import fr.velvarix.Commonclasses.AppGlobals;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

/**
 * The activity is its own click listener, so the four buttons share one onClick that switches on
 * the view id.
 */
public class ImageAction extends Activity implements View.OnClickListener{

	ImageView imageView;
	/**
	 * 1 means the tall editor and 2 the slim one; onClick sets this just before startEditor reads
	 * it.
	 */
	int mode=0;
	/**
	 * showInterstitial shows this ad, and each loadInterstitial call replaces it with a new ad
	 * that is still loading.
	 */
	InterstitialAd interstitialAd;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_image_action);
		
		imageView=((ImageView)findViewById(R.id.imageView1));

		Bitmap bitmap = ImageUtils.currentBitmap;

		Matrix matrix = new Matrix();
		// A bitmap that fits within maxWidth by maxHeight maps onto a rectangle of its own size,
		// so it keeps its size. A larger one is scaled to fit a box maxWidth wide and (maxHeight
		// minus mar_pic) tall, keeping its aspect ratio. For example, a 2000×1000 bitmap fitted to
		// a 1000×800 box scales by 0.5 and becomes 1000×500.
		if (bitmap.getHeight() <= ImageUtils.maxHeight && bitmap.getWidth() <= ImageUtils.maxWidth)
			matrix.setRectToRect(new RectF(0, 0, bitmap.getWidth(), 
					bitmap.getHeight()), new RectF(
							0, 0, bitmap.getWidth(), bitmap.getHeight()),
							Matrix.ScaleToFit.CENTER);
		else
		{
			matrix.setRectToRect(new RectF(0, 0, bitmap.getWidth(), 
					bitmap.getHeight()), new RectF(
							0, 0, ImageUtils.maxWidth, 
							ImageUtils.maxHeight - getResources().getDimension(R.dimen.mar_pic)),
							Matrix.ScaleToFit.CENTER);
		}
		// resize the bit map
		ImageUtils.currentBitmap = Bitmap
				.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
						bitmap.getHeight(), matrix, true);


		// Later, captureImage and startEditor read the pixels back from this view's drawing cache,
		// not from the bitmap itself.
		imageView.setImageBitmap(ImageUtils.currentBitmap);

		findViewById(R.id.btnSlim).setOnClickListener(this);
		findViewById(R.id.btnTall).setOnClickListener(this);
		findViewById(R.id.btnSave).setOnClickListener(this);
		findViewById(R.id.btnShare).setOnClickListener(this);
		
		TextView tx=(TextView)findViewById(R.id.textView1);
		tx.setTypeface(ImageUtils.typeface);

		
		Random r = new Random();
		// Same two-in-three chance as in CropActivity: the ad is skipped only when nextInt(3)
		// returns 1.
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
	        
	        // Closing this ad calls loadInterstitial, which puts a new ad in interstitialAd for
	        // later showInterstitial calls.
	        interstitial.setAdListener(new AdListener() {
	                public void onAdLoaded() {
	                        interstitial.show();
	                    }

				@Override
				public void onAdClosed() {
					super.onAdClosed();
					loadInterstitial();
				}}); 
		}
		
		// This runs whether or not the random ad was created, so interstitialAd is set before Save
		// or onResume can call showInterstitial.
		loadInterstitial();
	}

	/**
	 * No listener is attached here; showInterstitial adds the one that reloads the ad after it
	 * closes.
	 */
	final void loadInterstitial()
	{
		interstitialAd=new InterstitialAd(this);
		interstitialAd.setAdUnitId(getString(R.string.interstitial_ad));
	                
	                // Create ad request.
	    AdRequest adRequest = new AdRequest.Builder().build();
	                
	                // Begin loading your interstitial.
	        interstitialAd.loadAd(adRequest);
	}
	public void onBackPressed() {

		// 0 means nothing is waiting to be saved; any other value, such as the 2 set by the slim
		// editor, opens the save dialog.
		if(AppGlobals.exitPrompt==0){
		super.onBackPressed(); }
		else{

			AlertDialog.Builder bld = new AlertDialog.Builder(ImageAction.this);
			bld.setTitle("Save");
			bld.setMessage("Want to save changes before Exit?")
					.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// The file is written on the AsyncTask's worker thread. onPostExecute
							// runs on the main thread and closes the activity only when the save
							// succeeded, so a failed save leaves the screen open.
							new AsyncTask<Void, Void, Boolean>() {
								@Override
								@SuppressLint("SimpleDateFormat")
								protected Boolean doInBackground(Void... arg0) {
									return saveImage();
								}

								@SuppressLint("SimpleDateFormat")
								private Boolean saveImage() {
									// This stays true unless writing the file throws an
									// IOException.
									boolean finalResult = true;

									// timestamp for the file name
									java.text.SimpleDateFormat fmt = new SimpleDateFormat(
											"yyyyMMdd_HH_mm_ss");
									java.util.Date date = new Date();

									String imageName = fmt.format(date);

									// folder on the sd card named after the app
									File path = new File(
											Environment.getExternalStorageDirectory()
													+ "/"
													+ getResources().getString(
															R.string.app_name));

									// make sure the directories you require exists
									if (!path.exists()) {
										// The result of mkdirs is not checked. If the folder is
										// still missing, the FileOutputStream below throws
										// FileNotFoundException, which is an IOException, and the
										// save returns false.
										path.mkdirs();
									}
									try {
										// IF YOUR SAVING A JPG FILE
										Bitmap bitmap = captureImage();
										FileOutputStream out = new FileOutputStream(new File(
												path, "Image" + imageName + ".jpg"));
										bitmap.compress(
												Bitmap.CompressFormat.JPEG,
												100,
												out);
										out.close();
										// From API 19 the media scanner is asked to index this one
										// file; on older versions ACTION_MEDIA_MOUNTED is
										// broadcast with the file's URI.
										if (android.os.Build.VERSION.SDK_INT >= 19) {
											// Adding file to MediaStore
											Intent mediaScanIntent = new Intent(
													Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
											Uri contentUri = Uri
													.fromFile(new File(path, "Image"
															+ imageName + ".jpg"));
											mediaScanIntent.setData(contentUri);
											sendBroadcast(mediaScanIntent);
										} else {
											sendBroadcast(new Intent(
													Intent.ACTION_MEDIA_MOUNTED,
													Uri.fromFile(new File(path,
															"Image" + imageName
																	+ ".jpg"))));
										}

									} catch (IOException e) {

										finalResult = false;
									}
									return finalResult;

								}

								@Override
								protected void onPostExecute(Boolean result) {

									if(result){
										Toast.makeText(ImageAction.this, "Image Saved to SD Card", Toast.LENGTH_LONG).show();
										finish();
									}else{
										Toast.makeText(ImageAction.this, "Error. did not found sdcard to save image", Toast.LENGTH_LONG).show();
									}

									super.onPostExecute(result);
								}
							}.execute();
						}
					}).setNegativeButton("No", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							// Choosing No closes the screen without saving.
							finish();
						}
					}).show().setCancelable(false);

		}}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnTall:
			mode=1;
			startEditor();
			break;
		case R.id.btnSlim:
			mode=2;
			startEditor();
			break;
		case R.id.btnShare:
			new AsyncTask<Void, Void, Void>() {
				@Override
				protected Void doInBackground(Void... arg0) {
					shareImage();
					return null;
				}

				private void shareImage() {

					File filesDir;
					File imageFile2;
					FileOutputStream os;
					// This folder uses the app name resource under Android/data, while
					// CropActivity uses the package name there.
					filesDir = new File(Environment
							.getExternalStorageDirectory()
							+ "/Android/data/"
							+ getResources().getString(R.string.app_name));
					if (!filesDir.exists())// if directory is not present then
					// create it
					{
						filesDir.mkdirs();
					}
					// Each share writes the same file name, so it overwrites the previous shared
					// image.
					imageFile2 = new File(filesDir, "shared_photo.jpg");
					try {
						Bitmap bitmap = captureImage();
						os = new FileOutputStream(imageFile2);
						bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);
						os.close();
						Intent share = new Intent(Intent.ACTION_SEND);
						share.setType("image/jpeg");
						share.putExtra(Intent.EXTRA_STREAM,
								Uri.fromFile(imageFile2));
						startActivity(Intent.createChooser(share,"Share Image"));
					} catch (IOException e) {
						// A toast needs the main thread; this runs on the task's worker thread.
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								Toast.makeText(
										ImageAction.this,
										"Error. did not found sdcard to share image",
										Toast.LENGTH_LONG).show();
							}
						});
					}
				}
			}.execute();
			break;
		case R.id.btnSave:
			
			AppGlobals.rateVariable=1;
			
			// The ad is shown before the save task starts. Its onAdClosed handler then loads the
			// next ad.
			showInterstitial();
			
			// Clearing the flag means Back leaves without asking to save after this save.
			AppGlobals.exitPrompt = 0;
			new AsyncTask<Void, Void, Boolean>() {
				@Override
				@SuppressLint("SimpleDateFormat")
				protected Boolean doInBackground(Void... arg0) {
					return saveImage();
				}

				@SuppressLint("SimpleDateFormat")
				private Boolean saveImage() {
					boolean finalResult = true;

					// timestamp for the file name
					java.text.SimpleDateFormat fmt = new SimpleDateFormat(
							"yyyyMMdd_HH_mm_ss");
					java.util.Date date = new Date();

					String imageName = fmt.format(date);

					// folder on the sd card named after the app
					File path = new File(
							Environment.getExternalStorageDirectory() + "/"
									+ getResources().getString(R.string.app_name));

					// make sure the directories you require exists
					if (!path.exists()) {
						path.mkdirs();
					}
					try {
						// IF YOUR SAVING A JPG FILE
						Bitmap bitmap = captureImage();
						FileOutputStream out = new FileOutputStream(new File(path, "Image"
								+ imageName + ".jpg"));
						bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
						out.close();
						if (android.os.Build.VERSION.SDK_INT >= 19) {
							// Adding file to MediaStore
							Intent mediaScanIntent = new Intent(
									Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
							Uri contentUri = Uri
									.fromFile(new File(path, "Image" + imageName
											+ ".jpg"));
							mediaScanIntent.setData(contentUri);
							sendBroadcast(mediaScanIntent);
						} else {
							sendBroadcast(new Intent(
									Intent.ACTION_MEDIA_MOUNTED, Uri
											.fromFile(new File(path, "Image"
													+ imageName + ".jpg"))));
						}

					} catch (IOException e) {
						finalResult = false;
					}
					return finalResult;

				}

				@Override
				protected void onPostExecute(Boolean result) {
					// Unlike the save from the Back dialog, this one keeps the activity open after
					// success.
					if(result){
						Toast.makeText(ImageAction.this,
								"Image Saved to SD Card", Toast.LENGTH_LONG)
								.show();
					}else{
						Toast.makeText(ImageAction.this,
								"Error. did not found sdcard to save image",
								Toast.LENGTH_LONG).show();
					}
					super.onPostExecute(result);
				}
			}.execute();
			break;
		default:
			break;
		}

	}

	/**
	 * The listener is attached after show() is called. Its onAdClosed() builds a fresh ad
	 * through loadInterstitial.
	 */
	private void showInterstitial()
	{
		interstitialAd.show();
		
		interstitialAd.setAdListener(new AdListener() {

			@Override
			public void onAdClosed() {
				super.onAdClosed();
				loadInterstitial();
			}});
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Only the value 1 triggers an ad here. It is cleared first, so one resume shows at most
		// one ad.
		if(AppGlobals.exitPrompt == 1){
			AppGlobals.exitPrompt=0;
			showInterstitial();
		}
		
	}
	/**
	 * onActivityResult uses these codes to tell which editor returned.
	 */
	private final int tallRequestCode = 123, slimRequestCode = 456;

	private void startEditor() {
		// The flag is cleared before editing; MakeSlimActivity's Done sets it to 2, so Back asks
		// to save after an edit.
		AppGlobals.exitPrompt=0;
		Intent intent;
		if (mode == 1) {
			
			// Get bitmap from view
			imageView.setDrawingCacheEnabled(true);
			// The editor gets the pixels the view shows at its own size, which is what the view
			// last displayed, not the stored bitmap.
			ImageUtils.currentBitmap = Bitmap.createBitmap(imageView
					.getDrawingCache());
			imageView.setDrawingCacheEnabled(false);
			
			intent = new Intent(getApplicationContext(),
					MakeTallActivity.class);
			startActivityForResult(intent, tallRequestCode);
		} else if (mode == 2) {
			
			// Get bitmap from view
			imageView.setDrawingCacheEnabled(true);
			ImageUtils.currentBitmap = Bitmap.createBitmap(imageView
					.getDrawingCache());
			imageView.setDrawingCacheEnabled(false);
			
			intent = new Intent(getApplicationContext(),
					MakeSlimActivity.class);

			startActivityForResult(intent, slimRequestCode);
		}
	}
	
	/**
	 * Save and Share both call this, so the file holds what the view displays rather than the
	 * bitmap in ImageUtils.currentBitmap.
	 */
	public Bitmap captureImage() {
		// Get bitmap from view
		imageView.setDrawingCacheEnabled(true);
		Bitmap bitmap = Bitmap.createBitmap(imageView.getDrawingCache());
		imageView.setDrawingCacheEnabled(false);
		
		return bitmap;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Both editors return their result in ImageUtils.currentBitmap, so both codes just display
		// it. A canceled editor leaves the view unchanged.
		if (resultCode == RESULT_OK) {
			if (requestCode == slimRequestCode) {
				imageView.setImageBitmap(ImageUtils.currentBitmap);
			} else if (requestCode == tallRequestCode) {
				imageView.setImageBitmap(ImageUtils.currentBitmap);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
