// Stand-in for the carrier's billing SDK (mm.purchasesdk), which no registry serves.
// No billing service is reached: every order is answered at once, unpaid, unless a
// test's own call to answerWith sets the code that orders are answered with.
package mm.purchasesdk;

import android.content.Context;

import java.util.HashMap;

public class Purchase {
	public static final int INIT_OK = 100;
	public static final int NOT_PAID = 401;
	public static final int NO_APP_INFO = 402;
	public static final int NOT_INITIALIZED = 403;
	public static final int NO_PAYCODE = 404;

	private static Purchase instance;
	private static int answer = NOT_PAID;

	private String appId, appKey;
	private boolean initialized;

	public static Purchase getInstance() {
		if (instance == null) {
			instance = new Purchase();
		}
		return instance;
	}

	/** For tests only: the code that the next orders are answered with. */
	public static void answerWith(int code) {
		answer = code;
	}

	public void setAppInfo(String appId, String appKey, int skinId) {
		this.appId = appId;
		this.appKey = appKey;
	}

	public void init(Context context, OnPurchaseListener listener) {
		initialized = appId != null && appKey != null;
		if (listener != null) {
			listener.onInitFinish(initialized ? INIT_OK : NO_APP_INFO);
		}
	}

	public void order(Context context, String paycode, OnPurchaseListener listener) {
		int code = answer;
		if (!initialized) {
			code = NOT_INITIALIZED;
		} else if (paycode == null) {
			code = NO_PAYCODE;
		}
		HashMap<String, String> result = new HashMap<String, String>();
		result.put("Paycode", paycode);
		listener.onBillingFinish(code, result);
	}

	public static String getReason(int code) {
		switch (code) {
		case NOT_PAID:
			return "not paid: no billing service on this machine";
		case NO_APP_INFO:
			return "no app id or app key";
		case NOT_INITIALIZED:
			return "init was not called";
		case NO_PAYCODE:
			return "no paycode";
		default:
			return "code " + code;
		}
	}
}
