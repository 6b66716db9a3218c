/*
 * Stand-in for the ad service's initialisation status (see MobileAds); it holds nothing.
 */
package com.google.android.gms.ads.initialization;

/**
 * Has no adapter status map, unlike the real ads SDK type.
 */
public class InitializationStatus {
}
