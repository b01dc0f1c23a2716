// Stand-in for part of the ads SDK, which is not rebuilt here (see README).
package com.google.ads;

import android.app.Activity;
import android.view.View;

/**
 * The banner view: it loads and shows no ad, and only takes the room of its banner size, as a
 * banner does once an ad is in.
 */
public class h extends View {
    final g size;
    d_2 request;

    public h(Activity activity, g size, String adUnitId) {
        super(activity);
        this.size = size;
    }

    public void setAdView(d_2 request) {
        this.request = request;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension(resolveSize(Math.round(size.width * density), widthMeasureSpec),
                resolveSize(Math.round(size.height * density), heightMeasureSpec));
    }
}
