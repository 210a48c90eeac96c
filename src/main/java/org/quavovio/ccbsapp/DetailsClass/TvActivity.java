/*
 * Plays the TV stream address from resources in a VideoView as soon as the screen is created; the
 * button starts TvService and closes this screen.
 */
package org.quavovio.ccbsapp.DetailsClass;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.VideoView;

import org.quavovio.ccbsapp.R;
import org.quavovio.ccbsapp.TvService;

/**
 * Plays the TV stream; the button moves it to the floating player.
 */
public class TvActivity extends AppCompatActivity {

    VideoView videoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tv);

        videoView = findViewById(R.id.tvVideo);
        videoView.setVideoURI(Uri.parse(getString(R.string.tv_url)));
        videoView.start();

        findViewById(R.id.flotanteButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish closes this screen right after the start request, so the VideoView stops
                // with it and only TvService remains.
                startService(new Intent(TvActivity.this, TvService.class));
                finish();
            }
        });
    }
}
