/*
 * Loads and saves images with javax.imageio, adding EXIF orientation correction on read and format
 * selection on write. The File writer opens a stream, delegates to the stream writer and closes
 * the stream. Write failures come back as false rather than being thrown.
 */
package com.lorrirel.images;

import com.drew.imaging.ImageMetadataReader;
import com.drew.imaging.ImageProcessingException;
import com.drew.metadata.Metadata;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class ImageIO
{
	public static BufferedImage read(File file) throws IOException, ImageProcessingException
	{
		BufferedImage img = javax.imageio.ImageIO.read(file);
		// javax.imageio returns null when no reader recognises the file, so that case becomes an
		// exception here.
		if (img == null) throw new IOException("Unable to read image.");

		Metadata metadata = ImageMetadataReader.readMetadata(file);
		img = ImageCompat.fixExifOrientation(img, metadata);
		return img;
	}


	public static boolean write(BufferedImage image, ImageFormat format, OutputStream out)
	{
		format = ImageFormat.suitableFormat(image, format);

		try
		{
			// JPEG cannot store alpha, so transparent pixels are flattened onto black before
			// encoding.
			if (!format.supportsTransparency)
			{
				image = ImageUtils.makeOpaque(image, Color.BLACK);
			}

			return javax.imageio.ImageIO.write(image, format.awtName, out);
		}
		catch(Exception ignored){}
		return false;
	}

	public static boolean write(BufferedImage image, ImageFormat format, File file)
	{
		FileOutputStream out = createFileOutputStream(file);
		if (out == null) return false;
		try
		{
			boolean success = write(image, format, out);
			out.flush();
			return success;
		}
		catch(Exception ignored){}
		finally
		{
			try{out.close();}catch(Exception e){}
		}
		return false;
	}

	private static FileOutputStream createFileOutputStream(File file)
	{
		// Parent directories are created and any existing file is deleted first. If the stream
		// still cannot open, null tells the caller to report failure.
		File dir = file.getParentFile();
		if (dir != null)
		{
			dir.mkdirs();
		}
		if (file.exists()) file.delete();

		try
		{
			return new FileOutputStream(file);
		}
		catch (FileNotFoundException e)
		{
			return null;
		}
	}
}
