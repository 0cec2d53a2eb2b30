/*
 * Checks the grid opened from the home screen's my-work button. An image elsewhere in storage is
 * not counted, and two saves into the app-named folder give two items. Clicking the second item
 * opens DisplayImage with that file, and with no "media" provider the grid is empty. Each
 * openMyWork call opens the grid afresh, so each count reads storage as it is at that moment.
 */
package fr.velvarix;

import static org.junit.Assert.assertEquals;

import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.os.Environment;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;

import fr.velvarix.Commonclasses.AppRun;
import fr.velvarix.Commonclasses.HomeScreen;

import java.io.File;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowContentResolver;

@RunWith(RobolectricTestRunner.class)
public class MyWorkTest {

	private static GridView openMyWork(HomeScreen home) {
		home.findViewById(R.id.frmmywork).performClick();
		return (GridView) AppRun.next(AllIMGGridActivity.class).findViewById(R.id.gridView1);
	}

	@Test
	public void myWorkListsTheSavedImagesAndOpensOne() throws Exception {
		HomeScreen home = AppRun.home().get();
		File storage = Environment.getExternalStorageDirectory();
		AppRun.writeJpeg(new File(storage, "DCIM/other.jpg"), 50, 50, ExifInterface.ORIENTATION_NORMAL);
		assertEquals(0, openMyWork(home).getAdapter().getCount());

		ImageAction action = PhotoFlowTest.actionScreen(home);
		action.findViewById(R.id.btnSave).performClick();
		// Two saves in the same second would get one name and leave a single file, so the count of
		// 2 below would fail.
		Thread.sleep(1000); // saved images are named to the second
		action.findViewById(R.id.btnSave).performClick();
		AppRun.idle();
		File[] saved = new File(storage, home.getString(R.string.app_name)).listFiles();
		// listFiles has no set order, so the files are sorted by path; saved[1] is then the name
		// that sorts last, and grid item 1 must open it.
		Arrays.sort(saved);

		GridView grid = openMyWork(home);
		assertEquals(2, grid.getAdapter().getCount());
		grid.performItemClick(grid.getChildAt(1), 1, 1);
		DisplayImage display = AppRun.next(DisplayImage.class);
		assertEquals(saved[1].getPath(), display.getIntent().getStringExtra("path"));
		ImageView image = (ImageView) ((ViewGroup) display.findViewById(android.R.id.content)).getChildAt(0);
		// The width matches the 200 by 100 photo that actionScreen takes.
		assertEquals(200, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());

		ShadowContentResolver.registerProviderInternal("media", null); // no media store: no cursor
		assertEquals(0, openMyWork(home).getAdapter().getCount());
	}
}
