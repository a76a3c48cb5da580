/*
 * Shows a list of strings, one per row. It reuses a recycled row when given one and inflates
 * search_hot_item otherwise. items must hold Strings, since getItem casts each one.
 */
package cn.ixtato.adapter.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.ixtato.adapter.MyBaseAdapter;
import cn.bririrel.xiqumi.R;

public class SearchHotAdapter extends MyBaseAdapter
{
	private Context mContext;

	public SearchHotAdapter(Context context)
	{
		this.mContext = context;
	}

	@Override
	public String getItem(int position)
	{
		return (String) items.get(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		View v = convertView;
		if (v == null)
		{
			// Inflating with a null parent means the layout params in the row's XML are not
			// applied.
			v = LayoutInflater.from(mContext).inflate(R.layout.search_hot_item, null);
		}
		((TextView) v.findViewById(R.id.tvTitle)).setText(getItem(position));
		return v;
	}
}
