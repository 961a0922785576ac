/*
 * Stores the game's counters and fighter unlocks in the private SharedPreferences file "data",
 * moving values between it and the static fields of Game, ChooseAirplane and Data. context must be
 * set before load or save runs. open[0] is never stored, so the first fighter keeps its initial
 * value.
 */
package com.gardavan.ldzj2013hhb;

import android.content.Context;
import android.content.SharedPreferences;

public class Data {
	public static boolean buy, hasBuyLibao;
	// shields given outside a game, waiting for chackBH
	public static int bh;

	static Context context;

	public static void load() {
		SharedPreferences sp = context.getSharedPreferences("data", Context.MODE_PRIVATE);
		Game.baohu = sp.getInt("baohu", 0);
		Game.bisha = sp.getInt("bisha", 0);
		Game.shuijing = sp.getInt("shuijing", 0);
		bh = sp.getInt("bh", 0);
		buy = sp.getBoolean("buy", false);
		hasBuyLibao = sp.getBoolean("hasBuyLibao", false);
		// Keys missing from the file give 0 or false.
		for (int i = 1; i < ChooseAirplane.open.length; i++)
			ChooseAirplane.open[i] = sp.getBoolean("open" + i, false);
	}

	public static void save() {
		SharedPreferences.Editor editor = context.getSharedPreferences("data", Context.MODE_PRIVATE).edit();
		editor.putInt("baohu", Game.baohu);
		editor.putInt("bisha", Game.bisha);
		editor.putInt("shuijing", Game.shuijing);
		editor.putInt("bh", bh);
		editor.putBoolean("buy", buy);
		editor.putBoolean("hasBuyLibao", hasBuyLibao);
		for (int i = 1; i < ChooseAirplane.open.length; i++)
			editor.putBoolean("open" + i, ChooseAirplane.open[i]);
		// commit writes synchronously, so the values are on disk when save returns.
		editor.commit();
	}

	public static void chackBH() {
		// Example: baohu 0 and bh 2 become baohu 2 and bh 0; nothing is saved here, so the caller
		// must call save.
		Game.baohu += bh;
		bh = 0;
	}
}
