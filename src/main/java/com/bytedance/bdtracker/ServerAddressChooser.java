/*
 * Picks the first usable server from URL.HTTP_URLS by trying the entries in order. checkServer
 * resolves the entry at an index on a background thread. On failure, HostResolveTask calls
 * checkServer again with the next index, until one entry resolves or the list runs out.
 */
package com.bytedance.bdtracker;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import com.blankj.utilcode.util.ThreadUtils;

import org.jetbrains.annotations.NotNull;

public final class ServerAddressChooser {
    public static final ServerAddressChooser INSTANCE = new ServerAddressChooser();

    private ServerAddressChooser() {
    }

    private final void resolveHost(String host, int index, NetWorkListener listener) {
        // The two Holder objects carry the bare name into the task and the resolved address out of
        // it.
        final Holder ipHolder = new Holder<>();
        ipHolder.value = "";

        final Holder hostName = new Holder<>();
        hostName.value = host;

        // Only the part after the scheme is resolved
        if (StringsKt.contains(host, "://", false)) {
            // split keeps every piece, and the second one is taken: the text between the first ://
            // and any later one.
            hostName.value = StringsKt.split(host, new String[]{"://"}, false, 0).get(1);
        }
        // A port or path after the host name is not part of the lookup
        hostName.value = ((String) hostName.value).split("[:/]")[0];

        // The task gets the original host string for building URL.URL and the bare name for the
        // lookup; a one-thread fixed pool runs it.
        ThreadUtils.SimpleTask<Boolean> task = new HostResolveTask(host, listener, index, hostName, ipHolder);
        ThreadUtils.executeByFixed(1, task);
    }

    /**
     * An index past the end of URL.HTTP_URLS ends the search with onFailure. A null listener
     * throws before any lookup.
     */
    public final void checkServer(int index, @NotNull NetWorkListener netWorkListener) {
        Intrinsics.checkNotNullParameter(netWorkListener, "netWorkListener");
        if (index < URL.HTTP_URLS.length) {
            String host = URL.HTTP_URLS[index];
            Intrinsics.checkNotNullExpressionValue(host, "URL.HTTP_URLS[index]");
            resolveHost(host, index, netWorkListener);
        } else {
            netWorkListener.onFailure();
        }
    }
}
