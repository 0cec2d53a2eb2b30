/*
 * Narrows a vertical band of the bitmap in ImageUtils.currentBitmap. The user places two cut
 * columns on the RangeSeekBar. clickApply splits the image at those columns into three strips, and
 * the SeekBar then redraws the middle strip narrower. clickDone joins the three strip views into
 * ImageUtils.currentBitmap and returns RESULT_OK. clickApply must run before the SeekBar is used,
 * because onProgressChanged reads middle, middleBounds and centerView, which clickApply sets. Back
 * from the editor goes back to choosing cuts instead of leaving.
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

public class MakeSlimActivity extends Activity implements
		SeekBar.OnSeekBarChangeListener {
	
	SeekBar seekBar;
	ImageView centerView;
	ImageView imageView;
	RelativeLayout cropperPanel;
	LinearLayout editorPanel;
	RelativeLayout applyPanel;
	Rect middleBounds;
	/**
	 * This is true from clickApply until Back, and it decides what Back does.
	 */
	boolean applied;
	Bitmap original, middle;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_make_slim);

		
		original = ImageUtils.currentBitmap;
		
		imageView = (ImageView) findViewById(R.id.imageView1);
		imageView.setImageBitmap(this.original);

		applyPanel = (RelativeLayout) findViewById(R.id.rlApply);

		cropperPanel = (RelativeLayout) findViewById(R.id.rl_cropper);
		editorPanel = (LinearLayout) findViewById(R.id.llEditor);

		seekBar = (SeekBar) findViewById(R.id.seekBar1);
		seekBar.setOnSeekBarChangeListener(this);

		rangeSeekBar = (RangeSeekBar) findViewById(R.id.slim_rangeSeekBar1);
		// The bar spans 0 to the image width. rightCut starts at the full width, so an untouched
		// right thumb means the right edge.
		rangeSeekBar.setScaleRangeMax(original.getWidth());
		rightCut = original.getWidth();
		
		rangeSeekBar.setListener(rangeListener);
	}

	private int  leftCut,  rightCut;
	
	 private RangeSeekBar.RangeListener rangeListener = new RangeSeekBar.RangeListener() {

		 @Override
		 public void onValueChanged(int seekBarIndex, float value) {
			 // Thumb 0 sets the left cut and any other index sets the right one; the float value
			 // is truncated to a column.
			 if(seekBarIndex == 0){
				 leftCut = (int)value;
				 
			 }else{
				 rightCut = (int)value;
				 
			 }
		 }
	 };
	
	 RangeSeekBar rangeSeekBar;

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		// The width shrinks by progress / 2 in integer division, and the height is unchanged. For
		// example, a 300 px wide middle at progress 101 becomes 250 px wide. It keeps at least one
		// column.
		final RectF size = new RectF(0f, 0f, Math.max(1, middle.getWidth()
				- (progress) / 2), middle.getHeight());

		// A new bitmap of the target size is created, and the whole middle strip is drawn into it
		// below.
		Bitmap bitmap = Bitmap.createBitmap((int) (size.right), (int) size.bottom,
				Bitmap.Config.ARGB_8888);

		
		Canvas canvas = new Canvas(bitmap);
		// The source rectangle is the full strip and the destination is narrower, so the strip is
		// squeezed horizontally only.
		canvas.drawBitmap(this.middle, this.middleBounds, size, null);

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
		this.applied = true;
		this.seekBar.setVisibility(View.VISIBLE);
		findViewById(R.id.btnDone).setVisibility(View.VISIBLE);

		// Each strip keeps at least one column, also with a thumb at either end of the bar.
		leftCut = Math.max(1, Math.min(leftCut, original.getWidth() - 2));
		rightCut = Math.max(leftCut + 1, Math.min(rightCut, original.getWidth() - 1));
		Bitmap top = Bitmap.createBitmap(original, 0, 0, leftCut,
																original.getHeight());
		
		this.middle = Bitmap.createBitmap(original,  leftCut, 0, rightCut-leftCut,
													original.getHeight());
		
		// onProgressChanged uses this full-strip rectangle as its drawing source.
		this.middleBounds = new Rect(0, 0, this.middle.getWidth(), this.middle.getHeight());
		
		Bitmap bottom = Bitmap.createBitmap(original, rightCut, 0, original.getWidth()-rightCut,
											original.getHeight());

		ImageView topView = (ImageView) findViewById(R.id.ivTop);

		this.centerView = (ImageView) findViewById(R.id.ivCenter);
		ImageView bottomView = (ImageView) findViewById(R.id.ivBottom);

		topView.setImageBitmap(top);
		centerView.setImageBitmap(this.middle);
		bottomView.setImageBitmap(bottom);

	}

	/**
	 * Hands the three strips, joined as the editor shows them, back to ImageAction, which then
	 * asks to save on Back.
	 */
	public void clickDone(View view) {
		ImageUtils.currentBitmap = ImageUtils.join(false, (ImageView) findViewById(R.id.ivTop),
				centerView, (ImageView) findViewById(R.id.ivBottom));
		// The value 2 makes ImageAction ask to save on Back. onResume acts only on 1, so returning
		// from here shows no ad.
		AppGlobals.exitPrompt = 2;
		setResult(RESULT_OK);
		finish();
	}

	@Override
	public void onBackPressed() {
		
		if (!this.applied) {

			super.onBackPressed();
		} else {
			// The strips stay as they are. The next clickApply cuts them again from original using
			// the current cut values.
			this.applied = false;
			applyPanel.setVisibility(View.VISIBLE);
			cropperPanel.setVisibility(View.VISIBLE);
			editorPanel.setVisibility(View.GONE);
			this.seekBar.setVisibility(View.GONE);
			findViewById(R.id.btnDone).setVisibility(View.GONE);
		}
	}

}
