/*
 * Checks the camera map against the local stub server: its starting centre and zoom, one overlay
 * per marker, the traffic and marker menu toggles, and double-tap zoom. It also checks that
 * tapping a marker opens the camera screen, which then loads, shares and navigates. The last test
 * builds the camera screen directly for a camera whose image fails. Setup runs the queued service
 * and waits for the first overlays.
 */
package air.com.thanksmister.PhoenixTraffic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import air.com.thanksmister.PhoenixTraffic.components.AboutActivity;
import air.com.thanksmister.PhoenixTraffic.components.CameraDetailActivity;
import air.com.thanksmister.PhoenixTraffic.components.MapActivity;
import air.com.thanksmister.PhoenixTraffic.model.vo.RouteCamera;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapView;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import traffic.TrafficServer;

@RunWith(RobolectricTestRunner.class)
public class MapTest {

	private HttpServer server;
	private MapActivity map;
	private MapView mapView;

	@Before
	public void start() throws Exception {
		server = TrafficServer.start(new File("stubs/traffic"));
		map = Robolectric.buildActivity(MapActivity.class).setup().get();
		mapView = (MapView) map.findViewById(R.id.mapview);
		Host.runStartedService();
		Host.waitUntil(() -> !mapView.getOverlays().isEmpty());
	}

	@After
	public void stop() {
		server.stop(0);
	}

	private void touch(int action, int x, int y) {
		long now = SystemClock.uptimeMillis();
		// Down time and event time are the same instant; the last argument is the meta state, zero
		// for no modifier keys.
		mapView.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
	}

	@Test
	public void mapIsCentredAndHasAMarkerForEachCameraWithCoordinates() {
		// E6 values are millionths of a degree, so dividing by 1E6 gives degrees, compared within
		// 1E-5.
		assertEquals(33.45, mapView.getMapCenter().getLatitudeE6() / 1E6, 1E-5);
		assertEquals(-112.066667, mapView.getMapCenter().getLongitudeE6() / 1E6, 1E-5);
		assertEquals(14, mapView.getZoomLevel());
		assertEquals(8, mapView.getOverlays().size());
	}

	@Test
	public void menuTogglesTrafficAndMarkers() {
		shadowOf(map).clickMenuItem(R.id.map_menu_traffic);
		assertTrue(mapView.isTraffic());
		shadowOf(map).clickMenuItem(R.id.map_menu_traffic);
		assertFalse(mapView.isTraffic());
		// Hiding markers removes every overlay, and showing them again restores all eight.
		shadowOf(map).clickMenuItem(R.id.map_menu_camera);
		assertEquals(0, mapView.getOverlays().size());
		shadowOf(map).clickMenuItem(R.id.map_menu_camera);
		assertEquals(8, mapView.getOverlays().size());
	}

	@Test
	public void doubleTapZoomsIn() {
		touch(MotionEvent.ACTION_DOWN, 10, 10);
		touch(MotionEvent.ACTION_UP, 10, 10);
		touch(MotionEvent.ACTION_DOWN, 10, 10);
		// The second down completes the double tap, so the zoom goes from 14 to 15 without a final
		// up.
		assertEquals(15, mapView.getZoomLevel());
	}

	@Test
	public void markerOpensTheCameraScreen() throws Exception {
		// GeoPoint takes millionths of a degree; centring on this point puts it at the middle of
		// the view, and the tap lands 5 px above that.
		mapView.getController().animateTo(new GeoPoint(33639000, -112119000));
		touch(MotionEvent.ACTION_DOWN, mapView.getWidth() / 2, mapView.getHeight() / 2 - 5);
		touch(MotionEvent.ACTION_UP, mapView.getWidth() / 2, mapView.getHeight() / 2 - 5);
		// The map starts the camera screen with the tapped camera under "camera", and that same
		// intent then builds the screen.
		Intent intent = shadowOf(map).getNextStartedActivity();
		assertEquals("I-17 at Bell Rd", ((RouteCamera) intent.getParcelableExtra("camera")).getTitle());

		CameraDetailActivity camera = Robolectric.buildActivity(CameraDetailActivity.class, intent).setup().get();
		final ImageView image = (ImageView) camera.findViewById(R.id.detailImageView);
		Host.waitUntil(() -> image.getDrawable() != null);
		assertEquals("I-17 at Bell Rd", camera.getSupportActionBar().getTitle());
		assertEquals(160, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
		shadowOf(camera).clickMenuItem(R.id.detail_menu_share);
		Intent share = shadowOf(camera).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("Traffic for I-17 at Bell Rd on I-17", share.getStringExtra(Intent.EXTRA_SUBJECT));
		shadowOf(camera).clickMenuItem(R.id.main_menu_about);
		assertEquals(AboutActivity.class.getName(), shadowOf(camera).getNextStartedActivity().getComponent().getClassName());
		shadowOf(camera).clickMenuItem(android.R.id.home);
		assertTrue(camera.isFinishing());
	}

	@Test
	public void cameraWithNoImageSharesNothingAndKeepsOneViewerWhenRecreated() {
		Intent intent = new Intent().putExtra("camera", new RouteCamera("i10-none", "None", "http://localhost:" + TrafficServer.PORT + "/images/none.png", "", ""));
		ActivityController<CameraDetailActivity> camera = Robolectric.buildActivity(CameraDetailActivity.class, intent).setup();
		// The test expects no image file yet, so share shows the error toast and starts no
		// activity.
		shadowOf(camera.get()).clickMenuItem(R.id.detail_menu_share);
		assertEquals("Error sharing file, sorry!", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(camera.get()).getNextStartedActivity());
		// After recreation the detail container still has exactly one child, so the restored
		// fragment is not added a second time.
		camera.recreate();
		assertEquals(1, ((ViewGroup) camera.get().findViewById(R.id.detailFragment)).getChildCount());
	}
}
