/*
 * Callbacks for the start and the end of a camera image load.
 */
package air.com.thanksmister.PhoenixTraffic.listeners;

/**
 * Told by CameraDetailFragment when a camera image starts and stops loading.
 */
public interface CameraDetailListener {
	public void onCameraLoaded();
	public void onCameraLoading();
}
