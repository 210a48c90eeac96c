/*
 * Drives the monthly events screen (fragment 2) and EventDetails under Robolectric. The in-memory
 * database keeps events under Eventos, in nodes named by the Spanish month name followed by the
 * year. Before each test the current month holds one event; eventos adds two more there and one in
 * the next month, then opens the screen. filas turns what the screen shows into one string, and
 * the class is its own OnMapReadyCallback so it can capture the map.
 */
package org.quavovio.ccbsapp;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static android.Manifest.permission.*;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.*;
import android.widget.TextView;

import com.google.android.gms.maps.*;
import com.google.android.gms.maps.model.LatLng;
import com.google.firebase.database.*;
import com.google.firebase.storage.FirebaseStorage;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.quavovio.ccbsapp.DetailsClass.*;
import org.robolectric.*;
import org.robolectric.annotation.Config;

/** Events by month and event details. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class EventsTest implements OnMapReadyCallback {

    static final String IMG = "gs://b/c.jpg";
    GoogleMap mapa;
    Activity lista;

    @Before
    public void setUp() {
        FirebaseDatabase.getInstance().reset();
        evento(0, "a", "{titulo:Ayuno,dia:'5'}");
    }

    public void onMapReady(GoogleMap m) {
        mapa = m;
    }

    static String fecha(int meses, String formato) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.MONTH, meses);
        // The es_ES locale makes the month name Spanish to match the node names; meses shifts from
        // the current month, for example -1 for the previous one.
        return new SimpleDateFormat(formato, new Locale("es", "ES")).format(c.getTime());
    }

    static DatabaseReference mes(int meses) {
        return FirebaseDatabase.getInstance().getReference("Eventos").child(fecha(meses, "MMMMyyyy"));
    }

    static void evento(int meses, String key, String json) {
        mes(meses).child(key).setValue(new Gson().fromJson(json, Map.class));
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void permitir() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION);
    }

    static Activity eventos() {
        evento(0, "b", "{titulo:Vigilia,dia:'5'}");
        evento(0, "c", "{titulo:Culto,dia:'9',description:Alabanza,dianame:sabado,lugar:Templo,id:c,imagen:'"
                + IMG + "',latitud:18.47,longitud:-69.93}");
        evento(1, "d", "{titulo:Retiro,dia:'2'}");
        Intent i = new Intent().putExtra("fragment", 2);
        Activity a = Robolectric.buildActivity(DetailsFragment.class, i).setup().get();
        idle();
        return a;
    }

    static String filas(Activity a, int boton) {
        if (boton != 0) {
            a.findViewById(boton).performClick();
            idle();
        }
        RecyclerView rv = a.findViewById(R.id.eventoRecycleView);
        String s = ((TextView) a.findViewById(R.id.DateAppBarTextView)).getText() + ":";
        // Only rows that have been laid out count as children; the tall h1000dp screen set on the
        // class lets every row be laid out.
        for (int i = 0; i < rv.getChildCount(); i++) {
            TextView h = rv.getChildAt(i).findViewById(R.id.horario);
            TextView t = rv.getChildAt(i).findViewById(R.id.eventoTitulo);
            // The day appears only when the horario view is visible, and it is hidden on a row
            // whose day repeats the one before; the current month therefore reads
            // 5Ayuno,Vigilia,9Culto.
            s += (h.getVisibility() == View.VISIBLE ? h.getText() + "" : "") + t.getText() + ",";
        }
        // The suffix is the visibility constant of the no-events text: 0 for VISIBLE, 8 for GONE.
        return s + a.findViewById(R.id.NoHayEventosTv).getVisibility();
    }

    @Test
    public void mesActualListaEventosYPideUbicacion() {
        Activity a = eventos();
        assertEquals(fecha(0, "MMMM") + ":5Ayuno,Vigilia,9Culto,8", filas(a, 0));
        ((RecyclerView) a.findViewById(R.id.eventoRecycleView)).getAdapter().notifyItemChanged(1);
        // Rebinding row 1 on its own must keep its day hidden, so the result cannot depend on the
        // order in which rows were bound.
        idle();
        assertEquals(fecha(0, "MMMM") + ":5Ayuno,Vigilia,9Culto,8", filas(a, 0));
        assertEquals(ACCESS_FINE_LOCATION, shadowOf(a).getLastRequestedPermission().requestedPermissions[0]);
    }

    @Test
    public void adelanteYAtrasCambianDeMes() {
        Activity a = eventos();
        // The previous month has no events, so the list is empty and the no-events text is visible
        // (0).
        assertEquals(fecha(-1, "MMMM") + ":0", filas(a, R.id.backButton));
        // The first forward click returns to the current month and the second reaches the next
        // one.
        filas(a, R.id.forwardButton);
        assertEquals(fecha(1, "MMMM") + ":2Retiro,8", filas(a, R.id.forwardButton));
        evento(0, "e", "{titulo:Otro,dia:'7'}");
        idle();
        // An event added to the current month does not change the next month's list on screen.
        assertEquals(fecha(1, "MMMM") + ":2Retiro,8", filas(a, 0));
    }

    @Test
    public void conPermisoNoLoPide() {
        permitir();
        assertNull(shadowOf(eventos()).getLastRequestedPermission());
    }

    EventDetails detalles() {
        lista = eventos();
        RecyclerView rv = lista.findViewById(R.id.eventoRecycleView);
        // Row 2 is Culto. Touching 9 px inside its top left corner, with the up event 9 ms after
        // the down, makes a tap rather than a long press.
        float y = rv.getChildAt(2).getTop() + 9;
        rv.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 9, y, 0));
        rv.dispatchTouchEvent(MotionEvent.obtain(0, 9, MotionEvent.ACTION_UP, 9, y, 0));
        Intent it = shadowOf(lista).getNextStartedActivity();
        assertEquals(EventDetails.class.getName(), it.getComponent().getClassName());
        EventDetails d = Robolectric.buildActivity(EventDetails.class, it).setup().get();
        ((MapView) d.findViewById(R.id.mapView)).getMapAsync(this);
        idle();
        return d;
    }

    @Test
    public void toqueAbreDetallesConMarcadorYMapas() {
        permitir();
        EventDetails d = detalles();
        String s = "";
        for (int id : new int[]{R.id.eventoTitulo, R.id.tvDescription, R.id.horario, R.id.fechaTV,
                R.id.tvUbication, R.id.diaName}) {
            s += ((TextView) d.findViewById(id)).getText() + "|";
        }
        // The date joins the event's day with the month and year of the node the event came from.
        assertEquals("Culto|Alabanza|9|9/" + fecha(0, "MMMM/yyyy") + "|Templo|sabado|", s);
        LatLng p = mapa.getMarkers().get(0).getPosition(), c = mapa.getCameraPosition().target;
        // With permission granted there is one marker at the event's coordinates, the camera is
        // centred on it and the user's location is shown.
        assertEquals("1 true 18.47,-69.93 18.47,-69.93", mapa.getMarkers().size() + " " + mapa.isMyLocationEnabled()
                + " " + p.latitude + "," + p.longitude + " " + c.latitude + "," + c.longitude);
        d.findViewById(R.id.tvUbication).performClick();
        Intent it = shadowOf(d).getNextStartedActivity();
        // Tapping the place opens the Google Maps app with a geo URI of the coordinates and the
        // place name as the query.
        assertEquals("android.intent.action.VIEW geo:18.47,-69.93?q=Templo com.google.android.apps.maps",
                it.getAction() + " " + it.getData() + " " + it.getPackage());
    }

    @Test
    public void sinPermisoMarcaElEventoSinMiUbicacion() {
        detalles();
        assertEquals("1 false 18.47", mapa.getMarkers().size() + " " + mapa.isMyLocationEnabled() + " "
                + mapa.getCameraPosition().target.latitude);
    }

    @Test
    public void borrarQuitaEventoEImagen() {
        FirebaseStorage.getInstance().putObject(IMG);
        EventDetails d = detalles();
        shadowOf(d).clickMenuItem(R.id.borrar);
        idle();
        // Deleting removes the event from the list and its image from storage, and closes the
        // details screen.
        assertEquals(fecha(0, "MMMM") + ":5Ayuno,Vigilia,8", filas(lista, 0));
        assertFalse(FirebaseStorage.getInstance().hasObject(IMG));
        assertTrue(d.isFinishing());
    }
}
