/*
 * Builds a recommendation list in which each section takes two rows: an even row with the section
 * title and a "more" link, and the odd row after it with a grid of up to three of that section's
 * items. The section index is always position / 2, and it is used in parallel on the title list,
 * the id list and the key of sectionBeanMap, so setTitle, setId and setSectionBeanMap must be
 * given matching data before the list is shown. Clicking "more" opens a favourites or list popup
 * on the activity; clicking a grid cell first plays a click animation, then opens an EPG or topic
 * popup through Constants.mActivity.
 */
package cn.ixtato.adapter.more;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.ixtato.adapter.MyBaseAdapter;
import cn.ixtato.bitmap.FinalBitmap;
import cn.ixtato.cache.RecyclingImageView;
import cn.ixtato.views.MyGridview;
import cn.bririrel.beans.popup.ShuListBean;
import cn.bririrel.beans.rec.RecommendItemBean;
import cn.bririrel.beans.rec.SectionItemBean;
import cn.bririrel.constants.Constants;
import cn.bririrel.fm.MainActivity;
import cn.bririrel.log.Logs;
import cn.bririrel.xiqumi.R;

import com.lemon.android.animation.LemonAnimationUtils;

import java.util.HashMap;
import java.util.List;

/**
 * 类表的首页面
 * 
 */
public class RecommendListAdapter extends MyBaseAdapter {

	/**
	 * One entry per section; getCount reads its size without a null check, so it must be set
	 * before the list asks for its count.
	 */
	private List<String> title;

	private List<RecommendItemBean> recommendItemBeans;

	/**
	 * 获取单个分类下面的children
	 */
	private HashMap<Integer, List<SectionItemBean>> sectionBeanMap;

	private List<ShuListBean> favBeans; // 个人收藏的节目
	
	/**
	 * Parallel to title by section index; the value "xjs" makes the "more" link open the
	 * favourites popup with that section's items instead of the list popup.
	 */
	private List<String> ids;

	private String[] gridData = new String[] { "item4item4item4item4item4item4item4item4item4item4item4item4item4item4item4",
			"item5", "item6", "item7" };
	/**
	 * Even positions use TITLE_TYPE and odd positions use GRID_TYPE.
	 */
	private final int TITLE_TYPE = 1;
	private final int GRID_TYPE = 2;

	/**
	 * Overwritten at the start of every getView call, so it only holds the type of the row being
	 * built.
	 */
	private int currentType;

	private MainActivity mContext;
	private LayoutInflater mInflater;
	private FinalBitmap fb;

	public RecommendListAdapter(MainActivity ctx) {
		mContext = ctx;
		mInflater = LayoutInflater.from(ctx);
		fb = FinalBitmap.create(mContext);

	}

	public List<String> getTitle() {
		return title;
	}

	public void setTitle(List<String> title) {
		this.title = title;
	}

	public void setId(List<String> ids) {
		this.ids = ids;
	}
	 

	public List<RecommendItemBean> getRecommendItemBeans() {
		return recommendItemBeans;
	}

	public void setRecommendItemBeans(List<RecommendItemBean> recommendItemBeans) {
		this.recommendItemBeans = recommendItemBeans;
	}

	public HashMap<Integer, List<SectionItemBean>> getSectionBeanMap() {
		return sectionBeanMap;
	}

	public void setSectionBeanMap(HashMap<Integer, List<SectionItemBean>> sectionBeanMap) {
		this.sectionBeanMap = sectionBeanMap;
	}

	@Override
	public int getCount() {
		// Two rows per section: for example, 3 titles give 6 rows.
		return title.size() * 2;
	}

	@Override
	public int getItemViewType(int position) {
		// For example, position 4 is the title of section 2 and position 5 is its grid.
		return (position % 2 == 0) ? TITLE_TYPE : GRID_TYPE;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Both branches inflate a new layout on every call and ignore convertView, so the holders
		// are created fresh each time.
		currentType = getItemViewType(position);
		if (currentType == TITLE_TYPE) {
			convertView = mInflater.inflate(R.layout.recommend_grid_title, null);
			TitleViewHolder titleViewHolder = new TitleViewHolder();
			titleViewHolder.textView = (TextView) convertView.findViewById(R.id.label);
			titleViewHolder.textView
					.setText(String.format(mContext.getString(R.string.vodnew_title_replace), title.get(position / 2)));
			titleViewHolder.moreTextView = (TextView) convertView.findViewById(R.id.tvMore);
			titleViewHolder.moreTextView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The id is checked for null before equals, so a missing id falls through to
					// showShuPopup(null).
					if(ids.get(position/2)!=null&&ids.get(position/2).equals("xjs")){
						mContext.showFavPopup(sectionBeanMap.get(position/2));	
					}else{
						mContext.showShuPopup(ids.get(position/2));
					} 
				}
			});
		} else {
			convertView = mInflater.inflate(R.layout.recommend_list_grid, null);
			GridViewHolder gridViewHolder = new GridViewHolder();
			gridViewHolder.gridView = (MyGridview) convertView.findViewById(R.id.gvType);
			convertView.setTag(gridViewHolder);
			// Each grid gets its own adapter bound to this row's section index.
			GridViewAdapter adapter = new GridViewAdapter(position / 2);
			gridViewHolder.gridView.setAdapter(adapter);
			gridViewHolder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, final int position1, long id) {
					LemonAnimationUtils.doingClickAnimation(view, new LemonAnimationUtils.DoingAnimationListener() {
						@Override
						public void onDoingAnimationEnd() {
							 try{
								 // Any exception here, such as a missing section key or a cell
								 // index past the list's end, is caught and only printed, so the
								 // tap does nothing else.
								 SectionItemBean beans=sectionBeanMap.get(position / 2).get(position1);
									ShuListBean bean = new ShuListBean();
									bean.setDesc(beans.getDesc());
									bean.setDisplayname(beans.getName());
									bean.setName(beans.getName());
									bean.setThumb(beans.getThumb());
									bean.setId(beans.getParentId());
									// A "channel_ondemand" parent type opens the EPG popup with
									// the ShuListBean built above; any other type opens the topic
									// popup using the item's topic fields, and the built bean is
									// not passed.
									if (beans.getParent_type() != null&& beans.getParent_type().equals("channel_ondemand")) {//代表是专辑
										Logs.e("jsx=Recommendadapter=","id=="+beans.getParentId());
										Constants.mActivity.showEpgPopup(beans.getParentId(),beans.getDesc(),bean);
									} else {
										Constants.mActivity.showTopicPopup(beans.getParentId(), beans.getTopic_desc(),beans.getName(), beans.getTopic_thumb());
									}	
							 }catch (Exception e) {
								 e.printStackTrace();
							}
						}
					});
				}
			});
		}

		return convertView;
	}

	private class TitleViewHolder {
		TextView textView;
		TextView moreTextView;
	}

	private class GridViewHolder {
		MyGridview gridView;
	}

	class GridViewAdapter extends BaseAdapter {
		private int index;

		public GridViewAdapter(int index) {
			this.index = index;
		}

		public int getCount() {
			// Caps the grid at three cells: a section with 5 items shows 3, and one with 2 shows
			// 2.
			return (sectionBeanMap.get(index).size() > 3) ? (3) : sectionBeanMap.get(index).size();
		}

		public Object getItem(int position) {
			// Returns the position itself, not the SectionItemBean.
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			GridTitleViewHolder gridItemHolder;
			// Unlike the outer rows, grid cells reuse convertView and its holder.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.recommend_grid_item, null);
				gridItemHolder = new GridTitleViewHolder();
				gridItemHolder.textView = (TextView) convertView.findViewById(R.id.label);
				gridItemHolder.imageView = (RecyclingImageView) convertView.findViewById(R.id.ivPic);
				gridItemHolder.updateTitleTextView = (TextView) convertView.findViewById(R.id.tvUpdateTitle1);
				convertView.setTag(gridItemHolder);
			} else {
				gridItemHolder = (GridTitleViewHolder) convertView.getTag();
			}
			final SectionItemBean bean = sectionBeanMap.get(index).get(position);
			fb.display(gridItemHolder.imageView, bean.getThumb());
			// Visibility is set again on every bind, because a reused cell may come from any
			// earlier binding.
			gridItemHolder.updateTitleTextView.setVisibility(View.GONE);
			gridItemHolder.imageView.setVisibility(View.VISIBLE);
			gridItemHolder.textView.setText(sectionBeanMap.get(index).get(position).getName());
			return convertView;
		}
	}

	private class GridTitleViewHolder {
		TextView textView;
		TextView updateTitleTextView;
		RecyclingImageView imageView;
	}

	private class ImageViewHolder {
		TextView textView;
	}

	public void setFavBeans(List<ShuListBean> favBeans) {
		this.favBeans = favBeans;
	}
}
