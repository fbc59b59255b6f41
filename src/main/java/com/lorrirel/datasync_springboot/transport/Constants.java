/*
 * Shared constants for the data-sync HTTP transport: header names, content types, endpoint paths,
 * the realm query key, error codes and multipart limits and part names. The helper methods build
 * and parse attachment part names of the form prefix plus index, so the controller's multipart
 * writer and RequestData's multipart reader agree on naming.
 */
package com.lorrirel.datasync_springboot.transport;

public class Constants {
    public static final String HEADER_KEY_PEER_ID = "X-DATASYNC-PEER";
    public static final String HEADER_KEY_SYNC_HOST = "X-DATASYNC-SYNC-HOST";
    public static final String HEADER_KEY_SYNC_PORT = "X-DATASYNC-SYNC-PORT";
    public static final String HEADER_KEY_SYNC_ENCRYPTED = "X-DATASYNC-SYNC-ENCRYPTED";

    public static final String HEADER_REQUEST_ACCEPT = "application/json, multipart/*";
    public static final String HEADER_CONTENT_TYPE_MESSAGE = "application/json; charset=UTF-8";
    public static final String HEADER_CONTENT_TYPE_FILE = "application/octet-stream";
    public static final String HEADER_CONTENT_TYPE_BINARY = "application/octet-stream";

    public static final String PATH_TIME = "/time";
    public static final String PATH_INFO = "/info";
    public static final String PATH_PUSH = "/push";
    public static final String PATH_PUSH_QUERY = "/push-query";
    public static final String PATH_PULL = "/pull";

    /**
     * Query parameter that RealmQueryParameterResolver reads to build the Realm argument.
     */
    public static final String QUERY_REALM = "realm";

    public static final String ERROR_CODE_INVALID_PATH = "invalid_path";
    public static final String ERROR_CODE_INVALID_METHOD = "invalid_method";
    public static final String ERROR_CODE_BAD_REQUEST = "bad_request";
    public static final String ERROR_CODE_MISSING_REALM = "missing_realm";
    public static final String ERROR_CODE_REQUEST_TIMEOUT = "request_timeout";
    public static final String ERROR_CODE_GENERIC = "error";

    /**
     * RequestData compares the incoming message part's reported size against this before reading
     * it.
     */
    public static final long MULTIPART_MAX_MESSAGE_SIZE = 10_000_000; // 10MB
    /**
     * Binary parts are read fully into a byte array, and this cap is checked before that array is
     * allocated.
     */
    public static final long MULTIPART_MAX_BINARY_SIZE = 1_000_000; // 1MB
    /**
     * Form-data name of the part that carries the JSON message, used both when writing responses
     * and when reading requests.
     */
    public static final String MULTIPART_MESSAGE = "message";
    public static final String MULTIPART_FILE_PREFIX = "file-";
    public static final String MULTIPART_BINARY_PREFIX = "binary-";

    /**
     * Cuts exactly prefix.length() characters without checking them, so callers must first confirm
     * the prefix. For example, "file-3" with prefix "file-" yields 3, and a non-numeric rest
     * throws NumberFormatException.
     */
    private static int parseMultipartAttachmentIndex(String prefix, String name) {
        return Integer.parseInt(name.substring(prefix.length()));
    }

    public static int parseMultipartFileIndex(String name) {
        return parseMultipartAttachmentIndex(MULTIPART_FILE_PREFIX, name);
    }

    public static int parseMultipartBinaryIndex(String name) {
        return parseMultipartAttachmentIndex(MULTIPART_BINARY_PREFIX, name);
    }

    /**
     * For example, index 2 gives "file-2", which parseMultipartFileIndex turns back into 2.
     */
    public static String buildMultipartFileName(int index) {
        return MULTIPART_FILE_PREFIX + index;
    }

    public static String buildMultipartBinaryName(int index) {
        return MULTIPART_BINARY_PREFIX + index;
    }
}
