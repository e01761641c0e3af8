// Sustituto de Google Mobile Ads: el oyente del banner, al que este sustituto no avisa.
package com.google.android.gms.ads;

public abstract class AdListener {
}
