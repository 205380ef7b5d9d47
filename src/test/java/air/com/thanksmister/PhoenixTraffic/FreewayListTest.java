/*
 * Drives the freeway list screen against a local HTTP server serving stub feed files. It covers
 * routes loading into the list, error toasts for an unreachable server or malformed feed, and the
 * service stopping once the screen is gone. It also covers stepping into a route's cameras and
 * back, loading and sharing an image, a failing image, route icons, and parcelling. Each test
 * starts the server and then builds MainScreen, whose service start stays queued until Host runs
 * it.
 */
package air.com.thanksmister.PhoenixTraffic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import air.com.thanksmister.PhoenixTraffic.components.CameraListFragment;
import air.com.thanksmister.PhoenixTraffic.components.RouteListFragment;
import air.com.thanksmister.PhoenixTraffic.model.vo.Route;
import air.com.thanksmister.PhoenixTraffic.model.vo.RouteCamera;
import air.com.thanksmister.PhoenixTraffic.service.TrafficService;
import air.com.thanksmister.PhoenixTraffic.utils.FileUtils;
import air.com.thanksmister.PhoenixTraffic.utils.ImageLoader;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Parcel;
import android.support.v4.app.ListFragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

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
import java.nio.file.Files;
import java.util.ArrayList;

import traffic.TrafficServer;

@RunWith(RobolectricTestRunner.class)
public class FreewayListTest {

	private HttpServer server;
	private ActivityController<MainScreen> screen;
	private MainScreen main;

	@Before
	public void start() throws Exception {
		// The server must be up before Host runs the queued service, since the fetch happens then.
		server = TrafficServer.start(new File("stubs/traffic"));
		screen = Robolectric.buildActivity(MainScreen.class).setup();
		main = screen.get();
	}

	@After
	public void stop() {
		// Null if setup failed before the server came up; a test that replaced the server leaves
		// the new one here to stop.
		if (server != null) {
			server.stop(0);
		}
	}

	private ListView list() {
		// The route list and the camera list are both ListFragments in the same container, so this
		// returns whichever is showing.
		return ((ListFragment) main.getSupportFragmentManager().findFragmentById(R.id.mainFragment)).getListView();
	}

	private void loadRoutes() throws Exception {
		Host.runStartedService();
		// A non-null adapter marks the end of the load; on failure the adapter stays null.
		Host.waitUntil(() -> list().getAdapter() != null);
	}

	private void back() {
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// Idling runs the back-stack change that the key handler queued on the main looper.
		shadowOf(main.getMainLooper()).idle();
	}

	@Test
	public void listShowsTheFeedsRoutes() throws Exception {
		loadRoutes();
		assertEquals(3, list().getAdapter().getCount());
		View row = list().getAdapter().getView(1, null, list());
		assertEquals("I-17", ((TextView) row.findViewById(R.id.list_header_title_textview)).getText().toString());
		assertEquals("Black Canyon Freeway", ((TextView) row.findViewById(R.id.list_header_subtitile_textview)).getText().toString());
		assertEquals(R.drawable.route_i17, shadowOf(((ImageView) row.findViewById(R.id.list_header_imageview)).getDrawable()).getCreatedFromResId());
	}

	@Test
	public void unreachableServerOrBadFeedShowsTheErrorToast() throws Exception {
		// With the server stopped, opening the feed fails, the service sends code 2, and the
		// screen shows the loading error with no adapter set.
		server.stop(0);
		Host.runStartedService();
		Host.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals(main.getString(R.string.error_loading_data), ShadowToast.getTextOfLatestToast());
		assertNull(list().getAdapter());

		File badFeed = Files.createTempDirectory("feed").toFile();
		// This feed parses, but its route has no "cameras" array, so getRoutes throws and the same
		// error path runs.
		Files.write(new File(badFeed, "routes.json").toPath(), "{\"routes\": [{\"id\": \"i10\"}]}".getBytes());
		server = TrafficServer.start(badFeed);
		// The first toast is still recorded, so it is cleared before waiting for a new one.
		ShadowToast.reset();
		// The new screen queues a new service start for Host to run against the new server.
		main = Robolectric.buildActivity(MainScreen.class).setup().get();
		Host.runStartedService();
		Host.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals(main.getString(R.string.error_loading_data), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void routesThatArriveAfterTheFreewaysAreLeftAreDropped() throws Exception {
		back();
		// The screen goes through pause, stop and destroy before the service runs, so the routes
		// arrive with no screen showing.
		screen.pause().stop().destroy();
		final TrafficService service = Host.runStartedService();
		Host.waitUntil(() -> shadowOf(service).isStoppedBySelf());
		// waitUntil gives up silently, so the condition is asserted again to fail the test on a
		// timeout.
		assertTrue(shadowOf(service).isStoppedBySelf());
	}

	@Test
	public void routeShowsItsCamerasAndBackStepsToTheFreewaysThenCloses() throws Exception {
		loadRoutes();
		// Row 0 opens the I-10 cameras, which replace the route list in the same container once
		// the looper runs the transaction.
		shadowOf(list()).performItemClick(0);
		shadowOf(main.getMainLooper()).idle();
		assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.mainFragment) instanceof CameraListFragment);
		assertEquals("I-10", main.getSupportActionBar().getTitle());
		assertEquals("I-10 at Broadway Rd", list().getAdapter().getItem(2));

		back();
		assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.mainFragment) instanceof RouteListFragment);
		assertEquals(main.getString(R.string.freeways), main.getSupportActionBar().getTitle());
		// With the back stack now empty, the second back finishes the activity.
		back();
		assertTrue(main.isFinishing());
	}

	@Test
	public void cameraShowsItsImageAndSharesIt() throws Exception {
		loadRoutes();
		// Route row 1, then camera row 2, which is the camera named in the title assertion below.
		shadowOf(list()).performItemClick(1);
		shadowOf(main.getMainLooper()).idle();
		shadowOf(list()).performItemClick(2);
		shadowOf(main.getMainLooper()).idle();
		final ImageView image = (ImageView) main.findViewById(R.id.detailImageView);
		Host.waitUntil(() -> image.getDrawable() != null);
		assertEquals("I-17 at Bell Rd", main.getSupportActionBar().getTitle());
		assertEquals(160, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());

		shadowOf(main).clickMenuItem(R.id.detail_menu_share);
		Intent share = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		// ImageLoader(null) works here because every loader uses the same file and a null callback
		// is skipped.
		assertEquals(Uri.fromFile(new ImageLoader(null).getFile()), share.getParcelableExtra(Intent.EXTRA_STREAM));
		assertEquals("Traffic for I-17 at Bell Rd on I-17", share.getStringExtra(Intent.EXTRA_SUBJECT));
	}

	@Test
	public void imageThatFailsShowsTheErrorToast() throws Exception {
		// The camera goes straight to the screen's listener method, skipping both lists; the test
		// expects this address to fail to load.
		main.onCameraSelected(new RouteCamera("i10-none", "None", "http://localhost:" + TrafficServer.PORT + "/images/none.png", "", ""));
		shadowOf(main.getMainLooper()).idle();
		Host.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("Error loading camera", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void routeIconsFollowTheRouteIdOfRoutesAndCameras() {
		assertEquals(R.drawable.route_loop101, FileUtils.getRouteIcon("loop101"));
		assertEquals(R.drawable.route_i10, FileUtils.getRouteIcon("i10-7th-ave"));
		assertEquals(R.drawable.list_icon, FileUtils.getRouteIcon("sr51"));
	}

	@Test
	public void routesKeepTheirCamerasThroughAParcel() {
		ArrayList<RouteCamera> cameras = new ArrayList<RouteCamera>();
		cameras.add(new RouteCamera("i10-a", "A", "http://a", "33.1", "-112.1"));
		Parcel parcel = Parcel.obtain();
		new Route("i10", "I-10", "Papago", cameras).writeToParcel(parcel, 0);
		// Writing leaves the position at the end, so it is rewound before reading.
		parcel.setDataPosition(0);
		Route route = Route.CREATOR.createFromParcel(parcel);
		assertEquals("Papago", route.getSubtitle());
		assertEquals("-112.1", route.getCameras().get(0).getLongitude());
		assertEquals("http://a", route.getCameras().get(0).getCamera());
	}
}
