/*
 * Application-wide object that holds the route list and the network and service flags, so every
 * activity in the process sees the same values. SplashScreen also writes serviceRunning and routes
 * directly, bypassing the setters.
 */
package air.com.thanksmister.PhoenixTraffic;

import air.com.thanksmister.PhoenixTraffic.model.vo.Route;
import air.com.thanksmister.PhoenixTraffic.utils.ImageLoader;

import android.app.Application;

import java.util.ArrayList;
import java.util.List;

public class PhoenixTraffic extends Application {
	
	Boolean networkDown = false;
	Boolean serviceRunning = false;
	/**
	 * Null until it is set, either through setRoutes or directly when the service reports that it
	 * has finished.
	 */
	ArrayList<Route> routes;
	ImageLoader imageLoader;
	
	@Override
	public void onCreate() {
		super.onCreate();
	}
	
	@Override
    public void onTerminate() {
        super.onTerminate();
    }
	
	public boolean isServiceRunning() {
		return serviceRunning;
	}

	public void setNetworkDown(boolean b) {
		networkDown = b;
	}

	public void setServiceRunning(boolean b) {
		serviceRunning = b;
	}
	
	public boolean isNetworkDown() {
		return networkDown;
	}
	
	public List<Route> getRoutes() {
		return routes;
	}
	
	public void setRoutes(ArrayList<Route> routeList) {
		routes = routeList;
	}
		
	
	

	
}
