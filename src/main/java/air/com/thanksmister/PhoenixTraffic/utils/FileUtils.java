/*
 * Static helpers: one picks a route icon from an id prefix, and one formats milliseconds as a
 * short date string.
 */
package air.com.thanksmister.PhoenixTraffic.utils;

import air.com.thanksmister.PhoenixTraffic.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class FileUtils {

	/**
	 * The icon of a route, from the route's id or from one of its cameras' ids, which start with
	 * the route's id and a dash. Any other route gets the list icon.
	 */
	public static int getRouteIcon(String id) {
		// Takes the text before the first dash: "i10-7th-ave" gives "i10", while "sr51" has no
		// dash, stays whole and gets the list icon.
		String route = id.split("-")[0];
		if (route.equals("i10")) {
			return R.drawable.route_i10;
		} else if (route.equals("i17")) {
			return R.drawable.route_i17;
		} else if (route.equals("loop101")) {
			return R.drawable.route_loop101;
		}
		return R.drawable.list_icon;
	}

	/**
	 * A time in milliseconds as a short date, such as 08/25/2012.
	 */
	public static String longToDateFormatShort(long time) {
		// The format uses the device's default time zone, so one instant can print as a different
		// day elsewhere.
		return new SimpleDateFormat("MM/dd/yyyy", Locale.US).format(new Date(time));
	}
}
