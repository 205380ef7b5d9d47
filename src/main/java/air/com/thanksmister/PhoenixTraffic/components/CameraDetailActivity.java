/*
 * Hosts the detail view for one traffic camera. It takes the camera and its route from the
 * launching intent and adds a CameraDetailFragment to show the image. It also acts as that
 * fragment's CameraDetailListener: loading callbacks swap the refresh menu item for a spinner and
 * back. The menu can open the about screen, share the image file through a chooser, or ask the
 * fragment to reload the image. The refresh item reference is set only once the options menu
 * exists, so loading callbacks that arrive before then do nothing.
 */
package air.com.thanksmister.PhoenixTraffic.components;

import air.com.thanksmister.PhoenixTraffic.R;
import air.com.thanksmister.PhoenixTraffic.listeners.CameraDetailListener;
import air.com.thanksmister.PhoenixTraffic.model.vo.Route;
import air.com.thanksmister.PhoenixTraffic.model.vo.RouteCamera;
import air.com.thanksmister.PhoenixTraffic.utils.FileUtils;
import air.com.thanksmister.PhoenixTraffic.utils.ImageLoader;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;

public class CameraDetailActivity extends SherlockFragmentActivity implements CameraDetailListener {
	
	static final String TAG = CameraDetailActivity.class.getSimpleName();
	
	/**
	 * Keys under which onSaveInstanceState stores the camera and the route.
	 */
	public static final String ROUTE = "air.com.thanksmister.PhoenixTraffic.components.CameraDetailActivity." + "ROUTE";
	public static final String CAMERA = "air.com.thanksmister.PhoenixTraffic.components.CameraDetailActivity." + "CAMERA";

	private RouteCamera selectedCamera;
	private Route selectedRoute;
	private ImageLoader imageLoader;
	private MenuItem refreshItem;
	private View mRefreshIndeterminateProgressView = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.detail_view);
		
		// Requires the launching intent to carry the "camera" and "route" Parcelable extras that
		// the map overlay tap supplies. A missing extras bundle or camera throws here or when the
		// title is set below.
		Bundle bundle = getIntent().getExtras();
	    selectedCamera = bundle.getParcelable("camera");
	    selectedRoute = bundle.getParcelable("route");  
        
	    ActionBar actionBar = getSupportActionBar();        
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowTitleEnabled(true);        
        actionBar.setTitle(selectedCamera.getTitle());
        // The route icon is chosen by the camera's id.
        actionBar.setIcon(FileUtils.getRouteIcon(selectedCamera.getId()));
        
	    imageLoader = new ImageLoader(null); // no result callback is needed here
	    
	    // The fragment goes into the detailFragment container, which is the id used to find it
	    // again on refresh. Only on first creation: on recreation the FragmentManager restores it.
	    if (savedInstanceState == null) {
		    Fragment fragment = CameraDetailFragment.newInstance(selectedCamera);
		    	    
		    FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
			trans.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);	        	    		
	   		trans.add(R.id.detailFragment, fragment);
			trans.commit(); 		
	    }
	}
		
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putParcelable(CAMERA, selectedCamera);
		outState.putParcelable(ROUTE, selectedRoute);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getSupportMenuInflater();
		inflater.inflate(R.menu.detailmenu, menu);
		// Kept so that onCameraLoading and onCameraLoaded can replace and restore this item's
		// view.
		refreshItem = menu.findItem(R.id.detail_menu_refresh);	
		return true;
	}
	
	/**
	 * Builds a send intent that carries the loader's image file as a stream, with a subject naming
	 * the camera and route. If any step throws NullPointerException, the error is logged, the user
	 * gets a toast and null is returned; the caller checks for null before starting a chooser.
	 */
	private Intent createShareIntent() {
		Intent shareIntent = new Intent(Intent.ACTION_SEND);
		shareIntent.setType("image/*");
		try {
			Uri uri = Uri.fromFile(imageLoader.getFile());
			shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
			shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Traffic for " + selectedCamera.getTitle() + " on " + selectedRoute.getTitle());
			shareIntent.putExtra(Intent.EXTRA_TEXT, "- Phoenix Traffic Android");
		} catch (NullPointerException error) {
			Log.e(TAG, error.getMessage());
			Toast.makeText(this, "Error sharing file, sorry!", Toast.LENGTH_SHORT).show();
			shareIntent = null; 
		}
	    return shareIntent;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
		int itemId = item.getItemId();
		if(itemId == R.id.main_menu_about) {	   
			Intent about = new Intent(getApplicationContext(), AboutActivity.class); 
			startActivity(about);
		} else if(itemId == R.id.detail_menu_share) {        
	        Intent shareIntent = createShareIntent();
	        // createShareIntent has already told the user when there is nothing to share.
	        if (shareIntent != null)
	        	startActivity(Intent.createChooser(shareIntent, getString(R.string.action_bar_share_with)));	     
		} else if(itemId == R.id.detail_menu_refresh) {        
			// The spinner is shown first. Then the fragment is looked up by its container id and
			// told to reload; the fragment's loader callback later calls onCameraLoaded to remove
			// the spinner.
			onCameraLoading();
			CameraDetailFragment viewer = (CameraDetailFragment) getSupportFragmentManager().findFragmentById(R.id.detailFragment);
			viewer.refreshCamera();
		} else if(itemId == android.R.id.home) {	   
			finish();
		} else {
			result = super.onOptionsItemSelected(item);			
		}
		return result;
	}

	@Override
	public void onCameraLoading() {
		if(refreshItem != null) {
			// The progress view is inflated once and reused on every later loading call.
			if (mRefreshIndeterminateProgressView == null) {
				LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				mRefreshIndeterminateProgressView  = inflater.inflate(R.layout.actionbar_indeterminate_progress, null);
			}              
            refreshItem.setActionView(mRefreshIndeterminateProgressView);
		}
	}

	@Override
	public void onCameraLoaded() {
		// Clearing the action view brings back the item's normal refresh icon.
		if(refreshItem != null)
			refreshItem.setActionView(null);	
	}
	
}
