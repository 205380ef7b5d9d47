/*
 * Stand-in for Google Maps v1, which no registry serves: a layer of the map that may take taps.
 */
package com.google.android.maps;

/**
 * Has no draw method, so an overlay shows nothing, unlike the Maps class.
 */
public abstract class Overlay {

	/** Told of a tap on the map at point; true when this overlay took it. */
	public boolean onTap(GeoPoint point, MapView mapView) {
		return false;
	}
}
