/*
 * Track positions come from xOf, which maps 0..max linearly between one thumb radius from each
 * edge; onTouchEvent inverts that map. A down touch picks a thumb and moves it to the touch at
 * once. Move events keep moving it, and any other action releases it. values holds both thumbs;
 * the first starts at 0 and the second at max.
 */
package fr.velvarix.photoslimmerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Two thumbs on one track over the range 0..max. While a thumb is dragged, the listener hears its
 * index (0 or 1) and its place in the range.
 */
public class RangeSeekBar extends View {

	public interface RangeListener {
		void onValueChanged(int seekBarIndex, float value);
	}

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * Twelve density-independent units in pixels. The track is inset by this on both sides, so
	 * thumbs at 0 and at max stay inside the view.
	 */
	private final float radius;
	private final float[] values = new float[2];
	/**
	 * 100 until setScaleRangeMax sets the real range.
	 */
	private float max = 100;
	/**
	 * -1 while no thumb is held. Only a down touch sets it, so moves that begin without a down
	 * change nothing.
	 */
	private int dragged = -1;
	private RangeListener listener;

	public RangeSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		radius = 12 * getResources().getDisplayMetrics().density;
		values[1] = max;
	}

	public void setScaleRangeMax(float max) {
		this.max = max;
		// The second thumb jumps to the new maximum and the first keeps its value; the listener is
		// not told.
		values[1] = max;
		invalidate();
	}

	public void setListener(RangeListener listener) {
		this.listener = listener;
	}

	private float xOf(float value) {
		// Example: width 224 and radius 12. Value 0 sits at x 12, max at x 212 and half of max at
		// x 112.
		return radius + value / max * (getWidth() - 2 * radius);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float y = getHeight() / 2f;
		paint.setStrokeWidth(radius / 3);
		paint.setColor(Color.LTGRAY);
		canvas.drawLine(xOf(0), y, xOf(max), y, paint);
		paint.setColor(0xFF1E88E5);
		canvas.drawLine(xOf(values[0]), y, xOf(values[1]), y, paint);
		canvas.drawCircle(xOf(values[0]), y, radius, paint);
		canvas.drawCircle(xOf(values[1]), y, radius, paint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Clamped to 0..max, so a touch past either end pins the thumb to that end. Example: width
		// 224, radius 12 and max 100; a touch at x 62 gives 25.
		float value = (event.getX() - radius) / (getWidth() - 2 * radius) * max;
		value = Math.max(0, Math.min(max, value));
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// the nearer thumb; of two on one place, the one on the side touched
			float toFirst = Math.abs(value - values[0]), toSecond = Math.abs(value - values[1]);
			// With both thumbs at 0 and a touch at 0, value < values[0] is false, so thumb 1 is
			// taken and can be dragged away from the other.
			dragged = toFirst < toSecond || (toFirst == toSecond && value < values[0]) ? 0 : 1;
			// fall through: the thumb moves to the touch at once
		case MotionEvent.ACTION_MOVE:
			if (dragged >= 0) {
				values[dragged] = value;
				invalidate();
				if (listener != null) {
					listener.onValueChanged(dragged, value);
				}
			}
			break;
		default:
			dragged = -1;
		}
		// Returning true for the down makes the view receive the move and up events that follow.
		return true;
	}
}
