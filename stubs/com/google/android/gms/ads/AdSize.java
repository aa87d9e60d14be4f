// Stand-in for the ad service's banner size, which no registry here serves: only the size that
// MainActivity asks for, a full-width banner 50 dp high.
package com.google.android.gms.ads;

public final class AdSize {
    public static final AdSize SMART_BANNER = new AdSize(50);

    final int heightInDp;

    private AdSize(int heightInDp) {
        this.heightInDp = heightInDp;
    }
}
