/*
 * Runs a modal purchase dialog over another game screen as a per-frame state machine. reset picks
 * the offer (id) and the screen to return to and sets gameDraw.canvasIndex to 6. upData advances
 * mode and timer each frame, loading bitmaps while dimming and freeing them while closing, and
 * render repaints the screen beneath, then the mode's dim or fade and the dialog art. touchDown
 * hit-tests the buttons and starts a purchase through PayAndroidApi.Pay; onBillingFinish grants
 * goods by paycode and starts the close (mode 20), or returns to input on failure.
 */
package com.gardavan.ldzj2013hhb;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.Log;

import com.g9e.zmplane.PZD.PayAndroidApi;
import com.ixtetix.ldzj2013hhb.R;

import java.util.HashMap;

import mm.purchasesdk.OnPurchaseListener;
import mm.purchasesdk.Purchase;

public class BillingDialog implements OnPurchaseListener {
	/**
	 * Ids 1, 2 and 10 use the small layout; 20, 30 and 40 use the full-screen one with a corner
	 * close area.
	 */
	int id, mode;
	GameDraw gameDraw;

	// mode: 0 dimming, 1 appearing, 2 waiting for input, 3 waiting for payment, 20 closing, 21 returning

	Bitmap itemImage, background, button, buttonPressed, textImage;
	Bitmap decorationImage;
	int timer;

	/**
	 * Screen painted beneath the dialog and restored once the closing fade ends.
	 */
	int nextCanvasIndex;

	public BillingDialog(GameDraw gameDraw) {
		this.gameDraw = gameDraw;
	}

	public void init(Resources res) {
		if(id == 20||id == 30||id == 40)itemImage = BitmapFactory.decodeResource(res, R.drawable.mr_im);
		else itemImage = BitmapFactory.decodeResource(res, R.drawable.gou_im);
		background = BitmapFactory.decodeResource(res, R.drawable.gou_back);
		button = BitmapFactory.decodeResource(res, R.drawable.mr_an1);
		switch (id) {
		case 1:
			textImage = BitmapFactory.decodeResource(res, R.drawable.gou_zi1);
			break;
		case 2:
			textImage = BitmapFactory.decodeResource(res, R.drawable.gou_zi3);
			break;
		case 10:
			textImage = BitmapFactory.decodeResource(res, R.drawable.gou_zi2);
			break;
		case 30:
			textImage = BitmapFactory.decodeResource(res, R.drawable.gou_zi5);
			break;
		case 40:
			textImage = BitmapFactory.decodeResource(res, R.drawable.gou_zi6);
			break;
		}
	}

	/**
	 * Runs at the end of mode 20 and in mode 31; the modes after it draw only fills or Menu.bg, so
	 * the nulled bitmaps are not drawn again.
	 */
	public void free() {
		itemImage = null;
		button = null;
		background = null;
		buttonPressed = null;
		textImage = null;
	}

	public void reset(int id, int nextCanvasIndex) {
		this.id = id;
		this.nextCanvasIndex = nextCanvasIndex;
		mode = 0;
		timer = 0;
		GameDraw.isShake = false;
		gameDraw.canvasIndex = 6;
	}

	public void render(Canvas canvas, Paint paint) {

		// Mode 31 frees the game every frame in upData, so the screen beneath is not painted then.
		if (mode != 31)
			gameDraw.paint(canvas, nextCanvasIndex);

		switch (mode) {
		case 0:
		case 21:

			// Black with alpha timer*30: mode 0 counts 0 to 3 giving 0, 30, 60, 90, and mode 21
			// counts down from 4 giving 120 to 30, where 120 (0x78) matches the steady dim of
			// modes 1 to 3.
			canvas.drawColor((timer * 30) << 24);
			break;
		case 1:
		case 20:
			canvas.drawColor(0x78000000);
			// Mode 1 counts timer 0 to 4, alpha 5 to 205; mode 20 starts at 5 (alpha 255) and
			// counts down, fading the dialog out.
			paint.setAlpha(timer * 50 + 5);

			renderJM(canvas, paint);

			paint.setAlpha(255);
			break;
		case 2:
		case 3:
			canvas.drawColor(0x78000000);

			renderJM(canvas, paint);
			break;
		case 30:
			canvas.drawColor(0x78000000);
			renderJM(canvas, paint);
			// Black overlay alpha timer*25+5 grows from 5 at timer 0 to 230 at timer 9, before
			// mode 31 takes over.
			canvas.drawColor(((timer * 25) + 5) << 24);
			break;
		case 31:
		case 32:
			canvas.drawColor(0xff000000);
			// Menu.bg fades in over black, reaching alpha 255 at timer 10 (10*25+5).
			paint.setAlpha(timer * 25 + 5);
			canvas.drawBitmap(Menu.bg, 0, 0, paint);
			paint.setAlpha(255);
			break;
		}
	}

	public void renderJM(Canvas canvas, Paint paint) {
		if (id != 20&&id != 30 && id != 40) {
			canvas.drawBitmap(itemImage, 35, 200, paint);
			Tools.paintMImage(canvas, itemImage, 240 , 200, paint);
		}
		switch (id) {
		case 1:
		case 2:
		case 10:
			canvas.drawBitmap(textImage, 130, 255, paint);
			break;
		case 30:
			canvas.drawBitmap(itemImage, 8, 48, paint);
			Tools.paintMImage(canvas, itemImage, 240, 48, paint);
			Tools.paintM2Image(canvas, itemImage, 8 , 400, paint);
			Tools.paintRotateImage(canvas, itemImage,  240, 400, 180, 232, 352,
					paint);
			canvas.drawBitmap(textImage, 70, 180, paint);
			canvas.drawBitmap(background, 400, 48, paint);
			// The button at 162,610 sits in the buy area y 600 to 750 and the background at 400,48
			// in the close area x > 370, y < 120 checked in touchDown.
			canvas.drawBitmap(button, 162, 610, paint);
			break;
		case 40:
			canvas.drawBitmap(itemImage, 8, 48, paint);
			Tools.paintMImage(canvas, itemImage, 240, 48, paint);
			Tools.paintM2Image(canvas, itemImage, 8 , 400, paint);
			Tools.paintRotateImage(canvas, itemImage,  240, 400, 180, 232, 352,
					paint);
			canvas.drawBitmap(textImage, 20, 160, paint);
			canvas.drawBitmap(background, 400, 48, paint);
			canvas.drawBitmap(button, 162, 610, paint);
			break;
		}
		if (id != 20&&id != 30 && id != 40) {
			// These match the small-layout hit areas: the background under x 340 to 460, y 200 to
			// 280 (close) and the button under y 440 to 550 (buy).
			canvas.drawBitmap(background, 372, 200, paint);
			canvas.drawBitmap(button, 162, 450, paint);
		}

	}

	public void upData() {
		switch (mode) {
		case 0:
			timer++;
			// Bitmaps load at timer 2, so they exist before mode 1 starts drawing them.
			if (timer >= 4) {
				timer = 0;
				mode = 1;
			} else if (timer == 2) {
				init(gameDraw.res);
			}
			break;
		case 1:
			timer++;
			if (timer >= 5) {
				timer = 0;
				mode = 2;
			}
			break;
		case 21:
			timer--;
			if (timer <= 0) {
				gameDraw.canvasIndex = (byte) nextCanvasIndex;
				// When returning to canvas 20 after id 2 with Game.isFang still set, a touch at
				// 100,750 is replayed on the game.
				if (nextCanvasIndex == 20&&Game.isFang&&id==2)	gameDraw.game.touchDown(100, 750);
			}
			break;
		case 20:
			timer--;
			if (timer <= 0) {
				// Bitmaps are released once the fade-out reaches 0, then Data.chackBH and
				// Data.save run before the 4-frame un-dim of mode 21.
				free();
				timer = 4;
				mode = 21;
				Data.chackBH();
				Data.save();
			}
			break;
		case 30:
			timer++;
			if (timer >= 10) {
				// Only ids 10 and 20 leave mode 30; they go to mode 31, which rebuilds the menu.
				if(id == 10){
					timer = 0;
					mode = 31;
				}else if(id == 20){
					timer = 0;
					mode = 31;
				}
			}
			break;
		case 31:
			timer++;
			// These run on every frame of mode 31, not once; after 10 frames the menu is reset and
			// music switched.
			gameDraw.menu.initPart(gameDraw.res);
			gameDraw.game.free();
			free();
			if (timer >= 10) {
				Menu.index = 0;
				GameDraw.isPlayMusic(GameDraw.gameMediaPlayer, GameDraw.bossMediaPlayer, GameDraw.menuMediaPlayer);
				gameDraw.menu.reset2();
			}
			break;
		case 32:
			timer++;
			if (timer >= 10) {
				Menu.index = 0;
				gameDraw.menu.reset2();
			} else if (timer == 3) {
				gameDraw.chooseAirplane.free();
				free();
			} else if (timer == 5) {
				if (MainActivity.gcDebug)
					System.gc();
			} else if (timer == 7) {
				gameDraw.menu.initPart(gameDraw.res);
			}
			break;
		}
	}

	public void touchDown(float x, float y) {
		switch (mode) {
		case 2:

			if(id == 30){
				if (x > 100 && x < 380 && y > 600 && y < 750) {
					GameDraw.gameSound(1);
					System.out.println(".....................10");
					// This purchase reports to chooseAirplane, not to this dialog, so the dialog
					// closes at once without waiting for the result.
					PayAndroidApi.Pay(PayAndroidApi.OPEN_FEGHTER,gameDraw.chooseAirplane);
					gameDraw.chooseAirplane.buyID = 3;
					timer = 5;
					mode = 20;
				}else if (x > 370 && y < 120) {
					GameDraw.gameSound(1);
					timer = 5;
					mode = 20;
				}
			}else if(id == 40){
				if (x > 100 && x < 380 && y > 600 && y < 750) {
					GameDraw.gameSound(1);
					System.out.println(".....................12");
					// Stays in mode 2; onBillingFinish closes the dialog only on success.
					PayAndroidApi.Pay(PayAndroidApi.FIGHT_LIBAO,this);
				}else if (x > 370 && y < 120) {
					GameDraw.gameSound(1);
					timer = 5;
					mode = 20;
				}
			}else
			if (id == 20) {
				if (x > 100 && x < 380 && y > 600 && y < 750) {
					System.out.println(".....................15");
					PayAndroidApi.Pay(PayAndroidApi.OPEN_FEGHTER,this);
					// Mode 3 has no touch case, so input is ignored until onBillingFinish sets
					// mode 20 or 2.
					mode = 3;
					GameDraw.gameSound(1);
				}else if (x > 370 && y < 120) {
					GameDraw.gameSound(1);
					timer = 0;
					mode =30;
				}
			} else {
				if (x > 100 && x < 380 && y > 440 && y < 550) {
					switch (id) {
					case 1:
						GameDraw.gameSound(1);
						System.out.println(".....................11");
						PayAndroidApi.Pay(PayAndroidApi.DEFEND_SUPPLY,this);
						mode = 3;
						break;
					case 2:
						GameDraw.gameSound(1);
						System.out.println(".....................13");
						PayAndroidApi.Pay(PayAndroidApi.KILL_SUPPLY,this);
						mode = 3;
						break;
					case 10:
						GameDraw.gameSound(1);
						System.out.println(".....................14");
						PayAndroidApi.Pay(PayAndroidApi.RESURGENCE,this);
						mode = 3;
						break;
					}
				} else if (x > 340 && x < 460 && y > 200 && y < 280) {
					switch (id) {
					case 1:
					case 2:
						timer = 5;
						mode = 20;
						// Declining clears Game.isFang, which also stops the touch replay in mode
						// 21.
						Game.isFang = false;
						GameDraw.gameSound(1);
						break;
					case 10:
						GameDraw.gameSound(1);
						timer = 0;
						mode = 30;
						break;
					}
				}
			}
			break;
		case 29:
			// Splits the column x 100 to 380: y 200 to 380 buys, y 380 to 560 leaves through mode
			// 30.
			if (x > 100 && x < 380 && y > 200 && y < 380) {
				GameDraw.gameSound(1);
				System.out.println(".....................16");
				PayAndroidApi.Pay(PayAndroidApi.WUDI_MODE,this);
			} else if (x > 100 && x < 380 && y > 380 && y < 560) {
				GameDraw.gameSound(1);

				timer = 0;
				mode = 30;
			}
			break;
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
	public void onBillingFinish(int code, HashMap arg1) {

		String result = "PayResult: code = " + code;

		String paycode = null;
		// 102, 104 and 1001 are the SDK's success codes
		if (code == 102 || code == 104
				|| code == 1001) {
			if (arg1 != null) {
				paycode = (String) arg1.get("Paycode");
				if (null != paycode && paycode.trim().length() != 0) {
					result = result + ",Paycode:" + paycode;
				}

				String tradeID = (String) arg1.get("TradeID");
				if (null != tradeID && tradeID.trim().length() != 0) {
					result = result + ",tradeid:" + tradeID;
				}
			}
			// Each matching branch grants its goods, sets timer 5 and mode 20 to fade out; a
			// paycode matching none grants nothing and leaves the mode unchanged.
			if(paycode.equals(PayAndroidApi.DEFEND_SUPPLY_CODE)){
				Game.baohu += 5;
				timer = 5;
				mode = 20;
				Data.save();
			}
			else if(paycode.equals(PayAndroidApi.KILL_SUPPLY_CODE)){
				Game.bisha += 5;
				timer = 5;
				mode = 20;
				Data.save();
			}			
			else if (paycode.equals(PayAndroidApi.RESURGENCE_CODE)){
				Game.sm = 3;
				// Sets Game.sm to 3 and recreates the player before closing; this branch does not
				// call Data.save.
				gameDraw.game.airplane.createPlayer();
				timer = 5;
				mode = 20;
				Airplane.fh = true;
			}
			else if (paycode.equals("006")) {
				Data.buy = true;
				gameDraw.game.addShuijing(1000);
				Game.bisha++;
				Data.bh++;
				timer = 5;
				mode = 20;
				Data.save();
			} else if (paycode.equals("007")) {
				Game.isWD = true;
				Game.sm = 3;
				gameDraw.game.airplane.createPlayer();
				gameDraw.game.reset();
				timer = 5;
				mode = 20;
				gameDraw.canvasIndex =6;
			}else if (paycode.equals(PayAndroidApi.FIGHT_LIBAO_CODE)){		
				Game.bisha += 5;
				Game.baohu += 5;
				gameDraw.game.addShuijing(5000);
				timer = 5;
				mode = 20;
				Data.hasBuyLibao = true;
				Data.save();
			}

		} else {
			result = "PayResult: code = " + code + " Reason = " + Purchase.getReason(code);

			if (arg1 != null) {

				paycode = (String) arg1.get("Paycode");
			}

			PayAndroidApi.RESURGENCE_CODE.equals(paycode);
			// Any failure clears Game.isFang and returns to mode 2 so the buttons work again.
			Game.isFang = false;
			mode = 2;
			Log.d("BillingDialog", result);
		}
	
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
