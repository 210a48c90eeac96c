/*
 * Robolectric tests for the radio and TV screens and the floating TV service. The radio tests
 * register how ShadowMediaPlayer should treat the radio_url source before RadioActivity opens,
 * then follow the player through play, pause, failure and release. The TV tests check the
 * VideoView source and state in TvActivity and TvService. The floating window is reached through
 * the service's wm field and driven with synthetic touches, and its layout params are checked
 * after each drag or tap.
 */
package org.quavovio.ccbsapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.VideoView;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.quavovio.ccbsapp.DetailsClass.RadioActivity;
import org.quavovio.ccbsapp.DetailsClass.TvActivity;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

/** Radio, TV, floating TV. */
@RunWith(RobolectricTestRunner.class)
public class RadioTvTest {

    private DataSource radio() {
        // ShadowMediaPlayer looks media up by data source, so this must match what RadioActivity
        // passes to the player.
        return DataSource.toDataSource(RuntimeEnvironment.getApplication().getString(R.string.radio_url));
    }

    @Test
    public void radioPlaysPausesAndReleases() {
        // A duration of 60000 ms with a 500 ms preparation delay, so the one-second idle below
        // finishes the asynchronous prepare.
        ShadowMediaPlayer.addMediaInfo(radio(), new ShadowMediaPlayer.MediaInfo(60000, 500));
        ActivityController<RadioActivity> c = Robolectric.buildActivity(RadioActivity.class).setup();
        // Reads the private field mediaPlayer by reflection, so renaming it in RadioActivity
        // breaks this test.
        MediaPlayer player = ReflectionHelpers.getField(c.get(), "mediaPlayer");
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(player.isPlaying());
        View button = c.get().findViewById(R.id.radioButton);
        button.performClick();
        assertFalse(player.isPlaying());
        button.performClick();
        assertTrue(player.isPlaying());
        c.pause().stop().destroy();
        // Destroying the activity must have released the player, which leaves it in the END state.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
    }

    @Test
    public void badRadioStreamStaysStopped() {
        // Makes setting this data source throw IOException.
        ShadowMediaPlayer.addException(radio(), new IOException());
        RadioActivity radio = Robolectric.buildActivity(RadioActivity.class).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertFalse(((MediaPlayer) ReflectionHelpers.getField(radio, "mediaPlayer")).isPlaying());
        assertEquals("No se pudo abrir la radio", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tvPlaysAndGoesFloating() {
        TvActivity tv = Robolectric.buildActivity(TvActivity.class).setup().get();
        ShadowVideoView video = shadowOf((VideoView) tv.findViewById(R.id.tvVideo));
        assertEquals(tv.getString(R.string.tv_url), video.getVideoURIString());
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        tv.findViewById(R.id.flotanteButton).performClick();
        // The floating button starts TvService and closes the full-screen TV.
        assertEquals(TvService.class.getName(), shadowOf(tv).getNextStartedService().getComponent().getClassName());
        assertTrue(tv.isFinishing());
    }

    private TvService start() {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), TvService.class);
        // startCommand passes flags 0 and start id 1.
        return Robolectric.buildService(TvService.class, i).create().startCommand(0, 1).get();
    }

    private List<View> views(TvService service) {
        return ((ShadowWindowManagerImpl) Shadow.extract(service.wm)).getViews();
    }

    private void touch(View view, int action, int x, int y) {
        // Down time, event time and meta state are all 0; only the action and position matter.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    /**
     * A down and an up at the same point, with no move between them, is a tap. It toggles all
     * three control buttons together.
     */
    private void tap(TvService s, int visibility) {
        touch(s.view, MotionEvent.ACTION_DOWN, 50, 50);
        touch(s.view, MotionEvent.ACTION_UP, 50, 50);
        assertEquals(visibility, s.closeButton.getVisibility());
        assertEquals(visibility, s.playButton.getVisibility());
        assertEquals(visibility, s.openActivityButton.getVisibility());
    }

    @Test
    public void floatingTvDragsTapsAndPlays() {
        TvService s = start();
        View view = views(s).get(0);
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) view.getLayoutParams();
        int width = (int) s.getResources().getDimension(R.dimen.flotin_width);
        int height = (int) s.getResources().getDimension(R.dimen.flotin_heigth);
        assertEquals(width, params.width);
        assertEquals(height, params.height);
        ShadowVideoView video = shadowOf(s.videoView);
        assertEquals(s.getString(R.string.tv_url), video.getVideoURIString());
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());

        // Down at (50, 50), then a move to (80, 90): a shift of 30 right and 40 down, which the
        // expected x and y below are written in terms of.
        touch(view, MotionEvent.ACTION_DOWN, 50, 50);
        touch(view, MotionEvent.ACTION_MOVE, 80, 90);
        assertEquals(100 - 30, params.x);
        assertEquals(200 - 40, params.y);

        tap(s, View.VISIBLE);
        // Showing the controls grows the window by 100 in each dimension, and hiding them restores
        // the width.
        assertEquals(width + 100, params.width);
        assertEquals(height + 100, params.height);
        // The play button toggles between pause and start.
        s.playButton.performClick();
        assertEquals(ShadowVideoView.PAUSE, video.getCurrentVideoState());
        s.playButton.performClick();
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        tap(s, View.GONE);
        assertEquals(width, params.width);
    }

    @Test
    public void floatingTvClosesAndOpensTv() {
        TvService s = start();
        s.closeButton.performClick();
        // Both buttons must remove the window view and stop the service itself; the second must
        // also open TvActivity.
        assertTrue(views(s).isEmpty());
        assertTrue(shadowOf(s).isStoppedBySelf());

        s = start();
        s.openActivityButton.performClick();
        assertTrue(views(s).isEmpty());
        assertTrue(shadowOf(s).isStoppedBySelf());
        assertEquals(TvActivity.class.getName(), shadowOf(s).getNextStartedActivity().getComponent().getClassName());
    }
}
