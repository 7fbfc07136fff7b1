// Stands in for the picture fork's util NetworkUtils: the kind of the connected network.
package com.luck.picture.lib.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {
    /** ConnectivityManager.TYPE_WIFI, TYPE_MOBILE, ... of the active network, or -1 when none is connected. */
    public static int getConnectedType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected() ? info.getType() : -1;
    }
}
