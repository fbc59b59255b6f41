/*
 * How sizeScaled maps a size into bounds; NONE keeps it unchanged.
 */
package com.lorrirel.math;

public enum ScaleMode
{
	NONE,
	FILL,
	ASPECT_FIT,
	ASPECT_FILL,
}
