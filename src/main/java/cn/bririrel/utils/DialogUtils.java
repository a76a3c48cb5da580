/*
 * Shows short toasts through a single shared instance. Each call builds and shows a new Toast from
 * the given context and text.
 */
package cn.bririrel.utils;

import android.content.Context;
import android.widget.Toast;

public class DialogUtils {

	private static final DialogUtils instance = new DialogUtils();

	public static DialogUtils getInstance() {
		return instance;
	}

	public void showToast(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}
}
