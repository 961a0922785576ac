/*
 * Menu screen: initPart loads the static background, render draws it at the origin and needs
 * initPart first, and reset2 switches the shared GameDraw to the menu state (1).
 */
package com.gardavan.ldzj2013hhb;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.ixtetix.ldzj2013hhb.R;

public class Menu {
	public static Bitmap bg;
	public static int index;

	GameDraw gameDraw;

	public Menu(GameDraw gameDraw) {
		this.gameDraw = gameDraw;
	}

	public void initPart(Resources res) {
		bg = BitmapFactory.decodeResource(res, R.drawable.menu_bg1);
	}

	public void reset2() {
		gameDraw.canvasIndex = 1;
	}

	public void render(Canvas canvas, Paint paint) {
		canvas.drawBitmap(bg, 0, 0, paint);
	}
}
