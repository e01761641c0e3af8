/*
 * Tests the main menu through the Partida rule: the splash at launch, the statistics line TM2, and
 * the pop-up windows that BM1 to BM7 open, whose BE buttons act and whose BE8 closes them. Many
 * checks read the preference keys the menu writes and the display name of the current FirebaseAuth
 * user, which follows lives and attempts. Links and share texts the menu starts outside the app
 * are read back from p.fuera.
 */
package com.fenradex.rasputinsriddle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;

import com.google.firebase.FirebaseApp;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.UserProfileChangeRequest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Rule
    public final Partida p = new Partida();

    private MainActivity menu() {
        // Five seconds pass the splash: the launch test shows zs1 at start, zs2 after three
        // seconds and none after five.
        p.lanzar(MainActivity.class).tocar("+5");
        return (MainActivity) p.arriba();
    }

    private String s(int id) {
        return p.app.getString(id);
    }

    private int imagen(String vista) {
        return shadowOf(((ImageView) p.vista(vista)).getDrawable()).getCreatedFromResId();
    }

    private String nombreCuenta() {
        return FirebaseAuth.getInstance().getCurrentUser().getDisplayName();
    }

    private String fuera() {
        // Uses the last outside intent: store links carry a data URI, while share intents carry
        // their text inside a wrapped EXTRA_INTENT.
        Intent intent = p.fuera.get(p.fuera.size() - 1);
        return intent.getData() != null ? intent.getData().toString()
                : ((Intent) intent.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
    }

    @Test
    public void arranqueCreaLaCuentaYRellenaLasEstadisticas() {
        p.lanzar(MainActivity.class);
        assertEquals(R.drawable.titulo, imagen("IM"));
        assertEquals(R.drawable.zs1, imagen("ZS"));
        p.tocar("+3");
        assertEquals(R.drawable.zs2, imagen("ZS"));
        p.tocar("+2");
        assertEquals(View.GONE, p.vista("ZS").getVisibility());
        // A fresh start shows 0 attempts and 6 lives and creates the account.
        assertEquals(s(R.string.TM2c) + 0 + s(R.string.TM2d) + 6, p.texto("TM2"));
        assertEquals("60", nombreCuenta());
    }

    @Test
    public void laCuentaDevuelveVidasIntentosYLogros() {
        // Creates the account up front with a display name; the menu then restores attempts, lives
        // and win flags from it into preferences and keeps the name.
        FirebaseApp.initializeApp(p.app);
        String id = Settings.Secure.getString(p.app.getContentResolver(), Settings.Secure.ANDROID_ID) + "@gmail.com";
        FirebaseAuth.getInstance().createUserWithEmailAndPassword(id, "default");
        FirebaseAuth.getInstance().getCurrentUser().updateProfile(new UserProfileChangeRequest.Builder().setDisplayName("3000020055").build());
        menu();
        assertEquals(300, p.prefs().getInt("intentosTotales", 0));
        assertEquals(2, p.prefs().getInt("intentos", 0));
        assertEquals(5, p.prefs().getInt("vidas", 0));
        assertTrue(p.prefs().getBoolean("win1", false));
        assertFalse(p.prefs().getBoolean("win2", true));
        assertTrue(p.prefs().getBoolean("compartir", false));
        assertEquals("3000020055", nombreCuenta());
        assertEquals(s(R.string.TM2a) + 2 + s(R.string.TM2b) + s(R.string.TM2c) + 300 + s(R.string.TM2d) + 5, p.texto("TM2"));
    }

    @Test
    public void sinConexionAvisaYCierra() {
        // Offline before launch: after the splash's three seconds Toast6 shows, and two seconds
        // later the app has closed.
        p.tocar("offline").lanzar(MainActivity.class).tocar("+3");
        assertEquals(s(R.string.Toast6), ShadowToast.getTextOfLatestToast());
        p.tocar("+2");
        assertTrue(p.pila.isEmpty());
    }

    @Test
    public void jugarPideLaPrivacidadYGastaUnaVida() {
        menu();
        // Privacy is not yet accepted, so BM1 shows TE_60 first; accepting starts the game, taking
        // lives from 6 to 5 and counting one attempt.
        p.tocar("BM1");
        assertEquals(s(R.string.TE_60), p.texto("TE"));
        p.tocar("BE1");
        assertTrue(p.arriba() instanceof Aventura);
        assertTrue(p.prefs().getBoolean("privacidad", false));
        assertEquals(5, p.prefs().getInt("vidas", 0));
        assertEquals(1, p.prefs().getInt("intentosTotales", 0));
    }

    @Test
    public void sinVidasSaleLaVentana10YConWin2NoSeGastan() {
        menu();
        p.prefs().edit().putInt("vidas", 0).commit();
        // With no lives BM1 shows TE_10, and again after BE8 closes it; with win2 the game starts
        // while vidas stays 0.
        p.tocar("BM1 BE1");
        assertEquals(s(R.string.TE_10), p.texto("TE"));
        p.tocar("BE8 BM1");
        assertEquals(s(R.string.TE_10), p.texto("TE"));
        p.prefs().edit().putBoolean("win2", true).commit();
        p.tocar("BE8 BM1");
        assertTrue(p.arriba() instanceof Aventura);
        assertEquals(0, p.prefs().getInt("vidas", -1));
        assertEquals(1, p.prefs().getInt("intentosTotales", 0));
    }

    @Test
    public void sinConexionJugarYVidasAvisan() {
        menu();
        // Offline, BM1 and BM2 each show one toast and open no window.
        p.tocar("offline BM1");
        assertEquals(1, ShadowToast.shownToastCount());
        p.tocar("BM2");
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals(s(R.string.Toast6), ShadowToast.getTextOfLatestToast());
        assertNull(p.emergente());
    }

    @Test
    public void vidasPorCompartirUnaVezYPorVideo() {
        menu();
        p.tocar("BM2 BE1");
        assertEquals(s(R.string.TE_20), p.texto("TE"));
        // Sharing once adds three lives, 6 to 9, and a second share adds none; the video button
        // BE2 adds two, 9 to 11, and the next try only shows Toast1.
        p.tocar("BE1");
        assertEquals(s(R.string.Compartir_1a) + 0 + s(R.string.Compartir_1b), fuera());
        assertEquals(9, p.prefs().getInt("vidas", 0));
        p.tocar("BE1");
        assertEquals(9, p.prefs().getInt("vidas", 0));
        assertEquals("94", nombreCuenta());
        p.tocar("BE2");
        assertEquals(11, p.prefs().getInt("vidas", 0));
        assertEquals("114", nombreCuenta());
        p.tocar("BE2");
        assertEquals(s(R.string.Toast1), ShadowToast.getTextOfLatestToast());
        assertEquals(11, p.prefs().getInt("vidas", 0));
        p.prefs().edit().putBoolean("premium", true).commit();
        // With premium, BM2 shares straight away with the other text and opens no window.
        p.tocar("BE8 BM2");
        assertNull(p.emergente());
        assertEquals(s(R.string.Compartir_2a) + 0 + s(R.string.Compartir_2b), fuera());
    }

    @Test
    public void premiumAbreLaTienda() {
        menu();
        p.tocar("BM3");
        assertEquals(s(R.string.TE_30), p.texto("TE"));
        // BE1 opens the premium edition's store page.
        p.tocar("BE1");
        assertEquals("market://details?id=com.fenradex.rasputinsriddlepremiumedition", fuera());
    }

    @Test
    public void modoAlternativoConCodigo() {
        MainActivity primera = menu();
        p.tocar("BM4");
        assertEquals(View.VISIBLE, p.vista("PS").getVisibility());
        // An empty code shows no toast and keeps the window open; a wrong code shows Toast4 and
        // leaves shurmanoUnlock false.
        p.tocar("BE1");
        assertEquals(0, ShadowToast.shownToastCount());
        assertNotNull(p.emergente());
        p.tocar("PS=POLE287 BE1");
        assertEquals(s(R.string.Toast4), ShadowToast.getTextOfLatestToast());
        assertFalse(p.prefs().getBoolean("shurmanoUnlock", false));
        p.tocar("PS=POLE288 BE1");
        // The right code finishes the menu and a new one replaces it, with language shu and the
        // stitulo title image.
        assertTrue(primera.isFinishing());
        assertEquals(1, p.pila.size());
        assertEquals(R.drawable.stitulo, imagen("IM"));
        assertEquals("shu", p.arriba().getResources().getConfiguration().locale.getLanguage());
        // Once unlocked, BM4 offers TE_41 and BE1 switches back to the normal title; the next BM4
        // hides the code field and its BE1 sets shurmano.
        p.tocar("+5 BM4");
        assertEquals(s(R.string.TE_41), p.texto("TE"));
        p.tocar("BE1");
        assertEquals(R.drawable.titulo, imagen("IM"));
        p.tocar("+5 BM4");
        assertEquals(View.GONE, p.vista("PS").getVisibility());
        p.tocar("BE1");
        assertTrue(p.prefs().getBoolean("shurmano", false));
    }

    @Test
    public void valorarCuentaLasSalasVistas() {
        menu();
        // Two seen keys give 2/98; adding keys 1 to 96 makes 98, which switches to TE_51 and also
        // sets win2.
        p.prefs().edit().putBoolean("habVistas0", true).putBoolean("habVistas110", true).commit();
        p.tocar("BM5");
        assertEquals(s(R.string.TE_50) + "\n2/98", p.texto("TE"));
        p.tocar("BE1");
        assertEquals("market://details?id=com.fenradex.rasputinsriddle", fuera());
        for (int i = 1; i < 97; i++) {
            p.prefs().edit().putBoolean("habVistas" + i, true).commit();
        }
        p.tocar("BE8 BM5");
        assertEquals(s(R.string.TE_51) + "\n98/98", p.texto("TE"));
        assertTrue(p.prefs().getBoolean("win2", false));
    }

    @Test
    public void privacidadSeAcepta() {
        menu();
        p.tocar("BM6 BE1");
        assertNull(p.emergente());
        assertTrue(p.prefs().getBoolean("privacidad", false));
    }

    @Test
    public void salirCierraElJuegoYBE8LaVentana() {
        menu();
        p.tocar("BM7");
        assertEquals(s(R.string.TE_70), p.texto("TE"));
        p.tocar("BE8");
        assertNull(p.emergente());
        // BE1 in the exit window finishes the menu, leaving the stack empty.
        p.tocar("BM7 BE1");
        assertTrue(p.pila.isEmpty());
    }

    @Test
    public void musicaSeApagaYSeEnciende() {
        MainActivity menu = menu();
        // Each BMM toggles the stored mute flag, the icon and AMenu playback.
        p.tocar("BMM");
        assertTrue(p.prefs().getBoolean("mute", false));
        assertEquals(R.drawable.ic_lock_silent_mode, imagen("BMM"));
        assertFalse(menu.AMenu.isPlaying());
        p.tocar("BMM");
        assertFalse(p.prefs().getBoolean("mute", true));
        assertTrue(menu.AMenu.isPlaying());
    }

    @Test
    public void lasVidasVuelvenUnaCadaDosHorasHastaCinco() {
        //dos reinicios: 3 vidas, y el reloj de las vidas empieza en el primero (al bajar a 4)
        menu();
        // From the first restart, 5 + 5 + 7180 = 7190 s pass before the check, under two hours, so
        // lives stay 3; 20 s more passes 7200 and gives 4. BM7 BE8 opens and closes a pop-up,
        // which the rule turns into a focus loss and return for the menu.
        p.tocar("BM1 BE1 BA3 +5 BA1 BA3 +5 BA1 BA3 +5 BA3 +7180 BM7 BE8");
        assertEquals(3, p.prefs().getInt("vidas", 0));
        p.tocar("+20 BM7 BE8");
        assertEquals(4, p.prefs().getInt("vidas", 0));
        assertTrue(p.texto("TM2").endsWith(s(R.string.TM2d) + 4));
        // Ten more hours still cap lives at 5, and the saved date becomes the menu's current one.
        p.tocar("+36000 BM7 BE8");
        assertEquals(5, p.prefs().getInt("vidas", 0));
        assertEquals(((MainActivity) p.arriba()).fechaActual, p.prefs().getLong("fechaGuardada", 0));
        // With no saved date, two hours give no life back.
        p.prefs().edit().putInt("vidas", 3).putLong("fechaGuardada", 0).commit();
        p.tocar("+7200 BM7 BE8");
        assertEquals(3, p.prefs().getInt("vidas", 0));
    }

    @Test
    public void ventanaEmergenteMuestraSuLayout() {
        // Launched alone, the pop-up shows its layout's default button texts.
        p.lanzar(ventana_emergente.class);
        assertNotNull(p.vista("TE"));
        assertEquals(s(R.string.BE_0), p.texto("BE7"));
        assertEquals(s(R.string.BE8_0), p.texto("BE8"));
    }
}
