/*
 * Wraps one list of CatShuListBean items behind a getter and setter. The list reference is stored
 * as given.
 */
package cn.bririrel.beans.main;

import java.util.List;

public class CatShuBean {
	private List<CatShuListBean> itemsBeans;

	public List<CatShuListBean> getItemsBeans() {
		return itemsBeans;
	}

	public void setItemsBeans(List<CatShuListBean> itemsBeans) {
		this.itemsBeans = itemsBeans;
	}
}
