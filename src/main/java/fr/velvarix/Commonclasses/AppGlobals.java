/*
 * Static fields shared by the screens, read and written through the class; getInstance lazily
 * creates one object, but no field here depends on it.
 */
package fr.velvarix.Commonclasses;

/**
 * Values shared by the screens: exitPrompt tells ImageAction whether Back asks to save,
 * rateVariable asks HomeScreen to show the rate dialog on its next resume.
 */
public class AppGlobals {

	private static AppGlobals instance;

	public static int exitPrompt;
	public static int rateVariable;
	public static int adFlag;
	public static int screenWidth, screenHeight;
	public static String defaultLocation;

	public static AppGlobals getInstance() {
		if (instance == null) {
			instance = new AppGlobals();
		}
		return instance;
	}
}
