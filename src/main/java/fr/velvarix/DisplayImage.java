/*
 * Decodes the file with ImageUtils.decodeSampled, which halves the sample until a further halving
 * would drop a side below the screen's pixel size, and sets it on an ImageView that is the whole
 * content view.
 */
package fr.velvarix;

import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.widget.ImageView;

/**
 * Shows the saved image at the "path" extra, decoded to fit the screen.
 */
public class DisplayImage extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DisplayMetrics screen = getResources().getDisplayMetrics();
		ImageView imageView = new ImageView(this);
		imageView.setImageBitmap(ImageUtils.decodeSampled(getIntent().getStringExtra("path"),
				screen.widthPixels, screen.heightPixels));
		setContentView(imageView);
	}
}
