// Sustituto de Firebase Authentication: las cuentas (correo, clave) se guardan en memoria
// mientras vive la aplicacion que inicio FirebaseApp.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

import java.util.HashMap;
import java.util.Map;

public class FirebaseAuth {
    private static FirebaseAuth instancia;
    private final FirebaseApp app;
    private final Map<String, FirebaseUser> cuentas = new HashMap<>();
    private FirebaseUser actual;

    private FirebaseAuth(FirebaseApp app) {
        this.app = app;
    }

    public static FirebaseAuth getInstance() {
        if (instancia == null || instancia.app != FirebaseApp.getInstance()) {
            instancia = new FirebaseAuth(FirebaseApp.getInstance());
        }
        return instancia;
    }

    public FirebaseUser getCurrentUser() {
        return actual;
    }

    public Task<AuthResult> signInWithEmailAndPassword(String email, String password) {
        FirebaseUser cuenta = cuentas.get(email);
        if (cuenta == null || !cuenta.clave.equals(password)) {
            return Tasks.forException(new Exception("No existe la cuenta o la clave no es esa"));
        }
        return entrar(cuenta);
    }

    /**
     * Unlike Firebase, this stub does not check the email format or password length; Firebase
     * rejects a malformed email or a password under six characters.
     */
    public Task<AuthResult> createUserWithEmailAndPassword(String email, String password) {
        if (cuentas.containsKey(email)) {
            return Tasks.forException(new Exception("La cuenta ya existe"));
        }
        FirebaseUser cuenta = new FirebaseUser(password);
        cuentas.put(email, cuenta);
        return entrar(cuenta);
    }

    private Task<AuthResult> entrar(FirebaseUser cuenta) {
        actual = cuenta;
        return Tasks.forResult(new AuthResult() {
        });
    }
}
