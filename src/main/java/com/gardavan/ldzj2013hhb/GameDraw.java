/*
 * Hosts the whole game as one Android View drawing a 480x800 virtual screen. The constructor
 * builds every screen object, loads the music and one sound, starts in the game state (20) with
 * the game music, and posts itself to the main-thread Handler. Each run tick, every 60 ms,
 * advances the purchase dialog while it shows and invalidates the view. onDraw scales the canvas
 * and hands it to the screen for canvasIndex, and onTouchEvent maps taps back to virtual
 * coordinates for the dialog or the game.
 */
package com.gardavan.ldzj2013hhb;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

import com.ixtetix.ldzj2013hhb.R;

public class GameDraw extends View implements Runnable {
	// canvasIndex: 1 menu, 3 choosing a fighter, 6 purchase dialog, 20 game
	public static boolean isShake;
	public static MediaPlayer gameMediaPlayer, bossMediaPlayer, menuMediaPlayer;
	static SoundPool soundPool;
	static int[] sounds = new int[2];

	Resources res;
	byte canvasIndex;
	Menu menu;
	Game game;
	ChooseAirplane chooseAirplane;
	BillingDialog billingDialog;

	Paint paint = new Paint();
	Handler handler = new Handler();

	public GameDraw(Context context) {
		super(context);
		res = getResources();
		menu = new Menu(this);
		menu.initPart(res);
		game = new Game(this);
		game.init(res);
		chooseAirplane = new ChooseAirplane();
		chooseAirplane.init(res);
		billingDialog = new BillingDialog(this);

		gameMediaPlayer = MediaPlayer.create(context, R.raw.game);
		bossMediaPlayer = MediaPlayer.create(context, R.raw.boss);
		menuMediaPlayer = MediaPlayer.create(context, R.raw.menu);
		// At most four sounds play at once, on the music stream.
		soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
		sounds[1] = soundPool.load(context, R.raw.dianan, 1);

		canvasIndex = 20;
		isPlayMusic(menuMediaPlayer, bossMediaPlayer, gameMediaPlayer);
		handler.post(this);
	}

	/**
	 * Pauses a and b when they are playing and starts c looping unless it already plays; the null
	 * checks cover MediaPlayer.create, which returns null when it fails.
	 */
	public static void isPlayMusic(MediaPlayer a, MediaPlayer b, MediaPlayer c) {
		if (a != null && a.isPlaying())
			a.pause();
		if (b != null && b.isPlaying())
			b.pause();
		if (c != null && !c.isPlaying()) {
			c.setLooping(true);
			c.start();
		}
	}

	public static void gameSound(int n) {
		// Full volume on both sides, priority 0, no loop, normal rate.
		soundPool.play(sounds[n], 1, 1, 0, 0, 1);
	}

	public void run() {
		if (canvasIndex == 6)
			billingDialog.upData();
		invalidate();
		// Reposting is what keeps the loop going; nothing here removes it.
		handler.postDelayed(this, 60);
	}

	public void paint(Canvas canvas, int index) {
		switch (index) {
		case 1:
			menu.render(canvas, paint);
			break;
		case 3:
			chooseAirplane.render(canvas, paint);
			break;
		case 6:
			billingDialog.render(canvas, paint);
			break;
		case 20:
			game.render(canvas, paint);
			break;
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.save();
		// Example: a 960x1600 view gives scale 2, so virtual (240, 400) lands at (480, 800).
		canvas.scale(getWidth() / 480f, getHeight() / 800f);
		paint(canvas, canvasIndex);
		canvas.restore();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// The inverse of onDraw's scale: a tap at x 480 on a 960-wide view becomes 240.
			float x = event.getX() * 480 / getWidth();
			float y = event.getY() * 800 / getHeight();
			switch (canvasIndex) {
			case 6:
				billingDialog.touchDown(x, y);
				break;
			case 20:
				game.touchDown(x, y);
				break;
			}
		}
		// Returning true keeps the rest of each gesture coming to this view; only ACTION_DOWN is
		// used, and states 1 and 3 ignore taps.
		return true;
	}
}
