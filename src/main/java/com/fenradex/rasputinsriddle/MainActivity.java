/*
 * Runs the game's main menu. While a 15-second splash timer runs, it checks the network and signs
 * in to Firebase Auth with an account derived from the device's Android ID. Only when both the
 * timer and the sign-in have finished does empieza() merge the progress stored in the account's
 * display name with local SharedPreferences. Progress (lives, attempt counters and three unlock
 * flags) lives in public fields: leerDatos() reloads them from preferences, the guardar helpers
 * write them back, and actualizardatabase() packs them into one number on the profile. Menu taps
 * go through BM(), which sets the popup code BM and builds a popup with inflatedWindow(); BE()
 * then acts on that popup's buttons using the same code.
 */
package com.fenradex.rasputinsriddle;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.UserProfileChangeRequest;
import com.google.firebase.database.DatabaseReference;
import com.ironsource.mediationsdk.IronSource;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class MainActivity extends Activity implements RewardedVideoAdListener {
    /**
     * Game state flags. singinfinished and timerfinished gate the start in empieza(), and win1,
     * win2 and compartir are the three unlock bits packed into the profile number. Premium or win2
     * lifts the life limit, and sinconexion is set by conexion(); the other flags mirror
     * preference keys of the same name.
     */
    public boolean NewUser, singinfinished, timerfinished, win1, win2, premium, sinconexion, shurmano, shurmanoUnlock, mute, privacidad, compartir;
    /**
     * Timestamps held as yyMMddHHmmss digits in a long; fechaGuardada marks the point from which
     * life regeneration is counted.
     */
    public long fechaActual, fechaGuardada;
    /**
     * Counters mirrored in preferences; contadorHabs is the number of habVistas entries marked
     * seen, recomputed by leerHabVistas().
     */
    public int intentos, vidas, intentosTotales, contadorHabs;
    /**
     * Email used for the Firebase account, built from the device's Android ID in onCreate.
     */
    public String id;
    /**
     * Whole seconds left on the splash timer, rounded up.
     */
    public long CountDown;
    /**
     * Code of the current popup: inflatedWindow() picks its texts from it and BE() picks its
     * action from it, so it must be set before either runs.
     */
    public int BM;
    /**
     * Popup built by the last inflatedWindow() call, kept so BE() can close it.
     */
    public AlertDialog dlg;
    private FirebaseAuth mAuth;
    private DatabaseReference mDatabase;
    private RewardedVideoAd mRewardedVideoAd;
    public MediaPlayer AMenu;
    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * View tree of the last popup, kept so BE() can read its text field.
     */
    public View layout;
    public int extratime = 5000;


    /**
     * Splash timer of 15 s in 1 s ticks. It is started when the activity object is constructed,
     * before onCreate runs. Around 3 s in (CountDown 12) it swaps the splash image and warns if
     * offline, and around 5 s in (CountDown 10) it sets timerfinished and calls empieza(), which
     * only proceeds if sign-in has also finished.
     */
    CountDownTimer timer = new CountDownTimer(15000, 1000) {

        public void onTick(long millisUntilFinished) {
            // Rounds up, so for example 11999 ms left gives 11 + 1 = 12.
            CountDown = (millisUntilFinished / 1000) + 1;
            if (CountDown == 12) {
                ImageView ZS = findViewById(R.id.ZS);
                ZS.setImageResource(R.drawable.zs2);
                if (sinconexion == true){
                    Toast toast = Toast.makeText(getApplicationContext(),
                            getText(R.string.Toast6), Toast.LENGTH_SHORT);
                    toast.show();
                    Bundle params = new Bundle();
                    params.putString("SinConexionEntrando", "SinConexionEntrando");
                    FirebaseAnalytics.getInstance(getApplicationContext()).logEvent("SinConexionEntrando",params);
                }
            }
            // From here on the timer side of the start is done, so whichever of this call or the
            // sign-in callback comes last runs the game start.
            if (CountDown == 10) {
                timerfinished = true;
                empieza();
            }
        }

        public void onFinish() {
            // If sign-in still has not completed when the 15 s run out, the activity closes
            // instead of staying on the splash screen.
            if (singinfinished == false || timerfinished == false) {
                Bundle params = new Bundle();
                params.putString("TimerFinish", "TimerFinish");
                FirebaseAnalytics.getInstance(getApplicationContext()).logEvent("TimerFinish", params);
                finish();
            }
        }
    }.start();


//TAREAS QUE SE EJECUTAN AL CREAR LA APLICACION
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Sets up the splash screen, signs in when online, applies the stored locale choice and
        // prepares the rewarded video ad; the game itself starts later from empieza().
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);


        //LOG-IN FIREBASE - NO TOCAR DESDE AQUI
        id = Settings.Secure.getString(getContentResolver(),Settings.Secure.ANDROID_ID);
        // Turns the device ID into an email, so each device maps to one Firebase account signed in
        // with a fixed password.
        id=  id + "@gmail.com";

        //COMPRBAR CONEXION
        conexion();
        //Comprobar Login si hay conexcion
        if(sinconexion == false) {
            // Firebase is only set up when online; offline, the timer's call to empieza() closes
            // the activity instead.
            FirebaseApp.initializeApp(this);
            mAuth = FirebaseAuth.getInstance();
            //LOG-IN
            mAuth.signInWithEmailAndPassword(id, "default").addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
                @Override
                public void onComplete(@NonNull Task<AuthResult> task) {
                    // A failed sign-in is treated as a missing account: create() registers it and
                    // then signs in again.
                    if (task.isSuccessful()) {
                        // Sign in success, update UI with the signed-in user's information
                        FirebaseUser user = mAuth.getCurrentUser();
                        singinfinished = true;
                        // Starts the game only if the splash timer has already reached its mark;
                        // otherwise the timer's own call to empieza() does it.
                        empieza();
                        Bundle params = new Bundle();
                        params.putString("SingIn1OK", "SingIn1OK");
                        FirebaseAnalytics.getInstance(getApplicationContext()).logEvent("SingIn1OK", params);
                    } else {
                        // Falls back to registering the account, which leads to a second sign-in
                        // through login().
                        create();
                    }
                }
            });
        }
        //FIN LOG-IN FIREBASE

        //LEER DATOS
        leerDatos();
        // The shu locale is applied before any text is set below, so this screen's strings come
        // from that locale's resources.
        if(shurmano == true) {
            Resources res = getResources();
            Configuration conf = res.getConfiguration();
            conf.locale = new Locale("shu");
            res.updateConfiguration(conf, res.getDisplayMetrics());
        }
        //CARGAR TITULO EN PANTALLA
        ImageView IM = findViewById(R.id.IM);
        leerDatos();
        if(shurmano == true) {
            IM.setImageResource(R.drawable.stitulo);
        } else {
            IM.setImageResource(R.drawable.titulo);
        }
        //CARGAR ZOMBIE EN PANTALLA
        ImageView ZS = findViewById(R.id.ZS);
        ZS.setImageResource(R.drawable.zs1);
        // The splash image stays visible until empieza() hides it when the game starts.
        ZS.setVisibility(View.VISIBLE);
        //CAMBIAR TITULO 1 A ESPAÑOL
        TextView TM1 = findViewById(R.id.TM1);
        TM1.setText(getString(R.string.TM1));
        //VIDEO
        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");
        //VIDEO
        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
        mRewardedVideoAd.setRewardedVideoAdListener(this);
        // The first ad is requested now so it can be ready when the player opens the extra-lives
        // popup.
        loadRewardedVideoAd();

        Bundle bundle = new Bundle();
        bundle.putString("onCreate", "onCreate");
        FirebaseAnalytics.getInstance(this).logEvent("onCreate", bundle);
    }

//CREAR USUARIO
    public void create (){
        // Registers the device account with the same email and password used for sign-in. On
        // success it signs in through login(); if registration fails it logs an event and closes
        // the activity.
        mAuth.createUserWithEmailAndPassword(id, "default")
                .addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(@NonNull Task<AuthResult> task) {
                        if (task.isSuccessful()) {
                            FirebaseUser user = mAuth.getCurrentUser();
                            login();
                        } else {
                            Bundle params = new Bundle();
                            params.putString("UserNoCreated", "UserNoCreated");
                            FirebaseAnalytics.getInstance(getApplicationContext()).logEvent("UserNoCreated", params);
                            finish();
                        }
                    }
                });
    }

//USUARIO EXISTENTE LOGIN
    public void login(){
        // Second sign-in attempt after the account was created. Success marks sign-in as finished
        // and tries to start the game; failure logs an event and closes the activity.
        mAuth.signInWithEmailAndPassword(id, "default")
                .addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(@NonNull Task<AuthResult> task) {
                        if (task.isSuccessful()) {
                            // Sign in success, update UI with the signed-in user's information
                            FirebaseUser user = mAuth.getCurrentUser();
                            singinfinished = true;
                            empieza();
                            Bundle params = new Bundle();
                            params.putString("SingIn2OK", "SingIn2OK");
                            FirebaseAnalytics.getInstance(getApplicationContext()).logEvent("SingIn2OK", params);

                        } else {
                            Bundle params = new Bundle();
                            params.putString("SingIn2NoOK", "SingIn2NoOK");
                            FirebaseAnalytics.getInstance(getApplicationContext()).logEvent("SingIn2NoOK", params);
                            finish();
                        }
                    }
                });
    }
    //FIN LOG-IN FIREBASE














    //TAREAS A REALIZAR CADA VEZ QUE SE COMPRUEBA SI EL LOG-IN HA SIDO CORRECTO
//ACTUALIZAR BASE DE DATOS
    public void actualizardatabase() {
        // Pushes local progress to the signed-in user's Firebase profile by writing it as the
        // display name. Requires a signed-in user. leerDatos() first reloads the values from
        // preferences, so whatever was saved just before is what gets sent.
        leerDatos();
        FirebaseApp.initializeApp(this);
        mAuth = FirebaseAuth.getInstance();
        FirebaseUser user = mAuth.getCurrentUser();
//ACTUALIZAR NUMERO DE INTENTOS
        Long intentos2;
        // Packs everything into one number: intentosTotales·10,000,000 + intentos·10,000 +
        // vidas·10, with the last digit left for the flags below. For example, 5 total attempts, 2
        // attempts and 3 lives give 50,020,030. The fields only stay separate while vidas and
        // intentos are below 1000.
        intentos2 = (vidas * 10) + (intentos * 10000) + (intentosTotales * 10000000L);
        // Flags are bits of the last digit: win1 = 1, win2 = 2 and compartir = 4, so all three
        // give 7. With win1 alone the example above becomes 50,020,031.
        if (win1 == true){
            intentos2 = intentos2 + 1;
        }
        if (win2 == true){
            intentos2 = intentos2 + 2;
        }
        if (compartir == true){
            intentos2 = intentos2 + 4;
        }

        // Stored as decimal text so empieza() can read it back with Long.parseLong.
        String stringupdate = String.valueOf(intentos2);
//ACTUALIZAR

        UserProfileChangeRequest profileUpdates = new UserProfileChangeRequest.Builder()
                .setDisplayName(stringupdate)
                .build();

        // The profile update is fired without waiting for its result.
        user.updateProfile(profileUpdates);
    }


//tareas a realizar cada vez que se inicia el juego
    public void empieza() {
        // Real start of the game, reached from both the splash timer and the sign-in callbacks.
        // Offline it closes the activity, and it does nothing until timerfinished and
        // singinfinished are both true.
        if (sinconexion == true){
            finish();
        } else if (timerfinished == true && singinfinished == true){
        ImageView ZS = findViewById(R.id.ZS);
        ZS.setVisibility(View.GONE);
        // Local values are loaded first; the decoded flags below can only switch them on, never
        // off, so an unlock held either locally or in the profile survives.
        leerDatos();

        //LEER INTENTOS SI HEMOS ENTRADO EN UN USUARIO QUE NO SEA EL ACTUAL
        //LEER DISPLAY NAME
        FirebaseUser user = mAuth.getCurrentUser();
        String displayname;
        displayname = user.getDisplayName();
        long intentosEnstring;
        // A missing or non-numeric display name counts as 0, which the new-game check below turns
        // into a fresh start.
        if (displayname != null){
            try{
                intentosEnstring = Long.parseLong(displayname);
            }
            catch (NumberFormatException e) {
                intentosEnstring = 0;
            }
        } else {
            intentosEnstring = 0;
        }

        //CALCULAR LOS INTENTOS TOTALES, VIDAS, PERDIDOS Y HABITACIONES VISITADAS
        Integer vidasEnIntentosEnstring;
        // Reverses the packing in actualizardatabase(). For 50,020,031, dividing by 10,000,000
        // gives 5 total attempts. The remainder 20,031 divided by 10,000 gives 2 attempts, 31
        // divided by 10 gives 3 lives, and 31 % 10 leaves flag digit 1.
        intentosTotales = (int) (intentosEnstring / 10000000);
        vidasEnIntentosEnstring = (int) (intentosEnstring % 10000000);
        intentos = (vidasEnIntentosEnstring / 10000);
        vidasEnIntentosEnstring = vidasEnIntentosEnstring % 10000;
        vidas = (vidasEnIntentosEnstring / 10);
        //LEER UNLOCKS PREMIUM
        Integer UnlocksEnVidasEnstring;
        UnlocksEnVidasEnstring = vidasEnIntentosEnstring % 10;
        // Each test lists the digits that have that bit set: 1 for win1, 2 for win2 and 4 for
        // compartir.
        if (UnlocksEnVidasEnstring == 1 || UnlocksEnVidasEnstring == 3 || UnlocksEnVidasEnstring == 5 || UnlocksEnVidasEnstring == 7) {
            win1 = true;
        }
        if (UnlocksEnVidasEnstring == 2 || UnlocksEnVidasEnstring == 3 || UnlocksEnVidasEnstring == 6 || UnlocksEnVidasEnstring == 7) {
            win2 = true;
        }
        if (UnlocksEnVidasEnstring == 4 || UnlocksEnVidasEnstring == 5 || UnlocksEnVidasEnstring == 6 || UnlocksEnVidasEnstring == 7) {
            compartir = true;
        }
        //SI JUEGO NUEVO => AÑADIR DATOS
        if (vidas == 0 && intentosTotales == 0) {
            // Zero lives and zero total attempts mean an empty profile, such as one whose display
            // name was never set, so a new game gets 6 lives.
            vidas = 6;
        }

        //RELLENAR DATOS MEDIANTE ACUMULADO
        guardarInt("vidas", vidas);
        // Counters from the profile overwrite the local ones here, while the flags saved next keep
        // any bit that was set locally.
        guardarInt("intentos", intentos);

        guardarInt("intentosTotales", intentosTotales);
        guardarBoolean("win1", win1);
        guardarBoolean("win2", win2);
        guardarBoolean("compartir", compartir);

//ACTUALIZAR BASE DE DATOS
        actualizardatabase();
        // Refreshes the menu once the merged state has been saved and sent back to the profile.
        actualizaText();}
    }



    /**
     * Sets sinconexion to true when there is no active network or it is not connected. Callers
     * read the field right after calling this.
     */
    public void conexion() {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        boolean isConnected = activeNetwork != null &&
                activeNetwork.isConnected();
        if(isConnected == true){
            sinconexion = false;
        } else {
            sinconexion = true;
        }
    }










//CARGAR Y GUARDAR LAS OPCIONES DE LOS BOTONES
    private void guardarBoolean(String nombre, boolean guardar) {
        // Recuperar las preferencias
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
        // Guardar el valor booleano
        editor.putBoolean(nombre, guardar);
        // Hacer que se guarde de manera asíncrona
        editor.apply();
    }
    /**
     * Each guardar helper writes one key to the default SharedPreferences with apply(). apply()
     * updates the in-memory values at once, so a leerDatos() right after sees the new value even
     * before the disk write ends.
     */
    private void guardarInt(String nombre, int guardar) {
        // Recuperar las preferencias
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
        // Guardar el valor entero
        editor.putInt(nombre, guardar);
        // Hacer que se guarde de manera asíncrona
        editor.apply();
    }
    /**
     * Used for fechaGuardada, whose twelve digits do not fit in an int.
     */
    private void guardarLong(String nombre, long guardar) {
        // Recuperar las preferencias
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
        // Guardar el valor long
        editor.putLong(nombre, guardar);
        // Hacer que se guarde de manera asíncrona
        editor.apply();
    }
    /**
     * Reloads all persisted progress and settings into the fields, overwriting any unsaved change
     * in memory, and stamps fechaActual with the current time. The defaults give a fresh player 6
     * lives and no flags.
     */
    private void leerDatos() {
        SimpleDateFormat simple = new SimpleDateFormat("yyMMddHHmmss", Locale.getDefault());
        Date d1 = new Date();
        // The yyMMddHHmmss digits are kept as one long so the same number can be stored in
        // preferences and parsed back by comprobarVidas().
        fechaActual = Long.parseLong(simple.format(d1));
        // Recuperar preferencias
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // Obtener valores guardados
        intentos = prefs.getInt("intentos", 0);
        intentosTotales = prefs.getInt("intentosTotales",0);
        vidas = prefs.getInt("vidas", 6);
        win1 = prefs.getBoolean("win1", false);
        win2 = prefs.getBoolean("win2", false);
        compartir = prefs.getBoolean("compartir", false);
        premium = prefs.getBoolean("premium", false);
        fechaGuardada = prefs.getLong("fechaGuardada", 0);
        mute = prefs.getBoolean("mute", false);
        shurmano = prefs.getBoolean("shurmano", false);
        shurmanoUnlock = prefs.getBoolean("shurmanoUnlock", false);
        privacidad = prefs.getBoolean("privacidad", false);

    }

//CARGAR Y GUARDAR LAS COSAS QUE HEMOS VISTO
    private void leerHabVistas() {
        // Recuperar preferencias
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // Obtener valor booleano
        contadorHabs = 0;
        // Counts how many of the keys habVistas0 to habVistas5000 (5001 keys) are true.
        for (int contador = 0; contador <= 5000; contador = contador + 1){
            boolean vista;
            vista = prefs.getBoolean("habVistas" + contador, false);
            if (vista == true){
                contadorHabs = contadorHabs + 1;
            }
        }
        // Reaching 98 seen entries unlocks win2, which lifts the life limit, and it is saved and
        // sent to the profile at once. Lower counts only log an event for the highest threshold
        // reached, with a separate event for each count from 85 to 97.
        if (contadorHabs >= 98){
            win2 = true;
            guardarBoolean("win2", win2);
            actualizardatabase();
            Bundle params = new Bundle();
            params.putString("HV98", "HV98");
            FirebaseAnalytics.getInstance(getApplicationContext()).logEvent("HV98",params);
        } else if (contadorHabs >= 85){
            // For example, a count of 90 logs an event named HV90.
            String bundlevalor = "HV" + contadorHabs;
            Bundle params = new Bundle();
            params.putString(bundlevalor, bundlevalor);
            FirebaseAnalytics.getInstance(getApplicationContext()).logEvent(bundlevalor,params);
        } else if (contadorHabs >= 70){
            Bundle params = new Bundle();
            params.putString("HV70", "HV70");
            FirebaseAnalytics.getInstance(getApplicationContext()).logEvent("HV70",params);
        } else if (contadorHabs >= 50){
            Bundle params = new Bundle();
            params.putString("HV50", "HV50");
            FirebaseAnalytics.getInstance(getApplicationContext()).logEvent("HV50",params);
        } else if (contadorHabs >= 20){
            Bundle params = new Bundle();
            params.putString("HV20", "HV20");
            FirebaseAnalytics.getInstance(getApplicationContext()).logEvent("HV20",params);
        }
    }

//RECUPERACION DE VIDAS
    public void comprobarVidas(){
        // Credits one life for each full two hours (7,200,000 ms) since fechaGuardada, up to 5
        // lives. fechaGuardada moves forward by exactly two hours per life rather than jumping to
        // now, so leftover time counts toward the next life. With 2 lives and 5 hours elapsed, the
        // loop runs twice, giving 4 lives and keeping 1 hour of credit.
        try {
            SimpleDateFormat simpleA = new SimpleDateFormat("yyMMddHHmmss",Locale.getDefault());
            Date dateA = simpleA.parse(String.valueOf(fechaGuardada));
            Date dateB = simpleA.parse(String.valueOf(fechaActual));

            // Stops at 5 lives, so regeneration never goes past 5 even though a new game starts
            // with 6.
            while (dateB.getTime() - dateA.getTime() >= 7200000 && vidas < 5){
                dateA.setTime(dateA.getTime() + 7200000);
                fechaGuardada = Long.parseLong(simpleA.format(dateA));
                vidas = vidas + 1;
                guardarInt("vidas", vidas);
                guardarLong("fechaGuardada", fechaGuardada);
                actualizardatabase();
            }

        } catch (ParseException e){
            // If a timestamp cannot be parsed, lives stay unchanged and an error line is added to
            // the status text.
            TextView TM2 = findViewById(R.id.TM2);
            TM2.setText(TM2.getText().toString() + "\n" + "error");
        }
        // At 5 or more lives the clock is reset to now, so time spent full is not banked. The
        // clock starts running again when a start drops lives from 5 to 4.
        if (vidas >= 5) {
            fechaGuardada = fechaActual;
            guardarLong("fechaGuardada", fechaGuardada);
        }
    }


    /**
     * Rebuilds the menu status text and button labels. Order matters: leerHabVistas() may set and
     * save win2, leerDatos() then reloads every field including fechaActual, and comprobarVidas()
     * needs both timestamps. It is called on focus gain, on resume and at the end of empieza().
     */
    private void actualizaText() {
        leerHabVistas();
        leerDatos();
        comprobarVidas();
        TextView TM2 = findViewById(R.id.TM2);
        String TM2text = "";
        // The intentos count is shown only once win1 is set, and the number of lives only while
        // the life limit applies.
        if (win1 == true){
            TM2text = getString(R.string.TM2a) + intentos + getString(R.string.TM2b);
        }
        TM2text = TM2text + getString(R.string.TM2c) + intentosTotales;
        if (win2 == false && premium == false) {
            TM2text = TM2text + getString(R.string.TM2d) + vidas;
        }
        else {
            TM2text = TM2text + getString(R.string.TM2e);
        }
        TM2.setText(TM2text);
        Button BM2 = findViewById(R.id.BM2);
        // BM2's label follows the same life-limit test as the status text.
        if (win2 == false && premium == false){
            BM2.setText(getText(R.string.BM2a));
        } else {
            BM2.setText(getText(R.string.BM2b));
        }
        Button BM1 = findViewById(R.id.BM1);
        // Re-enables the start button that the BM1 branch disables to block a double start.
        BM1.setEnabled(true);
    }





//PROCESADOR DE BOTONES
    public void BM(View view) {
        // Dispatches menu taps by view id. Each branch either acts at once or sets the popup code
        // BM and calls inflatedWindow(), whose buttons BE() then handles with the same code. BM1
        // and BM2 first need a connection and then acceptance of the privacy popup (codes 61 and
        // 62); once accepted, BE() carries out the original action.
        if (view.getId() == R.id.BM1) {
            //CONTROL DE INTERNET
            leerDatos();
            conexion();
            if (sinconexion == true) {
                Toast toast = Toast.makeText(getApplicationContext(),
                        getText(R.string.Toast6), Toast.LENGTH_SHORT);
                toast.show();
            } else if (privacidad == false) {
                BM = 61;
                inflatedWindow();
            } else {
                Button BM1 = findViewById(R.id.BM1);
                // Disabled so a second tap cannot start the game twice; actualizaText() enables it
                // again.
                BM1.setEnabled(false);
                BM = 10;
                leerDatos();

                // While the life limit applies, a start costs one life; with win2 or premium it
                // only counts the attempt.
                if (win2 == false && premium == false) {
                    if (vidas > 0) {
                        intentosTotales = intentosTotales + 1;
                        vidas = vidas - 1;
                        guardarInt("vidas", vidas);
                        guardarInt("intentosTotales", intentosTotales);
                        // Dropping from 5 to 4 lives starts the regeneration clock at now. A drop
                        // from 6 to 5 leaves it alone, because lives at 5 or above are not
                        // regenerated.
                        if (vidas == 4) {
                            fechaGuardada = fechaActual;
                            guardarLong("fechaGuardada", fechaGuardada);
                        }
                        final Intent LatAventura = new Intent(this, Aventura.class);
                        // The menu music player is created in onResume(), which runs before the
                        // menu takes input.
                        AMenu.stop();
                        startActivity(LatAventura);
                    } else {
                        // No lives left, so code 10 is shown instead of starting.
                        BM = 10;
                        inflatedWindow();
                    }
                } else {
                    intentosTotales = intentosTotales + 1;
                    guardarInt("intentosTotales", intentosTotales);
                    final Intent LatAventura = new Intent(this, Aventura.class);
                    AMenu.stop();
                    startActivity(LatAventura);
                }
            }
        }
        else if (view.getId() == R.id.BM2) {
            //CONTROL DE INTERNET
            leerDatos();
            conexion();
            if (sinconexion == true) {
                Toast toast = Toast.makeText(getApplicationContext(),
                        getText(R.string.Toast6), Toast.LENGTH_SHORT);
                toast.show();
            } else if (privacidad == false) {
                BM = 62;
                inflatedWindow();
            } else {
                // While the life limit applies, BM2 opens the extra-lives popup; otherwise it
                // shares the intentos count directly.
                if (win2 == false && premium == false) {
                    BM = 20;
                    inflatedWindow();
                } else {
                    BM = 21;
                    leerDatos();
                    Intent sendIntent = new Intent(Intent.ACTION_SEND);
                    sendIntent.setType("text/plain");
                    // The share text includes the intentos count that leerDatos() just reloaded.
                    String texto = getText(R.string.Compartir_2a).toString() + intentos + getText(R.string.Compartir_2b).toString();
                    sendIntent.putExtra(Intent.EXTRA_TEXT, texto);
                    startActivity(Intent.createChooser(sendIntent, "Share with"));
                }
            }
        } else if (view.getId() == R.id.BM3) {
            // Codes 30 and 31 choose the premium popup text for non-premium and premium players.
            if (premium == false) {
                BM = 30;
            } else {
                BM = 31;
            }

            inflatedWindow();
            Bundle params = new Bundle();
            params.putString("PremiumLeer", "PremiumLeer");
            FirebaseAnalytics.getInstance(getApplicationContext()).logEvent("PremiumLeer", params);

        } else if (view.getId() == R.id.BM4) {
            leerDatos();
            if (shurmano == false) {
                BM = 40;
            } else {
                BM = 41;
            }
            inflatedWindow();
        } else if (view.getId() == R.id.BM5) {
            // Recounts the seen entries so the popup shows a current contadorHabs and win2.
            leerHabVistas();
            if (win2 == false) {
                BM = 50;
            } else {
                BM = 51;
            }
            inflatedWindow();
        } else if (view.getId() == R.id.BM6) {
            // Code 60 is the privacy popup opened on its own, with no follow-up action.
            BM = 60;
            inflatedWindow();
        }
        else if (view.getId() == R.id.BM7) {
            // Code 70 is the popup whose first button closes the activity.
            BM = 70;
            inflatedWindow();
        }
    }




    /**
     * Builds and shows the popup for the current BM code from one shared layout. The switch picks
     * the message and labels, and Buttons sets how many of BE1 to BE7 stay visible, in order. BE8
     * always stays visible, with its default label unless a code changes it.
     */
    public void inflatedWindow() {
        //INFLADED WINDOW
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        LayoutInflater inflater = (LayoutInflater)   this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // The inflated view is kept in a field so BE() can read the text field from it later.
        layout = inflater.inflate(R.layout.activity_ventana_emergente, null);

        builder.setView(layout);

        // Cancelling, whether by back press, outside tap or dlg.cancel(), runs no extra action.
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {

            }
        });


        // show() returns the dialog, kept so BE() can close it through dlg.
        dlg = builder.show();

        TextView TE = layout.findViewById(R.id.TE);

        EditText PS = layout.findViewById(R.id.PS);
        String BE1String = "";
        String BE2String = "";
        String BE3String = "";
        String BE4String = "";
        String BE5String = "";
        String BE6String = "";
        String BE7String = "";
        String BE8String = getText(R.string.BE8_0).toString();
        String TEstring = "";
        // The text field is hidden by default, and only code 40 can show it.
        PS.setVisibility(View.GONE);






        // Numero de botones visibles (BE1..BE7)
        int Buttons = 0;

        switch (BM){
            // Code 10 is a message with no buttons besides BE8.
            case 10:
                TEstring = getText(R.string.TE_10).toString();
                break;


            // Code 20 offers two actions, which BE() maps to sharing (BE1) and a rewarded video
            // (BE2).
            case 20:
                BE1String = getText(R.string.BE1_20).toString();
                BE2String = getText(R.string.BE2_20).toString();
                TEstring = getText(R.string.TE_20).toString();
                Buttons = 2;
                break;


            case 30:
                BE1String = getText(R.string.BE1_30).toString();
                TEstring = getText(R.string.TE_30).toString();
                Buttons = 1;
                break;

            case 31:
                BE1String = getText(R.string.BE1_31).toString();
                TEstring = getText(R.string.TE_31).toString();
                Buttons = 1;
                break;

            case 40:
                BE1String = getText(R.string.BE1_40).toString();
                TEstring = getText(R.string.TE_40).toString();
                leerDatos();
                // Until the unlock code has been entered, the popup also shows the text field and
                // appends a second message.
                if (shurmanoUnlock == false) {
                    PS.setVisibility(View.VISIBLE);
                    TEstring = TEstring + getText(R.string.TE_42).toString();
                }
                Buttons = 1;
                break;

            case 41:
                BE1String = getText(R.string.BE1_40).toString();
                TEstring = getText(R.string.TE_41).toString();
                Buttons = 1;
                break;

            case 50:
                BE1String = getText(R.string.BE1_50).toString();
                // Progress is shown as seen entries out of 98, the count that unlocks win2.
                TEstring = getText(R.string.TE_50).toString() + "\n" + contadorHabs + "/98";
                Buttons = 1;
                break;

            case 51:
                BE1String = getText(R.string.BE1_50).toString();
                TEstring = getText(R.string.TE_51).toString() + "\n" + contadorHabs + "/98";
                Buttons = 1;
                break;

            case 60:
                BE1String = getText(R.string.BE1_60).toString();
                TEstring = getText(R.string.TE_60).toString();
                Buttons = 1;
                break;
            // Codes 61 and 62 show the same text as 60; only BE() treats them differently.
            case 61:
                BE1String = getText(R.string.BE1_60).toString();
                TEstring = getText(R.string.TE_60).toString();
                Buttons = 1;
                break;
            case 62:
                BE1String = getText(R.string.BE1_60).toString();
                TEstring = getText(R.string.TE_60).toString();
                Buttons = 1;
                break;
            case 70:
                BE1String = getText(R.string.BE1_70).toString();
                TEstring = getText(R.string.TE_70).toString();
                // This popup also relabels BE8.
                BE8String = getText(R.string.BE8_70).toString();
                Buttons = 1;
                break;
        }
        Button BE1 = layout.findViewById(R.id.BE1);
        Button BE2 = layout.findViewById(R.id.BE2);
        Button BE3 = layout.findViewById(R.id.BE3);
        Button BE4 = layout.findViewById(R.id.BE4);
        Button BE5 = layout.findViewById(R.id.BE5);
        Button BE6 = layout.findViewById(R.id.BE6);
        Button BE7 = layout.findViewById(R.id.BE7);
        Button BE8 = layout.findViewById(R.id.BE8);

        TE.setText(TEstring);
        BE1.setText(BE1String);
        BE2.setText(BE2String);
        BE3.setText(BE3String);
        BE4.setText(BE4String);
        BE5.setText(BE5String);
        BE6.setText(BE6String);
        BE7.setText(BE7String);
        BE8.setText(BE8String);
        // Buttons reveals the first N buttons; for example, with 2, BE1 and BE2 are shown and BE3
        // to BE7 are hidden.
        if (Buttons>=1){
            BE1.setVisibility(View.VISIBLE);
        } else {
            BE1.setVisibility(View.GONE);
        }

        if (Buttons>=2){
            BE2.setVisibility(View.VISIBLE);
        } else {
            BE2.setVisibility(View.GONE);
        }

        if (Buttons>=3){
            BE3.setVisibility(View.VISIBLE);
        } else {
            BE3.setVisibility(View.GONE);
        }
        if (Buttons>=4){
            BE4.setVisibility(View.VISIBLE);
        } else {
            BE4.setVisibility(View.GONE);
        }
        if (Buttons>=5){
            BE5.setVisibility(View.VISIBLE);
        } else {
            BE5.setVisibility(View.GONE);
        }
        if (Buttons>=6){
            BE6.setVisibility(View.VISIBLE);
        } else {
            BE6.setVisibility(View.GONE);
        }
        if (Buttons>=7){
            BE7.setVisibility(View.VISIBLE);
        } else {
            BE7.setVisibility(View.GONE);
        }


    }





//PROCESADOR DE BOTONES de dentro de los popup
    public void BE(View view) {
        // Handles taps inside the popup according to the code inflatedWindow() used, then closes
        // the popup if BE8 was tapped, whatever the code.
        switch (BM){
            case 10:

                break;

            case 20:
                // Sharing grants 3 lives only the first time, guarded by compartir, and the reward
                // is given as soon as the share chooser is launched.
                if (view.getId() == R.id.BE1) {
                    leerDatos();
                    Intent sendIntent = new Intent(Intent.ACTION_SEND);
                    sendIntent.setType("text/plain");
                    String texto;
                    // The shared message uses intentosTotales before win1 is set and intentos
                    // after it.
                    if (win1 == false){
                        texto = getText(R.string.Compartir_1a).toString() + intentosTotales + getText(R.string.Compartir_1b).toString();
                    } else{
                        texto = getText(R.string.Compartir_2a).toString() + intentos + getText(R.string.Compartir_2b).toString();
                    }

                    sendIntent.putExtra(Intent.EXTRA_TEXT, texto);
                    startActivity(Intent.createChooser(sendIntent, "Share with"));
                    leerDatos();
                    if (compartir == false) {
                        vidas = vidas + 3;
                        compartir = true;
                        guardarInt("vidas", vidas);
                        guardarBoolean("compartir", compartir);
                        actualizardatabase();
                    }
                } else if (view.getId() == R.id.BE2) {
                    //VIDEO ANUNCIO AL COMEINZO
                    Bundle params = new Bundle();
                    params.putString("VideoMenu", "VideoMenu");
                    FirebaseAnalytics.getInstance(getApplicationContext()).logEvent("VideoMenu", params);
                    // If the ad has not loaded yet, it is requested again and the player gets a
                    // centered toast. The reward itself only arrives later, in onRewarded().
                    if (mRewardedVideoAd.isLoaded()) {
                        mRewardedVideoAd.show();
                    } else {
                        Toast toast = Toast.makeText(getApplicationContext(), getText(R.string.Toast1),Toast.LENGTH_SHORT);
                        LinearLayout toastLayout = (LinearLayout) toast.getView();
                        if (toastLayout.getChildCount() > 0) {
                            TextView tv = (TextView) toastLayout.getChildAt(0);
                            tv.setGravity(Gravity.CENTER);
                        }
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();

                        loadRewardedVideoAd();
                    }

                    // This break leaves the switch just as the one after the if does.
                    break;
                }


                break;

            case 30:
                if (view.getId() == R.id.BE1) {
                    launchMarketPremium();

                    Bundle params = new Bundle();
                    params.putString("PremiumPinchan", "PremiunPinchan");
                    FirebaseAnalytics.getInstance(getApplicationContext()).logEvent("PremiunPinchan", params);
                }
                break;

            case 31:
                switch (view.getId()) {
                    default:
                }
                break;

            case 40:
                if (view.getId() == R.id.BE1) {
                    if (shurmanoUnlock == false) {
                        EditText PS = layout.findViewById(R.id.PS);
                        if (PS.getText().length() != 0) {
                            // Compares the typed text with a fixed unlock code. A match unlocks
                            // and turns on the shu locale, saves both flags and restarts the
                            // activity so the screen is rebuilt in that locale. A mismatch shows a
                            // centered toast and logs an event.
                            if (PS.getText().toString().equals("POLE288")) {

                                shurmanoUnlock = true;
                                guardarBoolean("shurmanoUnlock", shurmanoUnlock);
                                shurmano = true;
                                guardarBoolean("shurmano", shurmano);
                                Bundle params = new Bundle();
                                params.putString("ShurmanoCodeOK", "ShurmanoCodeOK");
                                FirebaseAnalytics.getInstance(getApplicationContext()).logEvent("ShurmanoCodeOK", params);
                                Resources res = getResources();
                                Configuration conf = res.getConfiguration();
                                conf.locale = new Locale("shu");
                                res.updateConfiguration(conf, res.getDisplayMetrics());
                                restart();
                            } else {
                                Toast toast = Toast.makeText(getApplicationContext(), getText(R.string.Toast4), Toast.LENGTH_SHORT);
                                LinearLayout toastLayout = (LinearLayout) toast.getView();
                                if (toastLayout.getChildCount() > 0) {
                                    TextView tv = (TextView) toastLayout.getChildAt(0);
                                    tv.setGravity(Gravity.CENTER);
                                }
                                toast.setGravity(Gravity.CENTER, 0, 0);
                                toast.show();
                                Bundle params = new Bundle();
                                params.putString("ShurmanoCodeNoOK", "ShurmanoCodeNoOK");
                                FirebaseAnalytics.getInstance(getApplicationContext()).logEvent("ShurmanoCodeNoOK", params);

                            }
                        }
                    } else {
                        // Already unlocked, so the locale is switched on without asking for the
                        // code again.
                        shurmano = true;
                        guardarBoolean("shurmano", shurmano);
                        Resources res = getResources();
                        Configuration conf = res.getConfiguration();

                        conf.locale = new Locale("shu");
                        res.updateConfiguration(conf, res.getDisplayMetrics());
                        restart();
                    }
                }
                break;

            case 41:
                if (view.getId() == R.id.BE1) {
                    // Turns the mode off, switches the resources to the es locale and restarts.
                    shurmano = false;
                    guardarBoolean("shurmano", shurmano);
                    Resources res = getResources();
                    Configuration conf = res.getConfiguration();
                    conf.locale = new Locale("es");
                    res.updateConfiguration(conf, res.getDisplayMetrics());
                    restart();
                }
                break;

            case 50:
                if (view.getId() == R.id.BE1) {
                    Bundle params = new Bundle();
                    params.putString("Valorar", "Valorar");
                    FirebaseAnalytics.getInstance(getApplicationContext()).logEvent("Valorar", params);
                    launchMarket();
                }
                break;
            case 60:
                if (view.getId() == R.id.BE1) {
                    // Accepting privacy only saves the flag and closes the popup. Codes 61 and 62
                    // then go on with what BM1 or BM2 would have done.
                    privacidad = true;
                    guardarBoolean("privacidad",privacidad);
                    dlg.cancel();
                }
                break;

            case 61:
                if (view.getId() == R.id.BE1) {
                    privacidad = true;
                    guardarBoolean("privacidad", privacidad);
                    dlg.cancel();
                    // Same start sequence as the BM1 branch of BM(), run once privacy has been
                    // accepted.
                    Button BM1 = findViewById(R.id.BM1);
                    BM1.setEnabled(false);
                    BM = 10;
                    leerDatos();


                    if (win2 == false && premium == false) {
                        if (vidas > 0) {
                            intentosTotales = intentosTotales + 1;
                            vidas = vidas - 1;
                            guardarInt("vidas", vidas);
                            guardarInt("intentosTotales", intentosTotales);
                            if (vidas == 4) {
                                fechaGuardada = fechaActual;
                                guardarLong("fechaGuardada", fechaGuardada);
                            }
                            final Intent LatAventura = new Intent(this, Aventura.class);
                            AMenu.stop();
                            startActivity(LatAventura);
                        } else {
                            BM = 10;
                            inflatedWindow();
                        }
                    } else {
                        intentosTotales = intentosTotales + 1;
                        guardarInt("intentosTotales", intentosTotales);
                        final Intent LatAventura = new Intent(this, Aventura.class);
                        AMenu.stop();
                        startActivity(LatAventura);
                    }
                }
                break;

            case 62:
                if (view.getId() == R.id.BE1) {
                    privacidad = true;
                    guardarBoolean("privacidad", privacidad);
                    dlg.cancel();
                    // Same branch as BM2 in BM(): the extra-lives popup while the life limit
                    // applies, a direct share otherwise.
                    if (win2 == false && premium == false) {
                        BM = 20;
                        inflatedWindow();
                    } else {
                        BM = 21;
                        leerDatos();
                        Intent sendIntent = new Intent(Intent.ACTION_SEND);
                        sendIntent.setType("text/plain");
                        String texto = getText(R.string.Compartir_2a).toString() + intentos + getText(R.string.Compartir_2b).toString();
                        sendIntent.putExtra(Intent.EXTRA_TEXT, texto);
                        startActivity(Intent.createChooser(sendIntent, "Share with"));
                    }
                }
                break;

            case 70:
                if (view.getId() == R.id.BE1) {
                    finish();
                }
                break;
        }

        // BE8 closes the popup for every code, after whatever action the switch took.
        if (view.getId() == R.id.BE8) {
            dlg.cancel();
        }
    }




    //MERCADO
    private void launchMarket() {
        // Opens this app's store page through a market: link. If no app handles that scheme, the
        // exception is swallowed and nothing happens.
        Uri uri = Uri.parse("market://details?id=" + getPackageName());
        Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(myAppLinkToMarket);
        } catch (ActivityNotFoundException e) {
        }
    }

    //MERCADO PREMIUM
    private void launchMarketPremium() {
        // Opens the premium package's store page the same way, again ignoring the case where no
        // app handles the link.
        Uri uri = Uri.parse("market://details?id=com.fenradex.rasputinsriddlepremiumedition");
        Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(myAppLinkToMarket);
        } catch (ActivityNotFoundException e) {
        }
    }

//FORMATO INMERSIVO TITULO
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Regaining focus, for example after a popup closes, refreshes the status text and
        // reapplies the immersive full-screen flags; the sticky immersive mode needs API 19
        // (KITKAT).
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            actualizaText();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
            }
        }
    }






//MUSICA AL VOLVER
    @Override
    public void onResume() {
        // Each time the activity comes back, refreshes the menu and rebuilds the looping menu
        // music.
        super.onResume();
        actualizaText();
        ImageView IMM = findViewById(R.id.BMM);
        if (AMenu != null) {
            // The previous player is released first so only one native player stays alive across
            // repeated resumes.
            AMenu.release();
        }
        AMenu = MediaPlayer.create(this, R.raw.menu);
        AMenu.setLooping(true);
        // The mute icon follows the saved setting, and playback only starts when not muted.
        if (mute == true){
            IMM.setImageResource(R.drawable.ic_lock_silent_mode);
        } else {
            IMM.setImageResource(R.drawable.ic_lock_silent_mode_off);
            if (AMenu.isPlaying() == false && mute == false) {
                AMenu.start();
            }
        }
//LOG IRON
        IronSource.onResume(this);
    }

//LOG PAUSE
    @Override
    protected void onPause() {
        super.onPause();
        // Pauses the music and pairs the IronSource pause with the resume call in onResume().
        AMenu.pause();
        //LOG IRON
        IronSource.onPause(this);
    }


    //PARAR MUSICA
    @Override
    protected void onStop() {
        super.onStop();
        // Pauses again on stop; pausing an already paused player leaves it paused.
        AMenu.pause();
    }



    //MUTE
    public void BMM (View view){

        // Toggles the saved mute setting. Unmuting builds a new player because a stopped
        // MediaPlayer cannot start again without being prepared; muting only stops playback.
        ImageView IMM = findViewById(R.id.BMM);
        leerDatos();
        if (mute == true){
            mute = !mute;
            guardarBoolean("mute", mute);
            AMenu.release();
            AMenu = MediaPlayer.create(this, R.raw.menu);
            AMenu.setLooping(true);
            IMM.setImageResource(R.drawable.ic_lock_silent_mode_off);
            AMenu.start();
            Bundle params = new Bundle();
            params.putString("Unmute", "Unmute");
            FirebaseAnalytics.getInstance(getApplicationContext()).logEvent("Unmute", params);
        } else {
            mute = !mute;
            guardarBoolean("mute", mute);
            IMM.setImageResource(R.drawable.ic_lock_silent_mode);
            AMenu.stop();
            Bundle params = new Bundle();
            params.putString("Mute", "Mute");
            FirebaseAnalytics.getInstance(getApplicationContext()).logEvent("Mute", params);
        }
    }









//VIDEO
    private void loadRewardedVideoAd() {
        // Requests the next rewarded video. Called at startup, when a tapped ad was not ready, and
        // after each ad closes.
        mRewardedVideoAd.loadAd("ca-app-pub-0000000000000000/0000000000",
                new AdRequest.Builder().build());
    }
    @Override
    public void onRewardedVideoAdLoaded() {

    }

    @Override
    public void onRewardedVideoAdOpened() {

    }

    @Override
    public void onRewardedVideoStarted() {

    }

    /**
     * A rewarded ad plays once, so the next one is requested as soon as it closes.
     */
    @Override
    public void onRewardedVideoAdClosed() {
        loadRewardedVideoAd();

    }

    /**
     * A finished ad gives 2 lives, saved and sent to the profile. There is no cap here, so lives
     * can pass 5.
     */
    @Override
    public void onRewarded(RewardItem rewardItem) {
        leerDatos();
        vidas = vidas + 2;
        guardarInt("vidas",vidas);
        actualizardatabase();

    }

    @Override
    public void onRewardedVideoAdLeftApplication() {

    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int i) {

  }

    @Override
    public void onRewardedVideoCompleted() {
    }
    /**
     * Starts a fresh instance of this activity with a boolean extra and finishes this one, so the
     * screen is rebuilt with the new locale.
     */
    public void restart(){
        Intent restart_intent = new Intent(MainActivity.this, MainActivity.class);
    restart_intent.putExtra("ValorExtra"  , true);
    startActivity(restart_intent);
    finish();
}}
