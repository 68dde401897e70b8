/*
 * Pairs a billing response code with a message. A null or blank message is replaced by
 * BillingHelper's description of the code; otherwise that description is appended in parentheses.
 */
package jp.selmelor.billing;

public final class IabResult {
	public int response;
	String message;
	public IabResult(int r, String message) {
		response = r;
		if ((message == null) || (message.trim().length() == 0)) {
			this.message = BillingHelper.getResponseDesc(r);
		}
		else {
			this.message = message + " (response: " + BillingHelper.getResponseDesc(r) + ")";
		}
	}

	public final boolean isSuccess() {
		return response == 0;
	}

	@Override
	public final String toString() {
		return "IabResult: " + message;
	}
}
