// Stand-in for the ad service's banner view, which no registry here serves. It fetches no ads:
// loadAd shows a plain grey banner of the asked size, and each call of the activity's lifecycle
// is logged under the tag "Ads", as a real banner would be told of it.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    private AdSize adSize;
    private String adUnitId;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void loadAd(AdRequest request) {
        setMinimumWidth(getResources().getDisplayMetrics().widthPixels);
        setMinimumHeight((int) (adSize.heightInDp * getResources().getDisplayMetrics().density));
        setBackgroundColor(Color.LTGRAY);
        Log.i("Ads", "loadAd " + adUnitId);
    }

    public void pause() {
        Log.i("Ads", "pause");
    }

    public void resume() {
        Log.i("Ads", "resume");
    }

    public void destroy() {
        Log.i("Ads", "destroy");
    }
}
