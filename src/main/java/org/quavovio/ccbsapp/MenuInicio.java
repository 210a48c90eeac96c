package org.quavovio.ccbsapp;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.widget.ImageButton;

/**
 * Screen that inflates the activity_menu_inicio layout and installs the toolbar found in it as the
 * support action bar, so title and menu handling go through that toolbar.
 */
public class MenuInicio extends AppCompatActivity {


    Intent intent;
    ImageButton cultosItem;
    ImageButton capsulaItem;
    ImageButton radioItem;
    ImageButton tvItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu_inicio);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

    }
}
