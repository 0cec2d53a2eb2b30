/*
 * Runs the app's home menu. It sizes its buttons from the display, sends taps to camera or gallery
 * capture, saved work, settings, sharing, rating and a developer store page, and fills a grid of
 * promoted apps fetched as JSON. A captured or picked photo is orientation-corrected into the
 * shared tempPhotoFile, decoded into ImageUtils.currentBitmap and handed to CropActivity. Static
 * fields such as primaryApps, isOnline, finishHandler and tempPhotoFile are set in onCreate, so
 * other code may read them only after this screen has been created. A launch count in
 * SharedPreferences decides when the rating dialog appears, and interstitial ads load on creation
 * and, at random, after some later events.
 */
package fr.velvarix.Commonclasses;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.LayerDrawable;
import android.media.ExifInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Handler.Callback;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import fr.velvarix.AllIMGGridActivity;
import fr.velvarix.CropActivity;
import fr.velvarix.ImageUtils;
import fr.velvarix.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Random;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeScreen extends Activity implements OnClickListener {

	/**
	 * Promoted apps whose icontype is 1, filled and shuffled by LoadProductsTask; their fields are
	 * copied in order into appLabels, appNames and appUrls for the grid. Recreated empty in every
	 * onCreate.
	 */
	public static ArrayList<HashMap<String, String>> primaryApps;
	/**
	 * Promoted apps with any other icontype value, filled and shuffled alongside primaryApps.
	 */
	public static ArrayList<HashMap<String, String>> secondaryApps;
	/**
	 * Network state sampled in onCreate; the launch count and the first-run rating dialog both
	 * depend on it.
	 */
	public static boolean isOnline;

	/* Finishes this screen when message 111 arrives. */
	public static Handler finishHandler;
	/**
	 * Shared scratch image: the camera writes here, and rotateAndSave re-encodes every captured or
	 * picked image into it, so the decode before cropping always reads this file rather than the
	 * source path.
	 */
	public static File tempPhotoFile;

	/**
	 * Values stored in pendingAction so launchImagePicker knows which intent to start;
	 * pendingAction is 0 until a capture button is tapped.
	 */
	private static int MODE_CAMERA = 1;
	private static int MODE_GALLERY = 2;
	/**
	 * Prefix for promoted app icons; onBindViewHolder appends the item's "name" field to it.
	 */
	public static String imageBaseUrl = "http://promo-host.example/newmarketing/image/";

	/**
	 * Every lifecycle use is null-checked, so the ad view calls are skipped while it is unset.
	 */
	private AdView adView;

	FrameLayout shareFrame;
	FrameLayout cameraFrame;
	FrameLayout galleryFrame;
	FrameLayout myWorkFrame;
	FrameLayout settingFrame;
	FrameLayout rateUsFrame;

	FrameLayout moreAppsFrame;

	/**
	 * Raw pixel size of the display; the scaling in onCreate and scaleDp treats 720 px wide and
	 * 1280 px high as the reference size.
	 */
	int screenWidth, screenHeight;

	/**
	 * Backs the "MyPreferences" file, which holds "num_of_times_app_opened" and "is_rated"; the
	 * editor is shared by onCreate and the rating listener.
	 */
	SharedPreferences prefs;
	SharedPreferences.Editor prefsEditor;

	ImageLoader imageLoader;
	/**
	 * Built in onCreate to show appicon while loading, on failure and for empty URIs, with memory
	 * and disk caching.
	 */
	DisplayImageOptions displayOptions;

	/**
	 * Last decoded photo; it is passed to CropActivity through the static
	 * ImageUtils.currentBitmap.
	 */
	Bitmap selectedBitmap;
	private String permissionTag = "Marshmallow Permission";

	// ============show interstitial at random ===========
	Random random = new Random();
	/**
	 * Holds the last random draw used to decide whether to load an interstitial; onCreate declares
	 * a local k of its own that hides this field.
	 */
	int k = 0;

	// ================= RATE US SCREEN===================
	SharedInstance appState;
	/**
	 * Launch count read from preferences; it grows only on launches that find a network.
	 */
	long timesOpened = 0;
	boolean isRated = false;

	// ================END RATE US =========================

	AppGlobals sharedState = AppGlobals.getInstance();

	/**
	 * The three lists are parallel: index i in each refers to the same app, and the adapter and
	 * view holder rely on that alignment when binding and handling clicks.
	 */
	ArrayList<String> appNames = new ArrayList<String>();
	ArrayList<String> appLabels = new ArrayList<String>();
	ArrayList<String> appUrls = new ArrayList<String>();

	// url to connect to
	private String categoryUrl, productUrlPrefix, adminImageUrl, adzUrl, playStoreUrl;
	/**
	 * Number of grid columns passed to GridLayoutManager.
	 */
	int columnCount;
	int textSizeBase;

	/**
	 * Either MODE_CAMERA or MODE_GALLERY once a capture button is tapped; launchImagePicker reads
	 * it.
	 */
	int pendingAction;
	String productsUrl;

	JsonParser jsonParser;

	/**
	 * Last "products" array read by loadProducts when the response reports success 1.
	 */
	JSONArray productsArray;
	/**
	 * Created and shown in onPreExecute and dismissed in onPostExecute, so the task must have
	 * started before the dismiss runs.
	 */
	ProgressDialog loadingDialog;

	/**
	 * Runs before onCreate, so it only sets field values. It creates SharedInstance.instance the
	 * first time and reuses it afterwards, so every HomeScreen shares one instance.
	 */
	public HomeScreen() {

		// ===============RATEUS==============
		if (SharedInstance.instance == null) {

			SharedInstance.instance = new SharedInstance();

		}
		appState = SharedInstance.instance;
		productUrlPrefix = "http://catalog-host.example/Adminpanel/CategoryJson.php?product&id=";
		categoryUrl = "http://catalog-host.example/Adminpanel/CategoryJson.php?category";
		adminImageUrl = "http://catalog-host.example/Adminpanel/image/";
		adzUrl = "http://catalog-host.example/Adminpanel/CategoryJson.php?adz";
		playStoreUrl = "https://play.google.com/store/apps/details?id=";

		columnCount = 3;
		textSizeBase = 14;

		pendingAction = 0;
		productsUrl = "http://promo-host.example/newmarketing/get_all_products.php";
		jsonParser = new JsonParser();
		// productsArray stays null until a successful product response arrives.
		productsArray = null;

	}



	/**
	 * Returns true only when an active network exists and reports itself connected; with no active
	 * network the result is false.
	 */
	@SuppressWarnings("deprecation")
	private boolean isNetworkAvailable() {
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		return activeNetworkInfo != null && activeNetworkInfo.isConnected();

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// intializing Screen objects
		setContentView(R.layout.activity_home_screen);

		DisplayMetrics disp = getResources().getDisplayMetrics();
		screenWidth = disp.widthPixels;
		screenHeight = disp.heightPixels;

		// change top margin according to screen resolution 720x1280
		LinearLayout viewFrame = (LinearLayout) findViewById(R.id.viewframe);
		RelativeLayout.LayoutParams viewFrameLayoutParams = (RelativeLayout.LayoutParams) viewFrame
				.getLayoutParams();
		// Top margin scales from 150 px at 1280 high: a 1920 px tall screen gives 150 * 1920 /
		// 1280 = 225 px. Multiplying before dividing keeps integer precision.
		viewFrameLayoutParams.topMargin = 150 * screenHeight / 1280;

		shareFrame = (FrameLayout) findViewById(R.id.frmShareWithFriends);
		shareFrame.setOnClickListener(this);
		moreAppsFrame = (FrameLayout) findViewById(R.id.frmmoreapp);
		moreAppsFrame.setOnClickListener(this);
		cameraFrame = (FrameLayout) findViewById(R.id.frmOpenCamera);
		cameraFrame.setOnClickListener(this);
		galleryFrame = (FrameLayout) findViewById(R.id.frmOpenGallery);
		galleryFrame.setOnClickListener(this);
		myWorkFrame = (FrameLayout) findViewById(R.id.frmmywork);
		myWorkFrame.setOnClickListener(this);
		settingFrame = (FrameLayout) findViewById(R.id.frmsetting);
		settingFrame.setOnClickListener(this);

		rateUsFrame = (FrameLayout) findViewById(R.id.frmRateUs);
		rateUsFrame.setOnClickListener(this);

		// Changing open camera button size
		/*	Open Camera*/
		int a = 400 * screenWidth / 720;
		// The camera button's height is a quarter of its width: on a 1080 px wide screen the width
		// is 400 * 1080 / 720 = 600 and the height is 600 * 100 / 400 = 150.
		int c = a * 100 / 400;
		LinearLayout.LayoutParams cameraLayoutParams = (LinearLayout.LayoutParams) cameraFrame
				.getLayoutParams();
		cameraLayoutParams.width = a;
		cameraLayoutParams.height = c;
		// change size of open camera logo
		int b = screenWidth * 60 / 720;
		FrameLayout.LayoutParams cameraPicicon = (FrameLayout.LayoutParams) findViewById(
				R.id.ivCamera).getLayoutParams();
		// Icons are squares of 60/720 of the screen width with a left margin of half their side:
		// at 1080 px wide that is a 90 px icon and a 45 px margin.
		cameraPicicon.height = b;
		cameraPicicon.width = b;
		cameraPicicon.leftMargin = b * 30 / 60;
		// title
		TextView cameraText = (TextView) findViewById(R.id.tvCamera);
		// scaleDp(44) at 1080 px wide gives 66; COMPLEX_UNIT_PX stops Android from applying
		// density scaling on top of that.
		cameraText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleDp(44));
		FrameLayout.LayoutParams cameraTextLayoutParams = (FrameLayout.LayoutParams) cameraText
				.getLayoutParams();
		// Text starts 120 reference px from the left, which clears the 60 px icon and its 30 px
		// margin.
		cameraTextLayoutParams.leftMargin = 120 * screenWidth / 720;

		// change open gallery button size
		int d = 400 * screenWidth / 720;
		int e = d * 100 / 400;
		LinearLayout.LayoutParams galleryParams = (LinearLayout.LayoutParams) galleryFrame
				.getLayoutParams();
		galleryParams.width = d;
		galleryParams.height = e;
		// Same 400 by 100 reference size as the camera button, pushed down by 20/1280 of the
		// screen height.
		galleryParams.topMargin = 20 * screenHeight / 1280;
		// logo
		int f = screenWidth * 60 / 720;
		FrameLayout.LayoutParams galleryPicicon = (FrameLayout.LayoutParams) findViewById(
				R.id.ivGallery).getLayoutParams();
		galleryPicicon.height = f;
		galleryPicicon.width = f;
		galleryPicicon.leftMargin = f * 30 / 60;
		// title
		TextView galleryTextText = (TextView) findViewById(R.id.tvGallery);
		galleryTextText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleDp(44));
		FrameLayout.LayoutParams galleryTextLayoutParams = (FrameLayout.LayoutParams) galleryTextText
				.getLayoutParams();
		galleryTextLayoutParams.leftMargin = 120 * screenWidth / 720;
		// seperator
		View seperator = findViewById(R.id.vSeperator);
		LinearLayout.LayoutParams seperatorLayoutParams = (LinearLayout.LayoutParams) seperator
				.getLayoutParams();
		// The separator height scales by width over 1280, so a 1080 px wide screen gives 4 * 1080
		// / 1280 = 3 px after truncation.
		seperatorLayoutParams.height = 4 * screenWidth / 1280;
		seperatorLayoutParams.bottomMargin = 20 * screenHeight / 1280;
		seperatorLayoutParams.topMargin = 40 * screenHeight / 1280;
		seperatorLayoutParams.rightMargin = 100 * screenWidth / 720;
		seperatorLayoutParams.leftMargin = 100 * screenWidth / 720;

		// change size of my work button
		int g = 500 * screenWidth / 720;
		// At 1080 px wide the my-work button is 500 * 1080 / 720 = 750 px wide and 750 * 80 / 500
		// = 120 px high.
		int h = g * 80 / 500;
		LinearLayout.LayoutParams myWorkParams = (LinearLayout.LayoutParams) myWorkFrame
				.getLayoutParams();
		myWorkParams.width = g;
		myWorkParams.height = h;
		// change size of my work logo
		int i = screenWidth * 60 / 720;
		FrameLayout.LayoutParams myWorkIcon = (FrameLayout.LayoutParams) findViewById(
				R.id.ivmywork).getLayoutParams();
		myWorkIcon.height = i;
		myWorkIcon.width = i;
		myWorkIcon.leftMargin = i * 30 / 60;

		// title
		TextView myWorkText = (TextView) findViewById(R.id.tvmywork);
		myWorkText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleDp(44));
		FrameLayout.LayoutParams myworkTextLayoutParams = (FrameLayout.LayoutParams) myWorkText
				.getLayoutParams();
		myworkTextLayoutParams.leftMargin = 120 * screenWidth / 720;

		// change setting button size

		int j = 520 * screenWidth / 720;
		// At 1080 px wide, j = 780, so the settings button is 468 px wide (0.6 of j) and 120 px
		// high.
		int k = j * 80 / 520;
		LinearLayout.LayoutParams settingParams = (LinearLayout.LayoutParams) settingFrame
				.getLayoutParams();
		settingParams.width = (int) (j * 0.6);
		settingParams.height = k;
		settingParams.topMargin = 20 * screenHeight / 1280;

		// change size of setting button logo
		int l = screenWidth * 60 / 720;
		FrameLayout.LayoutParams settingIcon = (FrameLayout.LayoutParams) findViewById(
				R.id.ivsetting).getLayoutParams();
		settingIcon.height = l;
		settingIcon.width = l;
		settingIcon.leftMargin = l * 30 / 60;

		// title
		TextView settingTextText = (TextView) findViewById(R.id.tvsetting);
		settingTextText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleDp(35));
		FrameLayout.LayoutParams settingTextLayoutParams = (FrameLayout.LayoutParams) settingTextText
				.getLayoutParams();
		settingTextLayoutParams.leftMargin = 120 * screenWidth / 720;

		// change rate us button size

		int m = 520 * screenWidth / 720;
		int n = m * 80 / 520;
		LinearLayout.LayoutParams rateusParams = (LinearLayout.LayoutParams) rateUsFrame
				.getLayoutParams();
		// The rate button uses the same 520 by 80 reference as settings, narrowed to 0.6 of the
		// width.
		rateusParams.width = (int) (m * 0.6);
		rateusParams.height = n;
		rateusParams.topMargin = 20 * screenHeight / 1280;

		// change size of rateus button logo
		int o = screenWidth * 60 / 720;
		FrameLayout.LayoutParams rateusIcon = (FrameLayout.LayoutParams) findViewById(
				R.id.ivRateUs).getLayoutParams();
		rateusIcon.height = o;
		rateusIcon.width = o;
		rateusIcon.leftMargin = o * 30 / 60;

		// title
		TextView rateusTextText = (TextView) findViewById(R.id.tvRateUs);
		rateusTextText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleDp(35));
		FrameLayout.LayoutParams rateusTextLayoutParams = (FrameLayout.LayoutParams) rateusTextText
				.getLayoutParams();
		rateusTextLayoutParams.leftMargin = 120 * screenWidth / 720;

		// change share with friends button size

		int p = 520 * screenWidth / 720;
		int q = p * 100 / 520;
		LinearLayout.LayoutParams shareParams = (LinearLayout.LayoutParams) shareFrame
				.getLayoutParams();
		shareParams.width = (int) (p * 0.6);
		// The share button is taller, at 100/520 of p: 1080 px wide gives 468 by 150.
		shareParams.height = q;
		shareParams.topMargin = 20 * screenHeight / 1280;

		// change size of share button logo
		int r = screenWidth * 60 / 720;
		FrameLayout.LayoutParams shareIcon = (FrameLayout.LayoutParams) findViewById(
				R.id.ivShare).getLayoutParams();
		shareIcon.height = r;
		shareIcon.width = r;
		shareIcon.leftMargin = r * 30 / 60;

		// title
		TextView shareTextText = (TextView) findViewById(R.id.tvShare);
		shareTextText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleDp(35));
		FrameLayout.LayoutParams shareTextLayoutParams = (FrameLayout.LayoutParams) shareTextText
				.getLayoutParams();
		shareTextLayoutParams.leftMargin = 120 * screenWidth / 720;

		// change more button size

		int s = 400 * screenWidth / 720;
		int t = s * 100 / 400;
		LinearLayout.LayoutParams moreAppLayoutParams = (LinearLayout.LayoutParams) moreAppsFrame
				.getLayoutParams();
		// The more-apps button uses the same 400 by 100 reference size as the camera and gallery
		// buttons.
		moreAppLayoutParams.width = s;
		moreAppLayoutParams.height = t;
		moreAppLayoutParams.topMargin = 20 * screenHeight / 1280;

		// change size of more app button logo
		int u = screenWidth * 60 / 720;
		FrameLayout.LayoutParams moreIcon = (FrameLayout.LayoutParams) findViewById(
				R.id.ivmoreapp).getLayoutParams();
		moreIcon.height = u;
		moreIcon.width = u;
		moreIcon.leftMargin = u * 30 / 60;

		// title
		TextView moreTextText = (TextView) findViewById(R.id.tvmoreapp);
		moreTextText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleDp(35));
		FrameLayout.LayoutParams moreTextLayoutParams = (FrameLayout.LayoutParams) moreTextText
				.getLayoutParams();
		moreTextLayoutParams.leftMargin = 120 * screenWidth / 720;

		// Hides the cross-promotion frame when that package is already installed; the three
		// buttons below open its store listing.
		if (isPackageInstalled("com.example.musiceditor.mp3editor.songcutter")) {
			findViewById(R.id.myappadframe).setVisibility(View.GONE);
		}

		findViewById(R.id.button3).setOnClickListener(new OnClickListener() {
			@Override
			public final void onClick(View v) {
				String appPackageName = "com.example.musiceditor.mp3editor.songcutter";
				// The market scheme needs an installed store app; when none handles it, the catch
				// opens the web store page for the same package instead.
				Uri uri = Uri.parse("market://details?id=" + appPackageName);
				Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
				// To count with Play market backstack, After pressing back
				// button,
				// to taken back to our application, we need to add following
				// flags to intent.
				goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY
						| Intent.FLAG_ACTIVITY_NEW_DOCUMENT
						| Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
				try {
					startActivity(goToMarket);
				} catch (ActivityNotFoundException e) {
					startActivity(new Intent(
							Intent.ACTION_VIEW,
							Uri.parse("http://play.google.com/store/apps/details?id="
									+ appPackageName)));
				}
			}
		});
		findViewById(R.id.button1).setOnClickListener(new OnClickListener() {
			@Override
			public final void onClick(View v) {
				String appPackageName = "com.example.musiceditor.mp3editor.songcutter";
				Uri uri = Uri.parse("market://details?id=" + appPackageName);
				Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
				// To count with Play market backstack, After pressing back
				// button,
				// to taken back to our application, we need to add following
				// flags to intent.
				goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY
						| Intent.FLAG_ACTIVITY_NEW_DOCUMENT
						| Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
				try {
					startActivity(goToMarket);
				} catch (ActivityNotFoundException e) {
					startActivity(new Intent(
							Intent.ACTION_VIEW,
							Uri.parse("http://play.google.com/store/apps/details?id="
									+ appPackageName)));
				}
			}
		});
		findViewById(R.id.button2).setOnClickListener(new OnClickListener() {
			@Override
			public final void onClick(View v) {
				String appPackageName = "com.example.musiceditor.mp3editor.songcutter";
				Uri uri = Uri.parse("market://details?id=" + appPackageName);
				Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
				// To count with Play market backstack, After pressing back
				// button,
				// to taken back to our application, we need to add following
				// flags to intent.
				goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY
						| Intent.FLAG_ACTIVITY_NEW_DOCUMENT
						| Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
				try {
					startActivity(goToMarket);
				} catch (ActivityNotFoundException e) {
					startActivity(new Intent(
							Intent.ACTION_VIEW,
							Uri.parse("http://play.google.com/store/apps/details?id="
									+ appPackageName)));
				}
			}
		});

		AppGlobals.defaultLocation = Preferencemanager.getDefaultLocation();

		// The handler is created on the main thread, so message 111 finishes the activity on that
		// thread. Returning false lets the Handler's own handleMessage run as well.
		finishHandler = new Handler(new Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				if (msg.what == 111) {
					finish();
				}
				return false;
			}
		}); // end finish handler

		DisplayMetrics displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		// Screen size is copied to AppGlobals; AdViewHolder sizes its cards from these values.
		AppGlobals.screenWidth = displayMetrics.widthPixels;
		AppGlobals.screenHeight = displayMetrics.heightPixels;

		// ================= RATE US CLASSS==========
		AppGlobals.adFlag = 0;
		isOnline = isNetworkAvailable();
		prefs = getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
		prefsEditor = prefs.edit();
		timesOpened = prefs.getLong("num_of_times_app_opened", 0);
		if (HomeScreen.isOnline) {
			// Only online launches count: a stored 1 becomes 2 online and triggers the dialog
			// below, while an offline launch leaves it at 1.
			timesOpened++;
		}

		isRated = prefs.getBoolean("is_rated", false);

		prefsEditor.putLong("num_of_times_app_opened", timesOpened);
		// commit writes synchronously, so the new count is saved before the dialog check runs.
		prefsEditor.commit();
		isOnline = isNetworkAvailable();

		// The dialog shows on counted launches 2 through 7 while the app is unrated; from the 8th
		// counted launch only onResume can show it, up to a count of 20.
		if (HomeScreen.isOnline && !isRated && timesOpened >= 2 && timesOpened <= 7) {

			// show rate dialog
			createRateDialog().show();

		}
		// Each launch requests an interstitial, which is shown as soon as it loads.
		loadInterstitialAd();

		NotificationManager mNotifyMgr = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		// Clears every notification posted by this app when the home screen opens.
		mNotifyMgr.cancelAll();

		// Uses an app folder on external storage when it is mounted, otherwise the internal files
		// directory.
		if (Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState())) {
			tempPhotoFile = new File(
					Environment.getExternalStorageDirectory()
							+ "/Android/data/" + getPackageName(),
					"temp_photo.jpg");
		} else {
			tempPhotoFile = new File(getFilesDir(), "temp_photo.jpg");
		}

		if (!tempPhotoFile.getParentFile().exists()) {
			// The parent folder must exist before the camera or a FileOutputStream can write the
			// temp file.
			tempPhotoFile.getParentFile().mkdirs();
		}

		// image selecter
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// These bounds limit the photo decode; the calls below subtract 100 px from the height.
		ImageUtils.maxHeight = dm.heightPixels;
		ImageUtils.maxWidth = dm.widthPixels;

		// Fresh lists for each onCreate, so products from an earlier creation are not carried
		// over.
		primaryApps = new ArrayList<HashMap<String, String>>();
		secondaryApps = new ArrayList<HashMap<String, String>>();

		imageLoader = ImageLoader.getInstance();
		// Initialises the shared ImageLoader singleton that the grid uses for icons.
		imageLoader.init(new ImageLoaderConfiguration.Builder(this).build());

		DisplayImageOptions.Builder optionsBuilder = new DisplayImageOptions.Builder();
		optionsBuilder.showImageForEmptyUri(R.drawable.appicon);
		optionsBuilder.showImageOnFail(R.drawable.appicon);
		optionsBuilder.showImageOnLoading(R.drawable.appicon);
		optionsBuilder.cacheInMemory(true);
		optionsBuilder.cacheOnDisk(true);
		displayOptions = optionsBuilder.build();

		// The product task runs only online; offline the grid stays empty and no loading dialog
		// appears.
		if (isNetworkAvailable()) {
			new LoadProductsTask().execute();
		}

		// ==========================end more app code
	}

	// ================ interstitial ads=========
	private void loadInterstitialAd() {
		// Create the interstitial.
		final InterstitialAd interstitialAd = new InterstitialAd(this);
		// Each call makes a new ad object and shows it from onAdLoaded, so every call can bring up
		// a full-screen ad once the load completes.
		interstitialAd.setAdUnitId(getString(R.string.interstitial_ad));
		com.google.android.gms.ads.AdRequest adRequest = new com.google.android.gms.ads.AdRequest.Builder().build();
		interstitialAd.loadAd(adRequest);
		interstitialAd.setAdListener(new com.google.android.gms.ads.AdListener() {
			@Override
			public final void onAdLoaded() {
				interstitialAd.show();
			}
		});
	}

	@Override
	public void onBackPressed() {
		// When online, back opens AdScreen instead of leaving; offline it asks for confirmation
		// first.
		if (isNetworkAvailable()) {
			startActivity(new Intent(this, AdScreen.class));

		} else {

			AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
			alertDialog.setCancelable(true);
			alertDialog.setMessage(R.string.sure_exit);
			alertDialog.setPositiveButton(R.string.alert_yes_button,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int whichButton) {
							// Yes finishes the screen and then ends the whole process.
							finish();
							android.os.Process
									.killProcess(android.os.Process
											.myPid());
						}
					});

			alertDialog.setNegativeButton(
					R.string.alert_no_button,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,
								int which) {
							dialog.cancel();
						}
					});

			AlertDialog alert = alertDialog.create();
			alert.show();
		}

	}

	@Override
	public void onClick(View v) {
		// Taps are matched by view identity against the frames stored in onCreate.
		if (v == shareFrame) {

			String shareBody = "Hey,I'm using this "
					+ getResources().getString(R.string.app_name)
					+ " app and it is awesome.Just Install this app from PlayStore : https://play.google.com/store/apps/details?id="
					+ getPackageName();

			Intent sharingIntent = new Intent(Intent.ACTION_SEND);
			sharingIntent.setType("text/plain");
			sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
			startActivity(Intent.createChooser(sharingIntent, "Share via..."));
		} else if (v == cameraFrame) {
			// pendingAction must be set before launchImagePicker reads it.
			pendingAction = MODE_CAMERA;
			launchImagePicker();
		} else if (v == galleryFrame) {
			pendingAction = MODE_GALLERY;
			launchImagePicker();
		} else if (v == myWorkFrame) {
			startActivity(new Intent(HomeScreen.this,
					AllIMGGridActivity.class));
		} else if (v == rateUsFrame) {
			rateUs();
		} else if (v == moreAppsFrame) {
			// nextInt(2) returns 0 or 1 with equal chance, so an interstitial is requested on
			// about half the taps; the store page opens either way.
			k = random.nextInt(2); // random number generate between 0 to 1

			// k=0 at 50 percent ,1 at 50 percent
			if (k == 1) {
				loadInterstitialAd();
			}

			Intent i1 = new Intent(Intent.ACTION_VIEW);
			i1.setData(Uri
					.parse("https://play.google.com/store/apps/developer?id="
							+ getResources().getString(
									R.string.developerName)));
			startActivity(i1);

		} else if (v == settingFrame) {
			startActivity(new Intent(HomeScreen.this, Setting.class));
		}
	}

	private void launchImagePicker() {
		// Clearing rateVariable stops onResume from showing the rating dialog on return from
		// capture, unless other code sets it to 1 again.
		AppGlobals.rateVariable = 0;

		if (pendingAction == MODE_CAMERA) {
			Intent intent = new Intent(
					MediaStore.ACTION_IMAGE_CAPTURE);
			// Request 99 asks the camera to write a full-size image to tempPhotoFile; request 98
			// lets the user pick any image. onActivityResult tells the two apart by these codes.
			intent.putExtra(MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(tempPhotoFile));
			startActivityForResult(intent, 99);
		} else if (pendingAction == MODE_GALLERY) {
			Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
			photoPickerIntent.setType("image/*");
			startActivityForResult(photoPickerIntent, 98);
		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only successful results are handled; a cancelled capture or pick does nothing.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
				case 98:
					Uri imageUri = data.getData();
					// The picked image's path comes from ImageUtils.getPath. correctOrientation
					// then writes an upright copy to tempPhotoFile or returns null after showing a
					// toast, and null skips the crop.
					String filePath = ImageUtils.getPath(getApplicationContext(),
							imageUri);
					filePath = correctOrientation(filePath);
					if (filePath != null) {
						BitmapFactory.Options options = new BitmapFactory.Options();
						options.inJustDecodeBounds = false;
						selectedBitmap = BitmapFactory.decodeFile(
								tempPhotoFile.getAbsolutePath(), options);
						// The sample size is computed from the options left by the full decode,
						// then the file is decoded again with that sample.
						options.inSampleSize = ImageUtils.calculateInSampleSize(options,
								ImageUtils.maxWidth,
								ImageUtils.maxHeight - 100);
						options.inJustDecodeBounds = false;
						selectedBitmap = BitmapFactory.decodeFile(
								tempPhotoFile.getAbsolutePath(), options);

						ImageUtils.currentBitmap = selectedBitmap;
						// Crop results return with request code 7, which this switch sends to the
						// default branch.
						startActivityForResult(new Intent(HomeScreen.this,
								CropActivity.class), 7);
					}

					break;

				case 99:
					// The camera has already written to tempPhotoFile, so it serves as both the
					// source and the target of the orientation pass.
					String filePath1 = tempPhotoFile.getAbsolutePath();
					filePath1 = correctOrientation(filePath1);
					if (filePath1 != null) {
						BitmapFactory.Options options1 = new BitmapFactory.Options();
						options1.inJustDecodeBounds = false;
						selectedBitmap = BitmapFactory.decodeFile(
								tempPhotoFile.getAbsolutePath(), options1);

						options1.inSampleSize = ImageUtils.calculateInSampleSize(
								options1, ImageUtils.maxWidth,
								ImageUtils.maxHeight - 100);
						options1.inJustDecodeBounds = false;
						selectedBitmap = BitmapFactory.decodeFile(
								tempPhotoFile.getAbsolutePath(), options1);

						ImageUtils.currentBitmap = selectedBitmap;
						startActivityForResult(new Intent(HomeScreen.this,
								CropActivity.class), 7);
					}
					break;
				default:
					break;
			}
		}

	}

	/**
	 * Reads the EXIF "Orientation" tag and maps it to 0, 90, 180 or 270 degrees; any other value,
	 * such as a mirrored one, is treated as 90. Any exception, including an unreadable file, shows
	 * a toast and returns null.
	 */
	private String correctOrientation(String filePath) {
		try {
			ExifInterface ei = new ExifInterface(filePath);
			int orientation = ei.getAttributeInt("Orientation",
					ExifInterface.ORIENTATION_NORMAL);

			int angle = 0;

			switch (orientation) {
				case ExifInterface.ORIENTATION_ROTATE_90:
					angle = 90;
					break;
				case ExifInterface.ORIENTATION_ROTATE_180:
					angle = 180;
					break;
				case ExifInterface.ORIENTATION_ROTATE_270:
					angle = 270;
					break;
				case ExifInterface.ORIENTATION_UNDEFINED:
					break;
				case ExifInterface.ORIENTATION_NORMAL:
					break;
				default:
					angle = 90;
			}
			return rotateAndSave(angle, filePath);
		} catch (Exception e) {

			Toast.makeText(HomeScreen.this,
					"Error getting image, try again", Toast.LENGTH_LONG)
					.show();
			return null;
		}
	}

	/**
	 * Decodes in two passes: bounds only, then a sampled decode sized from those bounds. Angle 0
	 * re-encodes as JPEG at quality 100. Other angles rotate only a bitmap wider than it is tall:
	 * a 4000x3000 image tagged 90 is turned upright, while a 3000x4000 one with the same tag is
	 * saved unrotated. The original path is returned on success and null after any exception.
	 */
	private String rotateAndSave(int angle, String filePath) {
		try {
			if (angle <= 0) {
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inJustDecodeBounds = true;
				BitmapFactory.decodeFile(filePath, options);

				// Sample size comes from ImageUtils for the screen width and the screen height
				// minus 100 px.
				options.inSampleSize = ImageUtils.calculateInSampleSize(options,
						ImageUtils.maxWidth, ImageUtils.maxHeight - 100);
				options.inJustDecodeBounds = false;
				Bitmap croppedImage = BitmapFactory.decodeFile(filePath, options);

				FileOutputStream out = new FileOutputStream(tempPhotoFile);
				croppedImage.compress(Bitmap.CompressFormat.JPEG, 100, out);
				out.flush();
				out.close();
				return filePath;
			} else {
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inJustDecodeBounds = true;
				BitmapFactory.decodeFile(filePath, options);

				options.inSampleSize = ImageUtils.calculateInSampleSize(options,
						ImageUtils.maxWidth, ImageUtils.maxHeight - 100);
				options.inJustDecodeBounds = false;
				Bitmap croppedImage = BitmapFactory.decodeFile(filePath, options);
				Matrix matrix = new Matrix();

				int w = croppedImage.getWidth();
				int h = croppedImage.getHeight();
				if (w > h) {
					matrix.setRotate(angle);
					croppedImage = Bitmap.createBitmap(croppedImage, 0, 0, w, h,
							matrix, true);
				}

				FileOutputStream fos = new FileOutputStream(
						tempPhotoFile.getAbsolutePath());
				// A name with no dot yields the whole name as its extension, which is then saved
				// as JPEG; only a "png" extension, in any case, keeps PNG.
				String fileName = filePath.substring(filePath.lastIndexOf("/") + 1);
				String extension = fileName.substring(fileName.lastIndexOf(".") + 1);
				// The turned copy goes to the temp file only: the picked file stays as it is.
				if (extension.equalsIgnoreCase("png")) {
					croppedImage.compress(Bitmap.CompressFormat.PNG, 100, fos);
				} else {
					croppedImage
							.compress(Bitmap.CompressFormat.JPEG, 100, fos);
				}
				fos.flush();
				fos.close();
				return filePath;
			}

		} catch (Exception e) {

			Toast.makeText(HomeScreen.this,
					"Error getting image, try again", Toast.LENGTH_LONG)
					.show();
			return null;
		}
	}

	// ======================RATEUS DIALOG ====================

	private Dialog createRateDialog() {
		RatingBar ratingBar = null;
		// Clears rateVariable so onResume does not open a second dialog while this one is showing.
		AppGlobals.rateVariable = 0;
		Dialog dialog = null;
		try {

			dialog = new Dialog(this);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			WindowManager.LayoutParams lp = dialog.getWindow()
					.getAttributes();
			lp.gravity = Gravity.CENTER;
			dialog.getWindow().setAttributes(lp);
			// Transparent window background, so only the popup_rate layout's own drawing shows.
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
			dialog.getWindow().setGravity(Gravity.CENTER);
			dialog.setCanceledOnTouchOutside(true);

			try {
				dialog.setContentView(R.layout.popup_rate);
			} catch (Exception e) {
				e.printStackTrace();
			}
			dialog.setCancelable(true);
			dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
					WindowManager.LayoutParams.WRAP_CONTENT);

		} catch (Exception e) {
			e.printStackTrace();
		}

		// This lookup needs popup_rate to have been set on the dialog above.
		ratingBar = (RatingBar) dialog.findViewById(R.id.ratingBar);
		LayerDrawable stars = (LayerDrawable) ratingBar.getProgressDrawable();
		stars.getDrawable(2).setColorFilter(
				getResources().getColor(R.color.blue), PorterDuff.Mode.SRC_ATOP); // for
		// filled
		// stars
		stars.getDrawable(1).setColorFilter(
				getResources().getColor(R.color.blue), PorterDuff.Mode.SRC_ATOP); // for
		// half
		// filled
		// stars
		stars.getDrawable(0).setColorFilter(
				getResources().getColor(R.color.notselected),
				PorterDuff.Mode.SRC_ATOP); // for empty stars

		// The button's text and visibility are changed when a rating is chosen; tapping it opens
		// the store listing and closes the dialog.
		final FlatButton button2 = (FlatButton) dialog.findViewById(R.id.button);

		final Dialog d = dialog;
		final boolean[] rated = {false};

		final float[] rating = {0};

		// Any rating change stores is_rated true at once, so picking stars without pressing the
		// button still stops all later prompts.
		ratingBar
				.setOnRatingBarChangeListener(
						new RatingBar.OnRatingBarChangeListener() {
							public void onRatingChanged(RatingBar ratingBar,
									float newly, boolean fromUser) {
								button2.setVisibility(View.VISIBLE);
								prefsEditor.putBoolean("is_rated", true);
								prefsEditor.commit();
								rating[0] = newly;
								button2.setText("Show your love on Playstore");
							}
						});
		button2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				rateUs();
				d.dismiss();
			}
		});

		return dialog;
	}

	// ==========Check package installed or not ============

	private boolean isPackageInstalled(String packagename) {
		// An installed package returns info; NameNotFoundException maps to false.
		PackageManager pm = getPackageManager();
		try {
			pm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * Scales a size given for a 720 px wide screen to the real width, with integer truncation: 35
	 * at 1080 px wide gives 52, not 52.5.
	 */
	private int scaleDp(int sizeInDp) {
		return (screenWidth * sizeInDp / 720);
	}

	/**
	 * Opens this app's own store listing, using the web page when no app handles the market
	 * scheme.
	 */
	protected void rateUs() {
		String str = getPackageName();
		try {
			startActivity(new Intent("android.intent.action.VIEW", Uri
					.parse("market://details?id=" + str)));
		} catch (ActivityNotFoundException localActivityNotFoundException) {
			startActivity(new Intent(
					"android.intent.action.VIEW",
					Uri.parse("https://play.google.com/store/apps/details?id="
							+ str)));
		}
	}

	@Override
	protected void onPause() {
		if (adView != null) {
			adView.pause();
		}
		super.onPause();

	}

	@Override
	protected void onResume() {
		if (adView != null) {
			adView.resume();
		}
		super.onResume();

		// The rating dialog is offered on resume only while the launch count is at most 20 and the
		// app is not yet rated.
		if (timesOpened <= 20) {
			if (AppGlobals.rateVariable == 1 && !prefs.getBoolean("is_rated", false)) {
				AppGlobals.rateVariable = 0;

				createRateDialog().show();

			}
		}
		if (AppGlobals.adFlag == 1) {
			// nextInt(3) gives 0, 1 or 2, so an interstitial is requested on about one resume in
			// three while adFlag is 1.
			k = random.nextInt(3); // random number generate between 0 to 2

			if (k == 1) {
				loadInterstitialAd();
			}

		}
	}

	@Override
	protected void onDestroy() {
		if (adView != null) {
			adView.destroy();
		}
		super.onDestroy();
	}

	/**
	 * doInBackground runs the network request off the main thread, and the results reach the grid
	 * through the shared static lists rather than through the return value.
	 */
	final class LoadProductsTask extends AsyncTask<String, Integer, Object> {

		@Override
		protected final Object doInBackground(String... uri) {

			return loadProducts();
		}

		@Override
		protected final void onPostExecute(final Object label) {
			HomeScreen.this.runOnUiThread(new Runnable() {
				public void run() {
					try {
						// loading all items in this category
						for (int i = 0; i < HomeScreen.primaryApps.size(); i++) {
							appLabels.add(HomeScreen.primaryApps.get(i).get(
									"appname"));
							appNames.add(HomeScreen.primaryApps.get(i).get(
									"name"));
							appUrls.add(HomeScreen.primaryApps.get(i).get("url"));
						}

						// Grid adapter
						GridLayoutManager grid_manager = new GridLayoutManager(HomeScreen.this,
								columnCount);
						RecyclerView my_recycler_view = (RecyclerView) findViewById(R.id.recyler_grid_ads);
						my_recycler_view.setHasFixedSize(true);
						my_recycler_view.setLayoutManager(grid_manager);
						// The adapter counts items from appNames, and binding reads appLabels and
						// appNames by the same position.
						my_recycler_view.setAdapter(new AdsGridAdapter(HomeScreen.this, appNames));

					} catch (Exception e) {
						e.printStackTrace();
					}

					// The dismiss sits outside the try, so the loading dialog closes even when
					// grid setup throws.
					loadingDialog.dismiss();
				}
			});
		}

		@Override
		protected final void onPreExecute() {
			super.onPreExecute();

			loadingDialog = new ProgressDialog(HomeScreen.this);
			loadingDialog.setMessage("Loading Images. Please wait...");
			loadingDialog.setIndeterminate(false);
			// The dialog cannot be cancelled, which keeps the screen blocked until onPostExecute
			// dismisses it.
			loadingDialog.setCancelable(false);
			loadingDialog.show();
		}

		/**
		 * getting products from url
		 * */
		private String loadProducts() {

			// Building Parameters
			ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
			// getting JSON string from URL
			JSONObject json = JsonParser.makeRequest(productsUrl, "GET", params);

			// Check your log cat for JSON reponse
			System.out.println("All Products: " + json.toString());

			// A JSONException, such as a missing key, ends the loop; apps added before it stay in
			// the lists.
			try {
				// Checking for SUCCESS TAG
				int success = json.getInt("success");

				// Only a response with success 1 is read; any other value leaves both lists empty.
				if (success == 1) {
					// products found
					// Getting Array of Products
					productsArray = json.getJSONArray("products");
					// looping through All Products
					for (int i = 0; i < productsArray.length(); i++) {
						// Entries whose url contains this app's package name are skipped, so the
						// app never lists itself.
						JSONObject appDetail = productsArray.getJSONObject(i);

						// Storing each json item in variable
						if (!appDetail.getString("url").contains(
								getPackageName())) {
							String uid = appDetail.getString("uid");
							String name = appDetail.getString("name");
							String url = appDetail.getString("url");
							String appname = appDetail.getString("appname");
							String icontype = appDetail.getString("icontype");

							// creating new HashMap
							HashMap<String, String> map_product = new HashMap<String, String>();

							// adding each child node to HashMap key => value
							map_product.put("uid", uid);
							map_product.put("name", name);
							map_product.put("url", url);
							map_product.put("appname", appname);
							map_product.put("icontype", icontype);

							// icontype must parse as an integer: 1 goes to primaryApps and every
							// other number to secondaryApps.
							if (Integer.parseInt(icontype) == 1) {
								primaryApps.add(map_product);

							} else {
								secondaryApps.add(map_product);

							}
						}
					}

					// ======shuffle the url list ==========
					Collections.shuffle(HomeScreen.primaryApps);
					// Shuffling after all the adds gives a new grid order on each load; the
					// parallel lists are built later from the shuffled order, so they stay
					// aligned.
					Collections.shuffle(HomeScreen.secondaryApps);

				}

			} catch (JSONException e) {
				e.printStackTrace();
			}

			// Always returns null; onPostExecute ignores the value.
			return null;
		}
	}

	public final class AdsGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

		/**
		 * Holds the appNames list passed in, so the item count follows that list.
		 */
		ArrayList<String> items = new ArrayList<String>();
		private Context context;

		@Override
		public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			View layoutView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.gridview_item_ads, null);
			return new AdViewHolder(layoutView);
		}

		@Override
		public final void onBindViewHolder(RecyclerView.ViewHolder holder,
				int position) {
			final AdViewHolder viewHolder = ((AdViewHolder) holder);

			viewHolder.nameView.setText(appLabels.get(position));

			// The icon URL is imageBaseUrl plus the app's name field; the listener shows the
			// spinner when a load starts and hides it when the load completes, fails or is
			// cancelled.
			ImageLoader.getInstance().displayImage(imageBaseUrl + appNames.get(position),
					viewHolder.iconView, displayOptions,
					new SimpleImageLoadingListener() {
						@Override
						public void onLoadingCancelled(String imageUri, View view) {
							super.onLoadingCancelled(imageUri, view);
							viewHolder.progressView.setVisibility(View.GONE);
						}

						@Override
						public void onLoadingComplete(String imageUri, View view,
								Bitmap loadedImage) {
							super.onLoadingComplete(imageUri, view, loadedImage);
							viewHolder.progressView.setVisibility(View.GONE);
						}

						@Override
						public void onLoadingFailed(String imageUri, View view,
								FailReason failReason) {
							super.onLoadingFailed(imageUri, view, failReason);
							viewHolder.progressView.setVisibility(View.GONE);
						}

						@Override
						public void onLoadingStarted(String imageUri, View view) {
							super.onLoadingStarted(imageUri, view);
							viewHolder.progressView.setVisibility(View.VISIBLE);
						}
					});
		}

		public AdsGridAdapter(Context context, ArrayList<String> items) {
			this.context = context;
			this.items = items;
		}

		// Number of app ads shown in the grid
		@Override
		public final int getItemCount() {
			// Counts appNames entries; appLabels and appUrls must be at least this long for
			// binding and clicks to work.
			return items.size();
		}
	}

	public final class AdViewHolder extends RecyclerView.ViewHolder
			implements OnClickListener {
		ImageView iconView;
		TextView nameView;
		CardView cardView;
		final ProgressBar progressView;

		public AdViewHolder(View itemView) {
			super(itemView);
			itemView.setOnClickListener(this);
			this.iconView = (ImageView) itemView
					.findViewById(R.id.android_gridview_image_ads);
			this.nameView = (TextView) itemView
					.findViewById(R.id.appname_gridview_ads);
			this.progressView = (ProgressBar) itemView
					.findViewById(R.id.progress_view_ads);
			this.cardView = (CardView) itemView.findViewById(R.id.card_view_ads_item);

			FrameLayout.LayoutParams cardViewLayoutParams = (FrameLayout.LayoutParams) cardView
					.getLayoutParams();

			// Sizes come from AppGlobals.screenWidth: at 1080 px wide a card is 308 by 322 px and
			// its icon 180 px square.
			cardViewLayoutParams.width = (int) (AppGlobals.screenWidth / 3.5);
			cardViewLayoutParams.height = (int) (AppGlobals.screenWidth / 3.35);

			LinearLayout.LayoutParams iconViewLayoutParams = (LinearLayout.LayoutParams) iconView
					.getLayoutParams();

			iconViewLayoutParams.width = AppGlobals.screenWidth / 6;
			iconViewLayoutParams.height = AppGlobals.screenWidth / 6;
		}

		@Override
		public final void onClick(View v) {
			// The adapter position indexes appUrls, which lines up with the labels and icons
			// because the three lists were built together.
			int position = getAdapterPosition();
			String appURL = appUrls.get(position);
			Uri uri = Uri.parse(appURL);
			Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
			// To count with Play market backstack, After pressing back button,
			// to taken back to our application, we need to add following flags to
			// intent.
			goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY
					| Intent.FLAG_ACTIVITY_NEW_DOCUMENT
					| Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
			try {
				// The stored url opens with the flags set; when no app handles it, the same url is
				// retried without those flags.
				startActivity(goToMarket);
			} catch (ActivityNotFoundException e) {
				startActivity(new Intent(Intent.ACTION_VIEW,
						Uri.parse(appURL)));
			}
		}
	}

}
