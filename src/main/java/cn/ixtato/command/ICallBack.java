/*
 * Receives a command's result, or the exception its execute threw.
 */
package cn.ixtato.command;

public interface ICallBack<T> {

	void callBack(AbstractCommand<T> command, T result, Exception ex);
}
