/*
 * Starts HomeScreen in Robolectric through the package's launcher intent and plays through what
 * follows. home makes AsyncTasks run inline, mounts external storage and registers MediaProvider.
 * It points the products and image URLs at the stubs/promo folder before onCreate, then drains the
 * main looper. next and nextStarted read started intents in order, oldest first. takePhoto writes
 * a red JPEG with the given EXIF orientation where the capture intent asks, then delivers
 * RESULT_OK.
 */
package fr.velvarix.Commonclasses;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;

import com.android.providers.media.MediaProvider;

import fr.velvarix.CropActivity;
import fr.velvarix.ImageUtils;
import fr.velvarix.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.Executor;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Starts the app as its launcher does, with the stand-ins of stubs/ in place (the media store, the
 * promo server's data), and plays the other apps that it calls: the camera and the gallery.
 */
public class AppRun {

	public static ActivityController<HomeScreen> home() {
		// AsyncTask bodies run at once on the calling thread instead of on an executor thread.
		ShadowPausedAsyncTask.overrideExecutor(new Executor() {
			@Override
			public void execute(Runnable task) {
				task.run();
			}
		});
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// The app's MediaStore Uris resolve through this provider, which lets ImageUtils.getPath
		// turn the capture's output Uri into a file path.
		Robolectric.setupContentProvider(MediaProvider.class, "media");
		Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("fr.velvarix");
		// Fails at once if the launcher activity is not HomeScreen.
		assertEquals(HomeScreen.class.getName(), launcher.getComponent().getClassName());
		ActivityController<HomeScreen> home = Robolectric.buildActivity(HomeScreen.class, launcher);
		String promo = "file://" + new File("stubs/promo").getAbsolutePath() + "/";
		// Set after building but before setup, so the first request in onCreate already reads the
		// local files.
		home.get().productsUrl = promo + "products.json";
		HomeScreen.imageBaseUrl = promo;
		// setup drives the activity from create through resume; the idle after it runs what those
		// steps posted.
		home.setup().visible();
		idle();
		return home;
	}

	public static void idle() {
		// Runs every main-looper task that is already due, such as handler messages and posted UI
		// work.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The rate dialog among the shown dialogs, or null. */
	public static Dialog rateDialog() {
		// Several home screens may have shown dialogs in one test; only one that is still showing
		// and holds a ratingBar counts.
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			if (dialog.isShowing() && dialog.findViewById(R.id.ratingBar) != null) {
				return dialog;
			}
		}
		return null;
	}

	public static Intent nextStarted() {
		// Removes and returns the oldest started intent not yet taken, or null if none is left.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** Builds and shows the activity that was started next, which must be of the given class. */
	public static <T extends Activity> T next(Class<T> type) {
		Intent intent = nextStarted();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		T activity = Robolectric.buildActivity(type, intent).setup().visible().get();
		idle();
		return activity;
	}

	/** The camera: a photo where the capture intent asks for it, then the crop screen it leads to. */
	public static CropActivity takePhoto(HomeScreen home, int width, int height, int orientation)
			throws IOException {
		home.findViewById(R.id.frmOpenCamera).performClick();
		Intent capture = nextStarted();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
		Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// The file goes where EXTRA_OUTPUT points, resolved to a path the same way the app
		// resolves a picked image.
		writeJpeg(new File(ImageUtils.getPath(home, output)), width, height, orientation);
		// The result is delivered for the capture intent itself, so the home screen matches it to
		// its request.
		shadowOf(home).receiveResult(capture, Activity.RESULT_OK, new Intent());
		return next(CropActivity.class);
	}

	public static void writeJpeg(File file, int width, int height, int orientation) throws IOException {
		// Creates missing folders, since the capture target may sit in a folder that does not
		// exist yet.
		file.getParentFile().mkdirs();
		Bitmap photo = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		photo.eraseColor(Color.RED);
		FileOutputStream out = new FileOutputStream(file);
		photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		// Bitmap.compress writes no orientation, so the tag is added afterwards on the saved file.
		ExifInterface exif = new ExifInterface(file.getPath());
		exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(orientation));
		exif.saveAttributes();
	}
}
