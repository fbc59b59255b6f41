package com.lorrirel.datasync.sync.codec.base;

import com.lorrirel.datasync.sync.codec.Attachments;
import com.lorrirel.datasync.sync.codec.TransportEncoder;
import com.lorrirel.datasync.sync.operations.messages.ErrorResponse;
import com.lorrirel.datasync.sync.operations.messages.InfoRequest;
import com.lorrirel.datasync.sync.operations.messages.InfoResponse;
import com.lorrirel.datasync.sync.operations.messages.PullRequest;
import com.lorrirel.datasync.sync.operations.messages.PullResponse;
import com.lorrirel.datasync.sync.operations.messages.PushQueryRequest;
import com.lorrirel.datasync.sync.operations.messages.PushQueryResponse;
import com.lorrirel.datasync.sync.operations.messages.PushRequest;
import com.lorrirel.datasync.sync.operations.messages.PushResponse;
import com.lorrirel.datasync.sync.operations.messages.Request;
import com.lorrirel.datasync.sync.operations.messages.Response;
import com.lorrirel.datasync.sync.operations.messages.TimeRequest;
import com.lorrirel.datasync.sync.operations.messages.TimeResponse;

import java.io.File;

/**
 * Encodes messages into the format T. Binary and file data of the last encoded message are kept as
 * attachments; the encoded message refers to them by index.
 */
public abstract class BaseMessageEncoder<T> {
    /**
     * The encoder starts with its own mutable instance, so adding works before the first clean().
     */
    private Attachments mAttachments = Attachments.mutable();

    public T encodeRequest(Request req) {
        // The checks run in order, and a request matching several takes the first. A null request
        // matches none and gets IllegalArgumentException.
        if (req instanceof TimeRequest) return encodeTimeRequest((TimeRequest) req);
        if (req instanceof InfoRequest) return encodeInfoRequest((InfoRequest) req);
        if (req instanceof PullRequest) return encodePullRequest((PullRequest) req);
        if (req instanceof PushQueryRequest) return encodePushQueryRequest((PushQueryRequest) req);
        if (req instanceof PushRequest) return encodePushRequest((PushRequest) req);
        throw new IllegalArgumentException("Unsupported request: " + req);
    }

    public T encodeResponse(Response resp) {
        // Responses are dispatched the same way. ErrorResponse exists only as a response.
        if (resp instanceof TimeResponse) return encodeTimeResponse((TimeResponse) resp);
        if (resp instanceof InfoResponse) return encodeInfoResponse((InfoResponse) resp);
        if (resp instanceof PullResponse) return encodePullResponse((PullResponse) resp);
        if (resp instanceof PushQueryResponse) return encodePushQueryResponse((PushQueryResponse) resp);
        if (resp instanceof PushResponse) return encodePushResponse((PushResponse) resp);
        if (resp instanceof ErrorResponse) return encodeErrorResponse((ErrorResponse) resp);
        throw new IllegalArgumentException("Unsupported response: " + resp);
    }

    public abstract T encodeTimeRequest(TimeRequest req);

    public abstract T encodeTimeResponse(TimeResponse resp);

    public abstract T encodeInfoRequest(InfoRequest req);

    public abstract T encodeInfoResponse(InfoResponse resp);

    public abstract T encodePullRequest(PullRequest req);

    public abstract T encodePullResponse(PullResponse resp);

    public abstract T encodePushQueryRequest(PushQueryRequest req);

    public abstract T encodePushQueryResponse(PushQueryResponse resp);

    public abstract T encodePushRequest(PushRequest req);

    public abstract T encodePushResponse(PushResponse resp);

    public abstract T encodeErrorResponse(ErrorResponse resp);

    /**
     * The attachments of the last encoded message.
     */
    public Attachments getAttachments() {
        // This is the live instance: later adds for the same message show in it, and after clean()
        // a different instance is returned.
        return mAttachments;
    }

    /**
     * Starts a new message: a fresh Attachments instance, so one handed out before is left as it
     * was.
     */
    protected void clean() {
        // Neither encodeRequest nor encodeResponse calls this. Without it, attachments and their
        // indexes carry on from the previous message.
        mAttachments = Attachments.mutable();
    }

    /**
     * Returns the binary's index, counted from 0 among the binaries of this message.
     */
    protected int addBinaryAttachment(byte[] binary) {
        mAttachments.getBinaries().add(binary);
        // For example, the third binary added gets index 2. The first file still gets 0, since
        // files are counted separately.
        return mAttachments.getBinaries().size() - 1;
    }

    /**
     * Returns the file's index, counted from 0 among the files of this message.
     */
    protected int addFileAttachment(File file) {
        mAttachments.getFiles().add(file);
        return mAttachments.getFiles().size() - 1;
    }

    /**
     * The encoder of a transport's sync info, or null: no transport registers one, so the info
     * part is left out.
     */
    protected TransportEncoder<T> getTransportEncoder(String transport) {
        // Subclasses may override this to supply an encoder per transport name.
        return null;
    }
}
