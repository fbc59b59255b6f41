/*
 * Implements size queries, alpha flattening, resizing and cropping on BufferedImage. resize is the
 * core: MathUtils.rectScaled computes where the source lands in the target, and the source is
 * drawn scaled into that rectangle. crop and cropToSquare are ASPECT_FILL resizes whose overflow
 * falls outside the canvas and is clipped.
 */
package com.lorrirel.images;

import com.lorrirel.math.Alignment;
import com.lorrirel.math.MathUtils;
import com.lorrirel.math.Point;
import com.lorrirel.math.Rect;
import com.lorrirel.math.ScaleMode;
import com.lorrirel.math.Size;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Transparency;
import java.awt.image.BufferedImage;

public class ImageUtils
{
	public static Size getSize(BufferedImage img)
	{
		return new Size(img.getWidth(), img.getHeight());
	}
	public static boolean isOpaque(BufferedImage image)
	{
		return image.getTransparency() == Transparency.OPAQUE;
	}
	public static BufferedImage makeOpaque(BufferedImage src, Color backgroundColor)
	{
		if (isOpaque(src))
		{
			return src;
		}
		else
		{
			int w = src.getWidth();
			int h = src.getHeight();

			// The result is TYPE_INT_RGB and has no alpha, so the background colour shows through
			// wherever src is transparent or translucent.
			BufferedImage res = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
			Graphics2D g = res.createGraphics();
			g.setColor(backgroundColor);
			g.fillRect(0, 0, w, h);
			g.drawRenderedImage(src,null);
			g.dispose();
			return res;
		}
	}

	public static BufferedImage resize(BufferedImage originalImage, Size size, ScaleMode scaleMode, Alignment alignment)
	{
		Size originalSize = getSize(originalImage);
		Rect drawRect = MathUtils.rectScaled(originalSize, size, scaleMode, alignment);
		Size resultSize = size;

		// ASPECT_FIT shrinks the canvas itself to the fitted size and draws from the origin, so no
		// empty margins remain and the alignment is ignored.
		if (scaleMode == ScaleMode.ASPECT_FIT)
		{
			resultSize = drawRect.size;
			drawRect = new Rect(Point.ZERO, drawRect.size);
		}

		// When the size is unchanged the input instance is returned, not a copy, and Image.result
		// detects this by identity.
		if (originalSize.equals(resultSize)) return originalImage;


		BufferedImage result = createSuitableImage(originalImage, resultSize);
		Graphics g = result.getGraphics();
		g.drawImage(originalImage, drawRect.origin.x, drawRect.origin.y, drawRect.size.width, drawRect.size.height, null);
		g.dispose();
		return result;
	}

	public static BufferedImage crop(BufferedImage originalImage, Size size, Alignment alignment)
	{
		// ASPECT_FILL covers the whole target. For example, 400x200 to 100x100 scales to 200x100,
		// and CENTER puts the origin at (-50,0), so 50 px are cut from each side.
		return resize(originalImage, size, ScaleMode.ASPECT_FILL, alignment);
	}

	public static BufferedImage cropToSquare(BufferedImage originalImage, int maxSize, Alignment alignment)
	{
		Size size = getSize(originalImage);
		// The side is the smaller image dimension, capped by maxSize. For example, 300x500 with
		// maxSize 200 gives 200x200.
		int side = Math.min(maxSize, Math.min(size.width, size.height));
		return crop(originalImage, new Size(side, side), alignment);
	}
	public static BufferedImage cropToSquare(BufferedImage originalImage, Alignment alignment)
	{
		return cropToSquare(originalImage, Integer.MAX_VALUE, alignment);
	}

	private static BufferedImage createSuitableImage(BufferedImage src, Size size)
	{
		// The new buffer keeps an alpha channel only if the source has transparency.
		int imageType = isOpaque(src) ? BufferedImage.TYPE_INT_RGB : BufferedImage.TYPE_INT_ARGB;
		return new BufferedImage(size.width, size.height, imageType);
	}
}
