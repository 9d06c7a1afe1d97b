package com.lorriro.scribbleracer2.utils;

import com.badlogic.gdx.math.GridPoint2;

/**
 * An int pair that equals any other Point with the same x and y (libGDX's GridPoint2), so it can be
 * looked up in lists and hash sets.
 */
public class Point extends GridPoint2 {

	public Point(int x, int y) {
		super(x, y);
	}
}
