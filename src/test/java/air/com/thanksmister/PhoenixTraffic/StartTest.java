/*
 * Checks that the splash screen starts the dashboard and finishes, and that each dashboard button
 * starts its own screen.
 */
package air.com.thanksmister.PhoenixTraffic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import air.com.thanksmister.PhoenixTraffic.components.MapActivity;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void splashOpensTheDashboardAndFinishes() throws Exception {
		final SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
		// The splash finishes some time after setup, so the looper runs until it does; the
		// assertion after it catches a timeout.
		Host.waitUntil(() -> splash.isFinishing());
		assertTrue(splash.isFinishing());
		assertEquals(DashboardScreen.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void dashboardButtonsOpenTheFreewayListAndTheMap() {
		Activity dashboard = Robolectric.buildActivity(DashboardScreen.class).setup().get();
		// performClick runs the handler the layout names, so this reaches onFreewaysClick the way
		// a real tap would.
		dashboard.findViewById(R.id.dashboard_freeways_button).performClick();
		assertEquals(MainScreen.class.getName(), shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());
		dashboard.findViewById(R.id.dashboard_map_button).performClick();
		assertEquals(MapActivity.class.getName(), shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());
	}
}
