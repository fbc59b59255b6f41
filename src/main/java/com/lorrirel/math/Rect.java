/*
 * Immutable rectangle described by its origin point and its size.
 */
package com.lorrirel.math;

public class Rect
{
	public final Point origin;
	public final Size size;

	public Rect(Point origin, Size size)
	{
		this.origin = origin;
		this.size = size;
	}
}
