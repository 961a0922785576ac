// Stand-in for the carrier's billing SDK (mm.purchasesdk), which no registry serves:
// the callbacks that the game's listeners implement.
package mm.purchasesdk;

import java.util.HashMap;

public interface OnPurchaseListener {
	void onBeforeApply();

	void onAfterApply();

	void onBeforeDownload();

	void onAfterDownload();

	void onBillingFinish(int code, HashMap result);

	void onInitFinish(int code);

	void onQueryFinish(int code, HashMap result);

	void onUnsubscribeFinish(int code);
}
