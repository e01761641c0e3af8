// Sustituto de Google Mobile Ads: la peticion de un anuncio.
package com.google.android.gms.ads;

public class AdRequest {
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
