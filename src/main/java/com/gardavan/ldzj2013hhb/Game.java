/*
 * Runs the in-game screen: it draws the background, the player fighter and the bomb button, and
 * handles taps on that button. The counters are static, shared with Data for saving and with the
 * purchase flow. With no bombs left, a tap sets isFang and opens purchase dialog 2, to return to
 * state 20. init must run before render.
 */
package com.gardavan.ldzj2013hhb;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.ixtetix.ldzj2013hhb.R;

public class Game {
	// baohu shields, bisha bombs, sm lives, shuijing crystals
	public static int baohu, bisha, sm = 3, shuijing;
	// isFang: a bomb is wanted; isWD: invincible mode
	public static boolean isFang, isWD;

	GameDraw gameDraw;
	Airplane airplane = new Airplane();
	Bitmap background, player, bombButton;

	public Game(GameDraw gameDraw) {
		this.gameDraw = gameDraw;
		airplane.createPlayer();
	}

	public void init(Resources res) {
		background = BitmapFactory.decodeResource(res, R.drawable.game_back1);
		player = BitmapFactory.decodeResource(res, R.drawable.player1_1);
		bombButton = BitmapFactory.decodeResource(res, R.drawable.game_uijn1);
	}

	public void free() {
		background = null;
		player = null;
		bombButton = null;
	}

	/**
	 * Restores lives, the bomb request and the position only; bombs, shields and crystals are
	 * kept.
	 */
	public void reset() {
		sm = 3;
		isFang = false;
		airplane.createPlayer();
	}

	public void addShuijing(int n) {
		shuijing += n;
	}

	public void touchDown(float x, float y) {
		// the bomb button, drawn at (50, 700)
		if (x > 50 && x < 150 && y > 700 && y < 800) {
			if (bisha > 0) {
				bisha--;
				isFang = false;
			} else {
				isFang = true;
				gameDraw.billingDialog.reset(2, 20);
			}
		}
	}

	public void render(Canvas canvas, Paint paint) {
		canvas.drawBitmap(background, 0, 0, paint);
		// Centres the bitmap on the plane: a 100-pixel-wide image at x 240 is drawn from 190.
		canvas.drawBitmap(player, airplane.x - player.getWidth() / 2, airplane.y - player.getHeight() / 2, paint);
		canvas.drawBitmap(bombButton, 50, 700, paint);
	}
}
