/*
 * Adapts a list of routes to rows of the header layout, each row showing the route's title, its
 * subtitle and an icon picked by route id.
 */
package air.com.thanksmister.PhoenixTraffic.components;

import air.com.thanksmister.PhoenixTraffic.R;
import air.com.thanksmister.PhoenixTraffic.model.vo.Route;
import air.com.thanksmister.PhoenixTraffic.utils.FileUtils;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

public class RouteListAdapter extends ArrayAdapter<Route> {

	private final Activity context;
	private final List<Route> routes;

	public RouteListAdapter(Activity context, List<Route> routes) {
		super(context, R.layout.list_header_layout, routes);
		this.context = context;
		this.routes = routes;
	}
	
	public List<Route> getRoutes() {
		return this.routes;
	}
	
	public Activity getContext() {
		return this.context;
	}

	/**
	 * Caches a row's three child views on the row itself, so recycled rows skip findViewById.
	 */
	static class ViewHolder {
		protected TextView title;
		protected TextView subtitle;
		protected ImageView image;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		// A row is inflated and given a holder only when the list hands over no recycled view; a
		// recycled row keeps the holder it got when it was first inflated.
		if (convertView == null) {
			LayoutInflater inflator = context.getLayoutInflater();
			view = inflator.inflate(R.layout.list_header_layout, null);
			final ViewHolder viewHolder = new ViewHolder();
			viewHolder.title = (TextView) view.findViewById(R.id.list_header_title_textview);
			viewHolder.subtitle = (TextView) view.findViewById(R.id.list_header_subtitile_textview);
			viewHolder.image = (ImageView) view.findViewById(R.id.list_header_imageview);
			view.setTag(viewHolder);
		} else {
			view = convertView;
		}
		// Every row, new or reused, is rebound from the route at position, so a recycled row never
		// keeps its previous route's text or icon.
		ViewHolder holder = (ViewHolder) view.getTag();
		holder.title.setText(routes.get(position).getTitle());
		holder.subtitle.setText(routes.get(position).getSubtitle());
		holder.image.setImageResource(FileUtils.getRouteIcon(routes.get(position).getId()));
		return view;
	}
}
