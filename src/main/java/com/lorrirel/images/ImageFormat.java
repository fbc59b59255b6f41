/*
 * Lists the two output encodings, each with its javax.imageio writer name, MIME type, file
 * extension and whether it keeps alpha.
 */
package com.lorrirel.images;

import java.awt.image.BufferedImage;

public enum ImageFormat
{
	JPEG("JPEG", "image/jpeg", ".jpg", false),
	PNG("PNG", "image/png", ".png", true)
	;

	final String awtName;
	public final String mimeType;
	public final String fileExtension;
	public final boolean supportsTransparency;

	ImageFormat(String awtName, String mimeType, String fileExtension, boolean supportsTransparency)
	{
		this.awtName = awtName;
		this.mimeType = mimeType;
		this.fileExtension = fileExtension;
		this.supportsTransparency = supportsTransparency;
	}

	public static ImageFormat suitableFormat(BufferedImage image)
	{
		return suitableFormat(image, null);
	}
	public static ImageFormat suitableFormat(BufferedImage image, ImageFormat explicit)
	{
		// An explicit choice always wins. Otherwise opaque images go to JPEG, and any image with
		// transparency goes to PNG so its alpha survives.
		if (explicit != null) return explicit;
		return ImageUtils.isOpaque(image) ? JPEG : PNG;
	}
}
