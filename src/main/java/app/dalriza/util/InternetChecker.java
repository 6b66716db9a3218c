/*
 * Wraps ConnectivityManager to answer one yes/no question for the Context given at construction:
 * whether the active network is connected.
 */
package app.dalriza.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells whether the device has a connected network.
 */
public class InternetChecker {
    public Context context;

    public InternetChecker(Context context) {
        this.context = context;
    }

    public boolean isOnline() {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // getActiveNetworkInfo gives null when there is no default network, so that counts as
        // offline. A network that exists but is not yet connected also gives false.
        return networkInfo != null && networkInfo.isConnected();
    }
}
