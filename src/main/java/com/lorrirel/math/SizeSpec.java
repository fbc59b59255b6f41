package com.lorrirel.math;

/**
 * Target of a resize: the bounds size, how to scale into it and where to place the result.
 */
public class SizeSpec
{
	public final Size size;
	public final ScaleMode scaleMode;
	public final Alignment alignment;

	/**
	 * No argument is checked, so any of the three fields may be null.
	 */
	public SizeSpec(Size size, ScaleMode scaleMode, Alignment alignment)
	{
		this.size = size;
		this.scaleMode = scaleMode;
		this.alignment = alignment;
	}
}
