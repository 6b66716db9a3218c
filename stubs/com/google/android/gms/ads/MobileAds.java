/*
 * Stand-in for the ad service's MobileAds, which needs the ad network's servers and Play services
 * on the device. Initialising does nothing but tell the listener that it is complete.
 */
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {
    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        // Called at once on the caller's thread. The real SDK calls back later, once
        // initialization completes.
        listener.onInitializationComplete(new InitializationStatus());
    }
}
