/*
 * Acts as a device for the tests: it launches activities with launcher intents, keeps its own
 * stack of their controllers, and replays tap scripts in which each token clicks a view, fills a
 * text field, lets time pass or switches the network. After every token it drains the main looper
 * and calls seguir, which opens in-app activities the code started, records outside intents in
 * fuera, pops finishing activities and passes focus between an activity and its pop-up. Time
 * passes by moving the default zone, which after puts back.
 */
package com.fenradex.rasputinsriddle;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

// ARRANQUE: Robolectric hace de dispositivo. Lanza la app como el lanzador (o la actividad que
// diga -Dactividad=...) y da los toques de -Dtaps="..." en orden, imprimiendo la pantalla tras
// cada uno. Los tests usan esta misma clase para jugar, como @Rule para que al acabar vuelva la
// zona horaria.
@RunWith(RobolectricTestRunner.class)
public class Partida extends ExternalResource {
    public final Application app = RuntimeEnvironment.getApplication();
    /**
     * Controllers in launch order; the last one is the top activity.
     */
    public final List<ActivityController<? extends Activity>> pila = new ArrayList<>();
    private final ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
    /**
     * Captured at construction so online can restore the original network.
     */
    private final NetworkInfo red = cm.getActiveNetworkInfo();
    /**
     * Intents for other packages or with no component, oldest first.
     */
    public final List<Intent> fuera = new ArrayList<>();
    /**
     * eco prints each screen; conEmergente remembers whether the top activity last lost focus to a
     * pop-up.
     */
    private boolean eco, conEmergente;
    //EL JUEGO LEE LA HORA CON new Date() EN LA ZONA POR DEFECTO: "+N" ADELANTA LA ZONA N SEGUNDOS
    private final TimeZone zona = TimeZone.getDefault();
    private long segundos;

    @Override
    protected void after() {
        TimeZone.setDefault(zona);
    }

    //TOAST CON VISTA, COMO EN UN DISPOSITIVO POR DEBAJO DE TARGET 30
    @Implements(Toast.class)
    public static class SombraToast extends ShadowToast {
        @Implementation
        protected static Toast makeText(Context context, CharSequence text, int duration) {
            // The returned toast carries a layout holding a TextView with the same text.
            Toast toast = ShadowToast.makeText(context, text, duration);
            LinearLayout vista = new LinearLayout(context);
            TextView texto = new TextView(context);
            texto.setText(text);
            vista.addView(texto);
            toast.setView(vista);
            return toast;
        }
    }

    public Partida() {
        //CADA VUELTA DE UN SONIDO EN BUCLE DOBLA LOS EVENTOS DE ShadowMediaPlayer: CON SONIDOS DE
        //24 DIAS NINGUNO LLEGA A DAR LA VUELTA
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(Integer.MAX_VALUE, 0));
    }

    @Test
    public void jugar() throws ClassNotFoundException {
        eco = true;
        String taps = System.getProperty("taps", "").trim();
        if (taps.startsWith("offline")) {
            //SIN RED DESDE ANTES DE ABRIR LA APP
            toque("offline");
            taps = taps.substring("offline".length());
        }
        // The activity name is resolved in this class's package, MainActivity by default.
        lanzar(Class.forName(getClass().getPackage().getName() + "." + System.getProperty("actividad", "MainActivity")));
        imprimir("start");
        tocar(taps);
    }

    //LANZAR COMO EL LANZADOR
    public Partida lanzar(Class<?> clase) {
        abrir(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app, clase));
        // Follows anything the activity started or finished while being created.
        seguir();
        return this;
    }

    //TOQUES SEPARADOS POR ESPACIOS: id de vista, NOMBRE=texto, +segundos, offline, online
    public Partida tocar(String toques) {
        // Trimming avoids an empty first token from leading spaces; the isEmpty check covers a
        // blank script, which splits into one empty string.
        for (String toque : toques.trim().split("\\s+")) {
            if (!toque.isEmpty()) {
                toque(toque);
                if (eco) {
                    imprimir(toque);
                }
            }
        }
        return this;
    }

    private void toque(String toque) {
        if (toque.startsWith("+")) {
            long n = Long.parseLong(toque.substring(1));
            // Runs main-looper tasks due within n seconds, then sets the default zone to the
            // original offset plus the total shift, so new Date() read in that zone is later:
            // after +5 and +3 the offset grows by 8000 ms and the zone is named Partida+8.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(n));
            segundos += n;
            TimeZone.setDefault(new SimpleTimeZone(zona.getOffset(System.currentTimeMillis()) + (int) (segundos * 1000), "Partida+" + segundos));
        } else if (toque.equals("offline")) {
            // With no active network the app sees itself offline.
            shadowOf(cm).setActiveNetworkInfo(null);
        } else if (toque.equals("online")) {
            shadowOf(cm).setActiveNetworkInfo(red);
        } else {
            // The view name is the text before the first =, so C=1917 types 1917 into C and C=
            // clears it.
            String nombre = toque.split("=")[0];
            View vista = vista(nombre);
            if (!vista.isShown()) {
                //LO QUE NO SE VE NO SE PUEDE TOCAR
                System.out.println("! " + nombre + " is not on the screen");
            } else if (toque.contains("=")) {
                ((EditText) vista).setText(toque.substring(nombre.length() + 1));
            } else {
                vista.performClick();
            }
        }
        // Each token also moves the system clock 10 ms before the app's work is followed.
        ShadowSystemClock.advanceBy(Duration.ofMillis(10));
        seguir();
    }

    public Activity arriba() {
        return pila.get(pila.size() - 1).get();
    }

    public Dialog emergente() {
        // Only a showing dialog counts; its context is unwrapped through ContextWrapper layers
        // until an Activity, which is itself a ContextWrapper, hence the second test.
        Dialog dlg = ShadowDialog.getLatestDialog();
        Context dueno = dlg != null && dlg.isShowing() ? dlg.getContext() : null;
        while (dueno instanceof ContextWrapper && !(dueno instanceof Activity)) {
            dueno = ((ContextWrapper) dueno).getBaseContext();
        }
        // A dialog owned by a lower activity is ignored, so it cannot hide the top one's views.
        return dueno == arriba() ? dlg : null;
    }

    public View vista(String nombre) {
        int id = app.getResources().getIdentifier(nombre, "id", app.getPackageName());
        Dialog dlg = emergente();
        // The pop-up is searched first since it covers the activity, which is the fallback.
        View vista = dlg != null ? dlg.findViewById(id) : null;
        return vista != null ? vista : arriba().findViewById(id);
    }

    public SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(app);
    }

    public String texto(String nombre) {
        return ((TextView) vista(nombre)).getText().toString();
    }

    private void abrir(Intent intent) {
        if (!pila.isEmpty()) {
            // The covered activity is paused and stopped, as when a new one opens over it.
            pila.get(pila.size() - 1).pause().stop();
        }
        ActivityController<? extends Activity> nueva = Robolectric.buildActivity(claseDe(intent), intent);
        pila.add(nueva);
        // setup runs create through resume; window focus is then given explicitly.
        nueva.setup().windowFocusChanged(true);
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> claseDe(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    //SEGUIR LO QUE LA APP ABRE Y CIERRA
    private void seguir() {
        shadowOf(Looper.getMainLooper()).idle();
        // Each started activity is taken from the queue: same-package ones are opened, the rest
        // recorded, and idling after each lets one start another.
        for (Intent intent = shadowOf(app).getNextStartedActivity(); intent != null; intent = shadowOf(app).getNextStartedActivity()) {
            if (intent.getComponent() != null && intent.getComponent().getPackageName().equals(app.getPackageName())) {
                abrir(intent);
            } else {
                fuera.add(intent);
                if (eco) {
                    System.out.println("  started: " + intent.getAction() + " " + (intent.getData() != null ? intent.getData()
                            : ((Intent) intent.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT)));
                }
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Walks from the top down so removing an entry leaves the indexes still to visit in place.
        for (int i = pila.size() - 1; i >= 0; i--) {
            if (pila.get(i).get().isFinishing()) {
                ActivityController<? extends Activity> cerrada = pila.remove(i);
                // i equal to the new size means the top was removed: it is paused and stopped and
                // the one below restarted and refocused, e.g. two entries with the top finishing
                // give i 1 and size 1, so index 0 returns; a finishing lower one is only
                // destroyed.
                if (i == pila.size()) {
                    cerrada.pause().stop();
                    if (i > 0) {
                        pila.get(i - 1).restart().resume().windowFocusChanged(true);
                    }
                }
                cerrada.destroy();
                shadowOf(Looper.getMainLooper()).idle();
            }
        }
        //UNA VENTANA EMERGENTE QUITA EL FOCO A SU ACTIVIDAD Y SE LO DEVUELVE AL CERRARSE
        if (!pila.isEmpty() && (emergente() != null) != conEmergente) {
            conEmergente = !conEmergente;
            pila.get(pila.size() - 1).windowFocusChanged(!conEmergente);
        }
    }

    //IMPRIMIR LA PANTALLA
    private int toasts;

    public void imprimir(String toque) {
        if (pila.isEmpty()) {
            System.out.println("> " + toque + "  [closed]");
            return;
        }
        Dialog dlg = emergente();
        System.out.println("> " + toque + "  [" + (dlg != null ? "pop-up" : arriba().getClass().getSimpleName()) + "]");
        escribir(dlg != null ? dlg.getWindow().getDecorView() : arriba().getWindow().getDecorView());
        // Prints a line for each toast shown since the last print, using the latest toast's text.
        for (; toasts < ShadowToast.shownToastCount(); toasts++) {
            System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
        }
    }

    private void escribir(View vista) {
        // A hidden or gone view hides its whole subtree.
        if (vista.getVisibility() != View.VISIBLE) {
            return;
        }
        if (vista instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) vista).getChildCount(); i++) {
                escribir(((ViewGroup) vista).getChildAt(i));
            }
        } else if (vista instanceof ImageView && vista.getId() != View.NO_ID) {
            // Images print the drawable's resource name, empty when there is no drawable or it
            // came from no resource.
            int imagen = ((ImageView) vista).getDrawable() == null ? 0 : shadowOf(((ImageView) vista).getDrawable()).getCreatedFromResId();
            System.out.println("  " + app.getResources().getResourceEntryName(vista.getId()) + ": <" + (imagen > 0 ? app.getResources().getResourceEntryName(imagen) : "") + ">");
        } else if (vista instanceof TextView && vista.getId() != View.NO_ID) {
            String nombre = app.getResources().getResourceEntryName(vista.getId());
            String texto = ((TextView) vista).getText().toString();
            // Buttons print in brackets; other text indents its continuation lines.
            System.out.println(vista instanceof Button ? "  [" + nombre + ": " + texto + "]" : "  " + nombre + ": " + texto.replace("\n", "\n    "));
        }
    }
}
