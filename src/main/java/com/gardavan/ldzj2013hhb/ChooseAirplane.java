/*
 * Draws the fighter selection screen and unlocks a fighter when a purchase succeeds. render shows
 * the four fighter images in a row, dimmed where the matching open entry is false.
 * onBillingFinish, called back by the billing SDK with this object as listener, sets open[buyID]
 * and saves through Data, so buyID must be set before the order is placed.
 */
package com.gardavan.ldzj2013hhb;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.g9e.zmplane.PZD.PayAndroidApi;
import com.ixtetix.ldzj2013hhb.R;

import java.util.HashMap;

import mm.purchasesdk.OnPurchaseListener;

public class ChooseAirplane implements OnPurchaseListener {
	// the fighters unlocked; the first is free
	public static boolean[] open = { true, false, false, false };

	/**
	 * Index into open of the fighter being bought; until set it is 0, the fighter that is already
	 * open.
	 */
	int buyID;
	Bitmap[] fighters;

	public void init(Resources res) {
		fighters = new Bitmap[] { BitmapFactory.decodeResource(res, R.drawable.player1_1),
				BitmapFactory.decodeResource(res, R.drawable.player2_1),
				BitmapFactory.decodeResource(res, R.drawable.player3_1),
				BitmapFactory.decodeResource(res, R.drawable.player4_1) };
	}

	public void free() {
		fighters = null;
	}

	public void render(Canvas canvas, Paint paint) {
		canvas.drawColor(0xff000000);
		if (fighters == null)
			return;
		for (int i = 0; i < fighters.length; i++) {
			// Locked fighters are drawn at alpha 80 of 255; alpha goes back to 255 after the loop
			// because the one Paint is shared by every screen.
			paint.setAlpha(open[i] ? 255 : 80);
			// Left edges 15, 130, 245 and 360, all at y 350.
			canvas.drawBitmap(fighters[i], 15 + i * 115, 350, paint);
		}
		paint.setAlpha(255);
	}

	@Override
	public void onBillingFinish(int code, HashMap arg1) {
		// 102, 104 and 1001 are the SDK's success codes
		if ((code == 102 || code == 104 || code == 1001) && arg1 != null
				&& PayAndroidApi.OPEN_FEGHTER_CODE.equals(arg1.get("Paycode"))) {
			// The paycode check keeps a success for another product from unlocking a fighter, and
			// a null result map is ignored.
			open[buyID] = true;
			Data.save();
		}
	}

	@Override
	public void onBeforeApply() {
	}

	@Override
	public void onAfterApply() {
	}

	@Override
	public void onBeforeDownload() {
	}

	@Override
	public void onAfterDownload() {
	}

	@Override
	public void onInitFinish(int arg0) {
	}

	@Override
	public void onQueryFinish(int arg0, HashMap arg1) {
	}

	@Override
	public void onUnsubscribeFinish(int arg0) {
	}
}
