/*
 * Player fighter position; createPlayer centres it horizontally at (240, 600) on the 480x800
 * screen.
 */
package com.gardavan.ldzj2013hhb;

public class Airplane {
	public static boolean fh;

	float x, y;

	public void createPlayer() {
		x = 240;
		y = 600;
	}
}
