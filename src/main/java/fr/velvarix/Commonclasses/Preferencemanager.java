/*
 * Gives the absolute path of the shared external storage root from Environment.
 */
package fr.velvarix.Commonclasses;

import android.os.Environment;

public class Preferencemanager {

	/**
	 * The external storage folder, under which the app keeps its saved images.
	 */
	public static String getDefaultLocation() {
		return Environment.getExternalStorageDirectory().getAbsolutePath();
	}
}
