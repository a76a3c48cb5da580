/*
 * Robolectric tests that walk the app from its start screen: the home recommendations and banner,
 * a section's more list, a topic, the category tabs, search and its history. There is also one
 * standalone ShuListAdapter check of picture reuse. Each app test starts with AppHost.start and
 * keeps the activity in a. It collects visible texts through texts and titles, and waits for
 * background loads with waitCount and waitVisibility. assertAlbum checks that the album popup
 * showing last has the expected id.
 */
package cn.bririrel.fm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import cn.bririrel.beans.popup.ShuListBean;
import cn.bririrel.db.SearchHisDao;
import cn.bririrel.fm.popupwind.EpgNewPopupwindow;
import cn.bririrel.fm.popupwind.ShuListPopupwindow;
import cn.bririrel.fm.popupwind.TopicPopupWindow;
import cn.bririrel.xiqumi.R;
import cn.ixtato.adapter.shu.ShuListAdapter;

/** From the app's start: home, section more, topic, category, search, search history. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

	/**
	 * Set by each app test, and used by search, resultList and history.
	 */
	private MainActivity a;

	@Test
	public void start() throws Exception {
		a = AppHost.start();
		// The tab strip's texts, collected through its nested view groups.
		assertEquals("[精选, 分类, 搜索, 收藏, 历史]", texts(a.findViewById(R.id.indicator)).toString());
		assertEquals(View.GONE, a.findViewById(R.id.loading_view_top).getVisibility());
		assertEquals(View.VISIBLE, a.findViewById(R.id.btnPlay).getVisibility());
	}

	@Test
	public void homeRecommendations() throws Exception {
		a = AppHost.start();
		ListView home = (ListView) a.findViewById(R.id.vod_play_listview);
		// Collects texts from adapter position 2 up to the footer, across every section row and
		// its grid.
		assertEquals("[京剧名段, 更多, 锁麟囊, 贵妃醉酒, 霸王别姬, 越剧经典, 更多, 梁山伯与祝英台, 红楼梦, 西厢记, 名家专题, 更多, 梅程名剧, 女驸马, 花木兰]",
				texts(home, 2).toString());
		TextView title = (TextView) a.findViewById(R.id.tvBannerTitle);
		View dots = ((ViewGroup) a.findViewById(R.id.viewflowindiclay)).getChildAt(0);
		assertEquals("锁麟囊", title.getText().toString());
		// Five seconds move the banner on to the next picture.
		AppHost.idle(5000);
		assertEquals("霸王别姬", title.getText().toString());
		// The indicator dots report 4 pictures, and position 1 after one step.
		assertEquals(4, (int) ReflectionHelpers.getField(dots, "mCount"));
		assertEquals(1, (int) ReflectionHelpers.getField(dots, "mPosition"));
		// Clicking the banner opens the album shown on it.
		a.findViewById(R.id.gallery_img).performClick();
		assertAlbum("70003");
		tapItem((AdapterView<?>) row(home, 5).findViewById(R.id.gvType), 1);
		assertAlbum("71002");
	}

	@Test
	public void sectionMore() throws Exception {
		a = AppHost.start();
		row((ListView) a.findViewById(R.id.vod_play_listview), 2).findViewById(R.id.tvMore).performClick();
		ListView list = (ListView) popup(ShuListPopupwindow.class).getContentView().findViewById(R.id.shu_xlistview);
		// The first page of a section list holds 10 albums.
		waitCount(list, 10);
		assertEquals("[锁麟囊, 京剧《锁麟囊》，梅兰芳、程砚秋演唱，共36场。]", texts(row(list, 1)).toString());
		// The footer loads the next page, for 20 in total.
		list.findViewById(R.id.rlFooterContent).performClick();
		waitCount(list, 20);
		assertEquals("群英会", texts(list, 11).get(0));
		// Pulling down reloads the list, which drops back to the first page of 10.
		pull(list);
		waitCount(list, 10);
		tapItem(list, 2);
		assertAlbum("70002");
	}

	/** An album row reused for an item without a picture drops the picture of the item before it, shown or still loading. */
	@Test
	public void reusedRowDropsThePreviousPicture() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		List<ShuListBean> items = new ArrayList<ShuListBean>();
		// Three items: the first two get a 1×1 PNG thumb written to the cache dir, and the third
		// has none.
		for (int i = 0; i < 3; i++) {
			items.add(new ShuListBean());
		}
		for (int i = 0; i < 2; i++) {
			File pic = new File(app.getCacheDir(), i + ".png");
			FileOutputStream out = new FileOutputStream(pic);
			Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
			items.get(i).setThumb(pic.getPath());
		}
		ShuListAdapter adapter = new ShuListAdapter(app);
		adapter.setItems(items);
		ListView list = new ListView(app);
		View row = adapter.getView(0, null, list);
		final ImageView picture = (ImageView) row.findViewById(R.id.ivShuImg);
		// Waits until the first item's picture has loaded into the row.
		AppHost.until(new Callable<Boolean>() {
			public Boolean call() {
				return picture.getDrawable() != null;
			}
		});
		// Rebinding the row to item 1 starts its picture load. Item 2 then takes the same row
		// before that load can show.
		adapter.getView(1, row, list);
		adapter.getView(2, row, list);
		// Gives the load for item 1 time to finish, then lets the main looper deliver it.
		Thread.sleep(500);
		AppHost.idle(100);
		// The row for item 2 ends with no picture, neither item 0's nor the late one for item 1.
		assertNull(picture.getDrawable());
	}

	@Test
	public void topic() throws Exception {
		a = AppHost.start();
		tapItem((AdapterView<?>) row((ListView) a.findViewById(R.id.vod_play_listview), 7).findViewById(R.id.gvType), 0);
		View view = popup(TopicPopupWindow.class).getContentView();
		ListView list = (ListView) view.findViewById(R.id.topic_listview);
		// The topic holds 5 albums.
		waitCount(list, 5);
		assertEquals("梅兰芳、程砚秋两位大师的代表剧目", ((TextView) view.findViewById(R.id.tvDesc)).getText().toString());
		assertEquals("[锁麟囊, 贵妃醉酒, 霸王别姬, 生死恨, 荒山泪]", titles(list).toString());
		tapItem(list, 5);
		assertAlbum("70032");
	}

	@Test
	public void category() throws Exception {
		a = AppHost.start();
		tab(a.findViewById(R.id.indicator), 1);
		// The category tab loads in the background, behind a progress container.
		waitVisibility(a.findViewById(R.id.llCatprogressContainer), View.GONE);
		View cat = (View) a.findViewById(R.id.llCatprogressContainer).getParent();
		// the sections' attributes (京剧 越剧) come first, then the category's attribute values, as coded
		assertEquals("[全部, 京剧, 越剧, 京剧, 越剧, 黄梅戏, 豫剧]", texts(cat.findViewById(R.id.indicator)).toString());
		List<View> pages = pages(cat.findViewById(R.id.pager));
		ListView all = (ListView) pages.get(0).findViewById(R.id.shu_xlistview);
		// The 全部 tab first shows 30 albums.
		waitCount(all, 30);
		all.findViewById(R.id.rlFooterContent).performClick();
		// One more page brings the total to 52.
		waitCount(all, 52);
		assertEquals("抬花轿", titles(all).get(51));
		// Once everything is loaded the footer hides.
		assertEquals(View.GONE, all.findViewById(R.id.rlFooterContent).getVisibility());
		// Tab 6 is 豫剧 in the indicator order above.
		tab(cat.findViewById(R.id.indicator), 6);
		ListView yu = (ListView) pages.get(6).findViewById(R.id.shu_xlistview);
		waitCount(yu, 5);
		assertEquals("[花木兰, 朝阳沟, 七品芝麻官, 卷席筒, 抬花轿]", titles(yu).toString());
		tapItem(yu, 2);
		assertAlbum("73002");
	}

	@Test
	public void search() throws Exception {
		a = AppHost.start();
		tab(a.findViewById(R.id.indicator), 2);
		AdapterView<?> hot = (AdapterView<?>) a.findViewById(R.id.mgvSearchHot);
		assertEquals("[锁麟囊, 霸王别姬, 红楼梦, 女驸马]", texts(hot).toString());
		tapItem(hot, 0);
		View result = a.findViewById(R.id.llMain);
		// Tapping a hot word starts a search, and the result view appears when it finishes.
		waitVisibility(result, View.VISIBLE);
		assertEquals("[书集, 单本]", texts(result.findViewById(R.id.indicator)).toString());
		ListView albums = resultList(0);
		ListView programs = resultList(1);
		// titles(…, 1) takes each row's second text.
		assertEquals("[锁麟囊]", titles(albums, 1).toString());
		assertEquals(10, titles(programs, 1).size());
		assertEquals("锁麟囊 第10场", titles(programs, 1).get(9));
		tapItem(albums, 1);
		assertAlbum("70001");
		tapItem(programs, 10);
		assertAlbum("70001");
		// the keyboard's search key, then a history row
		EditText input = (EditText) a.findViewById(R.id.etInput);
		input.setText("霸王");
		input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		waitVisibility(result, View.VISIBLE);
		assertEquals("[霸王别姬]", titles(resultList(0), 1).toString());
		a.findViewById(R.id.btnSearchClose).performClick();
		tapItem((ListView) a.findViewById(R.id.mlvSearchHis), 1);
		// The history row puts its keyword back into the input and searches again.
		assertEquals("锁麟囊", input.getText().toString());
		waitVisibility(result, View.VISIBLE);
		assertEquals("[锁麟囊]", titles(resultList(0), 1).toString());
		// no match: a toast; an empty keyword is refused
		search("昆曲");
		assertEquals("抱歉，没有找到该搜索词", ShadowToast.getTextOfLatestToast());
		a.findViewById(R.id.btnSearchClose).performClick();
		a.findViewById(R.id.btnSearchCancel).performClick();
		input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		AppHost.idle(200);
		// No search starts for an empty keyword, so the progress view stays hidden.
		assertEquals(View.GONE, a.findViewById(R.id.llSearchprogressContainer).getVisibility());
		// History is newest first and keeps each keyword once. In order, 锁麟囊, 霸王 and 锁麟囊 again
		// were searched, then 昆曲, which gives 昆曲, 锁麟囊, 霸王.
		assertEquals("[昆曲, 锁麟囊, 霸王]", history());
	}

	@Test
	public void searchHistory() throws Exception {
		a = AppHost.start();
		tab(a.findViewById(R.id.indicator), 2);
		ListView his = (ListView) a.findViewById(R.id.mlvSearchHis);
		for (String k : new String[] { "锁", "红", "霸王", "锁" }) {
			search(k);
		}
		// Searching 锁, 红, 霸王 and 锁 again moves 锁 back to the front.
		assertEquals("[锁, 霸王, 红]", titles(his).toString());
		a.findViewById(R.id.btnSearchClose).performClick();
		a.findViewById(R.id.btnHisEdit).performClick();
		AppHost.idle(100);
		// Deletes the second shown row, 霸王, in edit mode.
		his.getChildAt(1).findViewById(R.id.ivHisDel).performClick();
		AppHost.idle(1000);
		assertEquals("[锁, 红]", titles(his).toString());
		assertEquals("[锁, 红]", history());
		a.findViewById(R.id.btnHisClear).performClick();
		// Clearing asks first, and only the positive button empties the history.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppHost.idle(100);
		assertEquals("[]", titles(his).toString());
		assertEquals("[]", history());
	}

	/** types the keyword, taps 搜索 and waits for the result tabs */
	private View search(String keyword) throws Exception {
		((EditText) a.findViewById(R.id.etInput)).setText(keyword);
		// The search button, the same one an empty keyword leaves idle.
		a.findViewById(R.id.btnSearchCancel).performClick();
		View result = a.findViewById(R.id.llMain);
		waitVisibility(result, View.VISIBLE);
		return result;
	}

	private ListView resultList(int page) {
		// Result page 0 lists albums and page 1 programs, each with its own list.
		return (ListView) pages(a.findViewById(R.id.llMain).findViewById(R.id.pager)).get(page).findViewById(R.id.search_listview);
	}

	private String history() {
		SearchHisDao dao = new SearchHisDao(a);
		// Reads the stored keywords straight from the database, to compare with what the list
		// shows.
		String keys = dao.queryInfos(MainActivity.SEARCH_BY_CONTENT).toString();
		dao.close();
		return keys;
	}

	/** a finger drags the list down by 200 px over half a second */
	private static void pull(ListView list) {
		long t = SystemClock.uptimeMillis();
		for (int i = 0; i <= 5; i++) {
			// DOWN at y 0, MOVEs at y 50 to 200, UP at y 250, each event 100 ms after the one
			// before.
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100 * i, i == 0 ? MotionEvent.ACTION_DOWN : i == 5 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE, 50, 50 * i, 0));
		}
	}

	private static List<View> pages(View pager) {
		// Reads the pager adapter's page views by reflection, including pages not yet laid out.
		return ReflectionHelpers.getField(((ViewPager) pager).getAdapter(), "mViews");
	}

	private static void tab(View indicator, int i) {
		((ViewGroup) ((ViewGroup) indicator).getChildAt(0)).getChildAt(i).performClick();
		AppHost.idle(200);
	}

	/** the n-th text of each data row */
	private static List<String> titles(ListView list, int n) {
		List<String> out = new ArrayList<String>();
		// Goes through the data rows only, skipping header and footer positions.
		for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
			out.add(texts(row(list, i)).get(n));
		}
		return out;
	}

	private static List<String> titles(ListView list) {
		return titles(list, 0);
	}

	/** the texts of the data rows from position */
	private static List<String> texts(ListView list, int from) {
		List<String> out = new ArrayList<String>();
		// Unlike titles, this starts at the given position, so it can skip header rows, and it
		// keeps every text of each row.
		for (int i = from; i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
			out.addAll(texts(row(list, i)));
		}
		return out;
	}

	private static View row(ListView list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	private static void tapItem(AdapterView<?> list, int position) {
		// Passes the adapter's own item id, since some click handlers read it.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getAdapter().getItemId(position));
		AppHost.idle(200);
	}

	private static void waitCount(final ListView list, final int items) throws Exception {
		AppHost.until(new Callable<Boolean>() {
			public Boolean call() {
				// The count must match exactly, with headers and footers added, so a partly loaded
				// list keeps the wait going.
				return list.getAdapter() != null && list.getAdapter().getCount() == items + list.getHeaderViewsCount() + list.getFooterViewsCount();
			}
		});
	}

	private static void waitVisibility(final View view, final int visibility) throws Exception {
		AppHost.until(new Callable<Boolean>() {
			public Boolean call() {
				return view.getVisibility() == visibility;
			}
		});
	}

	private static PopupWindow popup(Class<?> cls) {
		PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		// The latest popup must be of the given class and still showing, so an older popup cannot
		// satisfy it.
		assertTrue(cls.isInstance(p) && p.isShowing());
		return p;
	}

	private static void assertAlbum(String id) {
		assertEquals(id, ReflectionHelpers.getField(popup(EpgNewPopupwindow.class), "id"));
	}

	private static List<String> texts(View v) {
		List<String> out = new ArrayList<String>();
		// Hidden or empty TextViews add nothing. AdapterView is tested before ViewGroup, so all of
		// an adapter's items are read, not just the children laid out on screen.
		if (v instanceof TextView && v.getVisibility() == View.VISIBLE && ((TextView) v).getText().length() > 0) {
			out.add(((TextView) v).getText().toString());
		} else if (v instanceof AdapterView) {
			AdapterView<?> av = (AdapterView<?>) v;
			for (int i = 0; i < av.getAdapter().getCount(); i++) {
				out.addAll(texts(av.getAdapter().getView(i, null, av)));
			}
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				out.addAll(texts(((ViewGroup) v).getChildAt(i)));
			}
		}
		return out;
	}
}
