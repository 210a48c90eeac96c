package org.quavovio.ccbsapp.DetailsClass;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;

import org.quavovio.ccbsapp.R;

/**
 * Plays the video whose id is in the "id" extra, in YouTube's embed page.
 */
public class YoutubePlayVideo extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_youtube_play_video);

        WebView webView = findViewById(R.id.webView);
        // The embed page needs JavaScript to play.
        webView.getSettings().setJavaScriptEnabled(true);
        // The id is appended as given; a missing extra becomes the text "null".
        webView.loadUrl("https://www.youtube.com/embed/" + getIntent().getStringExtra("id"));
    }
}
