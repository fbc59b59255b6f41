/*
 * Sends an ImageInfo back as the raw contents of its file, with Content-Type and Content-Length
 * taken from the ImageInfo itself. It claims every media type and any ImageInfo subclass, but it
 * only writes: canRead and readInternal refuse reading.
 */
package com.bravivex.cloud.web;

import com.bravivex.cloud.services.image.ImageInfo;

import java.io.IOException;
import java.nio.file.Files;

import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpInputMessage;
import org.springframework.http.HttpOutputMessage;
import org.springframework.http.MediaType;
import org.springframework.http.converter.AbstractHttpMessageConverter;
import org.springframework.stereotype.Component;

/**
 * Answers an ImageInfo with the image's bytes under its own MIME type, before Jackson would write
 * it as JSON.
 */
@Component
public class ImageInfoHttpMessageConverter extends AbstractHttpMessageConverter<ImageInfo> {

    public ImageInfoHttpMessageConverter() {
        // MediaType.ALL lets the converter answer whatever Accept the client sends; the real
        // Content-Type is set per image in addDefaultHeaders.
        super(MediaType.ALL);
    }

    @Override
    protected boolean supports(Class<?> clazz) {
        return ImageInfo.class.isAssignableFrom(clazz);
    }

    @Override
    public boolean canRead(Class<?> clazz, MediaType mediaType) {
        return false;
    }

    @Override
    protected void addDefaultHeaders(HttpHeaders headers, ImageInfo image, MediaType contentType) {
        headers.setContentType(MediaType.parseMediaType(image.getMimeType()));
        // Content-Length comes from the ImageInfo, not from the file, so it has to match the byte
        // count that writeInternal copies.
        headers.setContentLength(image.getLength());
    }

    @Override
    protected ImageInfo readInternal(Class<? extends ImageInfo> clazz, HttpInputMessage inputMessage) {
        throw new UnsupportedOperationException("images are only written");
    }

    @Override
    protected void writeInternal(ImageInfo image, HttpOutputMessage outputMessage) throws IOException {
        Files.copy(image.getFile().toPath(), outputMessage.getBody());
    }
}
