/*
 * Puts a new banner into adFrame, shows adContainer, starts loading an ad, and hands the banner
 * back so the caller can drive its pause, resume and destroy.
 */
package unnamed;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class AdBannerLoader {
    public static AdView loadBanner(Activity activity, ViewGroup adContainer, ViewGroup adFrame) {
        AdView adView = new AdView(activity);
        adFrame.addView(adView);
        adContainer.setVisibility(View.VISIBLE);
        adView.loadAd(new AdRequest.Builder().build());
        return adView;
    }
}
