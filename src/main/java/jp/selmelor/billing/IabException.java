/*
 * Checked exception that wraps an IabResult built from a response code and message. Its own
 * message is that result's message, and it can be chained to an underlying cause.
 */
package jp.selmelor.billing;

public final class IabException extends Exception {

	IabResult result;

	private IabException(IabResult r) {
		this(r, null);
	}

	public IabException(int response, String message) {
		this(new IabResult(response, message));
	}

	private IabException(IabResult r, Exception cause) {
		super(r.message, cause);
		result = r;
	}

	public IabException(int response, String message, Exception cause) {
		this(new IabResult(response, message), cause);
	}
}
