/*
 * Runs the app under Robolectric and prints what two screens show. AppHost.start gives the running
 * MainActivity, and print writes the text of the visible views under the indicator and under the
 * list view's parent. The test then clicks the third child of the indicator's first child, waits
 * through AppHost.idle(200) and prints the hot-word view. QingtingServer.stop clears the static
 * server, so a later start builds a new one.
 */
package cn.bririrel.fm;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.TextView;
import cn.bririrel.xiqumi.R;
import fm.qingting.server.QingtingServer;

/** The app's start (README): the catalogue server, then MainActivity on its host; prints what the home screen shows. */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() throws Exception {
		MainActivity activity = AppHost.start();
		System.out.println("== 戏曲迷: home screen ==");
		print(activity.findViewById(R.id.indicator), "");
		print((View) activity.findViewById(R.id.vod_play_listview).getParent(), "");
		((ViewGroup) ((ViewGroup) activity.findViewById(R.id.indicator)).getChildAt(0)).getChildAt(2).performClick();
		AppHost.idle(200);
		System.out.println("== 搜索: hot words ==");
		print(activity.findViewById(R.id.mgvSearchHot), "");
		QingtingServer.stop();
	}

	private static void print(View view, String indent) {
		// A view that is not visible is skipped together with its whole subtree, even if its
		// children are visible.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println(indent + ((TextView) view).getText());
		}
		// Tested before ViewGroup, which AdapterView also is, so items come from the adapter, each
		// built by getView with no view to reuse and indented two more spaces.
		if (view instanceof AdapterView && ((AdapterView<?>) view).getAdapter() != null) {
			Adapter adapter = ((AdapterView<?>) view).getAdapter();
			for (int i = 0; i < adapter.getCount(); i++) {
				print(adapter.getView(i, null, (ViewGroup) view), indent + "  ");
			}
		} else if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				print(group.getChildAt(i), indent);
			}
		}
	}
}
