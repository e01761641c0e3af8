// Sustituto de IronSource (mediacion de anuncios), que no sirve ningun registro.
package com.ironsource.mediationsdk;

import android.app.Activity;

public class IronSource {
    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }
}
