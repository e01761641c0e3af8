// Sustituto de Firebase Analytics: cada evento se escribe en el log de Android.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public class FirebaseAnalytics {
    private static final FirebaseAnalytics instancia = new FirebaseAnalytics();

    public static FirebaseAnalytics getInstance(Context context) {
        return instancia;
    }

    public void logEvent(String nombre, Bundle params) {
        Log.i("FirebaseAnalytics", nombre + " " + params);
    }
}
