/*
 * Callback through which the route list passes the tapped route to its host.
 */
package air.com.thanksmister.PhoenixTraffic.listeners;

import air.com.thanksmister.PhoenixTraffic.model.vo.Route;

/**
 * Told by RouteListFragment which route was tapped.
 */
public interface RouteListListener {
	public void onRouteSelected(Route route);
}
