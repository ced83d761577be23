/*
 * Four frame kinds with identity checks. isSpdyReplyOrHeaders is true for SPDY_REPLY and
 * SPDY_HEADERS, and none of the checks is true for HTTP_20_HEADERS.
 */
package com.bytedance.bdtracker;

public enum SpdyFrameType {
    SPDY_SYN_STREAM,
    SPDY_REPLY,
    SPDY_HEADERS,
    HTTP_20_HEADERS;

    public boolean isSpdyHeaders() {
        return this == SPDY_HEADERS;
    }

    public boolean isSpdyReply() {
        return this == SPDY_REPLY;
    }

    public boolean isSpdyReplyOrHeaders() {
        return this == SPDY_REPLY || this == SPDY_HEADERS;
    }

    public boolean isSpdySynStream() {
        return this == SPDY_SYN_STREAM;
    }
}
