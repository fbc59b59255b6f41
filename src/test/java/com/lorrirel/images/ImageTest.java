/*
 * Draws a half-filled picture, saves it as PNG and reads it back as an Image. The test then crops
 * it to a centered square, fits that square into a box and writes it with no format given. The
 * first byte of the output file shows which format the Image chose, once for an opaque image type
 * and once for one with alpha.
 */
package com.lorrirel.images;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.lorrirel.math.Alignment;
import com.lorrirel.math.Size;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ImageTest
{
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void croppedAndFittedImageIsWrittenAsJpegWhenOpaqueAndPngWithAlpha() throws Exception
	{
		assertEquals(ImageFormat.JPEG, squareThumbnail(BufferedImage.TYPE_INT_RGB));
		assertEquals(ImageFormat.PNG, squareThumbnail(BufferedImage.TYPE_INT_ARGB));
	}

	/** Draws a 300x200 picture, crops it to a square and fits it into 120x80; returns the format written. */
	private ImageFormat squareThumbnail(int type) throws Exception
	{
		BufferedImage drawn = new BufferedImage(300, 200, type);
		Graphics2D g = drawn.createGraphics();
		// Half-transparent red gives the ARGB image real alpha, while the RGB image stays opaque.
		g.setColor(new Color(200, 30, 30, type == BufferedImage.TYPE_INT_RGB ? 255 : 128));
		g.fillRect(0, 0, 150, 200);
		g.dispose();
		File in = tmp.newFile();
		javax.imageio.ImageIO.write(drawn, "png", in);

		// Center-cropping 300x200 keeps the full height and trims 50 pixels from each side, giving
		// 200x200.
		Image square = Image.read(in).cropToSquare(Alignment.CENTER);
		assertEquals(new Size(200, 200), square.getSize());
		// Cropping to the size it already has must return the same instance, not a copy.
		assertSame(square, square.crop(200, 200, Alignment.CENTER));

		// The out folder does not exist yet, and the test still expects the write to succeed.
		File out = new File(tmp.getRoot(), "out/thumb");
		// With a null format, write picks the format itself.
		assertTrue(square.scaleToFit(120, 80).write(null, out));
		// The height limit of 80 governs, so the 200x200 square shrinks to 80x80.
		assertEquals(new Size(80, 80), Image.read(out).getSize());
		try (InputStream s = new FileInputStream(out))
		{
			// JPEG files begin with the byte 0xFF, and PNG files do not.
			return s.read() == 0xFF ? ImageFormat.JPEG : ImageFormat.PNG;
		}
	}
}
