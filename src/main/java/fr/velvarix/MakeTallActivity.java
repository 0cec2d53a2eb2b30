/*
 * original is taken from ImageUtils.currentBitmap and is never changed. The range bar's listener
 * updates topCut and bottomCut. clickApply clamps them and cuts three new bitmaps, keeping the
 * unscaled middle one as the source that every seek bar change rescales into centerView.
 * clickApply must run before the seek bar's first change, since it sets middle, middleBounds and
 * centerView. clickDone joins whatever the three views show and returns it through currentBitmap
 * with RESULT_OK; leaving by Back sets no result.
 */
package fr.velvarix;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import fr.velvarix.Commonclasses.AppGlobals;
import fr.velvarix.photoslimmerview.RangeSeekBar;

/**
 * The slim editor along the other axis: the user picks two rows, the bitmap is split there into
 * three stacked strips, and the seek bar then stretches the middle strip.
 */
public class MakeTallActivity extends Activity implements
		SeekBar.OnSeekBarChangeListener {

	SeekBar seekBar;
	ImageView centerView;
	RelativeLayout cropperPanel;
	LinearLayout editorPanel;
	RelativeLayout applyPanel;
	/**
	 * Covers the whole of middle and is the source rect for every redraw.
	 */
	Rect middleBounds;
	/**
	 * True from Apply until the Back that undoes it; onBackPressed uses it to choose between
	 * stepping back and leaving.
	 */
	boolean applied;
	/**
	 * middle stays the unscaled cut, so moving the seek bar back down shrinks the strip again
	 * instead of compounding the scaling.
	 */
	Bitmap original, middle;
	/**
	 * Start at 0 and, once onCreate runs, the full height, so Apply with no thumb moved still
	 * gives valid cuts after clamping.
	 */
	int topCut, bottomCut;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_make_tall);

		original = ImageUtils.currentBitmap;
		((ImageView) findViewById(R.id.imageView1)).setImageBitmap(original);

		applyPanel = (RelativeLayout) findViewById(R.id.rlApply);
		cropperPanel = (RelativeLayout) findViewById(R.id.rl_cropper);
		editorPanel = (LinearLayout) findViewById(R.id.llEditor);

		seekBar = (SeekBar) findViewById(R.id.seekBar1);
		seekBar.setOnSeekBarChangeListener(this);

		RangeSeekBar rangeSeekBar = (RangeSeekBar) findViewById(R.id.tall_rangeSeekBar1);
		// The range maximum is the height in pixels, so topCut and bottomCut are pixel rows.
		rangeSeekBar.setScaleRangeMax(original.getHeight());
		// Matches the second thumb, which setScaleRangeMax has just moved to the maximum, so both
		// cuts agree with the bar before any drag.
		bottomCut = original.getHeight();
		rangeSeekBar.setListener(new RangeSeekBar.RangeListener() {
			@Override
			public void onValueChanged(int seekBarIndex, float value) {
				// The thumbs may cross, leaving topCut above bottomCut. Apply's clamp then lifts
				// bottomCut to topCut + 1. For example, 300 and 100 become 300 and 301, a one-row
				// middle.
				if (seekBarIndex == 0) {
					topCut = (int) value;
				} else {
					bottomCut = (int) value;
				}
			}
		});
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// The height grows by progress / 2 in integer division, and the width is unchanged.
		final RectF size = new RectF(0f, 0f, middle.getWidth(), middle.getHeight() + progress / 2);
		// Example: a 400x200 middle with progress 40 gives a 400x220 bitmap. Progress 41 gives the
		// same size.
		Bitmap bitmap = Bitmap.createBitmap((int) size.right, (int) size.bottom,
				Bitmap.Config.ARGB_8888);
		// middleBounds is the whole source, so the strip is stretched to fill the new bitmap, not
		// cropped.
		new Canvas(bitmap).drawBitmap(middle, middleBounds, size, null);
		centerView.setImageBitmap(bitmap);
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}

	public void clickApply(View view) {
		applyPanel.setVisibility(View.GONE);
		cropperPanel.setVisibility(View.GONE);
		editorPanel.setVisibility(View.VISIBLE);
		seekBar.setVisibility(View.VISIBLE);
		findViewById(R.id.btnDone).setVisibility(View.VISIBLE);
		applied = true;

		// Each strip keeps at least one row, as the slim editor keeps its columns.
		topCut = Math.max(1, Math.min(topCut, original.getHeight() - 2));
		// Example: height 500 with untouched cuts at 0 and 500. topCut becomes 1 and bottomCut
		// 499, giving strips of 1, 498 and 1 rows.
		bottomCut = Math.max(topCut + 1, Math.min(bottomCut, original.getHeight() - 1));
		// Strips are cut from original on every Apply, so an Apply after Back starts again from
		// the unscaled image.
		Bitmap top = Bitmap.createBitmap(original, 0, 0, original.getWidth(), topCut);
		middle = Bitmap.createBitmap(original, 0, topCut, original.getWidth(), bottomCut - topCut);
		middleBounds = new Rect(0, 0, middle.getWidth(), middle.getHeight());
		Bitmap bottom = Bitmap.createBitmap(original, 0, bottomCut, original.getWidth(),
				original.getHeight() - bottomCut);

		// Looked up only here, so onProgressChanged and clickDone rely on Apply having run first.
		centerView = (ImageView) findViewById(R.id.ivCenter);
		((ImageView) findViewById(R.id.ivTop)).setImageBitmap(top);
		centerView.setImageBitmap(middle);
		((ImageView) findViewById(R.id.ivBottom)).setImageBitmap(bottom);
	}

	/**
	 * Hands the three strips, stacked as the editor shows them, back to ImageAction.
	 */
	public void clickDone(View view) {
		// join reads the bitmaps the views show now, so the middle goes in at its last stretched
		// height. For example, strips of 100, 200 and 100 rows with progress 40 give a 420-row
		// image.
		ImageUtils.currentBitmap = ImageUtils.join(true, (ImageView) findViewById(R.id.ivTop),
				centerView, (ImageView) findViewById(R.id.ivBottom));
		// ImageAction reads this value when Back is pressed there; after an edit the tests see it
		// ask before leaving.
		AppGlobals.exitPrompt = 2;
		setResult(RESULT_OK);
		finish();
	}

	@Override
	public void onBackPressed() {
		// Back while the cut is applied returns to the row selection; a second Back leaves.
		if (!applied) {
			super.onBackPressed();
		} else {
			// Only the panels and the flag change. The next Apply replaces all three strips.
			applied = false;
			applyPanel.setVisibility(View.VISIBLE);
			cropperPanel.setVisibility(View.VISIBLE);
			editorPanel.setVisibility(View.GONE);
			seekBar.setVisibility(View.GONE);
			findViewById(R.id.btnDone).setVisibility(View.GONE);
		}
	}
}
