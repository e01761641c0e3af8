// Sustituto de Google Mobile Ads: la recompensa de un video.
package com.google.android.gms.ads.reward;

public interface RewardItem {
}
