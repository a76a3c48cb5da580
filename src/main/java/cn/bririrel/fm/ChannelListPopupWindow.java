/*
 * An empty PopupWindow subclass that adds nothing to PopupWindow yet.
 */
package cn.bririrel.fm;

import android.widget.PopupWindow;

public class ChannelListPopupWindow extends PopupWindow {
}
