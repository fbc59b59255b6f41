package com.bravivex.cloud.services.image;

import com.bravivex.cloud.database.types.ImageData;
import com.drew.imaging.ImageProcessingException;
import com.lorrirel.datasync.util.FileUtils;
import com.lorrirel.datasync.util.HashUtils;
import com.lorrirel.images.Image;
import com.lorrirel.images.ImageFormat;

import java.io.File;
import java.io.IOException;
import java.util.UUID;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

/**
 * Keeps images as files in the directory named by the setting bravivex.images.rootDir; the
 * database holds only their ImageData.
 */
@Service
public class ImageStore {

    @Value("${bravivex.images.rootDir}")
    private File mRootDir;

    /**
     * Reads the file as an image and stores a copy in the format that suits it: JPEG when opaque,
     * PNG otherwise. The given file is left as it is.
     */
    public ImageData store(File file) throws ImageStoreException {
        final Image image;
        try {
            // Any read or parse failure counts as an unsupported image, so callers can tell bad
            // input from storage trouble.
            image = Image.read(file);
        } catch (IOException | ImageProcessingException x) {
            throw new UnsupportedImageException(x);
        }

        final ImageFormat format = image.isOpaque() ? ImageFormat.JPEG : ImageFormat.PNG;
        // A random UUID name keeps stored files from colliding and leaves the upload's own name
        // unused.
        final String filename = UUID.randomUUID() + format.fileExtension;
        final File stored = getFile(filename);
        // A failed write may leave a partial file behind, so it is deleted before throwing.
        if (!image.write(format, stored)) {
            FileUtils.delete(stored);
            throw new ImageStoreException(new IOException("cannot write image file " + stored));
        }

        // Hash and length come from the stored copy, not the input, since re-encoding changes
        // both.
        return new ImageData(filename, format.mimeType, HashUtils.sha1String(stored), stored.length());
    }

    public File getFile(String filename) {
        return new File(mRootDir, filename);
    }

    public void remove(ImageData image) {
        if (image != null)
            FileUtils.delete(getFile(image.getFilename()));
    }
}
