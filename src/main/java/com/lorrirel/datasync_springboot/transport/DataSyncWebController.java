/*
 * Serves the sync endpoints under /datasync. Each endpoint builds a typed request through
 * RequestData, passes it to the handlers reached through DataSyncService, and writes the encoded
 * response. Realm arguments come from RealmQueryParameterResolver. Only push keeps incoming file
 * and binary attachments. A response is plain JSON unless the encoder produced attachments, in
 * which case it is sent as multipart form-data.
 */
package com.lorrirel.datasync_springboot.transport;

import com.eclipsesource.json.JsonObject;
import com.lorrirel.datasync.repository.Realm;
import com.lorrirel.datasync.sync.codec.Attachments;
import com.lorrirel.datasync.sync.codec.json.JsonMessageEncoder;
import com.lorrirel.datasync.sync.operations.handlers.Handlers;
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
import com.lorrirel.datasync_springboot.DataSyncService;
import com.sun.istack.ByteArrayDataSource;
import com.sun.xml.messaging.saaj.packaging.mime.MessagingException;
import com.sun.xml.messaging.saaj.packaging.mime.internet.MimeBodyPart;
import com.sun.xml.messaging.saaj.packaging.mime.internet.MimeMultipart;

import java.io.File;
import java.io.IOException;

import javax.activation.DataHandler;
import javax.activation.FileDataSource;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpHeaders;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;

@Controller
@RequestMapping(path = "/datasync")
public class DataSyncWebController {
    @Autowired
    private DataSyncService dataSync;

    /**
     * No method is given in the mapping, so any HTTP method reaches this endpoint. Time is the
     * only endpoint that takes no realm.
     */
    @RequestMapping(path = Constants.PATH_TIME)
    public void time(@RequestBody(required = false) String body, HttpServletRequest request, HttpServletResponse response) throws IOException {
        TimeRequest req = parseRequestWithoutAttachments(TimeRequest.class, body, request);
        TimeResponse resp = handlers().handle(req);
        sendResponse(resp, response);
    }

    @RequestMapping(path = Constants.PATH_PULL)
    public void pull(Realm realm, @RequestBody(required = false) String body, HttpServletRequest request, HttpServletResponse response) throws IOException {
        PullRequest req = parseRequestWithoutAttachments(PullRequest.class, body, request);
        PullResponse resp = handlers().handle(realm, req);
        sendResponse(resp, response);
    }

    @RequestMapping(path = Constants.PATH_PUSH_QUERY)
    public void pushQuery(Realm realm, @RequestBody(required = false) String body, HttpServletRequest request, HttpServletResponse response) throws IOException {
        PushQueryRequest req = parseRequestWithoutAttachments(PushQueryRequest.class, body, request);
        PushQueryResponse resp = handlers().handle(realm, req);
        sendResponse(resp, response);
    }

    /**
     * Push is the only endpoint that collects attachments. File parts are written to disk and
     * binary parts are held in memory before the handler runs.
     */
    @RequestMapping(path = Constants.PATH_PUSH)
    public void push(Realm realm, @RequestBody(required = false) String body, HttpServletRequest request, HttpServletResponse response) throws IOException {
        PushRequest req = parseRequestWithAttachments(PushRequest.class, body, request);
        PushResponse resp = handlers().handle(realm, req);
        sendResponse(resp, response);
    }

    /**
     * Passing true makes RequestData skip file and binary parts, but a multipart "message" part is
     * still read.
     */
    private <Req extends Request> Req parseRequestWithoutAttachments(Class<Req> reqClass, String body, HttpServletRequest httpRequest) throws IOException {
        RequestData<Req> data = new RequestData<>(reqClass, body, httpRequest, true);
        return data.getRequest();
    }

    private <Req extends Request> Req parseRequestWithAttachments(Class<Req> reqClass, String body, HttpServletRequest httpRequest) throws IOException {
        RequestData<Req> data = new RequestData<>(reqClass, body, httpRequest, false);
        return data.getRequest();
    }

    /**
     * The handlers are looked up through the service chain on every request, not held in a field.
     */
    private Handlers handlers() {
        return dataSync.getDataSync().sync().getDataOperations().handlers();
    }

    private void sendResponse(Response resp, HttpServletResponse httpResp) throws IOException {
        // A fresh encoder is created per response, and its attachments are read only after
        // encodeResponse has run on that same instance.
        JsonMessageEncoder encoder = new JsonMessageEncoder();
        JsonObject json = encoder.encodeResponse(resp);
        Attachments attachments = encoder.getAttachments();

        // With no attachments the JSON goes straight into the writer with a UTF-8 JSON content
        // type.
        if(attachments.isEmpty()) {
            httpResp.setHeader(HttpHeaders.CONTENT_TYPE, "application/json;charset=UTF-8");
            httpResp.getWriter().append(json.toString());
        } else {
            try {
                // The message part is added first, then all files, then all binaries.
                MimeMultipart content = new MimeMultipart("form-data");
                {
                    MimeBodyPart messagePart = new MimeBodyPart();
                    // The part is named "message" so that RequestData on the receiving side
                    // recognizes it.
                    messagePart.setDisposition("form-data; name=\"" + Constants.MULTIPART_MESSAGE + "\"");
                    messagePart.setContent(json.toString(), Constants.HEADER_CONTENT_TYPE_MESSAGE);
                    messagePart.setHeader(HttpHeaders.CONTENT_TYPE, Constants.HEADER_CONTENT_TYPE_MESSAGE);

                    content.addBodyPart(messagePart);
                }

                // Each kind numbers from 0 on its own. Two files and one binary give message,
                // file-0, file-1, binary-0, which matches the order check in RequestData.
                int index = 0;
                for (File file : attachments.getFiles()) {
                    MimeBodyPart part = new MimeBodyPart();
                    part.setDisposition("form-data; name=\"" + Constants.buildMultipartFileName(index) + "\"");

                    // The file is read from disk only when the multipart body is written out.
                    FileDataSource fileSource = new FileDataSource(file);
                    DataHandler dataHandler = new DataHandler(fileSource);

                    part.setDataHandler(dataHandler);
                    part.setHeader(HttpHeaders.CONTENT_TYPE, Constants.HEADER_CONTENT_TYPE_FILE);

                    content.addBodyPart(part);

                    index++;
                }

                index = 0;
                for (byte[] binary : attachments.getBinaries()) {
                    MimeBodyPart part = new MimeBodyPart();
                    part.setDisposition("form-data; name=\"" + Constants.buildMultipartBinaryName(index) + "\"");

                    // No content type is given to the data source, because the part's Content-Type
                    // header is set explicitly below.
                    ByteArrayDataSource source = new ByteArrayDataSource(binary, null);
                    DataHandler dataHandler = new DataHandler(source);

                    part.setDataHandler(dataHandler);
                    part.setHeader(HttpHeaders.CONTENT_TYPE, Constants.HEADER_CONTENT_TYPE_BINARY);

                    content.addBodyPart(part);

                    index++;
                }

                // The multipart content type carries the generated boundary. It has to be set
                // before the body is streamed, because headers can no longer change once the
                // response output is committed.
                httpResp.setHeader(HttpHeaders.CONTENT_TYPE, content.getContentType().toString());
                content.writeTo(httpResp.getOutputStream());
            } catch (MessagingException e) {
                // MessagingException is wrapped so the method keeps its IOException-only
                // signature.
                throw new IOException("failed to write multi part data.", e);
            }
        }
    }
}
