/*
 * Single-screen activity that hosts one fragment container and swaps it through three levels: the
 * route list, the cameras of a chosen route, and one camera's detail. Each step deeper replaces
 * the container's fragment and adds a back-stack entry. stackCount records the current level, and
 * setActionBar uses it to set the action bar title and icon and to choose which options menu is
 * inflated. Back and Up both pop one entry. The fragments report selections and image loading
 * through the listener interfaces, and the selected route, the selected camera and the level
 * survive activity recreation through the saved-state bundle.
 */
package air.com.thanksmister.PhoenixTraffic;

import air.com.thanksmister.PhoenixTraffic.components.AboutActivity;
import air.com.thanksmister.PhoenixTraffic.components.CameraDetailFragment;
import air.com.thanksmister.PhoenixTraffic.components.CameraListFragment;
import air.com.thanksmister.PhoenixTraffic.components.RouteListFragment;
import air.com.thanksmister.PhoenixTraffic.listeners.CameraDetailListener;
import air.com.thanksmister.PhoenixTraffic.listeners.CameraListListener;
import air.com.thanksmister.PhoenixTraffic.listeners.RouteListListener;
import air.com.thanksmister.PhoenixTraffic.model.vo.Route;
import air.com.thanksmister.PhoenixTraffic.model.vo.RouteCamera;
import air.com.thanksmister.PhoenixTraffic.utils.FileUtils;
import air.com.thanksmister.PhoenixTraffic.utils.ImageLoader;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;

public class MainScreen  extends SherlockFragmentActivity implements RouteListListener, CameraListListener, CameraDetailListener {
	
	static final String TAG = MainScreen.class.getSimpleName();
	
 	final static String DETAIL_FRAGMENT_TAG = "detailListFrag";
	final static String CAMERA_FRAGMENT_TAG = "cameraListFrag";
	/**
	 * Screen levels. Each level is one more than the number of back-stack entries shown there: 1
	 * with none, 2 with one, 3 with two.
	 */
	final static int DETAIL_STACK = 3;
	final static int CAMERA_STACK = 2;
	final static int ROUTE_STACK = 1;
	
	/**
	 * Bundle key for stackCount, so the level can be restored after the activity is recreated.
	 */
	public static final String COUNT = "air.com.thanksmister.PhoenixTraffic.MainScreen.COUNT";
	
	private Route selectedRoute;
	private RouteCamera selectedCamera;
	private ImageLoader imageLoader;
	private MenuItem refreshItem;
	private View mRefreshIndeterminateProgressView = null;
	/**
	 * Starts at the route level, matching the route list fragment added in onCreate.
	 */
	private int stackCount = ROUTE_STACK;


	@Override
	public void onCreate (Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.main);
		
		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setDisplayShowTitleEnabled(true);
		actionBar.setTitle(R.string.freeways);
		actionBar.setIcon(R.drawable.list_icon);
		
        imageLoader = new ImageLoader(null);
		
		// On recreation the fragment manager restores the existing fragment, so adding another
		// here would place a second fragment in the container.
		if (savedInstanceState == null) {
			Fragment details = new RouteListFragment();
		    getSupportFragmentManager()
		            .beginTransaction()
		            .add(R.id.mainFragment, details)
		            .commit();
		}
		
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// refreshItem is only assigned here, so the loading callbacks have no effect until the
		// detail menu has been inflated.
		if (stackCount == DETAIL_STACK ) {
	        // The menu follows the level. setActionBar calls invalidateOptionsMenu, so this runs
	        // again after every level change.
	        getSupportMenuInflater().inflate(R.menu.detailmenu, menu);
	        refreshItem = menu.findItem(R.id.detail_menu_refresh);
		} else {
	        getSupportMenuInflater().inflate(R.menu.mainmenu, menu);
		}
        return true;
    }
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = false;
		if (item.getItemId() == R.id.main_menu_about) {
			Intent about = new Intent(getApplicationContext(), AboutActivity.class); 
			startActivity(about); 
			handled = true;
		} else if (item.getItemId() == R.id.detail_menu_share){
	    	Intent shareIntent = createShareIntent();
			startActivity(Intent.createChooser(shareIntent, getString(R.string.action_bar_share_with)));
			handled = true;
		} else if (item.getItemId() == R.id.detail_menu_refresh){
			// The spinner is shown before the reload starts. The cast holds because the refresh
			// item only exists in the detail menu, so the detail fragment is in the container.
			onCameraLoading();
			CameraDetailFragment viewer = (CameraDetailFragment) getSupportFragmentManager().findFragmentById(R.id.mainFragment);
			viewer.refreshCamera();
			handled = true;
		}else if (item.getItemId() == android.R.id.home){
			// Up goes through the same back-stack path as the hardware Back key.
			handleBackButton();
			handled = true;
		}else {
			handled = super.onOptionsItemSelected(item);
		}
		return handled;
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt(COUNT, stackCount);
		// Both selections are saved because setActionBar reads their titles when the level is
		// restored.
		outState.putParcelable(CameraDetailFragment.CAMERA, selectedCamera);
		outState.putParcelable(RouteListFragment.ROUTE, selectedRoute);
	}
	
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		stackCount = savedInstanceState.getInt(COUNT);
		selectedCamera = savedInstanceState.getParcelable(CameraDetailFragment.CAMERA);
		selectedRoute = savedInstanceState.getParcelable(RouteListFragment.ROUTE);
		// Rebuilds the action bar title, icon and menu for the restored level.
		setActionBar(stackCount);
	}
	
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event)  {
		
		boolean handled = false;
        
		if (keyCode == KeyEvent.KEYCODE_BACK) {
        	// Back is always consumed here, so the system never pops the fragment back stack on
        	// its own.
        	handleBackButton();
			handled = true;
        } else {
        	handled = super.onKeyDown(keyCode, event);	
        }

        return handled;
    }

	// When a route is selected show the cameras
	@Override
	public void onRouteSelected(Route route) {
		Log.d(TAG, "onRouteSelected");	
		
		// save for use for later.
		selectedRoute = route;
		
		Fragment fragment = CameraListFragment.newInstance(route.getCameras());
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
		transaction.replace(R.id.mainFragment, fragment, CAMERA_FRAGMENT_TAG);
		// Pressing Back returns to the route list by undoing this entry.
		transaction.addToBackStack(CAMERA_FRAGMENT_TAG);
		transaction.commit();
		
		// Change Action bar
		setActionBar(CAMERA_STACK);
	}
	
	// When a route camera is selected show the camera images
	@Override
	public void onCameraSelected(RouteCamera camera) {
		
		// save for use for later.
		selectedCamera = camera;
		
		Fragment fragment = CameraDetailFragment.newInstance(camera);
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
		transaction.replace(R.id.mainFragment, fragment, DETAIL_FRAGMENT_TAG);
		transaction.addToBackStack(DETAIL_FRAGMENT_TAG);
		transaction.commit();
		
		// Change Action bar
		setActionBar(DETAIL_STACK);
	}
	
	/**
	 * Convenience method to handle the back button, this makes sure the fragment backstack state is maintained
	 * and also our action bar titles are updated.
	 */
	private void handleBackButton() {
		try {
			// The entry count before the pop equals the level after it. For example, on the detail
			// screen there are 2 entries, and popping one leaves the camera list, which is level
			// 2.
			int count = getSupportFragmentManager().getBackStackEntryCount();
  		   	if (count == 0) {
  		   		// With no entries the route list is showing, so Back closes the activity.
  		   		finish();
  		   	} else {
  		   		int id = getSupportFragmentManager().getBackStackEntryAt(count-1).getId();
  		   		// Pops only the top entry, because the inclusive pop by that entry's id removes
  		   		// nothing below it.
  		   		getSupportFragmentManager().popBackStack(id, FragmentManager.POP_BACK_STACK_INCLUSIVE);
  		   	}
  		   	// Passing 1 or 0 falls into the default branch of setActionBar, which shows the
  		   	// freeways title.
  		   	setActionBar(count);
		} catch (IndexOutOfBoundsException e) {
			Log.e(TAG, e.getMessage());
		}
	}
	
	/**
	 * Set the action bar and related menu based on which fragment we are on.
	 * @param count the current stack level
	 */
	private void setActionBar(int count) {
		// The level must be set before invalidateOptionsMenu so that onCreateOptionsMenu inflates
		// the matching menu.
		stackCount = count;
		if (count == CAMERA_STACK ) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);	
			// This branch needs selectedRoute to be set. The detail branch checks selectedCamera
			// instead and falls through to the freeways title when it is null.
			getSupportActionBar().setTitle(selectedRoute.getTitle());
			getSupportActionBar().setIcon(FileUtils.getRouteIcon(selectedRoute.getId()));
		} else if (count == DETAIL_STACK && selectedCamera != null) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setTitle(selectedCamera.getTitle());
			getSupportActionBar().setIcon(FileUtils.getRouteIcon(selectedCamera.getId()));
		}  else {
			getSupportActionBar().setTitle(R.string.freeways);
			getSupportActionBar().setIcon(R.drawable.list_icon);
			getSupportActionBar().setDisplayShowTitleEnabled(true);
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		}
		// Triggers onCreateOptionsMenu again, which swaps between the main menu and the detail
		// menu.
		invalidateOptionsMenu();
	}
	

	/**
	 * Create a share intent with the current camera image attached.
	 * @return The share intent being built.
	 */
	private Intent createShareIntent() {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("image/*");
        // The attached image is whatever file the activity's own ImageLoader reports.
        Uri uri = Uri.fromFile(imageLoader.getFile());
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        // Needs both a camera and a route to be selected, which is the case on the detail screen
        // where the share item appears.
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Traffic for " + selectedCamera.getTitle() + " on " + selectedRoute.getTitle() );
        shareIntent.putExtra(Intent.EXTRA_TEXT, "- Phoenix Traffic Android");
        return shareIntent;
    }

	/**
	 * Called from camera detail when the camera has finished loading an image.
	 */
	@Override
	public void onCameraLoaded() {
        if (refreshItem != null) {
            // Clearing the action view puts the normal refresh icon back in place of the spinner.
            refreshItem.setActionView(null);
        }
    }
	
	/**
	 * Called from camera detail when the camera is loading an image.
	 */
	@Override
	public void onCameraLoading() {
		if (refreshItem != null) {
            // The spinner view is inflated once and then reused for every later load.
            if (mRefreshIndeterminateProgressView == null) {
                LayoutInflater inflater = (LayoutInflater) getSystemService(
                        Context.LAYOUT_INFLATER_SERVICE);
                mRefreshIndeterminateProgressView = inflater.inflate(
                        R.layout.actionbar_indeterminate_progress, null);
            }
            refreshItem.setActionView(mRefreshIndeterminateProgressView);
        }
	}

	
	
   
}
