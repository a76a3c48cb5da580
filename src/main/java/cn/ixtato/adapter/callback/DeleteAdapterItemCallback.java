/*
 * Callback an adapter uses to report a delete request, optionally with the row position.
 */
package cn.ixtato.adapter.callback;

public interface DeleteAdapterItemCallback {
	void onDeleteItemCallback();
	void onDeleteDownloadItemCallback(int position);
}
