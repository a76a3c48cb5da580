/*
 * A checked exception that carries both a message and its underlying cause.
 */
package cn.ixtato.exception;

public class CntvException extends Exception {

	public CntvException(String message, Throwable cause) {
		super(message, cause);
	}
}
