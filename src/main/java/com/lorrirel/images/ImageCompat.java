package com.lorrirel.images;

import com.drew.metadata.Directory;
import com.drew.metadata.Metadata;
import com.drew.metadata.exif.ExifIFD0Directory;
import com.drew.metadata.jpeg.JpegDirectory;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.image.AffineTransformOp;
import java.awt.image.BufferedImage;

class ImageCompat
{
	/**
	 * Returns img untouched when the JPEG or EXIF directory or the orientation tag is missing, or
	 * when orientation is 1 or out of range 1..8.
	 */
	static BufferedImage fixExifOrientation(BufferedImage img, Metadata metadata)
	{
		Directory directory = metadata.getFirstDirectoryOfType(ExifIFD0Directory.class);
		JpegDirectory jpegDirectory = metadata.getFirstDirectoryOfType(JpegDirectory.class);


		int width;
		int height;
		int orientation;
		try
		{
			// Width and height come from the JPEG header, not from img, so they must describe the
			// same pixels for the translations to land the result at the origin.
			width = jpegDirectory.getImageWidth();
			height = jpegDirectory.getImageHeight();
			orientation = directory.getInt(ExifIFD0Directory.TAG_ORIENTATION);
		}
		catch(Exception ignored)
		{
			return img;
		}


		// Transforms apply in reverse order of the calls: each translate shifts the rotated or
		// flipped image back into positive coordinates.
		AffineTransform t = new AffineTransform();

		switch (orientation) {
			case 1:
				return img;
			case 2: // Flip X
				t.scale(-1.0, 1.0);
				t.translate(-width, 0);
				break;
			case 3: // PI rotation
				t.translate(width, height);
				t.rotate(Math.PI);
				break;
			case 4: // Flip Y
				t.scale(1.0, -1.0);
				t.translate(0, -height);
				break;
			case 5: // - PI/2 and Flip X
				t.rotate(-Math.PI / 2);
				t.scale(-1.0, 1.0);
				break;
			case 6: // PI/2 and translate by height
				// Example for a 400x300 image: rotating by PI/2 moves x into -300..0, and
				// translating by height 300 brings it back to 0..300.
				t.translate(height, 0);
				t.rotate(Math.PI / 2);
				break;
			case 7: // 3PI/2 and Flip X
				t.scale(-1.0, 1.0);
				t.translate(-height, 0);
				t.translate(0, width);
				t.rotate(3 * Math.PI / 2);
				break;
			case 8: // 3PI/2
				t.translate(0, width);
				t.rotate(3 * Math.PI / 2);
				break;
			default:
				return img;
		}

		// Nearest neighbour keeps exact pixel values; right-angle turns need no interpolation.
		AffineTransformOp op = new AffineTransformOp(t, AffineTransformOp.TYPE_NEAREST_NEIGHBOR);


		// make compatible destination image, keeping the color model for grayscale images
		BufferedImage destinationImage = op.createCompatibleDestImage(img, (img.getType() == BufferedImage.TYPE_BYTE_GRAY) ? img.getColorModel() : null);
		// fill with white
		// it seems that AffineTransformOp does not paint to the destinationImage bounds
		Graphics2D g = destinationImage.createGraphics();
		g.setBackground(Color.WHITE);
		g.clearRect(0, 0, destinationImage.getWidth(), destinationImage.getHeight());
		g.dispose();

		destinationImage = op.filter(img, destinationImage);

		return destinationImage;
	}
}
