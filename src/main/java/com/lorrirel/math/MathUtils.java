/*
 * Size and placement arithmetic for scaling a rectangle into bounds. rectScaled first picks the
 * scaled size through sizeScaled, then rectAligned positions it inside the bounds, at negative
 * offsets when it overflows. Ratios are computed in float and rounded to whole pixels at the end.
 */
package com.lorrirel.math;

public class MathUtils
{
	public static Size sizeAspectFit(Size size, Size to)
	{
		float w = size.width;
		float h = size.height;

		// An int divided by a float gives float division. ASPECT_FIT takes the smaller factor so
		// both sides fit. For example, 400x200 into 100x100 uses 0.25 and gives 100x50.
		float fx = to.width / w;
		float fy = to.height / h;
		if (fx < fy)
		{
			w *= fx;
			h *= fx;
		}
		else
		{
			w *= fy;
			h *= fy;
		}
		return new Size(Math.round(w), Math.round(h));
	}
	public static Size sizeAspectFill(Size size, Size to)
	{
		float w = size.width;
		float h = size.height;

		float fx = to.width / w;
		float fy = to.height / h;
		// ASPECT_FILL takes the larger factor so both sides cover the bounds and one side
		// overflows.
		if (fx > fy)
		{
			w *= fx;
			h *= fx;
		}
		else
		{
			w *= fy;
			h *= fy;
		}
		return new Size(Math.round(w), Math.round(h));
	}

	public static Size sizeAspectScaleToWidth(Size size, int w)
	{
		// Keeps the aspect ratio with the width fixed. For example, 400x200 to width 100 gives a
		// factor of 0.25 and a size of 100x50.
		float f = (float)w/size.width;
		return new Size(w, Math.round(size.height*f));
	}
	public static Size sizeAspectScaleToHeight(Size size, int h)
	{
		float f = (float)h/size.height;
		return new Size(Math.round(size.width*f), h);
	}



	public static Size sizeScaled(Size size, Size boundsSize, ScaleMode scaleMode)
	{
		switch (scaleMode)
		{
			case NONE:
				return size;
			case FILL:
				return boundsSize;
			case ASPECT_FILL:
				return sizeAspectFill(size, boundsSize);
			case ASPECT_FIT:
				return sizeAspectFit(size, boundsSize);

			default:
				throw new IllegalArgumentException("Given scaleMode="+scaleMode+" is not implemented!");

		}
	}

	public static Rect rectAligned(Size rectSize, Size boundsSize, Alignment alignment)
	{
		float originX = 0;
		float originY = 0;

		// Horizontal and vertical offsets are set in two separate passes. An alignment not named
		// in a pass keeps 0, meaning the left or top edge, and the offset goes negative when the
		// rect is larger than the bounds.
		switch(alignment)
		{
			case TOP:
			case CENTER:
			case BOTTOM:
				originX = 0.5f * (boundsSize.width - rectSize.width);
				break;

			case TOP_RIGHT:
			case RIGHT:
			case BOTTOM_RIGHT:
				originX = boundsSize.width - rectSize.width;
				break;
		}
		switch(alignment)
		{
			case LEFT:
			case CENTER:
			case RIGHT:
				originY = 0.5f * (boundsSize.height - rectSize.height);
				break;

			case BOTTOM_LEFT:
			case BOTTOM:
			case BOTTOM_RIGHT:
				originY = boundsSize.height - rectSize.height;
				break;
		}

		return new Rect(new Point(Math.round(originX), Math.round(originY)), rectSize);
	}

	public static Rect rectScaled(Size rectSize, Size boundsSize, ScaleMode scaleMode, Alignment alignment)
	{
		Size scaledSize = sizeScaled(rectSize, boundsSize, scaleMode);
		return rectAligned(scaledSize, boundsSize, alignment);
	}
	public static Rect rectScaledSpec(Size rectSize, SizeSpec sizeSpec)
	{
		return rectScaled(rectSize, sizeSpec.size, sizeSpec.scaleMode, sizeSpec.alignment);
	}
}
