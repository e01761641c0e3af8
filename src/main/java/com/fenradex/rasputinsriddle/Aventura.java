/*
 * Runs a branching text adventure on one screen. Each room is a number held in hab: NuevaHab draws
 * that room's picture, text and up to eight choice buttons, and a tap goes through BA to
 * respuesta, which picks the next room from the current room, the button and the in-memory item
 * flags, then calls NuevaHab again. Rooms that end the run hand over to muriendo, which plays a
 * death sound and may run a five-second countdown before offering retry, a rewarded video or quit,
 * all handled by muerte. Lives, attempt counts, win flags and options live in the default
 * SharedPreferences. leerDatos reloads them into fields, the guardar methods write them, and
 * comprobarVidas gives back one life per two hours, up to five. Every visited room is stored as a
 * flag and counted, choices and visits go to Firebase Analytics, and the scores are packed into
 * the signed-in Firebase user's display name.
 */
package com.fenradex.rasputinsriddle;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.constraint.ConstraintLayout;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.UserProfileChangeRequest;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Holds all game state in public fields shared by the room drawer, the choice handler and the
 * death flow, and receives the rewarded-video callbacks itself. Only the prefs-backed fields
 * survive the activity; hab, the item flags, Loop and NoRepetirMuerte start over on each onCreate.
 */
@SuppressWarnings({"deprecation", "UnusedAssignment"})
@SuppressLint({"SimpleDateFormat", "UseSparseArrays"})
public class Aventura extends Activity implements RewardedVideoAdListener {

    // Banner view found by id P1 in onCreate, which asks it for one ad there.
    @SuppressWarnings("FieldCanBeLocal")
    private AdView mAdView;
    // Interstitial shown at the end of a death countdown; it is only requested on the first
    // countdown tick once intentosTotales is at least 6.
    @SuppressWarnings("FieldCanBeLocal")
    private InterstitialAd mInterstitialAd;
    // Rewarded video loaded in onCreate, again after each close and after a failed show attempt;
    // muerte choice 2 shows it, and a completed view ends in onRewarded.
    private RewardedVideoAd mRewardedVideoAd;
    // Firebase auth handle, fetched again on every actualizardatabase call.
    @SuppressWarnings("FieldCanBeLocal")
    private FirebaseAuth mAuth;

    // Looping music player for the rooms, built from R.raw.audio in room 0 and on unmute. Those
    // two places rebuild it after stop(), because a stopped MediaPlayer cannot start again without
    // being prepared, and nothing here prepares it.
    public MediaPlayer AA;
    // Death sound player; muriendo releases the previous one before creating the next, so repeated
    // deaths do not pile up players.
    public MediaPlayer AM;
    // Short sound played by ok() each time pause() runs, rebuilt every time in the same way as AM.
    public MediaPlayer AO;
    // Victory sound player, created and started only in room 5000.
    public MediaPlayer AV;

    // Number of habVistas flags found set by leerHabVistas; NuevaHab shows it as the count before
    // "/98".
    public int contadorHabs;
    // Attempt count saved at the first win: room 5000 copies intentosTotales into it once, when
    // win1 is still false.
    public int intentos;
    // Retries taken so far; muerte choice 1 raises it by one only when the retry actually goes
    // ahead.
    public int intentosTotales;
    // Lives left, read with a default of 6 when nothing is stored. Retrying spends one unless win2
    // or premium is set; comprobarVidas and onRewarded add them back.
    public int vidas;
    // Moment the life timer counts from, stored as a long whose digits are the yyMMddHHmmss text
    // of that moment.
    public long fechaGuardada;
    // Current moment in the same yyMMddHHmmss digit form, refreshed by every leerDatos call;
    // comprobarVidas compares against it, so leerDatos has to run right before it.
    public long fechaActual;
    // Set by conexion: true when there is no active network or it is not connected; muerte refuses
    // a retry while it is true.
    public boolean sinconexion;
    //opciones
    public boolean mute;
    // Read from prefs; when true, actualizardatabase adds 4 to the packed score.
    public boolean compartir;
    public boolean privacidad;
    // When true, onCreate switches the locale to "shu", every room draws its s-prefixed picture
    // instead of the h-prefixed one, and codigoCorrecto refuses 1917 and 1918.
    public boolean shurmano;
    public boolean shurmanoUnlock;
    //logros
    public boolean premium;
    // Set and saved the first time room 5000 is drawn; adds 1 to the packed score and gates the
    // one-time win analytics.
    public boolean win1;
    // Like premium, makes retries free of lives, hides the rewarded-video button on death and
    // swaps the lives line for TM2e; adds 2 to the packed score.
    public boolean win2;

    // Current room. 0 starts a run, 5000 is the end room and -1 is set just before finish(). In
    // the shown cases every room that calls muriendo has 9 as its hundreds digit, such as 930 or
    // 4921.
    public int hab;
    // Button pressed last, 1 to 8 for BA1 to BA8, 0 for any other view; respuesta and muerte
    // branch on it.
    public int BA;
    // How many times choice 2 in room 4400 has led to 4420; room 0 resets it, and once it reaches
    // 9 the same choice leads to 4520 instead.
    public int Loop;
    // Seconds shown in the death countdown, recomputed on every tick.
    public long CountDown;
    // Marks that the current death screen has already been set up. While true, muriendo skips the
    // sound, picture and countdown and only redraws the buttons and stats, and NuevaHab leaves the
    // scroll position alone; muerte clears it when a retry starts.
    public boolean NoRepetirMuerte;
    // Whether the music should be running for the current room; play() sets it, pause() and
    // muriendo clear it, and onResume and unmuting use it to decide whether to start AA.
    public boolean isPlaying;

    //items (y otros)
    public boolean Navaja;
    // These flags, with Navaja above, are choices made during the current run: respuesta sets
    // them, room 0 clears them all, and none is written to SharedPreferences.
    public boolean Veneno;
    public boolean Antidoto;
    public boolean GasVeneno;
    public boolean GasAntidoto;
    // Set on the first trap choice in room 3000 or 3100; room 3100 choice 2 ends the run without
    // it.
    public boolean Trampa;
    // Set by the first choice 4 in any of rooms 4000, 4100, 4200 or 4300; in 4300 it decides
    // between the long ending through 4360 and the short one through 4560.
    public boolean Puerta;
    // Set by the left choice in room 4200; together with Derecho it is needed to reach 4300.
    public boolean Izquierdo;
    // Set by a correct code in room 4120, 4220 or 4222; it also switches rooms 4000, 4100 and 4200
    // to their b or c pictures.
    public boolean Derecho;
    // Set by choice 5 in room 4300; choice 6 there ends the run unless it is set.
    public boolean Resorte;


    // Re-applies the immersive full-screen flags each time the window gets focus back, on API 19
    // and later; on older versions nothing changes.
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if(hasFocus && android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            View decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN |
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY |
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                    View.SYSTEM_UI_FLAG_LOW_PROFILE |
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aventura);
        // Prefs must be read before the locale is chosen, since shurmano decides it.
        leerDatos();
        if(shurmano) {
            Resources res = getResources();
            Configuration configuration = res.getConfiguration();
            // The locale is replaced through the deprecated updateConfiguration before any room
            // text is fetched, so every later getString here resolves against that locale's
            // resources.
            configuration.locale = new Locale("shu");
            res.updateConfiguration(configuration, res.getDisplayMetrics());
        }
        //intertitial ads
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
        //video ads
        MobileAds.initialize(this,"YOUR_ADMOB_APP_ID");
        // This activity is the rewarded listener, and loading starts at once so a video can be
        // ready by the first death.
        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
        mRewardedVideoAd.setRewardedVideoAdListener(this);
        loadRewardedVideoAd();
        //ads
        mAdView = findViewById(R.id.P1);
        @SuppressWarnings("ConstantConditions") AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        // The banner listener's callbacks all have empty bodies, so load results change nothing
        // here.
        mAdView.setAdListener(new AdListener() {
            public void onAdLoaded() {
                // Code to be executed when an ad finishes loading.
            }

            public void onAdFailedToLoad(int errorCode) {
                // Code to be executed when an ad request fails.
            }

            public void onAdOpened() {
                // Code to be executed when an ad opens an overlay that
                // covers the screen.
            }

            public void onAdLeftApplication() {
                // Code to be executed when the user has left the app.
            }

            public void onAdClosed() {
                // Code to be executed when when the user is about to return
                // to the app after tapping on an ad.
            }
        });
        // Starting at room 0 makes NuevaHab create the music, clear the items, reset Loop and
        // update the profile before anything else is shown.
        hab=0;
        leerDatos();
        NuevaHab();
        // BS scrolls the story to its end, so it gets the down-arrow picture.
        ImageView BS = findViewById(R.id.BS);
        BS.setImageResource(R.drawable.arrow_down_float);
        //mute
        @SuppressWarnings("ConstantConditions") ImageView BAM = findViewById(R.id.BAM);
        // The mute icon reflects the stored mute value read just above.
        if(mute) {
            BAM.setImageResource(R.drawable.ic_lock_silent_mode);
        } else {
            BAM.setImageResource(R.drawable.ic_lock_silent_mode_off);
        }
    }


    //video ads
    private void loadRewardedVideoAd() {
        // Requests the next rewarded video with a fresh AdRequest each time.
        mRewardedVideoAd.loadAd("YOUR_REWARDED_AD_UNIT_ID",
                new AdRequest.Builder().build());
    }
    @Override
    public void onRewardedVideoAdLoaded() {
    }
    @Override
    public void onRewarded(RewardItem reward) {
        TextView TA = findViewById(R.id.TA);
        leerDatos();
        // The old count is kept as text so its length tells how many trailing characters to cut
        // from the story text.
        String str_vidas = Integer.toString(vidas);
        // A reward always adds two lives, with no cap at 5, and is saved at once so comprobarVidas
        // sees the new count, and in the account so the next start keeps it.
        vidas = vidas + 2;
        guardarInt("vidas", vidas);
        actualizardatabase();
        if(!win2 && !premium) {
            // The death text ends with the lives count only when win2 and premium are off, so only
            // then is it replaced. With vidas 9, the single character "9" is cut and "11"
            // appended.
            TA.setText(TA.getText().toString().substring(0, TA.getText().toString().length() - str_vidas.length()) + vidas);
        }
    }
    @Override
    public void onRewardedVideoAdClosed() {
        // Loading again on close means a new video can be ready for the next death.
        loadRewardedVideoAd();
    }
    @Override
    public void onRewardedVideoStarted() {
    }
    @Override
    public void onRewardedVideoAdFailedToLoad(int errorCode) {
    }
    @Override
    public void onRewardedVideoCompleted() {
    }
    @Override
    public void onRewardedVideoAdLeftApplication() {
    }
    @Override
    public void onRewardedVideoAdOpened() {
    }


    // Prefs are reloaded first so a mute change made elsewhere is seen; music restarts only if the
    // current room had it running.
    public void onResume()
    {
        super.onResume();
        leerDatos();
        if (isPlaying && !mute) {
            AA.start();
        }
    }


    // Packs the stored scores into the current Firebase user's display name; room 0 and onRewarded
    // call it, and so does the first win.
    public void actualizardatabase() {
        // Reading prefs first means the stored values are encoded, not unsaved in-memory ones.
        leerDatos();
        FirebaseApp.initializeApp(this);
        mAuth = FirebaseAuth.getInstance();
        FirebaseUser user = mAuth.getCurrentUser();

        // The score packed into the display name is intentosTotales times 10,000,000, plus
        // intentos times 10,000, plus vidas times 10, plus one flag bit each for win1 (1), win2
        // (2) and compartir (4) in the last digit. For example, intentosTotales 3, intentos 2,
        // vidas 5 and win1 give 30,000,000 + 20,000 + 50 + 1 = 30,020,051. The fields only read
        // back apart while vidas stays below 1000 and intentos below 1000. The sum is a long, so it
        // stays right once intentosTotales reaches 215 and the sum passes the int limit.
        Long numerovicoria = intentos * 10000 + vidas * 10 + intentosTotales*10000000L;
        if(win1) {
            numerovicoria = numerovicoria + 1;
        }
        if(win2) {
            numerovicoria = numerovicoria + 2;
        }
        if(compartir) {
            numerovicoria = numerovicoria + 4;
        }
        @SuppressWarnings("ConstantConditions") UserProfileChangeRequest profile = new UserProfileChangeRequest.Builder()
                .setDisplayName(String.valueOf(numerovicoria))
                .build();
        // The profile update is only started; nothing here waits for or reads its result.
        user.updateProfile(profile);
    }


    //aventura
    @SuppressLint("SetTextI18n")
    public void NuevaHab() {
        // Draws the room held in hab: picture, story text, button labels and how many buttons
        // show, with the music started or paused to match. After the switch it marks the room as
        // visited, recounts the visited rooms and logs the visit. respuesta and onCreate call it
        // after hab is set.
        ImageView IA = findViewById(R.id.IA);
        TextView TA = findViewById(R.id.TA);
        Button BA1 = findViewById(R.id.BA1);
        Button BA2 = findViewById(R.id.BA2);
        Button BA3 = findViewById(R.id.BA3);
        Button BA4 = findViewById(R.id.BA4);
        Button BA5 = findViewById(R.id.BA5);
        Button BA6 = findViewById(R.id.BA6);
        Button BA7 = findViewById(R.id.BA7);
        Button BA8 = findViewById(R.id.BA8);
        EditText C = findViewById(R.id.C);
        // Redrawing a death screen whose setup already ran keeps the scroll position; every other
        // redraw jumps back to the top.
        if(!NoRepetirMuerte) {
            ScrollView SA = findViewById(R.id.SA);
            SA.scrollTo(0, 0);
        }
        // The cases come in three kinds: choice rooms call play() and fill several buttons,
        // message rooms mostly call pause() and show one BA1_X button, and death rooms only set
        // the text and call muriendo. A value with no case leaves the screen as it was, but the
        // room is still marked visited below.
        switch (hab) {
            case 0:
                // The old player is released before a new one is built, because a player stopped
                // by a death cannot start again.
                if (AA != null) {
                    AA.release();
                }
                AA = MediaPlayer.create(this, R.raw.audio);
                AA.setLooping(true);
                if (!mute) {
                    AA.start();
                }
                isPlaying = true;
                //items (y otros)
                Navaja = false;
                // All run items and the loop counter are cleared here, so every retry through
                // muerte, which sets hab to 0, starts with nothing.
                Veneno = false;
                Antidoto = false;
                GasVeneno = false;
                GasAntidoto = false;
                Trampa = false;
                Puerta = false;
                Izquierdo = false;
                Derecho = false;
                Resorte = false;
                // Clears any code typed in an earlier run.
                C.setText("");
                Loop = 0;
                //fin de items (y otros)
                NoRepetirMuerte = false;
                // Each new run pushes the current stored scores to the profile.
                actualizardatabase();
                leerDatos();
                // Every room picks its picture this way: the s-prefixed drawable when shurmano is
                // set, the h-prefixed one otherwise.
                if(shurmano) {
                    IA.setImageResource(R.drawable.s00);
                } else {
                    IA.setImageResource(R.drawable.h00);
                }
                TA.setText(getString(R.string.TA_0000));
                BA1.setText(getString(R.string.BA1_0000));
                BA2.setText(getString(R.string.BA2_0000));
                BA3.setText(getString(R.string.BA3_0000));
                NumBotones(3);
                break;
            // Rooms 110 and 120 are the two message rooms after room 0's first two choices; both
            // lead on to 1000.
            case 110:
                pause();
                leerDatos();
                if(shurmano) {
                    IA.setImageResource(R.drawable.s01);
                } else {
                    IA.setImageResource(R.drawable.h01);
                }
                TA.setText(getString(R.string.TA_0110));
                BA1.setText(getString(R.string.BA1_X));
                NumBotones(1);
                break;
            case 120:
                pause();
                leerDatos();
                if(shurmano) {
                    IA.setImageResource(R.drawable.s01);
                } else {
                    IA.setImageResource(R.drawable.h01);
                }
                TA.setText(getString(R.string.TA_0120));
                BA1.setText(getString(R.string.BA1_X));
                NumBotones(1);
                break;

            // Death rooms set no picture here; muriendo swaps in the death picture on its first
            // pass.
            case 930:
                TA.setText(getString(R.string.TA_0930));
                muriendo();
                break;
            case 1910:
                TA.setText(getString(R.string.TA_1910));
                muriendo();
                break;
            case 1920:
                TA.setText(getString(R.string.TA_1920));
                muriendo();
                break;
            case 1940:
                TA.setText(getString(R.string.TA_1940));
                muriendo();
                break;

            case 1000:
                play();
                leerDatos();
                if(shurmano) {
                    IA.setImageResource(R.drawable.s10);
                } else {
                    IA.setImageResource(R.drawable.h10);
                }
                TA.setText(getString(R.string.TA_1000));
                BA1.setText(getString(R.string.BA1_1000));
                BA2.setText(getString(R.string.BA2_1000));
                BA3.setText(getString(R.string.BA3_1000));
                BA4.setText(getString(R.string.BA4_1000));
                NumBotones(4);
                break;
            case 1130:
                pause();
                leerDatos();
                if(shurmano) {
                    IA.setImageResource(R.drawable.s11);
                } else {
                    IA.setImageResource(R.drawable.h11);
                }
                TA.setText(getString(R.string.TA_1130));
                BA1.setText(getString(R.string.BA1_X));
                NumBotones(1);
                break;

            case 2000:
                play();
                leerDatos();
                if(shurmano) {
                    IA.setImageResource(R.drawable.s20);
                } else {
                    IA.setImageResource(R.drawable.h20);
                }
                TA.setText(getString(R.string.TA_2000));
                BA1.setText(getString(R.string.BA1_2000));
                BA2.setText(getString(R.string.BA2_2000));
                BA3.setText(getString(R.string.BA3_2000));
                BA4.setText(getString(R.string.BA4_2000));
                NumBotones(4);
                break;
            case 2910:
                TA.setText(getString(R.string.TA_2910));
                muriendo();
                break;
            case 2930:
                TA.setText(getString(R.string.TA_2930));
                muriendo();
                break;
            case 2940:
                TA.setText(getString(R.string.TA_2940));
                muriendo();
                break;
            case 2911:
                TA.setText(getString(R.string.TA_2911));
                muriendo();
                break;

            // Room 2120 calls neither play() nor pause(), so the music keeps whatever state room
            // 2000 left.
            case 2120:
                leerDatos();
                if(shurmano) {
                    IA.setImageResource(R.drawable.s21);
                } else {
                    IA.setImageResource(R.drawable.h21);
                }
                TA.setText(getString(R.string.TA_2120));
                BA1.setText(getString(R.string.BA1_2120));
                BA2.setText(getString(R.string.BA2_2120));
                BA3.setText(getString(R.string.BA3_2120));
                BA4.setText(getString(R.string.BA4_2120));
                NumBotones(4);
                break;
            case 2121:
                pause();
                leerDatos();
                if(shurmano) {
                    IA.setImageResource(R.drawable.s21);
                } else {
                    IA.setImageResource(R.drawable.h21);
                }
                TA.setText(getString(R.string.TA_2121));
                BA1.setText(getString(R.string.BA1_X));
                NumBotones(1);
                break;
            case 2130:
                pause();
                leerDatos();
                if(shurmano) {
                    IA.setImageResource(R.drawable.s21);
                } else {
                    IA.setImageResource(R.drawable.h21);
                }
                TA.setText(getString(R.string.TA_2130));
                BA1.setText(getString(R.string.BA1_X));
                NumBotones(1);
                break;
            case 2140:
                pause();
                leerDatos();
                if(shurmano) {
                    IA.setImageResource(R.drawable.s21);
                } else {
                    IA.setImageResource(R.drawable.h21);
                }
                TA.setText(getString(R.string.TA_2140));
                BA1.setText(getString(R.string.BA1_X));
                NumBotones(1);
                break;

            case 2230:
                pause();
                leerDatos();
                if(shurmano) {
                    IA.setImageResource(R.drawable.s22);
                } else {
                    IA.setImageResource(R.drawable.h22);
                }
                TA.setText(getString(R.string.TA_2230));
                BA1.setText(getString(R.string.BA1_X));
                NumBotones(1);
                break;

            case 3000:
                play();
                leerDatos();
                if(shurmano) {
                    IA.setImageResource(R.drawable.s30);
                } else {
                    IA.setImageResource(R.drawable.h30);
                }
                TA.setText(getString(R.string.TA_3000));
                BA1.setText(getString(R.string.BA1_3000));
                BA2.setText(getString(R.string.BA2_3000));
                BA3.setText(getString(R.string.BA3_3000));
                BA4.setText(getString(R.string.BA4_3000));
                BA5.setText(getString(R.string.BA5_3000));
                BA6.setText(getString(R.string.BA6_3000));
                BA7.setText(getString(R.string.BA7_3000));
                BA8.setText(getString(R.string.BA8_3000));
                NumBotones(8);
                break;

            case 3910:
                TA.setText(getString(R.string.TA_3910));
                muriendo();
                break;
            case 3911:
                TA.setText(getString(R.string.TA_3911));
                muriendo();
                break;
            case 3920:
                TA.setText(getString(R.string.TA_3920));
                muriendo();
                break;
            case 3921:
                TA.setText(getString(R.string.TA_3921));
                muriendo();
                break;
            case 3922:
                TA.setText(getString(R.string.TA_3922));
                muriendo();
                break;
            case 3980:
                TA.setText(getString(R.string.TA_3980));
                muriendo();
                break;
            case 3981:
                TA.setText(getString(R.string.TA_3981));
                muriendo();
                break;
            case 3930:
                TA.setText(getString(R.string.TA_3930));
                muriendo();
                break;
            case 3931:
                TA.setText(getString(R.string.TA_3931));
                muriendo();
                break;
            case 3940:
                TA.setText(getString(R.string.TA_3940));
                muriendo();
                break;
            case 3941:
                TA.setText(getString(R.string.TA_3941));
                muriendo();
                break;

            case 3100:
                play();
                leerDatos();
                if(shurmano) {
                    IA.setImageResource(R.drawable.s31);
                } else {
                    IA.setImageResource(R.drawable.h31);
                }
                TA.setText(getString(R.string.TA_3100));
                BA1.setText(getString(R.string.BA1_3100));
                BA2.setText(getString(R.string.BA2_3100));
                BA3.setText(getString(R.string.BA3_3100));
                BA4.setText(getString(R.string.BA4_3100));
                BA5.setText(getString(R.string.BA5_3100));
                BA6.setText(getString(R.string.BA6_3100));
                BA7.setText(getString(R.string.BA7_3100));
                BA8.setText(getString(R.string.BA8_3100));
                NumBotones(8);
                break;
            // Rooms from here to 3180 that skip the picture keep the one from room 3000 or 3100 on
            // screen.
            case 3050:
                pause();
                TA.setText(getString(R.string.TA_3050));
                BA1.setText(getString(R.string.BA1_X));
                NumBotones(1);
                break;
            case 3051:
                pause();
                TA.setText(getString(R.string.TA_3051));
                BA1.setText(getString(R.string.BA1_X));
                NumBotones(1);
                break;
            case 3060:
                pause();
                TA.setText(getString(R.string.TA_3060));
                BA1.setText(getString(R.string.BA1_X));
                NumBotones(1);
                break;
            case 3061:
                pause();
                TA.setText(getString(R.string.TA_3061));
                BA1.setText(getString(R.string.BA1_X));
                NumBotones(1);
                break;
            case 3070:
                pause();
                TA.setText(getString(R.string.TA_3070));
                BA1.setText(getString(R.string.BA1_X));
                NumBotones(1);
                break;
            case 3071:
                pause();
                TA.setText(getString(R.string.TA_3071));
                BA1.setText(getString(R.string.BA1_X));
                NumBotones(1);
                break;
            case 3080:
                pause();
                leerDatos();
                if(shurmano) {
                    IA.setImageResource(R.drawable.s31);
                } else {
                    IA.setImageResource(R.drawable.h31);
                }
                TA.setText(getString(R.string.TA_3080));
                BA1.setText(getString(R.string.BA1_X));
                NumBotones(1);
                break;
            case 3150:
                pause();
                TA.setText(getString(R.string.TA_3150));
                BA1.setText(getString(R.string.BA1_X));
                NumBotones(1);
                break;
            case 3160:
                pause();
                TA.setText(getString(R.string.TA_3160));
                BA1.setText(getString(R.string.BA1_X));
                NumBotones(1);
                break;
            case 3161:
                pause();
                TA.setText(getString(R.string.TA_3161));
                BA1.setText(getString(R.string.BA1_X));
                NumBotones(1);
                break;
            case 3170:
                pause();
                TA.setText(getString(R.string.TA_3170));
                BA1.setText(getString(R.string.BA1_X));
                NumBotones(1);
                break;
            case 3171:
                pause();
                TA.setText(getString(R.string.TA_3171));
                BA1.setText(getString(R.string.BA1_X));
                NumBotones(1);
                break;
            case 3180:
                pause();
                TA.setText(getString(R.string.TA_3180));
                BA1.setText(getString(R.string.BA1_X));
                NumBotones(1);
                break;
            case 3220:
                pause();
                leerDatos();
                if(shurmano) {
                    IA.setImageResource(R.drawable.s32);
                } else {
                    IA.setImageResource(R.drawable.h32);
                }
                TA.setText(getString(R.string.TA_3220));
                BA1.setText(getString(R.string.BA1_X));
                NumBotones(1);
                break;
            case 3221:
                pause();
                leerDatos();
                if(shurmano) {
                    IA.setImageResource(R.drawable.s32);
                } else {
                    IA.setImageResource(R.drawable.h32);
                }
                TA.setText(getString(R.string.TA_3221));
                BA1.setText(getString(R.string.BA1_X));
                NumBotones(1);
                break;
            case 3320:
                pause();
                leerDatos();
                if(shurmano) {
                    IA.setImageResource(R.drawable.s33);
                } else {
                    IA.setImageResource(R.drawable.h33);
                }
                TA.setText(getString(R.string.TA_3320));
                BA1.setText(getString(R.string.BA1_X));
                NumBotones(1);
                break;

            // Once Derecho is set, the room shows its b picture.
            case 4000:
                play();
                if(!Derecho) {
                    leerDatos();
                    if(shurmano) {
                        IA.setImageResource(R.drawable.s40);
                    } else {
                        IA.setImageResource(R.drawable.h40);
                    }
                } else {
                    leerDatos();
                    if(shurmano) {
                        IA.setImageResource(R.drawable.s40b);
                    } else {
                        IA.setImageResource(R.drawable.h40b);
                    }
                }
                TA.setText(getString(R.string.TA_4000));
                BA1.setText(getString(R.string.BA1_4000));
                BA2.setText(getString(R.string.BA2_4000));
                BA3.setText(getString(R.string.BA3_4000));
                BA4.setText(getString(R.string.BA4_4000));
                BA5.setText(getString(R.string.BA5_4000));
                NumBotones(5);
                break;
            case 4960:
                TA.setText(getString(R.string.TA_4960));
                muriendo();
                break;

            case 4100:
                play();
                if(!Derecho) {
                    leerDatos();
                    if(shurmano) {
                        IA.setImageResource(R.drawable.s41);
                    } else {
                        IA.setImageResource(R.drawable.h41);
                    }
                } else {
                    leerDatos();
                    if(shurmano) {
                        IA.setImageResource(R.drawable.s41b);
                    } else {
                        IA.setImageResource(R.drawable.h41b);
                    }
                }
                TA.setText(getString(R.string.TA_4100));
                BA1.setText(getString(R.string.BA1_4100));
                BA2.setText(getString(R.string.BA2_4100));
                BA3.setText(getString(R.string.BA3_4100));
                BA4.setText(getString(R.string.BA4_4100));
                BA5.setText(getString(R.string.BA5_4100));
                NumBotones(5);
                break;
            case 4110:
                pause();
                TA.setText(getString(R.string.TA_4110));
                BA1.setText(getString(R.string.BA1_X));
                NumBotones(1);
                break;
            case 4130:
                pause();
                TA.setText(getString(R.string.TA_4130));
                BA1.setText(getString(R.string.BA1_X));
                NumBotones(1);
                break;
            case 4150:
                pause();
                TA.setText(getString(R.string.TA_4150));
                BA1.setText(getString(R.string.BA1_X));
                NumBotones(1);
                break;
            case 4040:
                pause();
                TA.setText(getString(R.string.TA_4040));
                BA1.setText(getString(R.string.BA1_X));
                NumBotones(1);
                break;
            case 4041:
                pause();
                TA.setText(getString(R.string.TA_4041));
                BA1.setText(getString(R.string.BA1_X));
                NumBotones(1);
                break;
            case 4050:
                pause();
                TA.setText(getString(R.string.TA_4050));
                BA1.setText(getString(R.string.BA1_X));
                NumBotones(1);
                break;
            // Code entry room: respuesta has already shown the code field and keyboard, and this
            // case leaves the music running.
            case 4120:
                TA.setText(getString(R.string.TA_4120));
                BA1.setText(getString(R.string.BA1_X));
                NumBotones(1);
                break;
            case 4121:
                pause();
                TA.setText(getString(R.string.TA_4121));
                BA1.setText(getString(R.string.BA1_X));
                NumBotones(1);
                break;
            case 4122:
                pause();
                TA.setText(getString(R.string.TA_4122));
                BA1.setText(getString(R.string.BA1_X));
                NumBotones(1);
                break;
            case 4140:
                pause();
                TA.setText(getString(R.string.TA_4140));
                BA1.setText(getString(R.string.BA1_X));
                NumBotones(1);
                break;
            case 4141:
                pause();
                TA.setText(getString(R.string.TA_4141));
                BA1.setText(getString(R.string.BA1_X));
                NumBotones(1);
                break;
            case 4020:
                pause();
                TA.setText(getString(R.string.TA_4020));
                BA1.setText(getString(R.string.BA1_X));
                NumBotones(1);
                break;

            // The picture depends on which of Derecho and Izquierdo is set; when both are set, no
            // branch matches and the previous picture stays.
            case 4200:
                play();
                if(!Derecho && !Izquierdo) {
                    leerDatos();
                    if(shurmano) {
                        IA.setImageResource(R.drawable.s42);
                    } else {
                        IA.setImageResource(R.drawable.h42);
                    }
                } else if(!Derecho && Izquierdo) {
                    leerDatos();
                    if(shurmano) {
                        IA.setImageResource(R.drawable.s42c);
                    } else {
                        IA.setImageResource(R.drawable.h42c);
                    }
                } else if(Derecho && !Izquierdo) {
                    leerDatos();
                    if(shurmano) {
                        IA.setImageResource(R.drawable.s42b);
                    } else {
                        IA.setImageResource(R.drawable.h42b);
                    }
                }
                TA.setText(getString(R.string.TA_4200));
                BA1.setText(getString(R.string.BA1_4200));
                BA2.setText(getString(R.string.BA2_4200));
                BA3.setText(getString(R.string.BA3_4200));
                BA4.setText(getString(R.string.BA4_4200));
                BA5.setText(getString(R.string.BA5_4200));
                NumBotones(5);
                break;
            case 4230:
                pause();
                TA.setText(getString(R.string.TA_4230));
                BA1.setText(getString(R.string.BA1_X));
                NumBotones(1);
                break;
            case 4250:
                pause();
                TA.setText(getString(R.string.TA_4250));
                BA1.setText(getString(R.string.BA1_X));
                NumBotones(1);
                break;
            case 4210:
                pause();
                TA.setText(getString(R.string.TA_4210));
                BA1.setText(getString(R.string.BA1_X));
                NumBotones(1);
                break;
            case 4211:
                pause();
                TA.setText(getString(R.string.TA_4211));
                BA1.setText(getString(R.string.BA1_X));
                NumBotones(1);
                break;
            case 4212:
                pause();
                TA.setText(getString(R.string.TA_4212));
                BA1.setText(getString(R.string.BA1_X));
                NumBotones(1);
                break;
            case 4220:
                TA.setText(getString(R.string.TA_4220));
                BA1.setText(getString(R.string.BA1_X));
                NumBotones(1);
                break;
            case 4221:
                pause();
                TA.setText(getString(R.string.TA_4221));
                BA1.setText(getString(R.string.BA1_X));
                NumBotones(1);
                break;
            case 4222:
                TA.setText(getString(R.string.TA_4222));
                BA1.setText(getString(R.string.BA1_X));
                NumBotones(1);
                break;
            case 4223:
                pause();
                TA.setText(getString(R.string.TA_4223));
                BA1.setText(getString(R.string.BA1_X));
                NumBotones(1);
                break;
            case 4224:
                pause();
                TA.setText(getString(R.string.TA_4224));
                BA1.setText(getString(R.string.BA1_X));
                NumBotones(1);
                break;
            case 4240:
                pause();
                TA.setText(getString(R.string.TA_4240));
                BA1.setText(getString(R.string.BA1_X));
                NumBotones(1);
                break;
            case 4241:
                pause();
                TA.setText(getString(R.string.TA_4241));
                BA1.setText(getString(R.string.BA1_X));
                NumBotones(1);
                break;

            case 4300:
                play();
                if(!Resorte) {
                    leerDatos();
                    if(shurmano) {
                        IA.setImageResource(R.drawable.s43);
                    } else {
                        IA.setImageResource(R.drawable.h43);
                    }
                } else {
                    leerDatos();
                    if(shurmano) {
                        IA.setImageResource(R.drawable.s43b);
                    } else {
                        IA.setImageResource(R.drawable.h43b);
                    }
                }
                TA.setText(getString(R.string.TA_4300));
                BA1.setText(getString(R.string.BA1_4300));
                BA2.setText(getString(R.string.BA2_4300));
                BA3.setText(getString(R.string.BA3_4300));
                BA4.setText(getString(R.string.BA4_4300));
                BA5.setText(getString(R.string.BA5_4300));
                BA6.setText(getString(R.string.BA6_4300));
                NumBotones(6);
                break;
            case 4310:
                pause();
                TA.setText(getString(R.string.TA_4310));
                BA1.setText(getString(R.string.BA1_X));
                NumBotones(1);
                break;
            case 4330:
                pause();
                TA.setText(getString(R.string.TA_4330));
                BA1.setText(getString(R.string.BA1_X));
                NumBotones(1);
                break;
            case 4320:
                pause();
                TA.setText(getString(R.string.TA_4320));
                BA1.setText(getString(R.string.BA1_X));
                NumBotones(1);
                break;
            case 4340:
                pause();
                TA.setText(getString(R.string.TA_4340));
                BA1.setText(getString(R.string.BA1_X));
                NumBotones(1);
                break;
            case 4341:
                pause();
                TA.setText(getString(R.string.TA_4341));
                BA1.setText(getString(R.string.BA1_X));
                NumBotones(1);
                break;
            case 4350:
                pause();
                TA.setText(getString(R.string.TA_4350));
                BA1.setText(getString(R.string.BA1_X));
                NumBotones(1);
                break;
            case 4351:
                pause();
                TA.setText(getString(R.string.TA_4351));
                BA1.setText(getString(R.string.BA1_X));
                NumBotones(1);
                break;
            case 4360:
                pause();
                leerDatos();
                if(shurmano) {
                    IA.setImageResource(R.drawable.s45);
                } else {
                    IA.setImageResource(R.drawable.h45);
                }
                TA.setText(getString(R.string.TA_4360));
                BA1.setText(getString(R.string.BA1_X));
                NumBotones(1);
                break;

            // Choice 2 here is the repeated choice counted by Loop.
            case 4400:
                play();
                leerDatos();
                if(shurmano) {
                    IA.setImageResource(R.drawable.s44);
                } else {
                    IA.setImageResource(R.drawable.h44);
                }
                TA.setText(getString(R.string.TA_4400));
                BA1.setText(getString(R.string.BA1_4400));
                BA2.setText(getString(R.string.BA2_4400));
                NumBotones(2);
                break;
            case 4420:
                pause();
                TA.setText(getString(R.string.TA_4420));
                BA1.setText(getString(R.string.BA1_X));
                NumBotones(1);
                break;
            case 4520:
                pause();
                leerDatos();
                if(shurmano) {
                    IA.setImageResource(R.drawable.s45);
                } else {
                    IA.setImageResource(R.drawable.h45);
                }
                TA.setText(getString(R.string.TA_4520));
                BA1.setText(getString(R.string.BA1_X));
                NumBotones(1);
                break;

            case 4560:
                pause();
                leerDatos();
                if(shurmano) {
                    IA.setImageResource(R.drawable.s45);
                } else {
                    IA.setImageResource(R.drawable.h45);
                }
                TA.setText(getString(R.string.TA_4560));
                BA1.setText(getString(R.string.BA1_X));
                NumBotones(1);
                break;

            case 4910:
                TA.setText(getString(R.string.TA_4910));
                muriendo();
                break;
            case 4911:
                TA.setText(getString(R.string.TA_4911));
                muriendo();
                break;
            case 4912:
                TA.setText(getString(R.string.TA_4912));
                muriendo();
                break;
            case 4920:
                TA.setText(getString(R.string.TA_4920));
                muriendo();
                break;
            case 4921:
                TA.setText(getString(R.string.TA_4921));
                muriendo();
                break;
            case 4922:
                TA.setText(getString(R.string.TA_4922));
                muriendo();
                break;
            case 4923:
                TA.setText(getString(R.string.TA_4923));
                muriendo();
                break;
            case 4930:
                TA.setText(getString(R.string.TA_4930));
                muriendo();
                break;

            case 5000:
                // The room music is stopped, not paused, so only room 0 or unmuting can rebuild
                // it.
                AA.stop();
                if (AV != null) {
                    AV.release();
                }
                AV = MediaPlayer.create(this, R.raw.victoria);
                AV.start();
                leerDatos();
                if(shurmano) {
                    IA.setImageResource(R.drawable.s50);
                } else {
                    IA.setImageResource(R.drawable.h50);
                }

                // The count is taken before this visit marks room 5000, so on a first win it
                // leaves the end room out. Below 98 it picks TA_5000, 98 or more picks TA_5001.
                leerHabVistas();
                if (contadorHabs<98) {
                    TA.setText(getString(R.string.TA_5000));
                } else {
                    TA.setText(getString(R.string.TA_5001));
                }
                BA1.setText(getString(R.string.BA1_5000));
                // The second button reuses the BA1_X label, and respuesta ends the activity on it.
                BA2.setText(getString(R.string.BA1_X));
                NumBotones(2);
                leerDatos();
                // Runs only on the first win: win1 is saved, the attempt count is frozen into
                // intentos, and the profile is updated.
                if(!win1) {
                    win1 = true;
                    guardarBoolean("win1", win1);
                    leerDatos();
                    // leerDatos just above makes intentosTotales the stored value before it is
                    // copied.
                    intentos = intentosTotales;
                    guardarInt("intentos", intentos);
                    actualizardatabase();
                    Bundle bundle;
                    String IntentosNumero;
                    // The analytics event name is bucketed: up to 25 logs the exact count, such as
                    // "Intentos7"; 26 to 30 logs "Intentos25", 31 to 40 "Intentos30", 41 to 60
                    // "Intentos40", and anything above 60 "Intentos60".
                    if (intentos <= 25) {
                        IntentosNumero = "Intentos" + intentos;
                        bundle= new Bundle();
                        bundle.putString(IntentosNumero, IntentosNumero);
                        FirebaseAnalytics.getInstance(this).logEvent(IntentosNumero, bundle);
                    } else if (intentos <= 30) {
                        bundle= new Bundle();
                        bundle.putString("Intentos25", "Intentos25");
                        FirebaseAnalytics.getInstance(this).logEvent("Intentos25", bundle);
                    } else if (intentos <= 40) {
                        bundle= new Bundle();
                        bundle.putString("Intentos30", "Intentos30");
                        FirebaseAnalytics.getInstance(this).logEvent("Intentos30", bundle);
                    } else if (intentos <= 60) {
                        bundle = new Bundle();
                        bundle.putString("Intentos40", "Intentos40");
                        FirebaseAnalytics.getInstance(this).logEvent("Intentos40", bundle);
                    } else {
                        bundle = new Bundle();
                        bundle.putString("Intentos60", "Intentos60");
                        FirebaseAnalytics.getInstance(this).logEvent("Intentos60", bundle);
                    }
                }
                break;
        }


        // Every drawn room, including -1 after quitting, gets a habVistas flag; leerHabVistas only
        // scans 0 to 5000, so -1 never counts.
        String habVistas = "habVistas" + hab;
        guardarBoolean( habVistas , true );
        leerHabVistas();

        TextView TAH = findViewById(R.id.TAH);
        // The counter label is made visible on every room change.
        TAH.setText(contadorHabs + "/98");
        TAH.setVisibility(View.VISIBLE);
        // Each room change also logs an event named after the room's flag key, such as
        // "habVistas3000".
        Bundle bundle= new Bundle();
        bundle.putString(habVistas, habVistas);
        FirebaseAnalytics.getInstance(this).logEvent(habVistas, bundle);
    }

    // Decides the next room from hab and the button in BA, setting item flags on the way, and
    // always ends by redrawing through NuevaHab. In death rooms it hands over to muerte, which
    // either sets hab to 0 for a retry or leaves hab as it is so the death screen is drawn again.
    // A button number with no case leaves hab unchanged.
    public void respuesta() {
        EditText C = findViewById(R.id.C);
        /*InputMethodManager para poder mostrar/ocultar el teclado*/
        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        switch (hab) {
            case 0:
                switch(BA)
                {
                    case 1:
                        hab = 110;
                        break;
                    case 2:
                        // Taking this path sets Navaja, which later ends the run in room 4200
                        // choice 1.
                        hab = 120;
                        Navaja = true;
                        break;
                    case 3:
                        hab = 930;
                        break;
                }
                break;
            case 110:
                switch(BA)
                {
                    case 1:
                        hab = 1000;
                        break;
                }
                break;
            case 120:
                switch(BA)
                {
                    case 1:
                        hab = 1000;
                        break;
                }
                break;

            // Every death room hands the button to muerte instead of picking a room here.
            case 930:
                muerte();
                break;

            case 1000:
                switch(BA)
                {
                    case 1:
                        hab = 1910;
                        break;
                    case 2:
                        hab = 1920;
                        break;
                    case 3:
                        hab = 1130;
                        break;
                    case 4:
                        hab = 1940;
                        break;
                }
                break;
            case 1910:
                muerte();
                break;
            case 1920:
                muerte();
                break;
            case 1940:
                muerte();
                break;
            case 1130:
                switch(BA)
                {
                    case 1:
                        hab = 2000;
                        break;
                }
                break;

            case 2000:
                switch(BA)
                {
                    case 1:
                        hab = 2910;
                        break;
                    case 2:
                        hab = 2120;
                        break;
                    case 3:
                        // Holding Veneno without Antidoto ends the run here; any other mix goes on
                        // to 2230 and then 3000.
                        if(Veneno && !Antidoto) {
                            hab = 2930;
                        } else {
                            hab = 2230;
                        }
                        break;
                    case 4:
                        hab = 2940;
                        break;
                }
                break;
            case 2910:
                muerte();
                break;
            case 2940:
                muerte();
                break;
            case 2930:
                muerte();
                break;
            case 2911:
                muerte();
                break;
            case 2120:
                switch(BA)
                {
                    case 1:
                        hab = 2911;
                        break;
                    case 2:
                        hab = 2121;
                        // Choice 2 in room 2120 gives Veneno and choice 3 gives Antidoto; each
                        // leads back to 2000 after a message.
                        Veneno=true;
                        break;
                    case 3:
                        hab = 2130;
                        Antidoto=true;
                        break;
                    case 4:
                        hab = 2140;
                        break;
                }
                break;
            case 2121:
                switch(BA)
                {
                    case 1:
                        hab = 2000;
                        break;
                }
                break;
            case 2130:
                switch(BA)
                {
                    case 1:
                        hab = 2000;
                        break;
                }
                break;
            case 2140:
                switch(BA)
                {
                    case 1:
                        hab = 2000;
                        break;
                }
                break;

            case 2230:
                switch(BA)
                {
                    case 1:
                        hab = 3000;
                        break;
                }
                break;

            case 3000:
                switch(BA)
                {
                    case 1:
                        hab = 3910;
                        break;
                    case 2:
                        hab = 3920;
                        break;
                    case 3:
                        hab = 3930;
                        break;
                    case 4:
                        hab = 3940;
                        break;
                    case 5:
                        // Choices 5 to 7 here each set their flag the first time and show a
                        // different message on later picks, without any other effect.
                        if(!GasVeneno) {
                            hab = 3050;
                            GasVeneno = true;
                        } else {
                            hab = 3051;
                        }
                        break;
                    case 6:
                        if(!GasAntidoto) {
                            hab = 3060;
                            GasAntidoto = true;
                        } else {
                            hab = 3061;
                        }

                        break;
                    case 7:
                        if (!Trampa) {
                            hab = 3070;
                            Trampa = true;
                        } else {
                            hab = 3071;
                        }

                        break;
                    case 8:
                        // Only one mix leads on: GasVeneno chosen, GasAntidoto not chosen and
                        // Antidoto held. GasVeneno without GasAntidoto but with no Antidoto gives
                        // 3981; every other mix gives 3980.
                        if (GasVeneno && !GasAntidoto && Antidoto) {
                            hab = 3080;
                        } else {
                            if (GasVeneno && !GasAntidoto && !Antidoto ) {
                                hab = 3981;
                            } else {
                                hab = 3980;
                            }
                        }
                        break;
                }
                break;
            case 3050:
                switch(BA)
                {
                    case 1:
                        hab = 3000;
                        break;
                }
                break;
            case 3051:
                switch(BA)
                {
                    case 1:
                        hab = 3000;
                        break;
                }
                break;
            case 3060:
                switch(BA)
                {
                    case 1:
                        hab = 3000;
                        break;
                }
                break;
            case 3061:
                switch(BA)
                {
                    case 1:
                        hab = 3000;
                        break;
                }
                break;
            case 3070:
                switch(BA)
                {
                    case 1:
                        hab = 3000;
                        break;
                }
                break;
            case 3071:
                switch(BA)
                {
                    case 1:
                        hab = 3000;
                        break;
                }
                break;
            case 3080:
                switch(BA)
                {
                    case 1:
                        hab = 3100;
                        break;
                }
                break;

            case 3100:
                switch(BA)
                {
                    case 1:
                        hab = 3911;
                        break;
                    case 2:
                        // Without Trampa this choice ends the run at once; with Trampa, Veneno
                        // leads to 3220 and a death in 3922, while no Veneno leads through 3221
                        // and 3320 to room 4000.
                        if(!Trampa) {
                            hab = 3921;
                        } else if (Trampa && Veneno) {
                            hab = 3220;
                        } else if (Trampa && !Veneno) {
                            hab = 3221;
                        }
                        break;
                    case 3:
                        hab = 3931;
                        break;
                    case 4:
                        hab = 3941;
                        break;
                    case 5:
                        hab = 3150;
                        break;
                    case 6:
                        if(!GasAntidoto) {
                            hab = 3160;
                            GasAntidoto = true;
                        } else {
                            hab = 3161;
                        }
                        break;
                    case 7:
                        if (!Trampa) {
                            hab = 3170;
                            Trampa = true;
                        } else{
                            hab = 3171;
                        }
                        break;
                    case 8:
                        hab = 3180;
                        break;
                }
                break;
            case 3150:
                switch(BA)
                {
                    case 1:
                        hab = 3100;
                        break;
                }
                break;
            case 3160:
                switch(BA)
                {
                    case 1:
                        hab = 3100;
                        break;
                }
                break;
            case 3161:
                switch(BA)
                {
                    case 1:
                        hab = 3100;
                        break;
                }
                break;
            case 3170:
                switch(BA)
                {
                    case 1:
                        hab = 3100;
                        break;
                }
                break;
            case 3171:
                switch(BA)
                {
                    case 1:
                        hab = 3100;
                        break;
                }
                break;
            case 3180:
                switch(BA)
                {
                    case 1:
                        hab = 3100;
                        break;
                }
                break;
            case 3220:
                switch(BA)
                {
                    case 1:
                        hab = 3922;
                        break;
                }
                break;
            case 3221:
                switch(BA)
                {
                    case 1:
                        hab = 3320;
                        break;
                }
                break;
            case 3320:
                switch(BA)
                {
                    case 1:
                        hab = 4000;
                        break;
                }
                break;
            case 3910:
                muerte();
                break;
            case 3911:
                muerte();
                break;
            case 3920:
                muerte();
                break;
            case 3921:
                muerte();
                break;
            case 3980:
                muerte();
                break;
            case 3981:
                muerte();
                break;
            case 3940:
                muerte();
                break;
            case 3941:
                muerte();
                break;
            case 3922:
                muerte();
                break;
            case 3930:
                muerte();
                break;
            case 3931:
                muerte();
                break;

            case 4000:
                switch(BA)
                {
                    case 1:
                        hab = 4910;
                        break;
                    case 2:
                        // Before the code is solved this choice ends the run; afterwards it only
                        // shows a message and returns.
                        if(!Derecho) {
                            hab = 4920;
                        } else {
                            hab = 4020;
                        }
                        break;
                    case 4:
                        if(!Puerta) {
                            hab = 4040;
                            Puerta = true;
                        } else {
                            hab = 4041;
                        }
                        break;
                    case 5:
                        hab = 4050;
                        break;
                    case 3:
                        hab = 4930;
                        break;
                }
                break;
            case 4020:
                switch(BA)
                {
                    case 1:
                        hab = 4000;
                        break;
                }
                break;
            case 4040:
                switch(BA)
                {
                    case 1:
                        hab = 4000;
                        break;
                }
                break;
            case 4041:
                switch(BA)
                {
                    case 1:
                        hab = 4000;
                        break;
                }
                break;
            case 4050:
                switch(BA)
                {
                    case 1:
                        hab = 4100;
                        break;
                }
                break;

            case 4960:
                muerte();
                break;

            case 4100:
                switch(BA)
                {
                    case 1:
                        hab = 4110;
                        break;
                    case 2:
                        // The code field and soft keyboard are shown here, before room 4120 is
                        // drawn, so the player can type before pressing its button.
                        if(!Derecho) {
                            hab = 4120;
                            C.setVisibility(View.VISIBLE);
                            C.requestFocus();
                            /*InputMethodManager para poder mostrar/ocultar el teclado*/
                            imm.showSoftInput(C, InputMethodManager.SHOW_IMPLICIT);
                        } else {
                            hab = 4121;
                        }
                        break;
                    case 3:
                        hab = 4130;
                        break;
                    case 4:
                        if(!Puerta) {
                            hab = 4140;
                            Puerta = true;
                        } else {
                            hab = 4141;
                        }
                        break;
                    case 5:
                        hab = 4150;
                        break;
                }
                break;
            case 4110:
                switch(BA)
                {
                    case 1:
                        hab = 4000;
                        break;
                }
                break;
            case 4130:
                switch(BA)
                {
                    case 1:
                        hab = 4200;
                        break;
                }
                break;
            case 4150:
                switch(BA)
                {
                    case 1:
                        hab = 4000;
                        break;
                }
                break;
            case 4120:
                // Leaving a code room hides the field and keyboard and re-applies the full-screen
                // flags, which the keyboard can bring back.
                C.setVisibility(View.GONE);
                imm.hideSoftInputFromWindow(C.getWindowToken(), 0);
                if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
                    View decorView = getWindow().getDecorView();
                    decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN |
                            View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY |
                            View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                            View.SYSTEM_UI_FLAG_LOW_PROFILE |
                            View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                            View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
                }
                switch(BA)
                {
                    case 1:
                        // A correct code sets Derecho and moves to 4122; anything else ends the
                        // run in 4921.
                        if (C.getText().length() != 0) {
                            // Empty text goes to the failure room, and so does every answer
                            // that codigoCorrecto turns down.
                            if (codigoCorrecto(C.getText().toString())) {
                                hab = 4122;
                                Derecho = true;
                            } else {
                                hab = 4921;
                            }
                        } else {
                            hab = 4921;
                        }
                        break;
                }
                break;
            case 4121:
                switch(BA)
                {
                    case 1:
                        hab = 4100;
                        break;
                }
                break;
            case 4122:
                switch(BA)
                {
                    case 1:
                        hab = 4100;
                        break;
                }
                break;
            case 4140:
                switch(BA)
                {
                    case 1:
                        hab = 4100;
                        break;
                }
                break;
            case 4141:
                switch(BA)
                {
                    case 1:
                        hab = 4100;
                        break;
                }
                break;

            case 4200:
                switch(BA)
                {
                    case 1:
                        // Holding Navaja ends the run. Otherwise neither side set gives 4210 and
                        // sets Izquierdo, Izquierdo alone gives 4211, and Derecho alone gives
                        // 4212, sets Izquierdo and leads to 4300. With both set, no branch matches
                        // and hab stays 4200.
                        if (Navaja) {
                            hab = 4911;
                        } else {
                            if (!Navaja && !Izquierdo && !Derecho) {
                                hab = 4210;
                                Izquierdo = true;
                            } else {
                                if (!Navaja && Izquierdo && !Derecho) {
                                    hab = 4211;
                                } else {
                                    if (!Navaja && !Izquierdo && Derecho) {
                                        hab = 4212;
                                        Izquierdo = true;
                                    }
                                }
                            }
                        }
                        break;
                    case 2:
                        // With neither flag set this opens code room 4220; with Derecho alone it
                        // shows 4221; with Izquierdo alone it opens code room 4222; with both, hab
                        // stays 4200.
                        if(!Derecho && !Izquierdo) {
                            hab = 4220;
                            C.setVisibility(View.VISIBLE);
                            C.requestFocus();
                            /*InputMethodManager para poder mostrar/ocultar el teclado*/
                            imm.showSoftInput(C, InputMethodManager.SHOW_IMPLICIT);
                        } else {
                            if(Derecho && !Izquierdo) {
                                hab = 4221;
                            } else {
                                if (!Derecho && Izquierdo) {
                                    hab = 4222;
                                    C.setVisibility(View.VISIBLE);
                                    C.requestFocus();
                                    /*InputMethodManager para poder mostrar/ocultar el teclado*/
                                    imm.showSoftInput(C, InputMethodManager.SHOW_IMPLICIT);
                                }
                            }
                        }
                        break;
                    case 4:
                        if(!Puerta) {
                            hab = 4240;
                            Puerta = true;
                        } else {
                            hab = 4241;
                        }
                        break;
                    case 5:
                        hab = 4250;
                        break;
                    case 3:
                        hab = 4230;
                        break;
                }
                break;
            case 4230:
                switch(BA)
                {
                    case 1:
                        hab = 4200;
                        break;
                }
                break;
            case 4250:
                switch(BA)
                {
                    case 1:
                        hab = 4200;
                        break;
                }
                break;
            case 4210:
                switch(BA)
                {
                    case 1:
                        hab = 4200;
                        break;
                }
                break;
            case 4212:
                switch(BA)
                {
                    case 1:
                        hab = 4300;
                        break;
                }
                break;
            case 4211:
                switch(BA)
                {
                    case 1:
                        hab = 4200;
                        break;
                }
                break;
            case 4220:
                C.setVisibility(View.GONE);
                imm.hideSoftInputFromWindow(C.getWindowToken(), 0);
                if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
                    View decorView = getWindow().getDecorView();
                    decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN |
                            View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY |
                            View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                            View.SYSTEM_UI_FLAG_LOW_PROFILE |
                            View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                            View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
                }
                // A correct code here sets Derecho but returns to 4200, so the left choice is
                // still needed; a wrong or empty code ends the run in 4922.
                switch(BA)
                {
                    case 1:
                        if (C.getText().length() != 0) {
                            if (codigoCorrecto(C.getText().toString())) {
                                hab = 4223;
                                Derecho = true;
                            } else {
                                hab = 4922;
                            }
                        } else {
                            hab = 4922;
                        }
                        break;
                }
                break;
            case 4221:
                switch(BA)
                {
                    case 1:
                        hab = 4200;
                        break;
                }
                break;
            case 4222:
                C.setVisibility(View.GONE);
                imm.hideSoftInputFromWindow(C.getWindowToken(), 0);
                if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
                    View decorView = getWindow().getDecorView();
                    decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN |
                            View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY |
                            View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                            View.SYSTEM_UI_FLAG_LOW_PROFILE |
                            View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                            View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
                }
                // This code room is reached with Izquierdo already set, so a correct code leads
                // through 4224 straight to 4300; a wrong or empty one gives 4923.
                switch(BA)
                {
                    case 1:
                        if (C.getText().length() != 0) {
                            if (codigoCorrecto(C.getText().toString())) {
                                hab = 4224;
                                Derecho = true;
                            } else {
                                hab = 4923;
                            }
                        } else {
                            hab = 4923;
                        }
                        break;
                }
                break;
            case 4223:
                switch(BA)
                {
                    case 1:
                        hab = 4200;
                        break;
                }
                break;
            case 4224:
                switch(BA)
                {
                    case 1:
                        hab = 4300;
                        break;
                }
                break;
            case 4240:
                switch(BA)
                {
                    case 1:
                        hab = 4200;
                        break;
                }
                break;
            case 4241:
                switch(BA)
                {
                    case 1:
                        hab = 4200;
                        break;
                }
                break;

            case 4300:
                switch(BA)
                {
                    case 1:
                        hab = 4310;
                        break;
                    case 2:
                        hab = 4320;
                        break;
                    case 3:
                        hab = 4330;
                        break;
                    case 4:
                        if(!Puerta) {
                            hab = 4340;
                            Puerta = true;
                        } else {
                            hab = 4341;
                        }
                        break;
                    case 5:
                        if(!Resorte) {
                            hab = 4350;
                            Resorte = true;
                        } else {
                            hab = 4351;
                        }
                        break;
                    // Choice 6 needs Resorte; with Puerta also set it goes to 4360 and the repeat
                    // room 4400, and without Puerta to 4560 and the end room directly.
                    case 6:
                        if(!Resorte) {
                            hab = 4960;
                        } else {
                            if (Resorte && Puerta) {
                                hab = 4360;
                            } else {
                                if (Resorte && !Puerta) {
                                    hab = 4560;
                                }
                            }
                        }
                        break;
                }
                break;
            case 4310:
                switch(BA)
                {
                    case 1:
                        hab = 4300;
                        break;
                }
                break;
            case 4330:
                switch(BA)
                {
                    case 1:
                        hab = 4300;
                        break;
                }
                break;
            case 4320:
                switch(BA)
                {
                    case 1:
                        hab = 4300;
                        break;
                }
                break;
            case 4340:
                switch(BA)
                {
                    case 1:
                        hab = 4300;
                        break;
                }
                break;
            case 4341:
                switch(BA)
                {
                    case 1:
                        hab = 4300;
                        break;
                }
                break;
            case 4350:
                switch(BA)
                {
                    case 1:
                        hab = 4300;
                        break;
                }
                break;
            case 4351:
                switch(BA)
                {
                    case 1:
                        hab = 4300;
                        break;
                }
                break;
            case 4360:
                switch(BA)
                {
                    case 1:
                        hab = 4400;
                        break;
                }
                break;

            case 4400:
                switch(BA)
                {
                    case 1:
                        hab = 4912;
                        break;
                    case 2:
                        // Loop starts at 0, so picks one to nine go to 4420 and raise Loop to 9,
                        // and the tenth pick sees 9 and goes to 4520, then to 5000.
                        if(Loop < 9) {
                            hab = 4420;
                            Loop++;
                        } else {
                            hab = 4520;
                        }
                        break;
                }
                break;
            case 4420:
                switch(BA)
                {
                    case 1:
                        hab = 4400;
                        break;
                }
                break;
            case 4520:
                switch(BA)
                {
                    case 1:
                        hab = 5000;
                        break;
                }
                break;
            case 4560:
                switch(BA)
                {
                    case 1:
                        hab = 5000;
                        break;
                }
                break;

            case 4910:
                muerte();
                break;
            case 4911:
                muerte();
                break;
            case 4912:
                muerte();
                break;
            case 4920:
                muerte();
                break;
            case 4921:
                muerte();
                break;
            case 4922:
                muerte();
                break;
            case 4923:
                muerte();
                break;
            case 4930:
                muerte();
                break;

            case 5000:
                Bundle bundle;
                switch(BA)
                {
                    case 1:
                        bundle = new Bundle();
                        bundle.putString("Valorar", "Valorar");
                        FirebaseAnalytics.getInstance(getApplicationContext()).logEvent("Valorar", bundle);
                        launchMarket();
                        break;
                    case 2:
                        // hab becomes -1 before finish(), and the NuevaHab call below still runs
                        // once with it, finding no case.
                        hab = -1;
                        finish();
                        break;
                }
                break;



        }
        // Runs after every branch, including death rooms that muerte left unchanged, so the screen
        // always matches hab.
        NuevaHab();
    }

    // The answer rule of the code rooms 4120, 4220 and 4222: 288 is accepted in both modes; 1917
    // and 1918 are accepted only when shurmano is off. Text that is not a number that fits an int
    // is a wrong answer.
    private boolean codigoCorrecto(String codigo) {
        try {
            // Integer.parseInt accepts a leading sign and leading zeros, so "0288" and "+288" both
            // give 288, while " 288" with a space throws and counts as wrong.
            int numero = Integer.parseInt(codigo);
            return (numero == 1917 && !shurmano) || (numero == 1918 && !shurmano) || (numero == 288);
        } catch (NumberFormatException e) {
            return false;
        }
    }

    //guardar datos
    private void guardarBoolean(String field, boolean guardarBoolean ){
        /*- Guarda el boolean*/
        SharedPreferences.Editor preferencias=android.preference.PreferenceManager.getDefaultSharedPreferences(this).edit();
        // apply() writes to disk in the background but updates the in-memory prefs at once, so a
        // leerDatos call right after sees the new value.
        preferencias.putBoolean(field,guardarBoolean);
        preferencias.apply();
    }
    private void guardarInt(String field, int guardarInt){
        /*- Guarda el int*/
        SharedPreferences.Editor preferencias=android.preference.PreferenceManager.getDefaultSharedPreferences(this).edit();
        preferencias.putInt(field,guardarInt);
        preferencias.apply();
    }
    private void guardarLong(String field, long guardarLong){
        /*- Guarda el long*/
        SharedPreferences.Editor preferencias=android.preference.PreferenceManager.getDefaultSharedPreferences(this).edit();
        preferencias.putLong(field,guardarLong);
        preferencias.apply();
    }

    //leer datos
    @SuppressWarnings("SameParameterValue")
    private void leerDatos(){
        /*- Lee los valores guardados*/
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyMMddHHmmss", Locale.getDefault());
        // The current time is formatted to digits and parsed into a long, giving fechaActual the
        // same form as fechaGuardada.
        Date date = new Date();
        String fechaActualStr = dateFormat.format(date);
        fechaActual = Long.parseLong(fechaActualStr);
        SharedPreferences leerPreferencias= android.preference.PreferenceManager.getDefaultSharedPreferences(this);
        // Every call overwrites these fields with the stored values, so in-memory changes not yet
        // saved through a guardar method are lost. A player with nothing stored starts with 6
        // lives and everything else zero or false.
        intentos = leerPreferencias.getInt("intentos", 0);
        intentosTotales = leerPreferencias.getInt("intentosTotales", 0);
        vidas = leerPreferencias.getInt("vidas", 6);
        win1 = leerPreferencias.getBoolean("win1", false);
        win2 = leerPreferencias.getBoolean("win2", false);
        compartir = leerPreferencias.getBoolean("compartir", false);
        premium = leerPreferencias.getBoolean("premium", false);
        fechaGuardada = leerPreferencias.getLong("fechaGuardada", 0);
        mute = leerPreferencias.getBoolean("mute", false);
        shurmano = leerPreferencias.getBoolean("shurmano", false);
        shurmanoUnlock = leerPreferencias.getBoolean("shurmanoUnlock", false);
        privacidad = leerPreferencias.getBoolean("privacidad", false);
    }

    // Gives back one life for each full two hours since fechaGuardada while vidas is below 5,
    // saving after each one. Needs a fresh fechaActual, so callers run leerDatos first.
    public void comprobarVidas() {
        try {
            String fechaActualStr = String.valueOf(fechaActual);
            String fechaGuardadaStr = String.valueOf(fechaGuardada);
            @SuppressLint("SimpleDateFormat") SimpleDateFormat valueParse = new SimpleDateFormat("yyMMddHHmmss", Locale.getDefault());
            Date fechaGuardadaParse = valueParse.parse(fechaGuardadaStr);
            Date fechaActualParse = valueParse.parse(fechaActualStr);
            // Both digit longs are turned back into dates through the same pattern, and the gap is
            // taken in whole seconds.
            long compararFechas = (fechaActualParse.getTime() - fechaGuardadaParse.getTime()) / 1000;



            // una vida por cada 2 horas transcurridas, hasta 5
            while ((compararFechas >= 7200) && vidas < 5) {
                // The saved time moves forward by exactly two hours per life, not to now, so
                // leftover time carries over. With the saved time 5 hours back and 2 lives, two
                // passes give 4 lives and leave it 1 hour back; 3600 is below 7200, so the loop
                // stops and that hour counts toward the next life.
                long miFecha = fechaGuardadaParse.getTime();
                miFecha = miFecha + (3600000 * 2); // 3600000 * 2 = 2 horas
                fechaGuardadaParse.setTime(miFecha);
                compararFechas = (fechaActualParse.getTime() - fechaGuardadaParse.getTime()) / 1000;
                fechaGuardadaStr = valueParse.format(fechaGuardadaParse);
                long fechaGuardadaNueva = Long.parseLong(fechaGuardadaStr);
                this.fechaGuardada = fechaGuardadaNueva;
                vidas++;
                guardarInt("vidas", vidas);
                guardarLong("fechaGuardada", fechaGuardadaNueva);
            }

        } catch (ParseException e) {
            // A parse failure adds "error" to the TM2 text and skips the refill; the full-lives
            // check below still runs.
            TextView TM2 = findViewById(R.id.TM2);
            TM2.setText(TM2.getText().toString() + "\n" + "error");
        }
        // At 5 or more lives the timer is pinned to now, so time spent full never builds up into
        // extra lives.
        if(vidas >= 5) {
            fechaGuardada = fechaActual;
            guardarLong("fechaGuardada", fechaGuardada);
        }

    }

    // Counts set habVistas flags by checking every key from habVistas0 to habVistas5000, which is
    // 5001 lookups on each room change.
    private void leerHabVistas() {
        SharedPreferences leerPreferencias= android.preference.PreferenceManager.getDefaultSharedPreferences(this);
        contadorHabs = 0;
        String habVistas;
        //recorre habVistas0 a habVistas5000
        for(int i = 0; i<=5000; i++) {
            habVistas = "habVistas" + i;
            boolean habVistasBoolean = leerPreferencias.getBoolean( habVistas , false );
            if (habVistasBoolean == true) {
                contadorHabs++;
            }
        }
    }

    // Builds the death screen. On the first pass for a death it stops the music, plays the death
    // sound and shows the death picture. Without premium it then hides the buttons and runs a
    // five-second countdown before showing retry, video and quit; with premium, or when the screen
    // is redrawn, those buttons and the stats appear at once.
    public void muriendo() {
        ImageView IA = findViewById(R.id.IA);
        TextView TA = findViewById(R.id.TA);
        if(!NoRepetirMuerte) {
            // stop() leaves AA needing a rebuild, which room 0 does on the next retry.
            stop();
            isPlaying = false;
            if (AM != null) {
                AM.release();
            }
            AM = MediaPlayer.create(this, R.raw.muerte);
            AM.start();
            leerDatos();
            if(shurmano) {
                IA.setImageResource(R.drawable.smuerte);
            } else {
                //noinspection StringEquality
                if ("es" == Locale.getDefault().getLanguage()) {
                    IA.setImageResource(R.drawable.muerte);
                } else {
                    IA.setImageResource(R.drawable.emuerte);
                }
            }
        }
        leerDatos();
        // Setting NoRepetirMuerte before the timer starts makes any redraw of this death room skip
        // the countdown.
        if (!premium && !NoRepetirMuerte ) {
            NoRepetirMuerte = true;
            // No buttons show during the countdown, so no choice can be made before it ends.
            NumBotones(0);
            CountDownTimer timer = new CountDownTimer(5000, 1000) {

                /**
                 * Callback fired on regular interval.
                 *
                 * @param millisUntilFinished The amount of time until finished.
                 */
                @SuppressLint("SetTextI18n")
                @Override
                public void onTick(long millisUntilFinished) {
                    TextView TA = findViewById(R.id.TA);
                    // Adding 1 rounds the remaining time up, so 4,900 ms left shows as 5 and 100
                    // ms shows as 1; the block below runs on the tick that shows 5.
                    Aventura.this.CountDown = (millisUntilFinished / 1000) + 1;
                    if (Aventura.this.CountDown == 5) {
                        leerDatos();
                        // The interstitial is requested only once six retries have been counted,
                        // ahead of onFinish, which shows it only above six.
                        if (intentosTotales >= 6) {mInterstitialAd.loadAd(new AdRequest.Builder().build());}
                        // Lives are refilled before being shown, using the fechaActual that
                        // leerDatos just refreshed.
                        comprobarVidas();
                        TA.setText(TA.getText().toString() + "\n" + "\n" + getString(R.string.TM2c) + intentosTotales);
                        if (!win2 && !premium) {
                            TA.setText(TA.getText().toString() + getString(R.string.TM2d) + vidas);
                        } else {
                            TA.setText(TA.getText().toString() + getString(R.string.TM2e));
                        }
                        // The story text gains the attempt count, then either the lives count or
                        // TM2e, then TA_91, the seconds and TA_92.
                        TA.setText(TA.getText().toString() + getString(R.string.TA_91) + Aventura.this.CountDown + getString(R.string.TA_92));
                    }
                    // Each tick cuts the last TA_91 + TA_92 length plus one characters, which is
                    // the old suffix with its single digit, and appends the new one. With TA_91 of
                    // 3 characters and TA_92 of 4, the last 8 characters are replaced.
                    String TA_ = getString(R.string.TA_91) + getString(R.string.TA_92);
                    String str_Sec = TA.getText().toString().substring(0, TA.getText().toString().length() - (TA_.length() + 1));
                    TA.setText(str_Sec + getString(R.string.TA_91) + Aventura.this.CountDown + getString(R.string.TA_92));
                }

                /**
                 * Callback fired when the time is up.
                 */
                @Override
                public void onFinish() {
                    leerDatos();
                    // Exactly six retries shows the rating panel CV once.
                    if (intentosTotales == 6) {
                        ConstraintLayout CV = findViewById(R.id.CV);
                        CV.setVisibility(View.VISIBLE);
                        ImageView IV = findViewById(R.id.IV);
                        IV.setImageResource(R.drawable.valorar);
                    }
                    // Above six retries the interstitial is shown if it has loaded; either outcome
                    // is logged.
                    if (intentosTotales > 6) {
                        if (mInterstitialAd.isLoaded()) {
                            Bundle bundle;
                            bundle = new Bundle();
                            bundle.putString("InterstitialOK", "InterstitialOK");
                            FirebaseAnalytics.getInstance(getApplicationContext()).logEvent("InterstiticalOK", bundle);
                            mInterstitialAd.show();
                        } else {
                            Bundle bundle;
                            bundle = new Bundle();
                            bundle.putString("InterstitialNoOK", "InterstitialNoOK");
                            FirebaseAnalytics.getInstance(getApplicationContext()).logEvent("InterstitialNoOK", bundle);
                        }
                    }
                    TextView TA = findViewById(R.id.TA);
                    Button BA1 = findViewById(R.id.BA1);
                    Button BA2 = findViewById(R.id.BA2);
                    Button BA3 = findViewById(R.id.BA3);
                    String TA_ = getString(R.string.TA_91) + getString(R.string.TA_92);
                    // The countdown suffix is cut off for good before the death buttons appear.
                    String str = TA.getText().toString().substring(0, TA.getText().toString().length() - (TA_.length() + 1));
                    TA.setText(str);
                    BA1.setText(getString(R.string.BA1_9));
                    BA2.setText(getString(R.string.BA2_9));
                    BA3.setText(getString(R.string.BA3_9));
                    NumBotones(3);
                    leerDatos();
                    // With win2 or premium the video button is hidden, since lives are not spent.
                    if (win2 || premium) {
                        BA2.setVisibility(View.GONE);
                    }

                }
            };
            timer.start();
        } else {
            // The countdown-free path: premium players, or a redraw after a refused retry or a
            // video, get the buttons and stats at once.
            Button BA1 = findViewById(R.id.BA1);
            Button BA2 = findViewById(R.id.BA2);
            Button BA3 = findViewById(R.id.BA3);
            BA1.setText(getString(R.string.BA1_9));
            BA2.setText(getString(R.string.BA2_9));
            BA3.setText(getString(R.string.BA3_9));
            NumBotones(3);
            leerDatos();
            if (win2 || premium) {
                BA2.setVisibility(View.GONE);
                }
            // Called after leerDatos above, so the refill compares against the current time.
            comprobarVidas();
            TA.setText(TA.getText().toString() + "\n" + "\n" + getString(R.string.TM2c) + intentosTotales);
            if (!win2 && !premium) {
                TA.setText(TA.getText().toString() + getString(R.string.TM2d) + vidas);
            } else {
                TA.setText(TA.getText().toString() + getString(R.string.TM2e));
            }
        }
    }

    // Sets sinconexion from the active network's state.
    public void conexion() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        if(activeNetwork != null && activeNetwork.isConnected())
        {
            sinconexion = false;
        }
        else
        {
            sinconexion = true;
        }
    }
    // Handles the three death buttons: 1 retries, 2 shows a rewarded video, 3 quits. Only a
    // successful retry changes hab, to 0; otherwise respuesta redraws the same death room, which
    // muriendo shows without the countdown.
    @SuppressLint("ShowToast")
    public void muerte()
    {
        switch(BA) {
            case 1:
                leerDatos();
                // A retry needs a network connection, checked before any life is spent.
                conexion();
                if(!sinconexion) {
                    if (!win2 && !premium) {
                        // Lives are refilled first, so a player at 0 whose two hours have passed
                        // can still retry.
                        comprobarVidas();
                        if (vidas > 0) {
                            intentosTotales++;
                            vidas--;
                            guardarInt("vidas", vidas);
                            guardarInt("intentosTotales", intentosTotales);
                            // Going from 5 lives to 4 starts the refill timer now; at lower counts
                            // the timer keeps running from its earlier start.
                            if (vidas == 4) {fechaGuardada = fechaActual;
                                guardarLong("fechaGuardada", fechaGuardada);}
                        } else {
                            // With no lives left, a centred toast is shown and the break leaves
                            // hab unchanged, so the death screen stays.
                            Toast toast = Toast.makeText(getApplicationContext(), getText(R.string.Toast3), Toast.LENGTH_SHORT);
                            LinearLayout toastView = (LinearLayout) toast.getView();
                            if (toastView.getChildCount() > 0) {
                                ((TextView) toastView.getChildAt(0)).setGravity(Gravity.CENTER);
                            }
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                            break;
                        }
                    } else {
                        // With win2 or premium, retries are still counted but cost no life.
                        intentosTotales++;
                        guardarInt("intentosTotales", intentosTotales);
                    }
                    // Clearing NoRepetirMuerte lets the next death set up its screen from the
                    // start.
                    hab = 0;
                    NoRepetirMuerte = false;
                } else {
                    // Offline, the retry is refused with a toast and hab stays on the death room.
                    Toast.makeText(getApplicationContext(), getText(R.string.Toast6), Toast.LENGTH_SHORT).show();
                }
                break;

            case 2:
                Bundle bundle;
                bundle = new Bundle();
                bundle.putString("VideoAventura", "VideoAventura");
                FirebaseAnalytics.getInstance(getApplicationContext()).logEvent("VideoAventura", bundle);
                // When no video has loaded, a centred toast is shown and a new load is requested,
                // so a later press can succeed.
                if (mRewardedVideoAd.isLoaded()) {
                    mRewardedVideoAd.show();
                } else {
                    Toast toast = Toast.makeText(getApplicationContext(), getText(R.string.Toast1), Toast.LENGTH_SHORT);
                    LinearLayout toastView = (LinearLayout) toast.getView();
                    if (toastView.getChildCount() > 0) {
                        ((TextView) toastView.getChildAt(0)).setGravity(Gravity.CENTER);
                    }
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                    loadRewardedVideoAd();
                }
                break;

            case 3:
                hab = -1;
                finish();
                break;
        }
    }

    // Shows BA1 up to BA<n> and hides the rest: 0 hides all eight, 3 shows BA1 to BA3, and any
    // value of 8 or more shows all.
    public void NumBotones(int condicion) {
        Button BA1 = findViewById(R.id.BA1);
        Button BA2 = findViewById(R.id.BA2);
        Button BA3 = findViewById(R.id.BA3);
        Button BA4 = findViewById(R.id.BA4);
        Button BA5 = findViewById(R.id.BA5);
        Button BA6 = findViewById(R.id.BA6);
        Button BA7 = findViewById(R.id.BA7);
        Button BA8 = findViewById(R.id.BA8);

        if(condicion >= 1) {
            BA1.setVisibility(View.VISIBLE);
        }  else {
            BA1.setVisibility(View.GONE);
        }
        if(condicion>=2) {
            BA2.setVisibility(View.VISIBLE);
        }  else {
            BA2.setVisibility(View.GONE);
        }
        if(condicion>=3) {
            BA3.setVisibility(View.VISIBLE);
        } else {
            BA3.setVisibility(View.GONE);
        }
        if(condicion>=4) {
            BA4.setVisibility(View.VISIBLE);
        } else {
            BA4.setVisibility(View.GONE);
        }
        if(condicion>=5) {
            BA5.setVisibility(View.VISIBLE);
        } else {
            BA5.setVisibility(View.GONE);
        }
        if(condicion>=6) {
            BA6.setVisibility(View.VISIBLE);
        } else {
            BA6.setVisibility(View.GONE);
        }
        if(condicion>=7) {
            BA7.setVisibility(View.VISIBLE);
        } else {
            BA7.setVisibility(View.GONE);
        }
        if(condicion>=8) {
            BA8.setVisibility(View.VISIBLE);
        } else {
            BA8.setVisibility(View.GONE);
        }

    }

    // Click handler for the eight choice buttons; turns the view id into BA and runs respuesta.
    public void BA(View view) {
        switch (view.getId()) {
            case R.id.BA1:
                BA = 1;
                break;
            case R.id.BA2:
                BA = 2;
                break;
            case R.id.BA3:
                BA = 3;
                break;
            case R.id.BA4:
                BA = 4;
                break;
            case R.id.BA5:
                BA = 5;
                break;
            case R.id.BA6:
                BA = 6;
                break;
            case R.id.BA7:
                BA = 7;
                break;
            case R.id.BA8:
                BA = 8;
                break;
            default:
                // Any other view gives 0, which matches no case in respuesta or muerte, so the
                // room is simply redrawn.
                BA = 0;
                break;
        }
        respuesta();
    }

    // Click handler for the rating panel: BV1 logs a rating event and opens the store page, BV2
    // hides the panel.
    public void BV(View view) {
        ConstraintLayout CV = findViewById(R.id.CV);
        Bundle bundle;
        switch (view.getId()) {
            case R.id.BV1:
                bundle= new Bundle();
                bundle.putString("Valorar", "Valorar");
                FirebaseAnalytics.getInstance(getApplicationContext()).logEvent("Valorar", bundle);
                launchMarket();
                break;
            case R.id.BV2:
                CV.setVisibility(View.GONE);
                break;
        }
    }

    // Toggles mute from the stored value and saves it. Muting stops AA; unmuting rebuilds AA
    // because a stopped player cannot restart, and plays it only if the current room had music
    // running.
    public void BAM(View view) {
        ImageView BAM = findViewById(R.id.BAM);
        leerDatos();
        Bundle bundle;
        if (!mute) {
            mute = !mute;
            BAM.setImageResource(R.drawable.ic_lock_silent_mode);
            stop();
            bundle= new Bundle();
            bundle.putString("Mute", "Mute");
            FirebaseAnalytics.getInstance(getApplicationContext()).logEvent("Mute", bundle);
        } else {
            mute = !mute;
            AA.release();
            AA = MediaPlayer.create(this, R.raw.audio);
            AA.setLooping(true);
            BAM.setImageResource(R.drawable.ic_lock_silent_mode_off);
            if (isPlaying) {
                AA.start();
            }
            bundle= new Bundle();
            bundle.putString("Unmute", "Unmute");
            FirebaseAnalytics.getInstance(getApplicationContext()).logEvent("Unmute", bundle);
        }
        guardarBoolean("mute", mute);
    }

    // Scrolls the story view to its end.
    public void BS(View view) {
        ScrollView SA = findViewById(R.id.SA);
        SA.fullScroll(View.FOCUS_DOWN);
    }

    private void launchMarket() {

        Uri uri = Uri.parse("market://details?id=" + getPackageName());
        Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(myAppLinkToMarket);
        } catch (ActivityNotFoundException e) {
        }
    }

    // Starts the room music unless muted, but marks it as playing either way so unmuting or
    // onResume can start it later.
    public void play() {
        if(!mute) {
            AA.start();
        }
        isPlaying = true;
    }

    // Stops AA; after this only a rebuild in room 0 or an unmute makes it play again.
    public void stop() {
        AA.stop();
    }

    // Plays the short ok sound, releasing the previous player first.
    public void ok() {
        if (AO != null) {
            AO.release();
        }
        AO = MediaPlayer.create(this, R.raw.ok);
        AO.start();
    }

    // Pauses the room music and plays the ok sound; pausing keeps AA usable, so play() can resume
    // it.
    public void pause() {
        AA.pause();
        isPlaying = false;
        ok();
    }

    // Back presses are consumed with no action.
    @Override
    public void onBackPressed()
    {

    }

    // Pauses the music whenever the activity stops; onResume restarts it if isPlaying is still
    // set.
    @Override
    protected void onStop() {
        super.onStop();
        AA.pause();
    }

}
