/*
 * Fills a ListView with the "appname" value of each map in HomeScreen.secondaryApps. A tapped row
 * starts ACTION_VIEW on the "url" of the map at the same position. Yes sends message 111 to
 * HomeScreen.finishHandler and then finishes this screen. No only finishes this screen.
 */
package fr.velvarix.Commonclasses;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import fr.velvarix.R;

import java.util.ArrayList;

/**
 * Asks whether to leave the app, above the promoted apps; Yes also closes the home screen.
 */
public class AdScreen extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ad_screen);

		// Names are copied in list order, so a row's position also indexes the matching map in
		// secondaryApps when the row is tapped.
		ArrayList<String> names = new ArrayList<String>();
		for (int i = 0; i < HomeScreen.secondaryApps.size(); i++) {
			names.add(HomeScreen.secondaryApps.get(i).get("appname"));
		}
		ListView apps = (ListView) findViewById(R.id.lvApps);
		apps.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
		apps.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				startActivity(new Intent(Intent.ACTION_VIEW,
						Uri.parse(HomeScreen.secondaryApps.get(position).get("url"))));
			}
		});

		findViewById(R.id.btnYes).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The home screen's handler reacts to this message; HomeScreenTest sees the home
				// screen finishing once the looper has run after Yes.
				HomeScreen.finishHandler.sendEmptyMessage(111);
				finish();
			}
		});
		findViewById(R.id.btnNo).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
