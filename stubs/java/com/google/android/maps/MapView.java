/*
 * Stand-in for Google Maps v1, which no registry serves. It draws no map: it keeps what the map
 * would show (centre, zoom level, traffic layer, overlays) and hands a tap to the overlays, the top
 * one first, as the map does. Pixels and degrees are converted as on a map 256 pixels wide at zoom
 * level 0, flat around the centre.
 */
package com.google.android.maps;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class MapView extends FrameLayout {

	GeoPoint center = new GeoPoint(0, 0);
	int zoom = 1;
	private boolean traffic;
	private final MapController controller = new MapController(this);
	private final List<Overlay> overlays = new ArrayList<Overlay>();

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MapController getController() {
		return controller;
	}

	public List<Overlay> getOverlays() {
		return overlays;
	}

	/** The stand-in shows no zoom controls. */
	public void setBuiltInZoomControls(boolean on) {
	}

	public void setTraffic(boolean on) {
		traffic = on;
		invalidate();
	}

	public boolean isTraffic() {
		return traffic;
	}

	public GeoPoint getMapCenter() {
		return center;
	}

	public int getZoomLevel() {
		return zoom;
	}

	/**
	 * Every finger lift counts as a tap, even after a drag, and the map never pans, unlike the
	 * Maps view, which scrolls on a drag.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			GeoPoint point = fromPixels((int) event.getX(), (int) event.getY());
			for (int i = overlays.size() - 1; i >= 0 && !overlays.get(i).onTap(point, this); i--) {
			}
		}
		return true;
	}

	private double microdegreesPerPixel() {
		return 360e6 / (256 * Math.pow(2, zoom));
	}

	/**
	 * These conversions sit on the view itself and are not public, unlike the Maps API, which
	 * offers them through getProjection().
	 */
	GeoPoint fromPixels(int x, int y) {
		double scale = microdegreesPerPixel();
		return new GeoPoint((int) Math.round(center.getLatitudeE6() - (y - getHeight() / 2) * scale),
				(int) Math.round(center.getLongitudeE6() + (x - getWidth() / 2) * scale));
	}

	Point toPixels(GeoPoint point) {
		double scale = microdegreesPerPixel();
		return new Point(getWidth() / 2 + (int) Math.round((point.getLongitudeE6() - center.getLongitudeE6()) / scale),
				getHeight() / 2 - (int) Math.round((point.getLatitudeE6() - center.getLatitudeE6()) / scale));
	}
}
