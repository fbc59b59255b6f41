/*
 * Turns one HTTP request into a typed sync request plus its attachments. The constructor starts
 * from the raw body, then walks any multipart parts. A "message" part replaces the body, and
 * "file-n" and "binary-n" parts are collected in index order. Finally the JSON is decoded together
 * with the collected attachments. File parts of one request are written to disk under names that
 * share one lazily made request id.
 */
package com.lorrirel.datasync_springboot.transport;

import com.eclipsesource.json.Json;
import com.eclipsesource.json.JsonObject;
import com.lorrirel.datasync.sync.codec.Attachments;
import com.lorrirel.datasync.sync.codec.json.JsonMessageDecoder;
import com.lorrirel.datasync.sync.operations.messages.Request;
import com.lorrirel.datasync.util.JsonUtils;

import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.util.Collection;
import java.util.Collections;
import java.util.UUID;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.Part;

import org.eclipse.jetty.util.MultiPartInputStreamParser;

public class RequestData<Req extends Request> {
    private final boolean mIgnoreAttachments;
    /**
     * Not final because a multipart "message" part overwrites it after construction begins.
     */
    private String mMessageBody;
    private final Req mRequest;
    private final Attachments mAttachments;
    private String mRequestId;


    public RequestData(Class<Req> reqClass, String body, HttpServletRequest request, boolean ignoreAttachments) throws IOException {
        mIgnoreAttachments = ignoreAttachments;
        // When attachments are ignored, the immutable none() set is used, and parsePart never
        // tries to add to it.
        mAttachments = ignoreAttachments ? Attachments.none() : Attachments.mutable();
        mMessageBody = body;

        // Must run before decoding, so that a multipart message replaces the raw body and the
        // attachments are present when the decoder reads them.
        maybeParseMultipart(request);

        JsonMessageDecoder messageDecoder = new JsonMessageDecoder();
        // A null body decodes as an empty JSON object. Malformed JSON, or JSON that is not an
        // object, makes Json.parse or asObject throw.
        JsonObject reqJson = mMessageBody != null ? Json.parse(mMessageBody).asObject() : JsonUtils.jsonObject();
        mRequest = messageDecoder.decode(reqClass, reqJson, mAttachments);
    }

    public String getMessageBody() {
        return mMessageBody;
    }

    public Req getRequest() {
        return mRequest;
    }

    public Attachments getAttachments() {
        return mAttachments;
    }

    /**
     * getParts throws for requests that are not multipart. Any exception is treated as "no parts",
     * so plain JSON bodies take the normal path.
     */
    private Collection<Part> safeParts(HttpServletRequest request) {
        try {
            return request.getParts();
        } catch (Exception ignored) {
            return Collections.emptyList();
        }
    }

    private void maybeParseMultipart(HttpServletRequest request) throws IOException {
        for (Part part : safeParts(request)) {
            parsePart(request, part);
        }
    }

    private void parsePart(HttpServletRequest request, Part part) throws IOException {
        String partName = part.getName();

        // The size is checked before the message is read.
        if (Constants.MULTIPART_MESSAGE.equals(partName)) {
            if (part.getSize() > Constants.MULTIPART_MAX_MESSAGE_SIZE) {
                throw new IllegalArgumentException("Message part is too large.");
            }

            // The value is taken from the request parameter of the same name rather than from the
            // part's stream.
            mMessageBody = request.getParameter(Constants.MULTIPART_MESSAGE);
        } else if (!mIgnoreAttachments && partName != null) {
            if (partName.startsWith(Constants.MULTIPART_FILE_PREFIX)) {
                // A prefix followed by a non-numeric suffix makes the index parse throw
                // NumberFormatException.
                parseFileAttachment(Constants.parseMultipartFileIndex(partName), part);
            } else if (partName.startsWith(Constants.MULTIPART_BINARY_PREFIX)) {
                parseBinaryAttachment(Constants.parseMultipartBinaryIndex(partName), part);
            }
        }
    }

    private void parseFileAttachment(int index, Part part) throws IOException {
        // The index must equal the number of files accepted so far. For example, file-0 followed
        // by file-2 fails at file-2, because the count is 1 at that point.
        if (index != mAttachments.getFiles().size()) {
            throw new IllegalArgumentException("File parts are either out of order or have inconsistent index values.");
        }

        File persistentFile = persistPartToFile(part, Constants.MULTIPART_FILE_PREFIX + index);
        mAttachments.getFiles().add(persistentFile);
    }

    private void parseBinaryAttachment(int index, Part part) throws IOException {
        if (index != mAttachments.getBinaries().size()) {
            throw new IllegalArgumentException("Binary parts are either out of order or have inconsistent index values.");
        }

        // Because the size is at most 1,000,000 after this check, the cast to int below cannot
        // overflow.
        long size = part.getSize();
        if (size > Constants.MULTIPART_MAX_BINARY_SIZE) {
            throw new IllegalArgumentException("Message part is too large.");
        }

        byte[] data = new byte[(int)size];
        // readFully fills the whole array, or throws EOFException if the stream ends early.
        new DataInputStream(part.getInputStream()).readFully(data);
        mAttachments.getBinaries().add(data);
    }

    private String getRequestId() {
        if (mRequestId == null) {
            // Made once per request as milliseconds, a dot, then a random UUID, so every file part
            // of one request shares it.
            mRequestId = System.currentTimeMillis() + "." + UUID.randomUUID();
        }
        return mRequestId;
    }

    private File persistPartToFile(Part part, String fileLabel) throws IOException {
        // Only Jetty's part type is accepted, because the file it wrote is needed afterwards
        // through getFile.
        if (!(part instanceof MultiPartInputStreamParser.MultiPart)) {
            throw new IllegalStateException("Expected an instance of org.eclipse.jetty.util.MultiPartInputStreamParser.MultiPart. Given: " + part.getClass());
        }

        MultiPartInputStreamParser.MultiPart multiPart = (MultiPartInputStreamParser.MultiPart) part;
        // For example, file part 0 is written as "datasync.<millis>.<uuid>.file-0.dat".
        String filename = "datasync." + getRequestId() + "." + fileLabel + ".dat";
        multiPart.write(filename);
        return multiPart.getFile();
    }
}
