/*
 * On each start, reads the ResultReceiver from the intent and sends the start code at once. It
 * then fetches and parses the feed on a background task and sends the outcome from the main thread
 * before stopping for that start. getRoutes turns the JSON into Route and RouteCamera objects with
 * absolute image addresses. The service is never bound.
 */
package air.com.thanksmister.PhoenixTraffic.service;

import air.com.thanksmister.PhoenixTraffic.R;
import air.com.thanksmister.PhoenixTraffic.model.vo.Route;
import air.com.thanksmister.PhoenixTraffic.model.vo.RouteCamera;

import android.app.Service;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.IBinder;
import android.os.ResultReceiver;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Scanner;

/**
 * Fetches the route feed from the traffic server and reports to the ResultReceiver found under
 * "resultReceiver": 1 when it starts, 3 with the routes under "routes", or 2 with the message under
 * Intent.EXTRA_TEXT when the server can't be reached or the feed can't be read.
 */
public class TrafficService extends Service {

	static final String TAG = TrafficService.class.getSimpleName();

	@Override
	public int onStartCommand(Intent intent, int flags, final int startId) {
		final ResultReceiver receiver = intent.getParcelableExtra("resultReceiver");
		receiver.send(1, Bundle.EMPTY);
		new AsyncTask<String, Void, Bundle>() {
			@Override
			protected Bundle doInBackground(String... urls) {
				Bundle result = new Bundle();
				try {
					result.putParcelableArrayList("routes", getRoutes(new URL(urls[0])));
				} catch (Exception e) {
					Log.e(TAG, "Feed not loaded: " + e);
					result.putString(Intent.EXTRA_TEXT, e.toString());
				}
				return result;
			}

			@Override
			protected void onPostExecute(Bundle result) {
				// The bundle holds "routes" only when getRoutes returned, so its presence picks
				// code 3 over 2.
				receiver.send(result.containsKey("routes") ? 3 : 2, result);
				// stopSelf with this start's id stops the service only if no later start has
				// arrived.
				stopSelf(startId);
			}
		}.execute(getString(R.string.traffic_feed_url));
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	/**
	 * Reads the feed: {"routes": [{"id", "title", "subtitle", "cameras": [{"id", "title", "camera",
	 * "latitude", "longitude"}]}]}, where each camera image address is relative to the feed's.
	 */
	static ArrayList<Route> getRoutes(URL url) throws IOException, JSONException {
		// The "\\A" delimiter matches only at the start of input, so next() returns the whole
		// response as one token.
		JSONArray routeFeed = new JSONObject(new Scanner(url.openStream(), "UTF-8").useDelimiter("\\A").next()).getJSONArray("routes");
		ArrayList<Route> routes = new ArrayList<Route>();
		for (int i = 0; i < routeFeed.length(); i++) {
			JSONObject route = routeFeed.getJSONObject(i);
			JSONArray cameraFeed = route.getJSONArray("cameras");
			ArrayList<RouteCamera> cameras = new ArrayList<RouteCamera>();
			for (int j = 0; j < cameraFeed.length(); j++) {
				JSONObject camera = cameraFeed.getJSONObject(j);
				// new URL(url, ...) resolves the camera value against the feed address: a relative
				// path takes the feed's scheme, host and directory, and an absolute address stays
				// as it is.
				cameras.add(new RouteCamera(camera.getString("id"), camera.getString("title"),
						new URL(url, camera.getString("camera")).toString(),
						camera.getString("latitude"), camera.getString("longitude")));
			}
			routes.add(new Route(route.getString("id"), route.getString("title"), route.getString("subtitle"), cameras));
		}
		return routes;
	}
}
