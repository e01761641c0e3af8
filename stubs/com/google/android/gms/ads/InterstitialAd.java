// Sustituto de Google Mobile Ads: el anuncio a pantalla completa se carga al pedirlo y,
// al mostrarlo, solo se anota en el log.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class InterstitialAd {
    private boolean cargado;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest adRequest) {
        // Loads instantly, unlike the SDK.
        cargado = true;
    }

    public boolean isLoaded() {
        return cargado;
    }

    public void show() {
        cargado = false;
        Log.i("InterstitialAd", "show");
    }
}
