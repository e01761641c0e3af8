// Sustituto de Firebase Realtime Database: solo el tipo, que MainActivity declara y no usa.
package com.google.firebase.database;

public class DatabaseReference {
}
