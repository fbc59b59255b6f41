/*
 * Turns a raw request body into an UploadedFile backed by a temporary file. The file is created
 * first, then registered for deletion at the end of the request, then filled from the body stream.
 * The converter accepts any content type but only the exact UploadedFile class.
 */
package com.bravivex.cloud.web;

import com.bravivex.cloud.util.UploadedFile;
import com.lorrirel.datasync.util.FileUtils;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.springframework.http.HttpInputMessage;
import org.springframework.http.HttpOutputMessage;
import org.springframework.http.MediaType;
import org.springframework.http.converter.AbstractHttpMessageConverter;
import org.springframework.stereotype.Component;
import org.springframework.web.context.request.RequestAttributes;
import org.springframework.web.context.request.RequestContextHolder;

/**
 * Reads a raw request body of any content type into a temporary file, which is deleted when the
 * request completes. Boot puts converter beans before its own.
 */
@Component
public class UploadedFileHttpMessageConverter extends AbstractHttpMessageConverter<UploadedFile> {

    public UploadedFileHttpMessageConverter() {
        super(MediaType.ALL);
    }

    @Override
    protected boolean supports(Class<?> clazz) {
        return UploadedFile.class == clazz;
    }

    @Override
    protected UploadedFile readInternal(Class<? extends UploadedFile> clazz, HttpInputMessage inputMessage)
            throws IOException {
        final File file = File.createTempFile("upload", null);
        // The cleanup is registered before the copy, so the temp file is deleted even if the copy
        // throws; each file's path names its own callback.
        RequestContextHolder.currentRequestAttributes().registerDestructionCallback(file.getPath(),
                () -> FileUtils.delete(file), RequestAttributes.SCOPE_REQUEST);

        // REPLACE_EXISTING is needed because createTempFile has already created the empty file.
        Files.copy(inputMessage.getBody(), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        return new UploadedFile(file);
    }

    @Override
    protected void writeInternal(UploadedFile uploadedFile, HttpOutputMessage outputMessage) {
        throw new UnsupportedOperationException("uploaded files are only read");
    }
}
