/*
 * Base list adapter that keeps one raw List. setItems swaps the list and notifies views, getCount
 * treats null as empty, and item ids are just positions.
 */
package cn.ixtato.adapter;

import java.util.List;

import android.widget.BaseAdapter;

public abstract class MyBaseAdapter extends BaseAdapter {

	protected List items;

	public void setItems(List items) {
		this.items = items;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
