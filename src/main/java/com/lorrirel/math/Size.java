package com.lorrirel.math;

/**
 * Compared by value: ImageUtils.resize skips the redraw when the result size equals the original.
 */
public class Size
{
	public final int width;
	public final int height;

	public Size(int width, int height)
	{
		this.width = width;
		this.height = height;
	}

	@Override
	public boolean equals(Object o)
	{
		if (this == o) return true;
		if (!(o instanceof Size)) return false;
		Size other = (Size)o;
		return width == other.width && height == other.height;
	}

	@Override
	public int hashCode()
	{
		// Consistent with equals. For example, Size(2, 3) hashes to 31 * 2 + 3 = 65.
		return 31 * width + height;
	}
}
