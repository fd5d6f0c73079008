package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/** Stand-in for Facebook Audience Network's NativeAdBase: loadAd reports onAdLoaded on the next turn of the main looper. */
public class NativeAdBase implements Ad {
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final String placementId;

    public NativeAdBase(Context context, String placementId) {
        this.placementId = placementId;
    }

    public LoadAdConfig buildLoadAdConfig() {
        return new LoadAdConfig();
    }

    /**
     * Always succeeds and never calls onMediaDownloaded; the real ad loads over the network and
     * can report onError.
     */
    public void loadAd(final LoadAdConfig config) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (config.listener != null) {
                    config.listener.onAdLoaded(NativeAdBase.this);
                }
            }
        });
    }

    @Override
    public void destroy() {
    }

    /** The load config and its builder in one. */
    public static class LoadAdConfig {
        public NativeAdListener listener;

        public LoadAdConfig withAdListener(NativeAdListener listener) {
            this.listener = listener;
            return this;
        }

        public LoadAdConfig build() {
            return this;
        }
    }
}
