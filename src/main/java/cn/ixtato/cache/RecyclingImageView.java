/*
 * An ImageView that adds nothing; only the inflation constructor taking attributes exists.
 */
package cn.ixtato.cache;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class RecyclingImageView extends ImageView {

	public RecyclingImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
