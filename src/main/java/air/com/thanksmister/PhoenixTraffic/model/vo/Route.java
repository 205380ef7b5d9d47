/*
 * Holds one route as a parcelable value: id, title, subtitle and its camera list. Routes can
 * therefore travel in bundles from the service to activities and fragments.
 */
package air.com.thanksmister.PhoenixTraffic.model.vo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * A freeway of the traffic feed with its cameras.
 */
public class Route implements Parcelable {

	private String id;
	private String title;
	private String subtitle;
	private ArrayList<RouteCamera> cameras;

	public Route(String id, String title, String subtitle, ArrayList<RouteCamera> cameras) {
		this.id = id;
		this.title = title;
		this.subtitle = subtitle;
		this.cameras = cameras;
	}

	private Route(Parcel in) {
		// Java evaluates arguments left to right, so these reads follow the order writeToParcel
		// writes: id, title, subtitle, then the cameras through RouteCamera.CREATOR.
		this(in.readString(), in.readString(), in.readString(), in.createTypedArrayList(RouteCamera.CREATOR));
	}

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public ArrayList<RouteCamera> getCameras() {
		// The list itself is returned, so a caller's changes to it show in this route.
		return cameras;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeString(title);
		dest.writeString(subtitle);
		dest.writeTypedList(cameras);
	}

	public static final Parcelable.Creator<Route> CREATOR = new Parcelable.Creator<Route>() {
		public Route createFromParcel(Parcel in) {
			return new Route(in);
		}

		public Route[] newArray(int size) {
			return new Route[size];
		}
	};
}
