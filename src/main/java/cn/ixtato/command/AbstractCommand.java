/*
 * A unit of work whose execute yields a T, with callbacks keyed by string and run in insertion
 * order. Re-adding a key replaces its callback but keeps its place.
 */
package cn.ixtato.command;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class AbstractCommand<T> {

	private final Map<String, ICallBack<T>> callBacks = new LinkedHashMap<String, ICallBack<T>>();

	public abstract T execute() throws Exception;

	public void addCallBack(String key, ICallBack<T> callBack) {
		callBacks.put(key, callBack);
	}

	public void callBack(T result, Exception ex) {
		for (ICallBack<T> callBack : callBacks.values()) {
			callBack.callBack(this, result, ex);
		}
	}
}
