/*
 * Callback through which the camera list passes the tapped camera to its host.
 */
package air.com.thanksmister.PhoenixTraffic.listeners;

import air.com.thanksmister.PhoenixTraffic.model.vo.RouteCamera;

/**
 * Told by CameraListFragment which camera was tapped.
 */
public interface CameraListListener {
	public void onCameraSelected(RouteCamera camera);
}
