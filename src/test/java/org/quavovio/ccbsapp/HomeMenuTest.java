/*
 * Robolectric tests for the home menu and the sections screen. They check the tile grid, what each
 * tile and button starts, which fragment each "fragment" index shows, the "capsula" topic
 * subscription, and the MenuInicio toolbar and pager. Before each test, setUp clears the database
 * state and points the YouTube URL at a closed local port. grid() idles the main looper before any
 * view holder is looked up. SECCIONES is the table of expected fragments that the sections test
 * and the pager test both read by index.
 */
package org.quavovio.ccbsapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.messaging.FirebaseMessaging;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.quavovio.ccbsapp.Adapters.MyFragmentPagerAdapter;
import org.quavovio.ccbsapp.DetailsClass.DetailsFragment;
import org.quavovio.ccbsapp.DetailsClass.RadioActivity;
import org.quavovio.ccbsapp.DetailsClass.TvActivity;
import org.quavovio.ccbsapp.Fragments.CapsuleFramgment;
import org.quavovio.ccbsapp.Fragments.EventFragment;
import org.quavovio.ccbsapp.Fragments.InfoFragment;
import org.quavovio.ccbsapp.Fragments.ListChat;
import org.quavovio.ccbsapp.Fragments.MessageListFragment;
import org.quavovio.ccbsapp.Fragments.ProfileFragment;
import org.quavovio.ccbsapp.Fragments.YoutubeVideoListFragment;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Home menu, its navigation, the sections screen, MenuInicio and the pager. */
@RunWith(RobolectricTestRunner.class)
public class HomeMenuTest {

    /**
     * Index i is the fragment class DetailsFragment must show for the extra "fragment" = i. The
     * pager test also compares its first four entries, so their order is fixed by both screens.
     */
    private static final Class[] SECCIONES = {CapsuleFramgment.class, YoutubeVideoListFragment.class,
            EventFragment.class, InfoFragment.class, MessageListFragment.class, ListChat.class, ProfileFragment.class};

    @Before
    public void setUp() {
        // Clears database state left by an earlier test in the same JVM.
        FirebaseDatabase.getInstance().reset();
        // Port 1 on loopback refuses connections, so a video list opened by a sections screen
        // fails fast instead of reaching the network.
        System.setProperty("youtube.api.url", "http://127.0.0.1:1/");
    }

    private RecyclerView grid(MainMenuActivity home) {
        // Runs posted layout work first; until then findViewHolderForAdapterPosition can return
        // null for tiles not yet bound.
        shadowOf(Looper.getMainLooper()).idle();
        return home.findViewById(R.id.Main_recycler_view);
    }

    @Test
    public void homeShowsSixTilesThreeToARowAndSubscribes() {
        ActivityController<MainMenuActivity> controller = Robolectric.buildActivity(MainMenuActivity.class).setup();
        RecyclerView grid = grid(controller.get());
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        String[] nombres = {"RBB", "Tv", "Artículos", "Eventos", "Mensajes Guardado", "Acerca de nosotros"};
        for (int i = 0; i < 6; i++) {
            TextView name = grid.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.Name);
            assertEquals(nombres[i], name.getText().toString());
        }
        // No "notificaciones" preference was stored here, so subscribing is the default.
        assertTrue(FirebaseMessaging.getInstance().isSubscribed("capsula"));

        // Stopping, restarting and resuming the activity must still leave exactly six tiles, not a
        // second copy of them.
        controller.pause().stop().restart().start().resume().pause().resume();
        assertEquals(6, grid(controller.get()).getAdapter().getItemCount());
    }

    @Test
    public void notificacionesOffUnsubscribes() {
        FirebaseMessaging.getInstance().subscribeToTopic("capsula");
        // commit writes synchronously, so the value is in place before the activity below reads
        // the same file and key that the switch in NotificationDetails writes.
        RuntimeEnvironment.getApplication().getSharedPreferences("org.quavovio.org", 0).edit()
                .putBoolean("notificaciones", false).commit();
        Robolectric.buildActivity(MainMenuActivity.class).setup();
        assertFalse(FirebaseMessaging.getInstance().isSubscribed("capsula"));
    }

    @Test
    public void tilesAndFabOpenTheirScreens() {
        MainMenuActivity home = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
        RecyclerView grid = grid(home);
        Class[] destinos = {RadioActivity.class, TvActivity.class, DetailsFragment.class,
                DetailsFragment.class, DetailsFragment.class, DetailsFragment.class};
        // Parallel to destinos. A -1 means no "fragment" extra is sent, because getIntExtra falls
        // back to -1. For example, the fourth tile, Eventos, must send 2, which SECCIONES maps to
        // EventFragment.
        int[] fragmentos = {-1, -1, 0, 2, 1, 3};
        for (int i = 0; i < 6; i++) {
            grid.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.icon_image_principal).performClick();
            // getNextStartedActivity removes the intent it returns, so each pass sees only the
            // click it just made.
            Intent next = shadowOf(home).getNextStartedActivity();
            assertEquals(destinos[i].getName(), next.getComponent().getClassName());
            assertEquals(fragmentos[i], next.getIntExtra("fragment", -1));
        }
        home.findViewById(R.id.floatingActionButton2).performClick();
        // Only the target class is checked here, not any extra.
        assertEquals(DetailsFragment.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void sectionsScreenShowsChosenFragmentAndFabGoesBack() {
        // Each index gets a fresh activity, because the one before is finished by its button.
        for (int i = 0; i < SECCIONES.length; i++) {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailsFragment.class).putExtra("fragment", i);
            DetailsFragment details = Robolectric.buildActivity(DetailsFragment.class, intent).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            Fragment shown = details.getSupportFragmentManager().findFragmentById(R.id.Fragment_Details);
            assertEquals(SECCIONES[i], shown.getClass());
            details.findViewById(R.id.floatingActionButton).performClick();
            assertTrue(details.isFinishing());
        }
    }

    @Test
    public void menuInicioToolbarAndPagerPages() {
        MenuInicio inicio = Robolectric.buildActivity(MenuInicio.class).setup().get();
        inicio.getSupportActionBar().setTitle("Inicio");
        // The title set through the support action bar showing on R.id.toolbar proves that toolbar
        // is the action bar.
        assertEquals("Inicio", ((Toolbar) inicio.findViewById(R.id.toolbar)).getTitle());

        MyFragmentPagerAdapter pager = new MyFragmentPagerAdapter(inicio.getSupportFragmentManager());
        assertEquals(4, pager.getCount());
        for (int i = 0; i < 4; i++) {
            assertEquals(SECCIONES[i], pager.getItem(i).getClass());
        }
    }
}
