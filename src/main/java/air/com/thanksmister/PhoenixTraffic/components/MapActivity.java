/*
 * Shows a map with one tappable marker per traffic camera, and lets the menu toggle the traffic
 * layer and the camera markers. On first launch it centers the map on fixed coordinates and asks
 * TrafficService for the route list through a ServiceResultReceiver. The result callback stores
 * the routes and draws their markers. On recreation, the saved routes and toggle states are
 * restored instead of fetching again. Tapping a marker opens CameraDetailActivity with that
 * marker's camera and route.
 */
package air.com.thanksmister.PhoenixTraffic.components;

import air.com.thanksmister.PhoenixTraffic.R;
import air.com.thanksmister.PhoenixTraffic.model.vo.Route;
import air.com.thanksmister.PhoenixTraffic.model.vo.RouteCamera;
import air.com.thanksmister.PhoenixTraffic.receivers.ServiceResultReceiver;
import air.com.thanksmister.PhoenixTraffic.service.TrafficService;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockMapActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.google.android.maps.GeoPoint;
import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.MapController;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;
import com.google.android.maps.OverlayItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Map of the traffic camera locations, with an optional traffic layer.
 */
public class MapActivity extends SherlockMapActivity implements ServiceResultReceiver.Receiver, ActionBar.OnNavigationListener {

	static final String TAG = MapActivity.class.getSimpleName();
	
	MapView mapView;
	ArrayList<Route> routes;	
	ServiceResultReceiver receiver;
	
	/**
	 * Both flags are saved along with the routes, so a recreated screen restores the same layers.
	 */
	Boolean trafficShown = false;
	Boolean cameraShown = true;

	// initial map center
	static final String LATITUDE = "33.45";
	static final String LONGITUDE = "-112.066667";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.maps);
		
        // Setup the action bar
        ActionBar actionBar = getSupportActionBar();
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);   
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setTitle(R.string.map);
        actionBar.setIcon(R.drawable.map_icon);	
        
        // set up the map
        mapView = (MapView) findViewById(R.id.mapview);
		mapView.setBuiltInZoomControls(true);	
		
		// Restoring happens only when routes were saved. Markers are redrawn only if they were
		// shown, and traffic is reapplied only if it was on. If the saved routes are null,
		// setMapData fetches them again.
		if(savedInstanceState != null && savedInstanceState.containsKey("routes")) {
			routes = savedInstanceState.getParcelableArrayList("routes");
			if(savedInstanceState.containsKey("camerasShown")) {
				cameraShown = savedInstanceState.getBoolean("camerasShown");
				if(cameraShown) {
					setMapData(routes);
				}
			}
				
			if(savedInstanceState.containsKey("trafficShown")) {
				trafficShown = savedInstanceState.getBoolean("trafficShown");
				if(trafficShown) {
					mapView.setTraffic(trafficShown);
				}
			}
			
		} else {
			// First launch: center on the fixed point at zoom level 14 and fetch the routes.
			MapController mapController = mapView.getController();
			GeoPoint point = new LatLonPoint(Float.parseFloat(LATITUDE), Float.parseFloat(LONGITUDE));
			mapController.animateTo(point);
			mapController.setZoom(14);
			getRoutesList();       
		}
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putBoolean("trafficShown", trafficShown);
		outState.putBoolean("camerasShown", cameraShown);
		// routes is still null if the service has not replied yet; on restore, setMapData then
		// requests them again.
		outState.putParcelableArrayList("routes", routes);
	}
	
	@Override
	protected boolean isRouteDisplayed() {
		// Required by the maps API; this screen never shows driving routes.
		return false;
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getSupportMenuInflater();
		inflater.inflate(R.menu.mapmenu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
		int itemId = item.getItemId();
		if(itemId == R.id.map_menu_about) {	    
			Intent about = new Intent(getApplicationContext(), AboutActivity.class); 
			startActivity(about);
		} else if(itemId == R.id.map_menu_traffic) {
			// Flip the flag first, then apply it to the map.
			trafficShown = !trafficShown;
			mapView.setTraffic(trafficShown);		
		} else if(itemId == R.id.map_menu_camera) {
			// Hiding clears every overlay on the map. Showing rebuilds all markers from routes,
			// which requests the routes again if none are loaded. The flag flips after either
			// branch.
			List<Overlay> mapOverlays = mapView.getOverlays();
			if(cameraShown) {
				mapOverlays.clear(); 
				mapView.invalidate();
			} else {
				setMapData(routes);
			}
			cameraShown = !cameraShown;
			
		} else if(itemId == android.R.id.home) {	  
		   finish();
		} else {
			result = super.onOptionsItemSelected(item);			
		}
		
		return result;
	}


	@Override
	public void onReceiveResult(int resultCode, Bundle resultData) {
	    // Result code 2 shows an error toast, and code 3 delivers the routes to store and draw;
	    // other codes are ignored. Markers are added to the existing overlays without clearing
	    // them first.
	    switch (resultCode) {
	    
	        case 2: // error
	        	Toast.makeText(this, getResources().getString(R.string.error_loading_data), Toast.LENGTH_LONG).show();
	            break;
	        case 3: // routes loaded
	        	routes = resultData.getParcelableArrayList("routes");
				setMapData(routes);
	            break;
	    }
	}
	
	/** Requests the route list from the traffic service. */
	protected void getRoutesList() {
		
		// A fresh receiver, bound to a Handler on the calling thread, carries the service's reply
		// back to onReceiveResult. The intent names TrafficService explicitly as its target.
		receiver = new ServiceResultReceiver(new Handler());
        receiver.setReceiver(this);
        Intent intent = new Intent(Intent.ACTION_SEND, null, this, TrafficService.class);
        intent.putExtra("resultReceiver", receiver);
        startService(intent);
	}

	/**
	 * Adds one overlay per camera across all routes and redraws after each route. A camera whose
	 * latitude or longitude does not parse as a float is logged and skipped. With null routes, it
	 * asks the service instead, and the reply calls back into this method.
	 */
	protected void setMapData(ArrayList<Route> routes) {
		if(routes != null) {
			List<Overlay> mapOverlays = mapView.getOverlays();
			Drawable drawable = MapActivity.this.getResources().getDrawable(R.drawable.cctv);

			for(int i = 0; i < routes.size(); i++ ) {
				final Route route = routes.get(i);	
				final ArrayList<RouteCamera> cameras = route.getCameras();
				
				for(int j = 0; j < cameras.size(); j++) {	 
					final RouteCamera camera = cameras.get(j);
					try {
						final HelloItemizedOverlay itemizedoverlay = getMapOverlay(Float.parseFloat(camera.getLatitude()), Float.parseFloat(camera.getLongitude()), drawable, camera, route);
						mapOverlays.add(itemizedoverlay);
					} catch(NumberFormatException e) {
						Log.e(TAG, e.getMessage());
					}
				}
				mapView.invalidate();
			}
			  
		} else {		
			getRoutesList();
		}
	}
	
	protected HelloItemizedOverlay getMapOverlay(Float lat, Float lon, Drawable drawable, RouteCamera camera, Route route) {

		// Each overlay holds a single item with fixed title and snippet text. Taps are handled by
		// the overlay itself using its camera and route, not by these strings.
		GeoPoint point = new LatLonPoint(lat, lon);
		OverlayItem overlayitem = new OverlayItem(point, "Hola, Mundo!", "I'm in Mexico City!");
		HelloItemizedOverlay itemizedoverlay = new HelloItemizedOverlay(drawable, this, camera, route);
		itemizedoverlay.addOverlay(overlayitem);
		return itemizedoverlay;
		
	}

	/**
	 * Returns false: no navigation list items are handled here.
	 */
	@Override
	public boolean onNavigationItemSelected(int itemPosition, long itemId) {
		return false;
	}
	
	private static final class LatLonPoint extends GeoPoint {
		public LatLonPoint(double latitude, double longitude) {
			// GeoPoint takes microdegrees, so degrees are scaled by one million and truncated
			// toward zero; 33.45 becomes 33450000.
			super((int) (latitude * 1E6), (int) (longitude * 1E6));
		}
	}

	private static final class HelloItemizedOverlay  extends ItemizedOverlay<OverlayItem> {
		/**
		 * Holds the items this overlay draws; getMapOverlay adds exactly one.
		 */
		private ArrayList<OverlayItem> mOverlays = new ArrayList<OverlayItem>();
		private Context mContext;
		private RouteCamera mCamera;
		private Route mRoute;

		public HelloItemizedOverlay(Drawable defaultMarker, Context context, RouteCamera camera, Route route) {
			// boundCenterBottom anchors the marker's bottom center on the location, so the icon
			// sits above the point.
			super(boundCenterBottom(defaultMarker));
			mContext = context;
			mCamera = camera;
			mRoute = route;
		}
		public void addOverlay(OverlayItem overlay) {
			mOverlays.add(overlay);
			// populate() must follow each add so the overlay re-reads size() and createItem() and
			// draws the new item.
			populate();
		}
		
		@Override
		protected OverlayItem createItem(int i) {
			return mOverlays.get(i);
		}
		@Override
		public int size() {
			return mOverlays.size();
		}

		@Override
		protected boolean onTap(int index) {	
			// The tapped index is not used because the overlay carries a single camera and route.
			// The "camera" and "route" extras match what CameraDetailActivity reads.
			Intent intent = new Intent(mContext, CameraDetailActivity.class);
			intent.putExtra("camera", mCamera);
			intent.putExtra("route", mRoute);
		    mContext.startActivity(intent);
		    return true;
		}	
	}
	
}
