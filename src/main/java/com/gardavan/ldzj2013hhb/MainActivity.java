/*
 * Entry activity: it gives Data its context before Data.load, which needs it, then creates the
 * payment API and the GameDraw view and shows that view.
 */
package com.gardavan.ldzj2013hhb;

import android.app.Activity;
import android.os.Bundle;

import com.g9e.zmplane.PZD.PayAndroidApi;

public class MainActivity extends Activity {
	public static boolean gcDebug;

	PayAndroidApi payAndroidApi;
	GameDraw gameDraw;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Data.context = this;
		Data.load();
		payAndroidApi = new PayAndroidApi(this);
		gameDraw = new GameDraw(this);
		setContentView(gameDraw);
	}
}
