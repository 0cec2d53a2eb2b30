/*
 * Builds its only view in code: a padded TextView whose text is AppGlobals.defaultLocation, a
 * slash and the app name. If defaultLocation was never set, the concatenation shows "null".
 */
package fr.velvarix.Commonclasses;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import fr.velvarix.R;

/**
 * Shows where saved images go: the app's folder under the default location.
 */
public class Setting extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView location = new TextView(this);
		location.setPadding(32, 32, 32, 32);
		location.setText("Saved images: " + AppGlobals.defaultLocation + "/"
				+ getResources().getString(R.string.app_name));
		setContentView(location);
	}
}
