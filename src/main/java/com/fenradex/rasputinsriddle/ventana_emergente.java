/*
 * An Android screen that only shows the activity_ventana_emergente layout and adds no behaviour of
 * its own.
 */
package com.fenradex.rasputinsriddle;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class ventana_emergente extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The superclass call must come first, because the activity is not ready before it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ventana_emergente);
    }
}
