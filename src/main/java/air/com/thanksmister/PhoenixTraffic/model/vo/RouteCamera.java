/*
 * Holds one camera as a parcelable value: id, title, image address and coordinates, all as
 * strings. A camera can be put in an intent or bundle and rebuilt on the other side.
 */
package air.com.thanksmister.PhoenixTraffic.model.vo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A camera of a route: its image address and its coordinates, kept as the feed gives them.
 */
public class RouteCamera implements Parcelable {

	private String id;
	private String title;
	private String camera;
	/**
	 * Coordinates are stored as strings with no parsing here, and a camera may carry empty strings
	 * for them.
	 */
	private String latitude;
	private String longitude;

	public RouteCamera(String id, String title, String camera, String latitude, String longitude) {
		this.id = id;
		this.title = title;
		this.camera = camera;
		this.latitude = latitude;
		this.longitude = longitude;
	}

	private RouteCamera(Parcel in) {
		// Reads the five strings in the order writeToParcel writes them; arguments evaluate left
		// to right, so changing either order swaps fields.
		this(in.readString(), in.readString(), in.readString(), in.readString(), in.readString());
	}

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	/** The address of the camera image. */
	public String getCamera() {
		return camera;
	}

	public String getLatitude() {
		return latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeString(title);
		dest.writeString(camera);
		dest.writeString(latitude);
		dest.writeString(longitude);
	}

	public static final Parcelable.Creator<RouteCamera> CREATOR = new Parcelable.Creator<RouteCamera>() {
		public RouteCamera createFromParcel(Parcel in) {
			return new RouteCamera(in);
		}

		public RouteCamera[] newArray(int size) {
			return new RouteCamera[size];
		}
	};
}
