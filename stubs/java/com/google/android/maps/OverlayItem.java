/*
 * Stand-in for Google Maps v1, which no registry serves: an item at a point of the map. The
 * stand-in shows no title or snippet.
 */
package com.google.android.maps;

public class OverlayItem {

	private final GeoPoint point;

	/**
	 * The title and snippet are not kept, unlike the Maps class, which returns them from getTitle
	 * and getSnippet.
	 */
	public OverlayItem(GeoPoint point, String title, String snippet) {
		this.point = point;
	}

	public GeoPoint getPoint() {
		return point;
	}
}
