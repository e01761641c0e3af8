// Sustituto de Firebase Authentication: una cuenta, con su clave y su nombre visible.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseUser {
    final String clave;
    private String nombre;

    FirebaseUser(String clave) {
        this.clave = clave;
    }

    public String getDisplayName() {
        return nombre;
    }

    public Task<Void> updateProfile(UserProfileChangeRequest cambio) {
        nombre = cambio.nombre;
        return Tasks.forResult(null);
    }
}
