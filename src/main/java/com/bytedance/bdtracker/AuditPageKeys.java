/*
 * Declares string constants that carry the class name as a prefix, so they differ from keys of
 * other key classes such as AppConstants; the class cannot be instantiated.
 */
package com.bytedance.bdtracker;

/**
 * Event bus (LiveBus) keys and page keys of the user pages: each a distinct String.
 */
public final class AuditPageKeys {

    public static final String USER_CARD = "AuditPageKeys_USER_CARD";

    public static final String KEY_BIND_PHONE_TEMP = "AuditPageKeys_KEY_BIND_PHONE_TEMP";

    public static final String KEY_BIND_PHONE_RESPONSE = "AuditPageKeys_KEY_BIND_PHONE_RESPONSE";

    public static final String TRANSFER_RECORD = "AuditPageKeys_TRANSFER_RECORD";

    public static final String TRANSFER_RECORD_LIST = "AuditPageKeys_TRANSFER_RECORD_LIST";

    private AuditPageKeys() {
    }
}
