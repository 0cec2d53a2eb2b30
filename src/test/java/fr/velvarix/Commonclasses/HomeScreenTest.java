/*
 * Robolectric tests of the home screen, each starting from AppRun.home. They cover frame sizes
 * against the screen, the rate dialog on a second launch, and the share and store intents. They
 * also check that the own ad hides once its package is installed, the promoted-apps grid with
 * icons from stubs/promo, the settings text, both Back paths, and JsonParser's empty answer.
 * Started intents are consumed in order, so each click is checked before the next.
 */
package fr.velvarix.Commonclasses;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import fr.velvarix.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

	/** The start: the launcher opens the home screen, its frames sized to the screen. */
	@Test
	public void opensFromLauncherSizedToTheScreen() {
		HomeScreen home = AppRun.home().get();
		LinearLayout.LayoutParams camera = (LinearLayout.LayoutParams) home
				.findViewById(R.id.frmOpenCamera).getLayoutParams();
		// Example: a 720-pixel-wide screen gives a camera frame 400 wide and 100 tall; integer
		// division rounds both down.
		assertEquals(400 * home.screenWidth / 720, camera.width);
		assertEquals(camera.width / 4, camera.height);
		assertNull("no rate dialog on the first open", AppRun.rateDialog());
	}

	@Test
	public void rateDialogOnSecondOpenLeadsToTheStorePage() {
		// Two launches in one process; the second shows the rate dialog, where the first showed
		// none.
		AppRun.home();
		AppRun.home();
		Dialog rate = AppRun.rateDialog();
		View button = rate.findViewById(R.id.button);
		// The store button stays hidden until a rating is given; a rating of 4 reveals it.
		assertEquals(View.GONE, button.getVisibility());
		((RatingBar) rate.findViewById(R.id.ratingBar)).setRating(4);
		assertEquals(View.VISIBLE, button.getVisibility());
		button.performClick();
		assertEquals("market://details?id=fr.velvarix", AppRun.nextStarted().getDataString());
	}

	@Test
	public void shareNamesTheAppAndItsStoreLink() {
		HomeScreen home = AppRun.home().get();
		home.findViewById(R.id.frmShareWithFriends).performClick();
		Intent chooser = AppRun.nextStarted();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT))
				.getStringExtra(Intent.EXTRA_TEXT);
		assertTrue(text.contains(home.getString(R.string.app_name)));
		assertTrue(text.contains("https://play.google.com/store/apps/details?id=fr.velvarix"));
	}

	@Test
	public void storePagesOpenAndTheOwnAdHidesOnceInstalled() {
		HomeScreen home = AppRun.home().get();
		home.findViewById(R.id.frmRateUs).performClick();
		// Each click starts exactly one intent, and it is read before the next click so the two
		// cannot be confused.
		assertEquals("market://details?id=fr.velvarix", AppRun.nextStarted().getDataString());
		home.findViewById(R.id.frmmoreapp).performClick();
		assertEquals("https://play.google.com/store/apps/developer?id="
				+ home.getString(R.string.developerName), AppRun.nextStarted().getDataString());
		String advertised = "market://details?id=com.example.musiceditor.mp3editor.songcutter";
		// All three ad buttons lead to the same store page.
		for (int button : new int[] { R.id.button1, R.id.button2, R.id.button3 }) {
			home.findViewById(button).performClick();
			assertEquals(advertised, AppRun.nextStarted().getDataString());
		}
		assertEquals(View.VISIBLE, home.findViewById(R.id.myappadframe).getVisibility());

		PackageInfo installed = new PackageInfo();
		installed.packageName = "com.example.musiceditor.mp3editor.songcutter";
		// After the advertised package is installed, only a fresh launch is checked, and it hides
		// the own-ad frame.
		shadowOf(home.getPackageManager()).installPackage(installed);
		home = AppRun.home().get();
		assertEquals(View.GONE, home.findViewById(R.id.myappadframe).getVisibility());
	}

	@Test
	public void moreAppsGridShowsThePromotedAppsWithTheirIcons() throws InterruptedException {
		HomeScreen home = AppRun.home().get();
		RecyclerView grid = (RecyclerView) home.findViewById(R.id.recyler_grid_ads);
		assertEquals(2, grid.getAdapter().getItemCount());
		List<String> shown = new ArrayList<String>();
		for (int i = 0; i < 2; i++) {
			HomeScreen.AdViewHolder holder = (HomeScreen.AdViewHolder) grid.findViewHolderForAdapterPosition(i);
			shown.add(holder.nameView.getText().toString());
			Bitmap expected = BitmapFactory.decodeFile("stubs/promo/" + home.appNames.get(i));
			// Icons arrive off the main thread, so this polls up to 250 times at 20 ms, about five
			// seconds, running the looper each time, until the progress view hides.
			for (int wait = 0; wait < 250 && holder.progressView.getVisibility() == View.VISIBLE; wait++) {
				Thread.sleep(20);
				AppRun.idle();
			}
			Bitmap icon = ((BitmapDrawable) holder.iconView.getDrawable()).getBitmap();
			// The shown icon's centre is compared with pixel 24,24 of its source file in
			// stubs/promo.
			assertEquals(expected.getPixel(24, 24), icon.getPixel(icon.getWidth() / 2, icon.getHeight() / 2));
			holder.itemView.performClick();
			assertEquals(home.appUrls.get(i), AppRun.nextStarted().getDataString());
		}
		// Sorted so the check does not depend on the grid's order.
		shown.sort(null);
		assertEquals(Arrays.asList("Note Keeper", "Sketch Pad"), shown);
	}

	@Test
	public void settingsShowTheSaveFolder() {
		HomeScreen home = AppRun.home().get();
		home.findViewById(R.id.frmsetting).performClick();
		ViewGroup content = (ViewGroup) AppRun.next(Setting.class).findViewById(android.R.id.content);
		String shown = ((TextView) content.getChildAt(0)).getText().toString();
		// AppRun.home mounted external storage, so the text must end with that root, a slash and
		// the app name.
		assertTrue(shown.endsWith(Environment.getExternalStorageDirectory().getAbsolutePath() + "/"
				+ home.getString(R.string.app_name)));
	}

	@Test
	public void backOnlineOpensAdScreenWhoseYesClosesTheHomeScreen() {
		HomeScreen home = AppRun.home().get();
		home.onBackPressed();
		AdScreen ads = AppRun.next(AdScreen.class);
		ListView apps = (ListView) ads.findViewById(R.id.lvApps);
		assertEquals(2, apps.getAdapter().getCount());
		// Position 0 fires the list's item listener as a tap on the first row would.
		apps.performItemClick(null, 0, 0);
		assertEquals(HomeScreen.secondaryApps.get(0).get("url"), AppRun.nextStarted().getDataString());

		ads.findViewById(R.id.btnNo).performClick();
		assertTrue(ads.isFinishing());
		// No closes only the ad screen; the home screen stays open.
		assertFalse(home.isFinishing());

		home.onBackPressed();
		ads = AppRun.next(AdScreen.class);
		ads.findViewById(R.id.btnYes).performClick();
		// Yes reaches the home screen through a handler message, so the looper must run before the
		// home screen reads as finishing.
		AppRun.idle();
		assertTrue(ads.isFinishing());
		assertTrue(home.isFinishing());
	}

	@Test
	public void backOfflineAsksBeforeLeaving() {
		HomeScreen home = AppRun.home().get();
		ConnectivityManager connectivity = (ConnectivityManager) home
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, Back shows an exit dialog instead of the ad screen.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		home.onBackPressed();
		AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(home.getString(R.string.sure_exit), shadowOf(exit).getMessage());
		// The positive button confirms; the looper then runs the dismissal and the finish.
		exit.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		AppRun.idle();
		assertTrue(home.isFinishing());
	}

	/** A failed request gives an empty answer, which the products task reads as no products. */
	@Test
	public void jsonParserAnswersEmptyWhenTheRequestFails() {
		// The file does not exist, so openStream throws and the answer has no keys.
		JSONObject answer = JsonParser.makeRequest("file:///nowhere/products.json", "GET",
				new ArrayList<org.apache.http.NameValuePair>());
		assertEquals(0, answer.length());
	}
}
