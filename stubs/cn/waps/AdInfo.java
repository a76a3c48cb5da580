// Plain stand-in for the Waps ad SDK's ad description (the stand-in AppConnect never serves one).
package cn.waps;

import android.graphics.Bitmap;

public class AdInfo {

	private String adId, adName, description, adText, action, adPackage;
	private Bitmap adIcon;
	private String[] imageUrls;

	public String getAdId() {
		return adId;
	}

	public String getAdName() {
		return adName;
	}

	public String getDescription() {
		return description;
	}

	public Bitmap getAdIcon() {
		return adIcon;
	}

	public String getAdText() {
		return adText;
	}

	public String getAction() {
		return action;
	}

	public String[] getImageUrls() {
		return imageUrls;
	}

	public String getAdPackage() {
		return adPackage;
	}
}
