/*
 * Flattens a list of sections, each a route heading plus a child adapter, into one list in which
 * every section takes one header row followed by its child's rows. Each position method walks the
 * sections in order, subtracting each section's size (child count + 1) until the position falls
 * inside one. Subclasses supply the header view; child rows come from the section's own adapter.
 */
package air.com.thanksmister.PhoenixTraffic.components;

import air.com.thanksmister.PhoenixTraffic.model.vo.Route;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class SectionedAdapter extends BaseAdapter {
	
	private static int TYPE_SECTION_HEADER = 0;
	private List<Section> sections = new ArrayList<Section>();

	class Section {
		Route route;
		Adapter adapter;

		Section(Route route, Adapter adapter) {
			this.route = route;
			this.adapter = adapter;
		}
	}

	public void addSection(Route route, Adapter adapter) {
		sections.add(new Section(route, adapter));
	}

	public void updateSection(Route route, Adapter adapter, int index) {
		Section section = sections.get(index);
		section.route = route;
		section.adapter = adapter;
	}
	
	public void clear() {
		sections.clear();
		notifyDataSetInvalidated();
	}

	@Override
	public Object getItem(int i) {
		// Example: with sections of 2 and 3 children, position 4 passes the first section (size 3)
		// to become 1, the first child of the second section; a header position returns the
		// Section itself.
		for (Section section : this.sections) {
			if (i == 0) {
				return (section);
			}
			int size = section.adapter.getCount() + 1;
			if (i < size) {
				return section.adapter.getItem(i - 1);
			}
			i -= size;
		}
		return (null);
	}
	
	public Adapter getAdapter(int i){
		Section section = sections.get(i);
		return section.adapter;
	}

	@Override
	public int getCount() {
		int total = 0;
		for (Section section : this.sections) {
			total += section.adapter.getCount() + 1;
		}
		return (total);
	}

	@Override
	public int getViewTypeCount() {
		// One type for headers plus every child adapter's types, matching the offsets handed out
		// in getItemViewType.
		int total = 1;
		for (Section section : this.sections) {
			total += section.adapter.getViewTypeCount();
		}
		return (total);
	}

	@Override
	public int getItemViewType(int i) {
		// Child types are shifted past the header type and past all earlier sections' types, so no
		// two sections share a type id.
		int typeOffset = TYPE_SECTION_HEADER + 1;
		for (Section section : this.sections) {
			if (i == 0) {
				return (TYPE_SECTION_HEADER);
			}
			int size = section.adapter.getCount() + 1;
			if (i < size) {
				return (typeOffset + section.adapter.getItemViewType(i - 1));
			}
			i -= size;
			typeOffset += section.adapter.getViewTypeCount();
		}
		return (-1);
	}

	public boolean areAllItemsSelectable() {
		return (false);
	}

	@Override
	public boolean isEnabled(int i) {
		// Headers are not clickable; a position past the end yields type -1 and therefore counts
		// as enabled.
		return (getItemViewType(i) != TYPE_SECTION_HEADER);
	}

	@Override
	public View getView(int i, View convertView, ViewGroup parent) {
		int sectionid = 0;
		for (Section section : this.sections) {
			if (i == 0) {
				return (getHeaderView(section.route, sectionid, convertView, parent));
			}
			int size = section.adapter.getCount() + 1;
			if (i < size) {
				return (section.adapter.getView(i - 1, convertView, parent));	
			}
			i -= size;
			sectionid++;
		}
		return (null);
	}

	@Override
	public long getItemId(int position) {
		return (position);
	}

	protected abstract View getHeaderView(Route route, int index, View convertView, ViewGroup parent);
}
