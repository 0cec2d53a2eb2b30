/*
 * Robolectric tests of the slim and tall editors, each reached through PhotoFlowTest.actionScreen
 * from a fresh home screen. drag sends a down, a move and an up at one height, so RangeSeekBar
 * takes the thumb nearer the down point and leaves it at the up point. handBack gives ImageAction
 * the editor's result as the system would after finish. The tests check strip sizes after Apply,
 * the seek bar's effect on the middle strip, Back's two steps and the image ImageAction gets back.
 */
package fr.velvarix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import fr.velvarix.Commonclasses.AppRun;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class EditorsTest {

	/** Drags the thumb nearest to from, along the range bar, to to. */
	private static void drag(View bar, float from, float to) {
		// Time 0 and y 10 for every event; only x matters to RangeSeekBar.
		bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, from, 10, 0));
		bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, to, 10, 0));
		bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, to, 10, 0));
	}

	private static Bitmap shown(Activity activity, int id) {
		return ((BitmapDrawable) ((ImageView) activity.findViewById(id)).getDrawable()).getBitmap();
	}

	private static void handBack(ImageAction action, Activity editor) {
		assertTrue(editor.isFinishing());
		// The editor's own start intent serves as the request, so ImageAction matches the result
		// to the request it made.
		shadowOf(action).receiveResult(editor.getIntent(), shadowOf(editor).getResultCode(),
				shadowOf(editor).getResultIntent());
	}

	@Test
	public void slimNarrowsTheMiddleStripAndHandsTheImageBack() throws Exception {
		ImageAction action = PhotoFlowTest.actionScreen(AppRun.home().get());
		action.findViewById(R.id.btnSlim).performClick();
		MakeSlimActivity slim = AppRun.next(MakeSlimActivity.class);
		int width = slim.original.getWidth(), height = slim.original.getHeight();
		View bar = slim.findViewById(R.id.slim_rangeSeekBar1);
		// The bar is as wide as the image here, so the drags below can be given in image columns.
		assertEquals(width, bar.getWidth());
		// The left thumb moves to a quarter of the width, and the right thumb moves from the end
		// to 90 percent.
		drag(bar, 0, width / 4f);
		drag(bar, width, width * 0.9f);
		slim.findViewById(R.id.btnApply).performClick();
		// Back after Apply returns to the selection panels; the second Apply below cuts again from
		// the original.
		slim.onBackPressed();
		assertEquals(View.VISIBLE, slim.findViewById(R.id.rl_cropper).getVisibility());
		assertEquals(View.VISIBLE, slim.findViewById(R.id.rlApply).getVisibility());
		slim.findViewById(R.id.btnApply).performClick();
		assertEquals(View.VISIBLE, slim.findViewById(R.id.llEditor).getVisibility());
		assertEquals(View.VISIBLE, slim.findViewById(R.id.seekBar1).getVisibility());
		int left = shown(slim, R.id.ivTop).getWidth(), middle = shown(slim, R.id.ivCenter).getWidth();
		assertTrue(0 < left && left < width / 2 && width / 2 < left + middle && left + middle < width);

		((SeekBar) slim.findViewById(R.id.seekBar1)).setProgress(61);
		assertEquals(middle - 30, shown(slim, R.id.ivCenter).getWidth());
		slim.findViewById(R.id.btnDone).performClick();
		handBack(action, slim);
		// The handed-back image is 30 columns narrower and keeps its height.
		assertEquals(width - 30, shown(action, R.id.imageView1).getWidth());
		assertEquals(height, shown(action, R.id.imageView1).getHeight());

		action.onBackPressed();
		// Confirming the save prompt writes one file into the app's folder and leaves.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		AppRun.idle();
		assertTrue(action.isFinishing());
		assertEquals(1, new File(Environment.getExternalStorageDirectory(),
				action.getString(R.string.app_name)).list().length);
	}

	@Test
	public void slimKeepsEveryStripWhereverTheThumbsStand() throws Exception {
		ImageAction action = PhotoFlowTest.actionScreen(AppRun.home().get());
		action.findViewById(R.id.btnSlim).performClick();
		MakeSlimActivity slim = AppRun.next(MakeSlimActivity.class);
		int width = slim.original.getWidth();
		slim.findViewById(R.id.btnApply).performClick();
		// With no thumb moved, the clamp keeps one column on each side, leaving width - 2 for the
		// middle.
		assertEquals(width - 2, shown(slim, R.id.ivCenter).getWidth());
		slim.onBackPressed();
		// The right thumb goes to x 20, near the left thumb at 0, leaving a narrow middle.
		// Progress 100 would narrow it past zero, yet one column remains.
		drag(slim.findViewById(R.id.slim_rangeSeekBar1), width, 20);
		slim.findViewById(R.id.btnApply).performClick();
		((SeekBar) slim.findViewById(R.id.seekBar1)).setProgress(100);
		assertEquals(1, shown(slim, R.id.ivCenter).getWidth());
	}

	@Test
	public void tallStretchesTheMiddleStripAndBackStepsOut() throws Exception {
		ImageAction action = PhotoFlowTest.actionScreen(AppRun.home().get());
		action.findViewById(R.id.btnTall).performClick();
		MakeTallActivity tall = AppRun.next(MakeTallActivity.class);
		// Apply with both cuts still at 0 and the full height; the clamp gives one-row top and
		// bottom strips.
		tall.findViewById(R.id.btnApply).performClick(); // no thumb moved yet
		tall.onBackPressed();
		View bar = tall.findViewById(R.id.tall_rangeSeekBar1);
		drag(bar, 0, bar.getWidth() / 3f);
		drag(bar, bar.getWidth(), bar.getWidth() * 0.8f);
		tall.findViewById(R.id.btnApply).performClick();
		// This Back only leaves the applied state; the screen stays open, as the asserts below
		// check.
		tall.onBackPressed();
		assertEquals(View.VISIBLE, tall.findViewById(R.id.rl_cropper).getVisibility());
		assertEquals(View.VISIBLE, tall.findViewById(R.id.rlApply).getVisibility());
		assertEquals(View.GONE, tall.findViewById(R.id.llEditor).getVisibility());
		assertFalse(tall.isFinishing());
		// A second Back leaves with no result set, so the code is RESULT_CANCELED.
		tall.onBackPressed();
		assertEquals(Activity.RESULT_CANCELED, shadowOf(tall).getResultCode());
		// The cancelled result is handed back, and then a new tall editor opens on the same image.
		handBack(action, tall);

		action.findViewById(R.id.btnTall).performClick();
		tall = AppRun.next(MakeTallActivity.class);
		int width = tall.original.getWidth(), height = tall.original.getHeight();
		bar = tall.findViewById(R.id.tall_rangeSeekBar1);
		drag(bar, 0, bar.getWidth() / 3f);
		drag(bar, bar.getWidth(), bar.getWidth() * 0.8f);
		tall.findViewById(R.id.btnApply).performClick();
		int top = shown(tall, R.id.ivTop).getHeight(), middle = shown(tall, R.id.ivCenter).getHeight();
		// Thumbs at a third and at 80 percent of the bar put the top cut above the middle row and
		// the bottom cut below it.
		assertTrue(0 < top && top < height / 2 && height / 2 < top + middle && top + middle < height);
		((SeekBar) tall.findViewById(R.id.seekBar1)).setProgress(40);
		// Progress 40 adds 40 / 2 = 20 rows to the middle strip.
		assertEquals(middle + 20, shown(tall, R.id.ivCenter).getHeight());
		tall.findViewById(R.id.btnDone).performClick();
		handBack(action, tall);
		assertEquals(width, shown(action, R.id.imageView1).getWidth());
		// The joined image keeps its width and gains the same 20 rows.
		assertEquals(height + 20, shown(action, R.id.imageView1).getHeight());
	}
}
