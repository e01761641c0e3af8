// Sustituto de Firebase Authentication: el cambio de perfil que lleva el nombre visible.
package com.google.firebase.auth;

public class UserProfileChangeRequest {
    final String nombre;

    private UserProfileChangeRequest(String nombre) {
        this.nombre = nombre;
    }

    public static class Builder {
        private String nombre;

        public Builder setDisplayName(String displayName) {
            nombre = displayName;
            return this;
        }

        public UserProfileChangeRequest build() {
            return new UserProfileChangeRequest(nombre);
        }
    }
}
