// Stand-in for the AdMob SDK: the (empty) state of the ad adapters after initialization.
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
