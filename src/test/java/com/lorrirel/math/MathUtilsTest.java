/*
 * Checks the size and placement rules of MathUtils against a 400x200 source and a 100x100 box.
 * Scale modes decide the scaled size, and alignment then sets where the resulting rect's origin
 * sits relative to the box.
 */
package com.lorrirel.math;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;

/**
 * The size and placement rules Image.resize, crop and scaleToFit rest on.
 */
public class MathUtilsTest
{
	private static final Size WIDE = new Size(400, 200);
	private static final Size BOX = new Size(100, 100);

	@Test
	public void scaleModesFitFillOrKeepTheSize()
	{
		// Fit uses the smaller factor, 100/400 = 0.25, giving 100x50.
		assertEquals(new Size(100, 50), MathUtils.sizeScaled(WIDE, BOX, ScaleMode.ASPECT_FIT));
		// Fill uses the larger factor, 100/200 = 0.5, giving 200x100, which overflows the box.
		assertEquals(new Size(200, 100), MathUtils.sizeScaled(WIDE, BOX, ScaleMode.ASPECT_FILL));
		// FILL and NONE return the given Size objects themselves.
		assertSame(BOX, MathUtils.sizeScaled(WIDE, BOX, ScaleMode.FILL));
		assertSame(WIDE, MathUtils.sizeScaled(WIDE, BOX, ScaleMode.NONE));
	}

	@Test
	public void alignmentPlacesTheRectInsideOrAcrossTheBounds()
	{
		// The 200-wide fill rect centered in 100 starts at (100-200)/2 = -50.
		assertOrigin(-50, 0, MathUtils.rectScaled(WIDE, BOX, ScaleMode.ASPECT_FILL, Alignment.CENTER));
		assertOrigin(-100, 0, MathUtils.rectScaled(WIDE, BOX, ScaleMode.ASPECT_FILL, Alignment.RIGHT));
		// LEFT still centers vertically, so the 100x50 fitted rect sits at y = (100-50)/2 = 25.
		assertOrigin(0, 25, MathUtils.rectScaledSpec(WIDE, new SizeSpec(BOX, ScaleMode.ASPECT_FIT, Alignment.LEFT)));
		// Bottom alignment puts y at 100-50 = 50.
		assertOrigin(0, 50, MathUtils.rectAligned(new Size(100, 50), BOX, Alignment.BOTTOM_LEFT));
		assertOrigin(0, 0, MathUtils.rectAligned(new Size(100, 50), BOX, Alignment.TOP_LEFT));
	}

	private static void assertOrigin(int x, int y, Rect rect)
	{
		assertEquals(x, rect.origin.x);
		assertEquals(y, rect.origin.y);
	}
}
