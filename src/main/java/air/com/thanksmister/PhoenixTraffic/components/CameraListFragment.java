/*
 * Shows the cameras passed to newInstance as a list of titles. On a tap, it passes the matching
 * camera object to the hosting activity through CameraListListener. The cameras travel in the
 * fragment's arguments and are read back when the activity is created. Titles are added in camera
 * order, so a row position indexes the camera list directly.
 */
package air.com.thanksmister.PhoenixTraffic.components;

import air.com.thanksmister.PhoenixTraffic.R;
import air.com.thanksmister.PhoenixTraffic.listeners.CameraListListener;
import air.com.thanksmister.PhoenixTraffic.model.vo.RouteCamera;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.actionbarsherlock.app.SherlockListFragment;

import java.util.ArrayList;

/**
 * Lists the cameras of one route by title and hands the tapped one to the activity.
 */
public class CameraListFragment extends SherlockListFragment {

	public final static String CAMERAS = "air.com.thanksmister.PhoenixTraffic.components.CameraListFragment.CAMERAS";

	private ArrayList<RouteCamera> cameras;
	private CameraListListener listener;

	static final String TAG = CameraListFragment.class.getSimpleName();

	public CameraListFragment() {
		// Empty constructor required for fragment subclasses
	}

	public static CameraListFragment newInstance(ArrayList<RouteCamera> cameras) {
		CameraListFragment f = new CameraListFragment();
		Bundle args = new Bundle();
		args.putParcelableArrayList(CAMERAS, cameras);
		f.setArguments(args);
		return f;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		ListView lv = getListView();
		lv.setBackgroundDrawable(getResources().getDrawable(R.drawable.splash_background));
		// A zero cache colour hint stops the list from painting a solid colour over the background
		// drawable while it scrolls.
		lv.setCacheColorHint(0);
		// The framework keeps the arguments across recreation, so the list is rebuilt from them
		// each time.
		cameras = getArguments().getParcelableArrayList(CAMERAS);
		ArrayList<String> titles = new ArrayList<String>();
		for (RouteCamera camera : cameras) {
			titles.add(camera.getTitle());
		}
		setListAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, titles));
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// onAttach runs before onActivityCreated, so the listener is set before any row can be
			// tapped.
			listener = (CameraListListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() + " must implement CameraListListener");
		}
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		listener.onCameraSelected(cameras.get(position));
	}
}
