/*
 * Immutable holder of an uri and a drawable resource id for one load.
 */
package com.bytedance.bdtracker;

import android.net.Uri;

/**
 * What an action loads: an uri or a drawable resource.
 */
final class Request {

    final Uri uri;

    final int resourceId;

    Request(Uri uri, int resourceId) {
        this.uri = uri;
        this.resourceId = resourceId;
    }
}
