/*
 * Stateless helpers: a Euclidean distance and the projection of a point onto a circle around a
 * centre.
 */
package com.evroRix;

import android.graphics.Point;

/**
 * Geometry of gx_Rudder's sticks.
 */
public class evroRix
{
	/**
	 * Distance between (x1, y1) and (x2, y2).
	 */
	public double Length(int x1, int y1, int x2, int y2)
	{
		// Casting to double before multiplying keeps large differences from overflowing int.
		return Math.sqrt((double)(x1 - x2) * (x1 - x2) + (double)(y1 - y2) * (y1 - y2));
	}

	/**
	 * The point at distance r from the centre (cx, cy) on the way to (x, y); (x, y) must not be
	 * the centre itself.
	 */
	public Point UpdatePoint(int x, int y, int cx, int cy, int r)
	{
		double length = Length(x, y, cx, cy);
		// Scales the offset from the centre to length r: centre (100,100), point (130,140) and r
		// 25 give length 50 and the point (115,120).
		return new Point((int)Math.round(cx + (x - cx) * r / length),
				(int)Math.round(cy + (y - cy) * r / length));
	}
}
