/*
 * Fills each topic row by passing the bean's title, description and thumb, with topic_item_layout,
 * to the inherited getRow.
 */
package cn.ixtato.adapter.shu;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import cn.bririrel.beans.popup.TopicItemBean;
import cn.bririrel.xiqumi.R;

public class TopicAdapter extends ShuListAdapter
{
	public TopicAdapter(Context context)
	{
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// Every item in the list must be a TopicItemBean, or this cast throws ClassCastException.
		TopicItemBean bean = (TopicItemBean) items.get(position);
		return getRow(convertView, R.layout.topic_item_layout, bean.getTitle(), bean.getDescription(), bean.getThumb());
	}
}
