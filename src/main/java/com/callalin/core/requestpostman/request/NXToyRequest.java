package com.callalin.core.requestpostman.request;

import java.util.HashMap;
import java.util.Map;

/**
 * The type Nx toy request: the base URI, the body and the headers that a sender reads.
 */
public class NXToyRequest {

    /**
     * The Uri without path.
     */
    private String uriWithoutPath;
    /**
     * The Message body.
     */
    private byte[] messageBody;
    /**
     * The Message header.
     */
    private final Map<String, Object> messageHeader = new HashMap<String, Object>();

    /**
     * Set the uri without path.
     */
    protected void setURIWithoutPath(String uri) {
        uriWithoutPath = uri;
    }

    /**
     * Get the uri without path.
     */
    public String getURIWithoutPath() {
        return uriWithoutPath;
    }

    /**
     * Set the message body.
     */
    protected void setMessageBody(byte[] body) {
        messageBody = body;
    }

    /**
     * Get the message body.
     */
    public byte[] getMessageBody() {
        return messageBody;
    }

    /**
     * Put every entry of the header map into the message header.
     */
    protected void putMessageHeader(Map<String, Object> header) {
        messageHeader.putAll(header);
    }

    /**
     * Get the message header.
     */
    public Map<String, Object> getMessageHeader() {
        return messageHeader;
    }
}
