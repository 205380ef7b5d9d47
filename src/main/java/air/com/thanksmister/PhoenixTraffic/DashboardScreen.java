/*
 * Shows the dashboard layout and starts either the freeway list or the camera map, through tap
 * handlers that the layout names.
 */
package air.com.thanksmister.PhoenixTraffic;

import air.com.thanksmister.PhoenixTraffic.components.MapActivity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * The screen the splash opens: one button opens the freeway list, one the camera map.
 */
public class DashboardScreen extends Activity {

	static final String TAG = "DashboardScreen";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dashboard);
	}

	/** Set as the freeways button's onClick in R.layout.dashboard. */
	public void onFreewaysClick(View view) {
		// Nothing is finished here, so pressing back on the started screen returns to this
		// dashboard.
		startActivity(new Intent(this, MainScreen.class));
	}

	/** Set as the map button's onClick in R.layout.dashboard. */
	public void onMapClick(View view) {
		startActivity(new Intent(this, MapActivity.class));
	}
}
