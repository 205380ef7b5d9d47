/*
 * Helpers the tests share: one runs the service start the app queued, and one polls a condition
 * while background work and main-looper posts proceed.
 */
package air.com.thanksmister.PhoenixTraffic;

import static org.robolectric.Shadows.shadowOf;

import air.com.thanksmister.PhoenixTraffic.service.TrafficService;

import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

/**
 * The host's part in the tests: runs the service that the app started, and the main looper while
 * background work ends.
 */
final class Host {

	static TrafficService runStartedService() {
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		return Robolectric.buildService(TrafficService.class, intent).create().startCommand(0, 1).get();
	}

	static void waitUntil(Callable<Boolean> done) throws Exception {
		// At most 100 checks 50 ms apart, about five seconds; a timeout returns without failing,
		// so callers assert afterwards.
		for (int i = 0; i < 100 && !done.call(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}
}
