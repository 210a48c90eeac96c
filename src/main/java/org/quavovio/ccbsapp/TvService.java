/*
 * Runs a floating video window over other apps as a started service, built once in onCreate and
 * fed a stream in onStartCommand. onCreate inflates the popup layout, adds it to the WindowManager
 * with a single LayoutParams object, and wires the touch, close, open-screen and play listeners.
 * The drag handler and the two resize methods all mutate that same parameters object and push it
 * back with updateViewLayout, so position and size stay in one place. The isHidden flag links a
 * short tap to the resize methods, alternating between the small size and a larger one with
 * visible controls.
 */
package org.quavovio.ccbsapp;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import com.github.florent37.viewanimator.ViewAnimator;

import java.util.Calendar;

import org.quavovio.ccbsapp.DetailsClass.TvActivity;

public class TvService extends Service {

    Animation scd;
    Animation scu;
    MediaController mediaController;
    Animation in, fadin;
    VideoView videoView;
    Button muteButton, playButton,closeButton, openActivityButton;
    Context myContext;
    WindowManager wm;
    View view;
    RelativeLayout ll;
    RelativeLayout.LayoutParams params_name;
    FrameLayout frameLayout;
    ImageButton buttonButton;
    float inPixelsHeight;
    float inPixelsWidth;
    int tvId;
    /**
     * parameters is the object passed to addView; every later move or resize edits it in place and
     * must call updateViewLayout for the window to change.
     */
    WindowManager.LayoutParams parameters, parameters1;
    Handler handler;
    ViewAnimator viewAnimator;
    private ViewGroup mParentView;
    private long startClickTime;
    /**
     * Milliseconds between press and release below which a touch counts as a tap rather than a
     * drag.
     */
    private static final int MAX_CLICK_DURATION = 200;
    private Handler secondsHandler = new Handler();

    /**
     * True while the overlay is at its small size; it starts true because onCreate adds the window
     * at the dimension size.
     */
    Boolean isHidden = true;


    public TvService(){

    }

    /**
     * The system creates services through the no-argument constructor, so myContext is set only
     * when this constructor is called directly.
     */
    public TvService(Context myContext){
        this.myContext=myContext;
        Log.i("HERE","here service created!");


    }
    @Override
    public void onCreate() {
        super.onCreate();
        wm = (WindowManager) getSystemService(WINDOW_SERVICE);
        //Inflate the floating view layout we created
        view = ((LayoutInflater) getApplicationContext().getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.popup_layout, ll);
        buttonButton = view.findViewById(R.id.image);
        videoView = view.findViewById(R.id.tv_popup);
        muteButton = view.findViewById(R.id.silencWM);
        playButton = view.findViewById(R.id.playWindowsManager);
        openActivityButton = view.findViewById(R.id.openActiviy);
        closeButton = view.findViewById(R.id.imageButton);
        videoView.setId(tvId);
        frameLayout = view.findViewById(R.id.myFragment);
        in = AnimationUtils.loadAnimation(this,R.anim.slide_down_enter);
        scu = AnimationUtils.loadAnimation(this,R.anim.scale_up);
        scd = AnimationUtils.loadAnimation(this,R.anim.scale_down);
        fadin = AnimationUtils.loadAnimation(this,R.anim.fade_in);
        in.setDuration(50);
        frameLayout.startAnimation(in);
        // getDimension returns pixels as a float; the values are truncated to int wherever a
        // window size is built.
        inPixelsHeight = getResources().getDimension(R.dimen.flotin_heigth);

        inPixelsWidth = getResources().getDimension(R.dimen.flotin_width);

        // Build the window parameters for the overlay
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            parameters = new WindowManager.LayoutParams(
                    (int) inPixelsWidth,
                    (int) inPixelsHeight,
                    WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    PixelFormat.TRANSLUCENT);
        } else {
            parameters = new WindowManager.LayoutParams(
                    (int) inPixelsWidth,
                    (int) inPixelsHeight,
                    WindowManager.LayoutParams.TYPE_PHONE,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    PixelFormat.TRANSLUCENT);
        }

        //Specify the view position
        parameters.gravity = Gravity.END | Gravity.BOTTOM;

        //Initially view will be placed near the bottom-right corner, you change x-y coordinates according to your need
        parameters.x = 100;
        parameters.y = 200;
        // Reused by both resize methods so the frame layout fills the window after its size
        // changes.
        params_name = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);

        //Add the view to the window
        wm.addView(view, parameters);

        //Drag and move popup video view, a short tap toggles its size
        view.setOnTouchListener(new View.OnTouchListener() {
            // Same object as parameters, not a copy, so drags and resizes act on one set of
            // values.
            WindowManager.LayoutParams updatedParameters = parameters;
            double x;
            double y;
            double pressedX;
            double pressedY;

            @Override
            public boolean onTouch(View v, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Press time is kept for the tap test on release; the window offset and
                        // the raw finger position at press are the base for every move event.
                        startClickTime = Calendar.getInstance().getTimeInMillis();
                        x = updatedParameters.x;
                        y = updatedParameters.y;
                        pressedX = motionEvent.getRawX();
                        pressedY = motionEvent.getRawY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Offsets are measured from the bottom-right corner, so the movement is subtracted
                        updatedParameters.x = (int) (x - (motionEvent.getRawX() - pressedX));
                        updatedParameters.y = (int) (y - (motionEvent.getRawY() - pressedY));
                        wm.updateViewLayout(view, updatedParameters);
                        break;


                    case MotionEvent.ACTION_UP:
                        long clickDuration = Calendar.getInstance().getTimeInMillis() - startClickTime;
                        // A quick release flips between the two sizes; a longer hold is treated as
                        // a drag only.
                        if (clickDuration < MAX_CLICK_DURATION) {
                            if (isHidden) {
                                setBiggerVideoView();
                            } else setSmallerVideoView();
                        }
                        break;
                }
                // Returning false lets the view's own touch handling run after this listener.
                return false;
            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The window is removed before the service stops; stopForeground(true) also
                // removes any foreground notification.
                wm.removeView(view);
                stopForeground(true);

                stopSelf();


            }
        });

        openActivityButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // TvService.this.view is needed because the click parameter named view shadows the
                // field.
                wm.removeView(TvService.this.view);
                stopForeground(true);
                stopSelf();
                // The service itself is not an activity, so the screen opens in a new task.
                TvService.this.startActivity(new Intent(TvService.this, TvActivity.class)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        });

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // One button both pauses and resumes, chosen by the current playback state.
                if (videoView.isPlaying()) {
                    videoView.pause();
                } else {
                    videoView.start();
                }
            }
        });

    }

    @Override
    public void onDestroy() {

        super.onDestroy();
        stopSelf();
        Log.i("EXIT", "ondestroy!");
        // Clears every pending callback and message on secondsHandler so nothing runs after the
        // service is destroyed.
        if (secondsHandler != null) {
            secondsHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {


        // The intent is not read; each start command sets the same stream on the video view and
        // starts playback.
        Uri uri = Uri.parse("http://ss8.domint.net:2124/tbt_str/telebendicion/playlist.m3u8");

        videoView.setVideoURI(uri);

        if (videoView != null) {
            videoView.start();
        }


        // START_STICKY asks the system to recreate the service after it is killed, and this method
        // ignores the intent it then receives.
        return START_STICKY;
    }

    /**
     * Shrinks the overlay back to the dimension size and hides its controls; isHidden = true makes
     * the next tap grow it again.
     */
    public void setSmallerVideoView() {

        closeButton.setVisibility(View.GONE);
        playButton.setVisibility(View.GONE);
        openActivityButton.setVisibility(View.GONE);
        int width = (int) inPixelsWidth;
        int height = (int) inPixelsHeight;

        parameters.width = width;
        parameters.height = height;
        frameLayout.setLayoutParams(params_name);
        wm.updateViewLayout(view, parameters);
        isHidden = true;
    }

    /**
     * Shows the three controls with a fade-in and grows the window by 100 px in each dimension,
     * for example 300 by 200 to 400 by 300, then clears isHidden so the next tap shrinks it.
     */
    public void setBiggerVideoView() {
        closeButton.setVisibility(View.VISIBLE);
        playButton.setVisibility(View.VISIBLE);
        openActivityButton.setVisibility(View.VISIBLE);
        closeButton.startAnimation(fadin);
        playButton.startAnimation(fadin);
        openActivityButton.startAnimation(fadin);
        int width = (int) inPixelsWidth + 100;
        int height = (int) inPixelsHeight + 100;

        parameters.width = width;
        parameters.height = height;
        frameLayout.setLayoutParams(params_name);
        wm.updateViewLayout(view, parameters);
        isHidden = false;

    }

    /**
     * Removes the window and stops the service without calling stopForeground, unlike the close
     * button handler.
     */
    public void CloseTvService() {
        wm.removeView(view);
        stopSelf();
    }


    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind; the service is only started.
        return null;
    }
}
