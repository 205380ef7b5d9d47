/*
 * A map view that zooms in one level around the touch point when two touch-downs arrive less than
 * 250 ms apart, while still passing every event on to normal map handling.
 */
package air.com.thanksmister.PhoenixTraffic.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.google.android.maps.MapView;

public class TapZoomMapView extends MapView {

	private long lastTouchTime = -1;

	public TapZoomMapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			long thisTime = System.currentTimeMillis();
			if (thisTime - lastTouchTime < 250) {
				// Double tap
				getController().zoomInFixing((int) ev.getX(), (int) ev.getY());
				// Resetting to -1 keeps a third quick tap from counting as another double tap.
				lastTouchTime = -1;
			} else {
				// Too slow
				lastTouchTime = thisTime;
			}
		}
		return super.onInterceptTouchEvent(ev);
	}
}
