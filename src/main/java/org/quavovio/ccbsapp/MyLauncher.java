package org.quavovio.ccbsapp;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.ActionBar;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

/**
 * Splash screen: runs full screen, fills a progress bar over one second, then opens
 * MainMenuActivity with a fade. It finishes itself when stopped, so Back from the menu does not
 * return to it.
 */
public class MyLauncher extends AppCompatActivity {

    ImageView ImageVlogo;
    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launcher);

        progressBar =  findViewById(R.id.progressBar);

        final View decorView = getWindow().getDecorView();
        ImageVlogo = findViewById(R.id.Mlogoq);
        int uiOptions = View.SYSTEM_UI_FLAG_FULLSCREEN;

        decorView.setSystemUiVisibility(uiOptions);
        // Only the framework ActionBar is looked up here, and it is hidden only when one exists.
        ActionBar actionBar= this.getActionBar();

        if(actionBar!=null) {
            actionBar.hide();
        }

        // Animates integers from 0 to the bar's maximum; with a maximum of 100, the bar reads
        // about 50 at 500 ms and 100 at 1000 ms.
        ValueAnimator animator = ValueAnimator.ofInt(0, progressBar.getMax());
        animator.setDuration(1000);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progressBar.setProgress((int) animation.getAnimatedValue());
            }
        });


        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);

                Intent intent = new Intent(MyLauncher.this, MainMenuActivity.class);
                startActivity(intent);
                // Called right after startActivity, so the fade replaces the default transition
                // into the menu.
                MyLauncher.this.overridePendingTransition(R.anim.fade_enter,R.anim.fade_exit);
            }
        });


        animator.start();

    }


    @Override
    protected void onStop() {
        super.onStop();
        // Runs once the menu covers this screen or the user leaves it, removing the launcher from
        // the back stack.
        finish();
    }
}
