/*
 * A background task that resolves one candidate server's host name to an address. On success it
 * makes that server the app's base URL. On failure it asks ServerAddressChooser to try the next
 * candidate by index.
 */
package com.bytedance.bdtracker;

import com.blankj.utilcode.util.ThreadUtils;

import java.net.InetAddress;
import java.net.UnknownHostException;

import org.jetbrains.annotations.Nullable;

public final class HostResolveTask extends ThreadUtils.SimpleTask<Boolean> {

    HostResolveTask(String host , NetWorkListener listener , int index , Holder hostName, Holder ipHolder) {
        this.host = host;
        this.listener = listener;
        this.index = index;
        this.hostName = hostName;
        this.ipHolder = ipHolder;
    }

    @Override
    public void onFail(@Nullable Throwable t) {
        // A thrown failure also moves on to index + 1.
        ServerAddressChooser.INSTANCE.checkServer(this.index + 1, this.listener);
    }

    /**
     * Runs off the main thread. It stores the resolved address text, or an empty string, in
     * ipHolder, and returns false only for UnknownHostException.
     */
    @Override
    @Nullable
    public Boolean doInBackground() {
        try {
            InetAddress address = InetAddress.getByName((String) this.hostName.value);
            Holder ipHolder=this.ipHolder;
            String hostAddress;
            if(address==null) {
                hostAddress= "";
            }else {
                hostAddress= address.getHostAddress();
                if(hostAddress==null){
                    hostAddress= "";
                }
            }
            ipHolder.value = hostAddress;
        } catch (UnknownHostException e) {
            e.printStackTrace();
            return Boolean.FALSE;
        }
        return Boolean.TRUE;
    }

    @Override
    public void onSuccess(@Nullable Boolean result) {
        // A null result counts as failure. On success, URL.URL becomes the full original host
        // string, scheme and port included, followed by /index.php/App/index.
        if (result != null && result) {
            URL.URL = this.host + "/index.php/App/index";
            this.listener.onSuccess();
        } else {
            ServerAddressChooser.INSTANCE.checkServer(this.index + 1, this.listener);
        }
    }
    final String host;
    final NetWorkListener listener;
    final int index;
    final Holder hostName;
    final Holder ipHolder;

}
