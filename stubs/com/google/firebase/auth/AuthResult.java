// Sustituto de Firebase Authentication: el resultado de un inicio de sesion.
package com.google.firebase.auth;

public interface AuthResult {
}
