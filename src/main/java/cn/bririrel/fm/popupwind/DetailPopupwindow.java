/*
 * Builds a focusable popup that shows one album's picture and four text fields, plus a close
 * button that dismisses it. The constructor inflates detail_popupwindow, hands the picture to
 * FinalBitmap and fills the texts in one pass, so the caller only has to show the popup.
 */
package cn.bririrel.fm.popupwind;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.ixtato.bitmap.FinalBitmap;
import cn.bririrel.xiqumi.R;

/** An album's picture, title, description, authors and broadcasters, with a close button. */
public class DetailPopupwindow extends PopupWindow {

	public DetailPopupwindow(Context context, String img, String title, String desc, String authors, String broadcasters) {
		super(context);
		View view = LayoutInflater.from(context).inflate(R.layout.detail_popupwindow, null);
		setContentView(view);
		// setFocusable(true) lets the popup receive key input while it is shown.
		setFocusable(true);
		setAnimationStyle(R.style.popupAnimationAlpha);
		// img is handed to FinalBitmap unchanged, and a new FinalBitmap is created from this
		// popup's context.
		FinalBitmap.create(context).display((ImageView) view.findViewById(R.id.ivImg), img);
		((TextView) view.findViewById(R.id.tvTitle)).setText(title);
		((TextView) view.findViewById(R.id.tvDetail)).setText(desc);
		((TextView) view.findViewById(R.id.tvAuthor)).setText(authors);
		((TextView) view.findViewById(R.id.tvBroadcast)).setText(broadcasters);
		view.findViewById(R.id.ivClose).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}
}
