/*
 * Drawing helpers that each apply one mirror or rotation to the canvas, draw the bitmap and
 * restore the canvas, so later draws are not transformed.
 */
package com.gardavan.ldzj2013hhb;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

public class Tools {
	// mirrored left to right
	public static void paintMImage(Canvas canvas, Bitmap bitmap, float x, float y, Paint paint) {
		canvas.save();
		// The pivot on the bitmap's centre line keeps it in its own box: x 100 and width 40 flip
		// about 120, so it still covers 100 to 140.
		canvas.scale(-1, 1, x + bitmap.getWidth() / 2f, y);
		canvas.drawBitmap(bitmap, x, y, paint);
		canvas.restore();
	}

	// mirrored top to bottom
	public static void paintM2Image(Canvas canvas, Bitmap bitmap, float x, float y, Paint paint) {
		canvas.save();
		// Same idea vertically: y 50 and height 60 flip about 80, so it still covers 50 to 110.
		canvas.scale(1, -1, x, y + bitmap.getHeight() / 2f);
		canvas.drawBitmap(bitmap, x, y, paint);
		canvas.restore();
	}

	// turned by degrees about the centre of the w x h box at (x, y)
	public static void paintRotateImage(Canvas canvas, Bitmap bitmap, float x, float y, float degrees,
			float w, float h, Paint paint) {
		canvas.save();
		canvas.rotate(degrees, x + w / 2, y + h / 2);
		canvas.drawBitmap(bitmap, x, y, paint);
		canvas.restore();
	}
}
