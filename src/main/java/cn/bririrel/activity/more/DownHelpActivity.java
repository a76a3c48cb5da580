/*
 * Redirects straight away without showing a layout: it opens DownLoadMrgActivity when the shared
 * static Constants.mActivity is set, otherwise MainActivity with the extra isDownload set to true.
 */
package cn.bririrel.activity.more;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import cn.bririrel.constants.Constants;
import cn.bririrel.fm.MainActivity;

public class DownHelpActivity extends Activity {
	
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = new Intent();
		if (Constants.mActivity != null) {
			intent.setClass(DownHelpActivity.this, DownLoadMrgActivity.class);
		}else {
			intent.putExtra("isDownload", true);
			intent.setClass(DownHelpActivity.this, MainActivity.class);
		}
		startActivity(intent);
		// Finishing removes this screen from the back stack, so Back never returns to it.
		finish();
	}
}
