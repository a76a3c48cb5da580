/*
 * Shows the user's current points next to the point cost of hiding ads, and wires buttons that
 * open JarLib banner, popup and offer views. onCreate parses the cost, asks JarLib for points,
 * builds the views and then sets a hint from the static MainApplication.isShowAd flag.
 * getUpdatePoints and getUpdatePointsFailed later refresh the points label; on success they also
 * store the total in MainApplication.totalScore and, while the activity is alive, in the
 * "ad_on_off" preferences.
 */
package cn.bririrel.activity.more;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.bririrel.fm.BaseActivity;
import cn.bririrel.fm.MainApplication;
import cn.bririrel.log.Logs;
import cn.bririrel.xiqumi.R;

import com.a.lib.JarLib;

public class AdGetActivity extends BaseActivity{

	private MainApplication mainApplication;
	private Context that;
	TextView mCurPointsTextView;
	private int adScroceInt;
	
	private boolean isDestroy=false;
	private int totalScore=0;
	private int searchScore=0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_support);  
		mainApplication = (MainApplication) getApplicationContext();
		that = this;
		String adScroce=mainApplication.notShowAdScroce();
		adScroceInt=0;
		// Any cost string that is not an integer, including null, falls back to 0, so the
		// remove-ad button then reads "0积分".
		try{
			adScroceInt=Integer.valueOf(adScroce);
		}catch(Exception ex){
			adScroceInt=0;
		}
		// Points are requested before initView creates the label, so the callbacks null-check it;
		// a result that arrives first is kept in totalScore, which initView then displays.
		JarLib.getPoints(AdGetActivity.class,this);
		initView();
		initAction();
		initData();
		TextView hiTextView=(TextView) findViewById(R.id.tvPointtishi);
		// The hint reads the static flag once, at creation, and does not change if the flag
		// changes while this screen is open.
		if(MainApplication.isShowAd){
			hiTextView.setText("不满足去广告");
		}else {
			hiTextView.setText("已去除全部广告");
		}
	}

	@Override
	public void initData() {
		
	}

	@Override
	public void initAction() {
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Checked by getUpdatePoints so that a late points result does not touch preferences or
		// views after destruction.
		isDestroy=true;
	}
	@Override
	public void initView() {
			Button btnBack=(Button) findViewById(R.id.head_back_button);
			btnBack.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					AdGetActivity.this.finish();
				}
			});
			findViewById(R.id.adHf).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					LinearLayout adLinearLayout = (LinearLayout) findViewById(R.id.AdLinearLayoutOther);
					JarLib.showADView(that,adLinearLayout);
				}
			});
			findViewById(R.id.adCP).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					JarLib.showPopDialog(that);
					Dialog pop=JarLib.getPopDialog();
					// The popup is made non-cancelable only when JarLib returns a dialog; a null
					// result is ignored.
					if(pop!=null)
					pop.setCancelable(false);
				}
			});

			 mCurPointsTextView = (TextView) findViewById(R.id.current_point_tv);
			 Button mGetPointsButton = (Button) findViewById(R.id.get_point_btn);
			 Button mRemoveAdButton = (Button)findViewById(R.id.remove_ad_btn);
			 mRemoveAdButton.setText(adScroceInt+"积分");
				// totalScore starts at 0, so the label shows "0" until a points result arrives.
				mCurPointsTextView.setText(totalScore+"");

				mGetPointsButton.setOnClickListener(new OnClickListener() {

					@Override

					public void onClick(View arg0) {

						JarLib.showOffers(that);
					}
				});
				
				mRemoveAdButton.setOnClickListener(new OnClickListener() {

					@Override

					public void onClick(View arg0) {

						// This button opens the same offers view as the get-points button; it does
						// not spend points itself.
						JarLib.showOffers(that);
					}
				});
	}
	
	
	public void getUpdatePoints(String currencyName, int pointTotal) {

		Logs.e("jsx==获取积分成功===",pointTotal+"");
		// The static copy is updated even after onDestroy, whereas the preference write and label
		// refresh below happen only while the activity is alive.
		totalScore=pointTotal;
		MainApplication.totalScore=totalScore;
		if(!isDestroy){
			SharedPreferences spt=getSharedPreferences("ad_on_off", Context.MODE_PRIVATE);
			spt.edit().putInt("ad_scroce", pointTotal).commit();
			if(mCurPointsTextView!=null){
				mCurPointsTextView.setText(totalScore+"");
			}
			}
	}

	

	public void getUpdatePointsFailed(String error) {

		Logs.e("jsx==获取积分失败===",error+"");
		if(mCurPointsTextView!=null){
			mCurPointsTextView.setText("获取积分失败");
		}
	}


}
