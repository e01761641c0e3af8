// Sustituto de Firebase (com.google.firebase.FirebaseApp), que no sirve ningun registro.
// Guarda el contexto de la aplicacion: las cuentas de FirebaseAuth viven lo que vive la app.
package com.google.firebase;

import android.content.Context;

public class FirebaseApp {
    private static FirebaseApp app;
    public final Context contexto;

    private FirebaseApp(Context contexto) {
        this.contexto = contexto;
    }

    public static FirebaseApp initializeApp(Context context) {
        Context aplicacion = context.getApplicationContext();
        if (app == null || app.contexto != aplicacion) {
            app = new FirebaseApp(aplicacion);
        }
        return app;
    }

    /**
     * Null before initializeApp, unlike Firebase, which throws.
     */
    public static FirebaseApp getInstance() {
        return app;
    }
}
