// Sustituto de Google Mobile Ads: el video con recompensa tarda un segundo en cargarse, como
// si llegara por la red; al mostrarlo se ve entero y da su recompensa.
package com.google.android.gms.ads.reward;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;

public class RewardedVideoAd {
    private RewardedVideoAdListener oyente;
    private boolean cargado;

    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
        oyente = listener;
    }

    public void loadAd(String adUnitId, AdRequest adRequest) {
        // Always succeeds after one second; the SDK may report failure instead.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                cargado = true;
                oyente.onRewardedVideoAdLoaded();
            }
        }, 1000);
    }

    public boolean isLoaded() {
        return cargado;
    }

    public void show() {
        if (!cargado) {
            return;
        }
        cargado = false;
        oyente.onRewardedVideoAdOpened();
        oyente.onRewardedVideoStarted();
        oyente.onRewarded(new RewardItem() {
        });
        oyente.onRewardedVideoCompleted();
        oyente.onRewardedVideoAdClosed();
    }
}
