/*
 * Robolectric tests that drive the real activity and view with native graphics, so drawn pixels
 * can be read, while the billing stub answers every order at once. Points are given on the 480x800
 * virtual screen and scaled to view pixels as GameDraw does. frames advances the main looper in 60
 * ms steps, one GameDraw.run tick each, which moves dialog fades and timers on. Checks cover
 * canvasIndex, dialog mode, counters, values saved to SharedPreferences, BillingDialog log lines
 * and sample pixel colours.
 */
package com.gardavan.ldzj2013hhb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.Toast;

import com.g9e.zmplane.PZD.PayAndroidApi;

import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.List;

import mm.purchasesdk.Purchase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {
	/**
	 * Exact colours expected at sample points: a dialog frame, a buy button and the bomb button
	 * art.
	 */
	static final int FRAME = 0xff2b4a6f, BUY = 0xff1e8449, BOMB = 0xffc0561a;

	MainActivity activity;
	GameDraw gameDraw;
	BillingDialog dialog;

	@Before
	public void start() {
		// Game state is static and outlives each launch; launch's Data.load overwrites the stored
		// counters and unlocks, so only the statics it does not store are reset here.
		Purchase.answerWith(Purchase.NOT_PAID);
		Game.isFang = false;
		Game.sm = 3;
		Airplane.fh = false;
		Menu.index = 2;
		// Gives every data source a 1000 ms media entry so the shadow players can prepare and
		// play.
		ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		launch();
	}

	void launch() {
		// setup runs create, start and resume; a second launch builds a new activity and view but
		// keeps the static state.
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		gameDraw = activity.gameDraw;
		dialog = gameDraw.billingDialog;
	}

	void frames(int n) {
		// Example: frames(12) runs twelve ticks in 720 ms.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(60L * n));
	}

	// a tap at (x, y) of the 480x800 screen that the game draws on
	void tap(float x, float y) {
		// Example: on a 960x1600 view, tap(240, 495) sends (480, 990).
		gameDraw.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN,
				x * gameDraw.getWidth() / 480, y * gameDraw.getHeight() / 800, 0));
		frames(1);
	}

	void open(int id, int next) {
		dialog.reset(id, next);
		frames(12);
		// Mode 2 is the dialog waiting for a tap once its opening ticks are over.
		assertEquals(2, dialog.mode);
	}

	Bitmap screen() {
		Bitmap screen = Bitmap.createBitmap(gameDraw.getWidth(), gameDraw.getHeight(), Bitmap.Config.ARGB_8888);
		gameDraw.draw(new Canvas(screen));
		return screen;
	}

	int pixel(float x, float y) {
		Bitmap screen = screen();
		return screen.getPixel((int) (x * screen.getWidth() / 480), (int) (y * screen.getHeight() / 800));
	}

	SharedPreferences saved() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("data", 0);
	}

	String lastLog() {
		List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("BillingDialog");
		// Throws when nothing was logged under that tag.
		return logs.get(logs.size() - 1).msg;
	}

	@Test
	public void startLoadsDataStartsTheSdkAndShowsTheGame() throws IOException {
		// Stored before the relaunch, so launch's Data.load must read it.
		saved().edit().putInt("baohu", 4).commit();
		launch();
		assertEquals(4, Game.baohu);
		assertSame(gameDraw, ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0));
		assertEquals(20, gameDraw.canvasIndex);
		assertTrue(GameDraw.gameMediaPlayer.isPlaying());
		// (60, 710) lies inside the bomb button drawn at (50, 700).
		assertEquals(BOMB, pixel(60, 710));
		// The target folder must already exist for this write.
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			screen().compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// the SDK has its app info and is started: an order gets the unpaid answer
		PayAndroidApi.Pay(PayAndroidApi.DEFEND_SUPPLY, dialog);
		frames(1);
		assertTrue(lastLog().startsWith("PayResult: code = " + Purchase.NOT_PAID));
	}

	@Test
	public void dialogDimsLoadsItsArtAtFrameTwoAndWaits() {
		// Each id is opened over the last without closing it; reset alone restarts the dim and the
		// art load.
		for (int id : new int[] { 1, 2, 10, 20, 30, 40 }) {
			Bitmap before = dialog.itemImage;
			dialog.reset(id, 20);
			assertEquals(6, gameDraw.canvasIndex);
			assertEquals(BOMB, pixel(60, 710));
			frames(1);
			assertSame(before, dialog.itemImage);
			int dimmed = pixel(60, 710);
			// After one tick the old art is still held but the screen is dimmed: the sampled red
			// lies between 0 and the button's own red.
			assertTrue(Color.red(dimmed) > 0 && Color.red(dimmed) < Color.red(BOMB));
			frames(1);
			// The item art is loaded on the second tick.
			assertNotSame(before, dialog.itemImage);
			frames(10);
			assertEquals(2, dialog.mode);
			if (id != 20) // dialog 20 draws no art of its own
				assertEquals(BUY, pixel(240, id < 20 ? 495 : 655));
		}
	}

	@Test
	public void frameOfDialog30FillsFourCorners() {
		open(30, 20);
		assertEquals(FRAME, pixel(30, 70));
		assertEquals(FRAME, pixel(450, 200));
		assertEquals(FRAME, pixel(30, 700));
		assertEquals(FRAME, pixel(450, 700));
	}

	@Test
	public void buyingADefendSupplyAddsFiveShields() {
		Purchase.answerWith(102);
		Game.baohu = 1;
		// One shield plus the purchase must give six, saved, and the game state again.
		open(1, 20);
		tap(240, 495);
		frames(12);
		assertEquals(6, Game.baohu);
		assertEquals(6, saved().getInt("baohu", 0));
		assertEquals(20, gameDraw.canvasIndex);
	}

	@Test
	public void bombButtonWithNoBombsSellsAKillSupplyThenFires() {
		Purchase.answerWith(104);
		Game.bisha = 0;
		// The middle of the bomb button; with no bombs the tap sets isFang and switches to the
		// dialog at once.
		tap(100, 750);
		assertTrue(Game.isFang);
		assertEquals(6, gameDraw.canvasIndex);
		frames(12);
		tap(240, 495);
		frames(12);
		assertEquals(20, gameDraw.canvasIndex);
		// Four left with isFang cleared shows the wanted bomb was fired after the purchase.
		assertEquals(4, Game.bisha);
		assertFalse(Game.isFang);
	}

	@Test
	public void bombButtonWithABombFiresIt() {
		Game.bisha = 2;
		tap(100, 750);
		assertEquals(1, Game.bisha);
		assertEquals(20, gameDraw.canvasIndex);
	}

	@Test
	public void reviveGivesThreeLivesAndANewPlayer() {
		Purchase.answerWith(1001);
		// Lives at 0 and the plane moved aside, so the revive must restore 3 lives and x 240 from
		// createPlayer.
		Game.sm = 0;
		gameDraw.game.airplane.x = 0;
		open(10, 20);
		tap(240, 495);
		frames(12);
		assertEquals(3, Game.sm);
		assertEquals(240, gameDraw.game.airplane.x, 0);
		assertTrue(Airplane.fh);
		assertEquals(20, gameDraw.canvasIndex);
	}

	@Test
	public void decliningTheReviveFadesToTheMenu() {
		open(10, 20);
		// Nulled so the check below proves the menu art is loaded again.
		Menu.bg = null;
		// (400, 240) is the close point of dialogs below 30; 25 ticks cover the fade.
		tap(400, 240);
		frames(25);
		assertEquals(1, gameDraw.canvasIndex);
		assertEquals(0, Menu.index);
		assertNotNull(Menu.bg);
		assertNull(gameDraw.game.background);
		assertTrue(GameDraw.menuMediaPlayer.isPlaying());
		assertFalse(GameDraw.gameMediaPlayer.isPlaying());
	}

	@Test
	public void buyingAFighterUnlocksItOnlyWhenPaid() {
		open(30, 3);
		// buyID is set on the tap itself; with the default unpaid answer the dialog goes back to
		// the fighter screen (3) and nothing unlocks.
		tap(240, 650);
		assertEquals(3, gameDraw.chooseAirplane.buyID);
		frames(12);
		assertEquals(3, gameDraw.canvasIndex);
		assertFalse(ChooseAirplane.open[3]);

		Purchase.answerWith(102);
		open(30, 3);
		tap(240, 650);
		// Checked with no ticks: the stub calls onBillingFinish from inside order, so the unlock
		// is already saved.
		assertTrue(ChooseAirplane.open[3]);
		assertTrue(saved().getBoolean("open3", false));
	}

	@Test
	public void buyingTheGiftPack() {
		Purchase.answerWith(102);
		open(40, 20);
		tap(240, 650);
		frames(12);
		// With nothing saved, launch leaves the counters at 0, so the pack alone gives five bombs,
		// five shields and 5000 crystals.
		assertEquals(5, Game.bisha);
		assertEquals(5, Game.baohu);
		assertEquals(5000, Game.shuijing);
		assertTrue(Data.hasBuyLibao);
		assertEquals(5000, saved().getInt("shuijing", 0));
		assertEquals(20, gameDraw.canvasIndex);
	}

	@Test
	public void fighterDialog20WaitsOnBuyAndFadesToTheMenuOnClose() {
		Purchase.answerWith(102);
		open(20, 20);
		tap(240, 650);
		// Dialog 20 stays in mode 3 after the buy tap, even with a paid answer.
		assertEquals(3, dialog.mode);
		open(20, 20);
		tap(420, 60);
		frames(25);
		assertEquals(1, gameDraw.canvasIndex);
	}

	@Test
	public void closingADialogGoesBackAndMovesWaitingShields() {
		for (int id : new int[] { 1, 2, 30, 40 }) {
			Game.isFang = true;
			Data.bh = 2;
			Game.baohu = 0;
			open(id, 20);
			// (400, 240) closes dialogs 1 and 2, (420, 60) closes 30 and 40; only the first two
			// clear isFang, and every close moves the waiting bh into baohu and saves.
			tap(id < 30 ? 400 : 420, id < 30 ? 240 : 60);
			frames(12);
			assertEquals(20, gameDraw.canvasIndex);
			assertEquals(id >= 30, Game.isFang);
			assertEquals(2, Game.baohu);
			assertEquals(2, saved().getInt("baohu", 0));
		}
	}

	@Test
	public void refusedPaymentWaitsForATapAgain() {
		Game.isFang = true;
		Game.baohu = 0;
		open(1, 20);
		// The default 401 answer sends the dialog back to waiting and clears isFang without adding
		// shields.
		tap(240, 495);
		assertEquals(2, dialog.mode);
		assertFalse(Game.isFang);
		assertEquals(0, Game.baohu);
		assertEquals("PayResult: code = 401 Reason = " + Purchase.getReason(401), lastLog());
	}

	@Test
	public void unknownPayIdIsAnError() {
		Purchase.answerWith(102);
		open(1, 20);
		// Mode 3 is set by hand as if an order were pending; id 99 reaches the stub with no
		// paycode, and that error returns the dialog to mode 2.
		dialog.mode = 3;
		PayAndroidApi.Pay(99, dialog);
		frames(1);
		assertEquals(2, dialog.mode);
		assertTrue(lastLog().startsWith("PayResult: code = " + Purchase.NO_PAYCODE + " "));
	}

	@Test
	public void invincibleModeOffer() {
		open(10, 20);
		// In mode 29, (240, 300) orders, refused here, and (240, 450) gives mode 30, which fades
		// to the menu.
		dialog.mode = 29;
		tap(240, 300);
		assertEquals(2, dialog.mode);
		assertTrue(lastLog().startsWith("PayResult: code = 401"));
		dialog.mode = 29;
		tap(240, 450);
		assertEquals(30, dialog.mode);
		frames(25);
		assertEquals(1, gameDraw.canvasIndex);
	}

	@Test
	public void leavingTheFighterScreen() {
		open(30, 3);
		Menu.bg = null;
		// Mode 32 with its timer at 0 leaves the fighter screen within 12 ticks, freeing the
		// fighter art and reloading the menu art.
		dialog.mode = 32;
		dialog.timer = 0;
		frames(12);
		assertEquals(1, gameDraw.canvasIndex);
		assertEquals(0, Menu.index);
		assertNull(gameDraw.chooseAirplane.fighters);
		assertNotNull(Menu.bg);
	}

	@Test
	public void savedDataComesBackAtTheNextStart() {
		Game.baohu = 7;
		Game.bisha = 3;
		Game.shuijing = 1200;
		ChooseAirplane.open[2] = true;
		Data.buy = true;
		Data.hasBuyLibao = true;
		// Saved, zeroed, then read back by the Data.load of a new launch.
		Data.save();
		Game.baohu = Game.bisha = Game.shuijing = 0;
		ChooseAirplane.open[2] = Data.buy = Data.hasBuyLibao = false;
		launch();
		assertEquals(7, Game.baohu);
		assertEquals(3, Game.bisha);
		assertEquals(1200, Game.shuijing);
		assertTrue(ChooseAirplane.open[2]);
		assertTrue(Data.buy);
		assertTrue(Data.hasBuyLibao);
	}

	@Test
	public void showToastShowsALongToast() {
		activity.payAndroidApi.showToast("hello");
		assertEquals("hello", ShadowToast.getTextOfLatestToast());
		assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
	}
}
