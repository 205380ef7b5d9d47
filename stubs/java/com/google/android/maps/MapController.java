/*
 * Stand-in for Google Maps v1, which no registry serves: moves and zooms the map view.
 */
package com.google.android.maps;

public class MapController {

	private final MapView mapView;

	MapController(MapView mapView) {
		this.mapView = mapView;
	}

	public void animateTo(GeoPoint point) {
		mapView.center = point;
		mapView.invalidate();
	}

	/**
	 * Stores and returns any level with no clamping, unlike the Maps class, which keeps the level
	 * within its range.
	 */
	public int setZoom(int zoomLevel) {
		mapView.zoom = zoomLevel;
		mapView.invalidate();
		return zoomLevel;
	}

	/** Zooms in one level, keeping the point under (x, y) where it is. */
	public boolean zoomInFixing(int x, int y) {
		GeoPoint fixed = mapView.fromPixels(x, y);
		GeoPoint center = mapView.center;
		setZoom(mapView.zoom + 1);
		animateTo(new GeoPoint((fixed.getLatitudeE6() + center.getLatitudeE6()) / 2,
				(fixed.getLongitudeE6() + center.getLongitudeE6()) / 2));
		return true;
	}
}
