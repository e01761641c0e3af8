/*
 * Plays the adventure activity through the Partida rule and checks where taps lead: the room
 * number in hab, the text in TA and the preference keys the game writes. Tests either replay a tap
 * script from the entry room or use en to drop into one room with object flags such as Antidoto or
 * Derecho set by hand. Preferences are committed before the taps that read them, and flags left by
 * one en call carry into the next, so call order within a test matters.
 */
package com.fenradex.rasputinsriddle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ImageView;

import com.google.firebase.auth.FirebaseAuth;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class AventuraTest {
    // De la sala 0 a la 4120 con Antidoto, GasVeneno y Trampa; luego a la 4300 con Derecho e Izquierdo
    private static final String HASTA_4120 = "BA1 BA1 BA3 BA1 BA2 BA3 BA1 BA3 BA1 BA5 BA1 BA7 BA1 BA8 BA1 BA2 BA1 BA1 BA5 BA1 BA2";
    /**
     * Continues from where HASTA_4120 stops by typing 1917 into field C; the first test replays
     * only this suffix.
     */
    private static final String HASTA_4300 = HASTA_4120 + " C=1917 BA1 BA1 BA3 BA1 BA1 BA1";
    @Rule
    public final Partida p = new Partida();
    private Aventura a;

    private Aventura aventura() {
        // Five seconds pass the menu's splash, BM1 opens the play window and BE1 accepts it, which
        // starts Aventura as the new top activity.
        p.lanzar(MainActivity.class).tocar("+5 BM1 BE1");
        return a = (Aventura) p.arriba();
    }

    //desde la sala dada, mostrada como la muestra el juego, con los objetos que ya lleve
    private int en(int hab, String toques) {
        // Setting hab alone leaves the screen unchanged; NuevaHab shows that room with the object
        // flags already set, and the room the taps led to is returned.
        a.hab = hab;
        a.NuevaHab();
        p.tocar(toques);
        return a.hab;
    }

    private String s(int id) {
        return p.app.getString(id);
    }

    private int visible(String vista) {
        return p.vista(vista).getVisibility();
    }

    @Test
    public void lasSalasLlevanDeLaEntradaAlFinal() {
        aventura();
        assertEquals(s(R.string.TA_0000), p.texto("TA"));
        assertEquals("1/98", p.texto("TAH"));
        p.tocar(HASTA_4120);
        assertEquals(s(R.string.TA_4120), p.texto("TA"));
        assertEquals(View.VISIBLE, visible("C"));
        assertEquals(View.GONE, visible("BA2"));
        assertEquals("19/98", p.texto("TAH"));
        p.tocar(HASTA_4300.substring(HASTA_4120.length()) + " BA4 BA1 BA5 BA1 BA6 BA1");
        assertEquals(View.GONE, visible("C"));
        assertEquals(s(R.string.TA_4400), p.texto("TA"));
        // Nine trips into 4420 and back show the same text each time; the next BA2 BA1 pair
        // reaches 5000 instead.
        for (int i = 0; i < 9; i++) {
            p.tocar("BA2");
            assertEquals(s(R.string.TA_4420), p.texto("TA"));
            p.tocar("BA1");
        }
        p.tocar("BA2 BA1");
        assertEquals(5000, a.hab);
        assertEquals(s(R.string.TA_5000), p.texto("TA"));
        assertEquals("31/98", p.texto("TAH"));
    }

    @Test
    public void victoriaGuardaElPrimerTriunfo() {
        aventura();
        // Set before the win so the assertions can show that the first win copies this total into
        // intentos and sets win1.
        p.prefs().edit().putInt("intentosTotales", 300).commit();
        p.tocar(HASTA_4300 + " BA5 BA1 BA6 BA1");
        assertEquals(s(R.string.TA_5000), p.texto("TA"));
        assertTrue(p.prefs().getBoolean("win1", false));
        assertEquals(300, p.prefs().getInt("intentos", 0));
        assertEquals("3003000051", FirebaseAuth.getInstance().getCurrentUser().getDisplayName());
        p.tocar("BA1");
        assertEquals("market://details?id=com.fenradex.rasputinsriddle", p.fuera.get(0).getData().toString());
        p.tocar("BA2");
        assertTrue(p.arriba() instanceof MainActivity);
    }

    @Test
    public void unaVictoriaMasNoCambiaLosIntentosYCon98SalasCambiaElTexto() {
        aventura();
        // win1 is already set, so intentos must stay 1; with keys 1 to 97 plus the rooms the run
        // marks itself, the seen count reaches 98 and the other win text appears.
        p.prefs().edit().putBoolean("win1", true).putInt("intentos", 1).putInt("intentosTotales", 4).commit();
        for (int i = 1; i < 98; i++) {
            p.prefs().edit().putBoolean("habVistas" + i, true).commit();
        }
        en(4560, "BA1");
        assertEquals(s(R.string.TA_5001), p.texto("TA"));
        assertEquals(1, p.prefs().getInt("intentos", 0));
    }

    @Test
    public void muerteCuentaAtrasYSusTresBotones() {
        aventura();
        // BA3 from room 0 dies: BA1 hides and a five-second countdown follows statistics of 1
        // attempt and 5 lives.
        p.tocar("BA3");
        assertEquals(R.drawable.emuerte, shadowOf(((ImageView) p.vista("IA")).getDrawable()).getCreatedFromResId());
        assertEquals(View.GONE, visible("BA1"));
        String estadisticas = s(R.string.TA_0930) + "\n\n" + s(R.string.TM2c) + 1 + s(R.string.TM2d) + 5;
        assertEquals(estadisticas + s(R.string.TA_91) + 5 + s(R.string.TA_92), p.texto("TA"));
        p.tocar("+1");
        assertEquals(estadisticas + s(R.string.TA_91) + 4 + s(R.string.TA_92), p.texto("TA"));
        p.tocar("+4");
        assertEquals(estadisticas, p.texto("TA"));
        assertEquals(s(R.string.BA2_9), p.texto("BA2"));
        assertEquals(View.VISIBLE, visible("BA3"));
        // BA2 raises lives from 5 to 7; BA1 then restarts at room 0, spending one (7 to 6) and
        // counting a second attempt.
        p.tocar("BA2");
        assertEquals(7, p.prefs().getInt("vidas", 0));
        assertEquals("10000070", FirebaseAuth.getInstance().getCurrentUser().getDisplayName());
        assertTrue(p.texto("TA").endsWith(s(R.string.TM2d) + 7));
        p.tocar("BA1");
        assertEquals(0, a.hab);
        assertEquals(6, p.prefs().getInt("vidas", 0));
        assertEquals(2, p.prefs().getInt("intentosTotales", 0));
        p.tocar("BA3 +5 BA3");
        assertTrue(p.arriba() instanceof MainActivity);
    }

    @Test
    public void reiniciarSinVidasSinConexionOConWin2() {
        aventura();
        p.prefs().edit().putInt("vidas", 0).commit();
        // With no lives the restart shows Toast3 and stays in the death room 930; offline it shows
        // Toast6 instead.
        p.tocar("BA3 +5 BA1");
        assertEquals(s(R.string.Toast3), ShadowToast.getTextOfLatestToast());
        assertEquals(930, a.hab);
        p.tocar("offline BA1");
        assertEquals(s(R.string.Toast6), ShadowToast.getTextOfLatestToast());
        assertEquals(930, a.hab);
        p.prefs().edit().putBoolean("win2", true).commit();
        // win2 lets the restart through with vidas still 0, and the next death hides BA2 and ends
        // its text in TM2e instead of a lives count.
        p.tocar("online BA1");
        assertEquals(0, a.hab);
        assertEquals(0, p.prefs().getInt("vidas", -1));
        p.tocar("BA3 +5");
        assertEquals(View.GONE, visible("BA2"));
        assertTrue(p.texto("TA").endsWith(s(R.string.TM2e)));
        p.prefs().edit().putBoolean("premium", true).commit();
        // With premium, BA1 is visible right after dying, without waiting out the countdown.
        p.tocar("BA1 BA3");
        assertEquals(View.GONE, visible("BA2"));
        assertEquals(View.VISIBLE, visible("BA1"));
    }

    @Test
    public void alSextoIntentoSalePedirValoracionYDespuesElAnuncio() {
        aventura();
        // With the total at 6 the rating panel CV appears after the countdown; at 7 it does not,
        // and an interstitial show is logged instead.
        p.prefs().edit().putInt("intentosTotales", 6).commit();
        p.tocar("BA3 +5");
        assertEquals(View.VISIBLE, visible("CV"));
        p.tocar("BV1");
        assertEquals("market://details?id=com.fenradex.rasputinsriddle", p.fuera.get(0).getData().toString());
        p.tocar("BV2");
        assertEquals(View.GONE, visible("CV"));
        p.prefs().edit().putInt("intentosTotales", 7).commit();
        p.tocar("BA1 BA3 +5");
        assertEquals(View.GONE, visible("CV"));
        assertEquals("show", ShadowLog.getLogsForTag("InterstitialAd").get(0).msg);
    }

    @Test
    public void laMuerteDevuelveVidasYSinFechaAvisaEnTM2() {
        aventura();
        SimpleDateFormat formato = new SimpleDateFormat("yyMMddHHmmss", Locale.getDefault());
        // The saved date, a yyMMddHHmmss number, is set 7,260,000 ms back, which is 121 minutes,
        // so dying with 1 life gives one back.
        p.prefs().edit().putInt("vidas", 1).putLong("fechaGuardada", Long.parseLong(formato.format(new Date(new Date().getTime() - 7260000)))).commit();
        p.tocar("BA3");
        assertEquals(2, p.prefs().getInt("vidas", 0));
        p.prefs().edit().putLong("fechaGuardada", 0).commit();
        p.tocar("+5 BA1");
        assertEquals("\nerror", p.texto("TM2"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void musicaYSaltoAlFinalDelTexto() {
        aventura();
        p.tocar("BAM");
        assertTrue(p.prefs().getBoolean("mute", false));
        assertFalse(a.AA.isPlaying());
        p.tocar("BAM");
        assertFalse(p.prefs().getBoolean("mute", true));
        assertTrue(a.AA.isPlaying());
        p.tocar("BA3 +5 BS +1");
        //el desplazamiento suave avanza al dibujar cada fotograma
        a.getWindow().getDecorView().draw(new Canvas(Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888)));
        assertTrue(p.vista("SA").getScrollY() > 0);
    }

    private void modoAlternativo(boolean activo) {
        // Sets both the stored flag and the activity's field so the two agree; passing false
        // undoes both.
        p.prefs().edit().putBoolean("shurmano", activo).commit();
        a.shurmano = activo;
    }

    @Test
    public void codigoDe4120_4220y4222() {
        aventura();
        //se entra por la puerta (BA2 de 4100 y 4200), que muestra el campo; a 4222 con el candado
        //izquierdo abierto
        int[][] salas = {{4100, 4122, 4921}, {4200, 4223, 4922}, {4200, 4224, 4923}};
        for (int[] sala : salas) {
            a.Izquierdo = sala[1] == 4224;
            for (String codigo : new String[]{"1917", "1918", "288"}) {
                // 1917, 1918 and 288 all lead on and set Derecho, which is cleared so the next
                // code starts locked.
                assertEquals(sala[1], en(sala[0], "BA2 C=" + codigo + " BA1"));
                assertTrue(a.Derecho);
                a.Derecho = false;
            }
            assertEquals(sala[2], en(sala[0], "BA2 C= BA1"));
            assertEquals(sala[2], en(sala[0], "BA2 C=1916 BA1"));
            // Eleven digits exceed the int maximum 2147483647; like empty input and 1916, this
            // goes to the wrong-code room.
            assertEquals(sala[2], en(sala[0], "BA2 C=99999999999 BA1"));
            // In the alternative mode only 288 leads on, setting Derecho again, hence the reset at
            // the end of the row.
            modoAlternativo(true);
            assertEquals(sala[2], en(sala[0], "BA2 C=1917 BA1"));
            assertEquals(sala[2], en(sala[0], "BA2 C=1918 BA1"));
            assertEquals(sala[1], en(sala[0], "BA2 C=288 BA1"));
            modoAlternativo(false);
            a.Derecho = false;
        }
    }

    @Test
    public void objetosDeLasSalas2000a3100() {
        aventura();
        a.Veneno = true;
        // Poison without antidote sends BA3 from 2000 to 2930; with the antidote it goes to 2230.
        assertEquals(2930, en(2000, "BA3"));
        a.Antidoto = true;
        assertEquals(2230, en(2000, "BA3"));
        // A first visit changes what the next call sees: BA5 in 3000 gives 3050, then 3051.
        assertEquals(3050, en(3000, "BA5"));
        assertEquals(3051, en(3000, "BA5"));
        assertEquals(3080, en(3000, "BA8"));
        a.GasAntidoto = true;
        assertEquals(3980, en(3000, "BA8"));
        a.GasAntidoto = false;
        a.Antidoto = false;
        assertEquals(3981, en(3000, "BA8"));
        assertEquals(3921, en(3100, "BA2"));
        // After BA7 in 3100, BA2 leads to 3220 rather than 3921, and to 3221 once Veneno is
        // cleared.
        assertEquals(3170, en(3100, "BA7"));
        assertEquals(3220, en(3100, "BA2"));
        a.Veneno = false;
        assertEquals(3221, en(3100, "BA2"));
    }

    @Test
    public void mecanismosDeLasSalas4000a4300() {
        aventura();
        assertEquals(4920, en(4000, "BA2"));
        assertEquals(4040, en(4000, "BA4"));
        assertEquals(4141, en(4100, "BA4"));
        assertEquals(4220, en(4200, "BA2"));
        assertEquals(4210, en(4200, "BA1"));
        assertEquals(4211, en(4200, "BA1"));
        assertEquals(4222, en(4200, "BA2"));
        a.Izquierdo = false;
        a.Derecho = true;
        assertEquals(4020, en(4000, "BA2"));
        assertEquals(4121, en(4100, "BA2"));
        assertEquals(4221, en(4200, "BA2"));
        assertEquals(4212, en(4200, "BA1"));
        assertTrue(a.Izquierdo);
        a.Navaja = true;
        assertEquals(4911, en(4200, "BA1"));
        assertEquals(4960, en(4300, "BA6"));
        assertEquals(4350, en(4300, "BA5"));
        // BA6 in 4300 first gives 4960; after BA5 twice it gives 4360, and with Puerta false it
        // gives 4560.
        assertEquals(4351, en(4300, "BA5"));
        assertEquals(4360, en(4300, "BA6"));
        a.Puerta = false;
        assertEquals(4560, en(4300, "BA6"));
    }
}
