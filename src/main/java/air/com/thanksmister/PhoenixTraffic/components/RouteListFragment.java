/*
 * Shows the route list, restoring it from saved state when present and otherwise asking
 * TrafficService for it through a result receiver. The reply arrives in onReceiveResult: code 3
 * carries the routes, which become a new RouteListAdapter, and code 2 shows an error toast. The
 * host activity must implement RouteListListener and is handed the Route of each tapped row. The
 * current list is saved under the key routes so a recreated fragment can skip the service call.
 */
package air.com.thanksmister.PhoenixTraffic.components;

import air.com.thanksmister.PhoenixTraffic.R;
import air.com.thanksmister.PhoenixTraffic.listeners.RouteListListener;
import air.com.thanksmister.PhoenixTraffic.model.vo.Route;
import air.com.thanksmister.PhoenixTraffic.receivers.ServiceResultReceiver;
import air.com.thanksmister.PhoenixTraffic.service.TrafficService;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockListFragment;

import java.util.ArrayList;

public class RouteListFragment extends SherlockListFragment implements 
		ServiceResultReceiver.Receiver {

	public final static String ROUTE = "air.com.thanksmister.PhoenixTraffic.components.RouteListFragment.ROUTE";

	private ServiceResultReceiver receiver;
	private ArrayList<Route> routes;
	private RouteListListener listener;


	static final String TAG = RouteListFragment.class.getSimpleName();

	public RouteListFragment() {
		// Empty constructor required for fragment subclasses
	}

	public static RouteListFragment newInstance() {
		return new RouteListFragment();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		ListView lv = getListView();
		lv.setBackgroundColor(R.color.list_color);
		Drawable background = this.getResources().getDrawable(R.drawable.splash_background);
		lv.setBackgroundDrawable(background);
		lv.setCacheColorHint(0);
		// Saved routes take priority over a new request, so a screen rotation reuses the list
		// instead of calling the service again.
		if (savedInstanceState != null && savedInstanceState.containsKey("routes")){
			this.routes = savedInstanceState.getParcelableArrayList("routes");
			setListData(this.routes);
		} else {
			getRoutesList();
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Casting here reports a host without RouteListListener at attach time, with a message
		// naming the activity.
		try {
			listener = (RouteListListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() + " must implement RouteListListener");
		}
	}

	public void enablePersistentSelection() {
		getListView().setChoiceMode(ListView.CHOICE_MODE_SINGLE);
	}

	/**
	 * A null list falls back to requesting routes from the service again, so a service reply with
	 * code 3 but no routes leads to another request.
	 */
	public void setListData(ArrayList<Route> routes) {
		if (routes != null) {
			this.routes = routes;
			RouteListAdapter adapter = new RouteListAdapter(getActivity(), routes);
			setListAdapter(adapter);
		} else {
			getRoutesList();
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// routes is still null if the service has not replied yet; the key is then present with a
		// null value, and the restore path ends in setListData(null), which requests routes again.
		outState.putParcelableArrayList("routes", this.routes);
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		// The adapter's items are Route objects, so the row's item is cast directly.
		Route route = (Route) l.getItemAtPosition(position);
		listener.onRouteSelected(route);  
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	protected void getRoutesList() {
		// Each request gets a new receiver whose Handler is bound to the calling thread's looper,
		// so results are delivered on that thread; the service finds it under the resultReceiver
		// extra.
		this.receiver = new ServiceResultReceiver(new Handler());
		this.receiver.setReceiver(this);
		Intent intent = new Intent(Intent.ACTION_SEND, null, getActivity(), TrafficService.class);
		intent.putExtra("resultReceiver", this.receiver);
		getActivity().startService(intent);
	}

	@Override
	public void onReceiveResult(int resultCode, Bundle resultData) {
		// A result that arrives after the fragment has left its activity has nowhere to go.
		if (getActivity() == null) {
			return;
		}
		switch (resultCode) {
		case 3:
			final ArrayList<Route> routes = resultData.getParcelableArrayList("routes");
			setListData(routes);
			break;
		case 2:
			Toast.makeText(getActivity(), getResources()
					.getString(R.string.error_loading_data), Toast.LENGTH_LONG)
					.show();
			break;
		}
	}
}
