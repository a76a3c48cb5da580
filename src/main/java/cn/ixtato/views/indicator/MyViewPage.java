/*
 * A ViewPager that adds no behaviour; only the inflation constructor taking attributes exists.
 */
package cn.ixtato.views.indicator;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class MyViewPage extends ViewPager {

	public MyViewPage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
