/*
 * Nine anchor positions used by MathUtils.rectAligned, where TOP_LEFT means origin (0,0).
 */
package com.lorrirel.math;

public enum Alignment
{
	CENTER,
	TOP,
	BOTTOM,
	LEFT,
	RIGHT,
	TOP_LEFT,
	TOP_RIGHT,
	BOTTOM_LEFT,
	BOTTOM_RIGHT
}
