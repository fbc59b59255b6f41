/*
 * Wraps a BufferedImage so resize, crop and write calls can be chained, each delegating to
 * ImageUtils or the package's ImageIO. Reading goes through that ImageIO, so loaded images already
 * have their EXIF orientation applied. Each resize and crop overload funnels into one ImageUtils
 * call. result() reuses this wrapper when the utility returns the same buffer, so a call that
 * changes nothing hands back the very same Image.
 */
package com.lorrirel.images;

import com.drew.imaging.ImageProcessingException;
import com.lorrirel.math.Alignment;
import com.lorrirel.math.ScaleMode;
import com.lorrirel.math.Size;
import com.lorrirel.math.SizeSpec;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

public class Image
{
	private BufferedImage img;

	private Image(BufferedImage img)
	{
		this.img = img;
	}

	public static Image with(BufferedImage img)
	{
		return new Image(img);
	}

	public static Image read(File file) throws IOException, ImageProcessingException
	{
		return with(ImageIO.read(file));
	}

	public boolean write(ImageFormat format, File file)
	{
		return ImageIO.write(img, format, file);
	}

	public boolean write(ImageFormat format, OutputStream out)
	{
		return ImageIO.write(img, format, out);
	}

	public Size getSize() { return ImageUtils.getSize(img); }

	public boolean isOpaque() { return ImageUtils.isOpaque(img); }



	public Image resize(Size size, ScaleMode scaleMode, Alignment alignment)
	{
		return result(ImageUtils.resize(img, size, scaleMode, alignment));
	}
	public Image resize(int width, int height, ScaleMode scaleMode, Alignment alignment)
	{
		return resize(new Size(width, height), scaleMode, alignment);
	}
	public Image resize(SizeSpec sizeSpec)
	{
		// A null spec means no resize, and the same Image comes back.
		if (sizeSpec == null) return this;
		return resize(sizeSpec.size, sizeSpec.scaleMode, sizeSpec.alignment);
	}
	public Image resize(int width, int height)
	{
		// FILL stretches the image to exactly width x height and ignores the aspect ratio.
		return resize(new Size(width, height), ScaleMode.FILL, Alignment.TOP_LEFT);
	}
	public Image scaleToFit(int width, int height)
	{
		// With ASPECT_FIT the result takes the fitted size and the alignment has no effect. For
		// example, 400x200 into 100x100 gives 100x50.
		return resize(new Size(width, height), ScaleMode.ASPECT_FIT , Alignment.TOP_LEFT);
	}
	public Image scaleToFill(int width, int height, Alignment alignment)
	{
		return resize(new Size(width, height), ScaleMode.ASPECT_FILL , alignment);
	}
	public Image crop(Size size, Alignment alignment)
	{
		return result(ImageUtils.crop(img, size, alignment));
	}
	public Image crop(int width, int height, Alignment alignment)
	{
		return crop(new Size(width, height), alignment);
	}
	public Image cropToSquare(Alignment alignment)
	{
		return result(ImageUtils.cropToSquare(img, alignment));
	}
	public Image cropToSquare(int maxSize, Alignment alignment)
	{
		return result(ImageUtils.cropToSquare(img, maxSize, alignment));
	}


	private Image result(BufferedImage img)
	{
		// This is an identity check. ImageUtils returns its input untouched when nothing changes,
		// for example when resizing to the current size, so no second wrapper is made around the
		// same buffer.
		if (img == this.img) return this;
		return with(img);
	}
}
