/*
 * Drives the photo flow under Robolectric: a camera or gallery photo reaches CropActivity, and
 * Skip or Apply hands it to ImageAction. From there, save, share and back are checked against
 * files in external storage, broadcasts and toasts. Bitmap sizes are read from the static
 * ImageUtils.currentBitmap, so each test reads it right after the screen it means. actionScreen is
 * shared with MyWorkTest and always yields an unturned 200 by 100 photo, whose width the save and
 * share checks look for.
 */
package fr.velvarix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore.Images.Media;

import fr.velvarix.Commonclasses.AppGlobals;
import fr.velvarix.Commonclasses.AppRun;
import fr.velvarix.Commonclasses.HomeScreen;

import java.io.File;
import java.util.List;
import java.util.concurrent.Executor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PhotoFlowTest {

	private static final int ROTATE_90 = ExifInterface.ORIENTATION_ROTATE_90;

	/** A small photo from the camera, skipped past the crop screen to the action screen. */
	static ImageAction actionScreen(HomeScreen home) throws Exception {
		AppRun.takePhoto(home, 200, 100, ExifInterface.ORIENTATION_NORMAL)
				.findViewById(R.id.btnSkip).performClick();
		return AppRun.next(ImageAction.class);
	}

	@Test
	public void cameraPhotoIsTurnedThenScaledToFitTheActionScreen() throws Exception {
		// An 800 by 400 photo tagged ROTATE_90 reaches the crop screen 400 wide and 800 high, so
		// the turn is applied when it is decoded.
		CropActivity crop = AppRun.takePhoto(AppRun.home().get(), 800, 400, ROTATE_90);
		assertEquals(400, crop.bitmap.getWidth());
		assertEquals(800, crop.bitmap.getHeight());

		crop.findViewById(R.id.btnSkip).performClick();
		ImageAction action = AppRun.next(ImageAction.class);
		// The turned photo is 1:2, so its height fills the room and its width is half of that: a
		// room of 1000 pixels would give 1000 by 500.
		float room = ImageUtils.maxHeight - action.getResources().getDimension(R.dimen.mar_pic);
		assertEquals(Math.round(room), ImageUtils.currentBitmap.getHeight());
		assertEquals(Math.round(room / 2), ImageUtils.currentBitmap.getWidth());
	}

	@Test
	public void galleryPickIsFoundInTheMediaStoreAndTurned() throws Exception {
		HomeScreen home = AppRun.home().get();
		File picked = new File(Environment.getExternalStorageDirectory(), "DCIM/pick.jpg");
		AppRun.writeJpeg(picked, 300, 150, ROTATE_90);
		home.findViewById(R.id.frmOpenGallery).performClick();
		Intent pick = AppRun.nextStarted();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// The provider's first row gives the id for the uri a picker would return, and the next
		// assert checks that the id leads back to pick.jpg.
		Cursor images = home.getContentResolver().query(Media.EXTERNAL_CONTENT_URI, null, null, null, null);
		images.moveToFirst();
		Uri row = ContentUris.withAppendedId(Media.EXTERNAL_CONTENT_URI, images.getLong(0));
		images.close();
		assertEquals(picked.getPath(), ImageUtils.getPath(home, row));

		shadowOf(home).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(row));
		CropActivity crop = AppRun.next(CropActivity.class);
		assertEquals(150, crop.bitmap.getWidth());
		assertEquals(300, crop.bitmap.getHeight());
		// The file on disk stays 300 wide, because only the decoded bitmap is turned.
		assertEquals(300, BitmapFactory.decodeFile(picked.getPath()).getWidth());
	}

	@Test
	public void cropApplyHandsThePartAndSkipTheWholePhoto() throws Exception {
		HomeScreen home = AppRun.home().get();
		CropActivity crop = AppRun.takePhoto(home, 200, 100, ExifInterface.ORIENTATION_NORMAL);
		crop.findViewById(R.id.btnApply).performClick();
		AppRun.next(ImageAction.class);
		assertTrue(ImageUtils.currentBitmap.getWidth() < 200);
		assertTrue(ImageUtils.currentBitmap.getHeight() < 100);

		// Skip after a fresh photo replaces currentBitmap with the whole 200 by 100 image.
		actionScreen(home);
		assertEquals(200, ImageUtils.currentBitmap.getWidth());
		assertEquals(100, ImageUtils.currentBitmap.getHeight());
	}

	@Test
	public void saveWritesTheImageAndTheHomeScreenThenAsksForARating() throws Exception {
		ActivityController<HomeScreen> home = AppRun.home();
		ImageAction action = actionScreen(home.get());
		action.findViewById(R.id.btnSave).performClick();
		AppRun.idle();

		File folder = new File(Environment.getExternalStorageDirectory(),
				action.getString(R.string.app_name));
		File[] saved = folder.listFiles();
		assertEquals(1, saved.length);
		// The name is Image, then eight digits, then three two-digit groups split by underscores,
		// so names differ only down to the second.
		assertTrue(saved[0].getName().matches("Image\\d{8}_\\d\\d_\\d\\d_\\d\\d\\.jpg"));
		assertEquals(200, BitmapFactory.decodeFile(saved[0].getPath()).getWidth());
		List<Intent> broadcasts = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		// The last broadcast asks the media scanner to add the saved file, given as a file uri.
		Intent scan = broadcasts.get(broadcasts.size() - 1);
		assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
		assertEquals(Uri.fromFile(saved[0]), scan.getData());
		assertEquals("Image Saved to SD Card", ShadowToast.getTextOfLatestToast());

		// Pausing and resuming the home screen after a save is what brings up the rating dialog.
		home.pause().resume();
		assertNotNull(AppRun.rateDialog());
	}

	@Test
	public void shareWritesTheImageAndOffersIt() throws Exception {
		ImageAction action = actionScreen(AppRun.home().get());
		action.findViewById(R.id.btnShare).performClick();
		AppRun.idle();
		File shared = new File(Environment.getExternalStorageDirectory(), "Android/data/"
				+ action.getString(R.string.app_name) + "/shared_photo.jpg");
		assertEquals(200, BitmapFactory.decodeFile(shared.getPath()).getWidth());
		Intent chooser = AppRun.nextStarted();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Uri.fromFile(shared), send.getParcelableExtra(Intent.EXTRA_STREAM));

		// storage that can't be written, with the task on a worker thread as on a device
		shared.delete();
		// A folder now stands at the file's path, so writing the jpeg there fails.
		shared.mkdirs();
		// Each task runs on a new thread that is joined at once, so the click still returns with
		// the task done, but the failure happens off the main thread. An interruption fails the
		// test.
		ShadowPausedAsyncTask.overrideExecutor(new Executor() {
			@Override
			public void execute(Runnable task) {
				Thread worker = new Thread(task);
				worker.start();
				try {
					worker.join();
				} catch (InterruptedException e) {
					throw new AssertionError(e);
				}
			}
		});
		action.findViewById(R.id.btnShare).performClick();
		AppRun.idle();
		assertEquals("Error. did not found sdcard to share image", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void backLeavesUnlessAnEditWaitsToBeSaved() throws Exception {
		HomeScreen home = AppRun.home().get();
		ImageAction action = actionScreen(home);
		action.onBackPressed();
		assertTrue(action.isFinishing());

		action = actionScreen(home);
		// With exitPrompt at 2, back asks first. The negative button leaves without saving, so the
		// app folder must not exist.
		AppGlobals.exitPrompt = 2;
		action.onBackPressed();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertFalse(action.isFinishing());
		ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		AppRun.idle();
		assertTrue(action.isFinishing());
		assertFalse(new File(Environment.getExternalStorageDirectory(),
				action.getString(R.string.app_name)).exists());
	}

	/** The sample size keeps both decoded sides at or above the wanted ones. */
	@Test
	public void sampleSizeIsTheLargestPowerOfTwoThatKeepsBothSides() {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.outWidth = 1600;
		options.outHeight = 1000;
		// For 1600 by 1000 down to 400 by 200, a size of 4 gives 400 by 250, with both sides at or
		// above the wanted ones, while 8 would give only 200 wide. For 400 by 300, 4 gives 250
		// high, which is below 300, so the answer is 2. A width of 1600 is already under 2000, so
		// the answer is 1.
		assertEquals(4, ImageUtils.calculateInSampleSize(options, 400, 200));
		assertEquals(2, ImageUtils.calculateInSampleSize(options, 400, 300));
		assertEquals(1, ImageUtils.calculateInSampleSize(options, 2000, 100));
		// A file uri gives back its own path.
		assertEquals("/sdcard/a.png", ImageUtils.getPath(RuntimeEnvironment.getApplication(),
				Uri.parse("file:///sdcard/a.png")));
	}
}
