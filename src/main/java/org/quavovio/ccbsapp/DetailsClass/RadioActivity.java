/*
 * Streams the radio address from resources in a MediaPlayer. Preparation runs in the background
 * and playback starts in the prepared callback; after that the button toggles between pause and
 * resume. The player is released when the activity is destroyed.
 */
package org.quavovio.ccbsapp.DetailsClass;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Toast;

import java.io.IOException;

import org.quavovio.ccbsapp.R;

/**
 * Plays the radio stream once it is prepared; the button pauses and resumes it.
 */
public class RadioActivity extends AppCompatActivity {

    MediaPlayer mediaPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_radio);

        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.start();
            }
        });
        try {
            mediaPlayer.setDataSource(getString(R.string.radio_url));
            // prepareAsync returns at once, and onPrepared above starts playback when the stream
            // is ready; a bad data source is caught below and only shown as a toast.
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            Toast.makeText(this, "No se pudo abrir la radio", Toast.LENGTH_LONG).show();
        }

        findViewById(R.id.radioButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                } else {
                    mediaPlayer.start();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releasing frees the player's native resources; the instance cannot be used afterwards.
        mediaPlayer.release();
    }
}
