/*
 * Runs the article screens under Robolectric against an in-memory database that is seeded with two
 * articles, one day apart, before each test. The sections screen with fragment 0 lists them, and
 * CapsulaDetails shows one article from its intent extras. The ADMIN flag in preferences decides
 * whether the details menu offers delete and edit. The class is its own ValueEventListener, so
 * leer can read a node synchronously: it registers itself, idles the main looper and returns
 * whatever onDataChange stored.
 */
package org.quavovio.ccbsapp;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.*;
import android.view.*;
import android.widget.EditText;
import android.widget.TextView;

import com.google.firebase.database.*;
import com.google.firebase.storage.FirebaseStorage;
import com.google.gson.Gson;

import org.junit.*;
import org.junit.runner.RunWith;
import org.quavovio.ccbsapp.Acciones.CrearArticulos;
import org.quavovio.ccbsapp.DetailsClass.*;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

/** Articles and the profile. */
@RunWith(RobolectricTestRunner.class)
public class ArticlesTest implements ValueEventListener {

    private static final String FOTO = "gs://ccbs/";
    private final FirebaseDatabase db = FirebaseDatabase.getInstance();
    /**
     * This is the same preferences file the app reads; the ADMIN flag and the stored email and
     * name come from here.
     */
    private final SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("org.quavovio.org", 0);
    private Object leido;

    @Before
    public void articulos() {
        // Starting from an empty database keeps each test from seeing another test's writes.
        db.reset();
        prefs.edit().putBoolean("ADMIN", true).putString("emaildisplay", "ana@x.org").putString("username", "Ana").commit();
        articulo("a", "Fe", 1583323200000L);
        articulo("b", "Paz", 1583409600000L);
    }

    @Test
    public void listaYToque() {
        Activity lista = lista();
        RecyclerView rv = lista.findViewById(R.id.youtube_recycler_view);
        View fila = rv.getChildAt(0);
        // The row at index 0 is article b, the one whose fecha is larger by 86400000 ms, so the
        // list shows the newest article first.
        assertEquals(2, rv.getAdapter().getItemCount());
        assertEquals("Paz 05 marzo 2020 Texto Paz", texto(fila, R.id.comments_title) + " "
                + texto(fila, R.id.fecha) + " " + texto(fila, R.id.description));
        // A down event followed by an up event at the row's centre forms a single tap, which the
        // list turns into opening the details screen.
        for (int a : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            rv.dispatchTouchEvent(MotionEvent.obtain(0, 0, a, fila.getWidth() / 2, fila.getHeight() / 2, 0));
        }
        Intent i = shadowOf(lista).getNextStartedActivity();
        assertEquals(CapsulaDetails.class.getName(), i.getComponent().getClassName());
        // Comparing the Bundle strings checks that the tap passes the same extras that abrir
        // builds for b, including the date already formatted as text.
        assertEquals(abrir("b").getIntent().getExtras().toString(), i.getExtras().toString());
    }

    @Test
    public void listaVaciaOFallida() {
        db.reset();
        // An empty Capsulas node shows the no-events toast; once deny makes reads of Capsulas
        // fail, the error toast appears instead.
        lista();
        assertEquals("No Eventos para este dia", ShadowToast.getTextOfLatestToast());
        db.deny("Capsulas");
        lista();
        assertEquals("Error al cargar los datos", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void recrearNoDuplicaNiEscuchaDespues() {
        ActivityController<DetailsFragment> c = Robolectric.buildActivity(DetailsFragment.class,
                new Intent().putExtra("fragment", 0)).setup().recreate();
        assertEquals(1, ((ViewGroup) c.get().findViewById(R.id.Fragment_Details)).getChildCount());
        db.getReference("Capsulas").removeValue();
        // Idling delivers the removal to the recreated screen, which reacts with the empty-list
        // toast.
        ShadowLooper.idleMainLooper();
        assertEquals("No Eventos para este dia", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void detallesYCompartir() {
        // Cleared preferences mean there is no ADMIN flag, so the toolbar menu stays empty.
        prefs.edit().clear().commit();
        CapsulaDetails d = abrir("b");
        View v = d.getWindow().getDecorView();
        assertEquals("Paz 5/marzo/2020 Texto Paz", ((CollapsingToolbarLayout) v.findViewById(R.id.collapsing_toolbar))
                .getTitle() + " " + texto(v, R.id.fecha) + " " + texto(v, R.id.place_detail));
        assertEquals(0, menu(d).size());
        v.findViewById(R.id.shareButton1).performClick();
        // Sharing goes through a chooser. Its wrapped intent is a text/plain send, with the title
        // as subject and a body that starts with the title followed by the text.
        Intent c = shadowOf(d).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, c.getAction());
        Intent s = c.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND + " text/plain Paz", s.getAction() + " " + s.getType() + " "
                + s.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(s.getStringExtra(Intent.EXTRA_TEXT).startsWith("Paz Texto Paz"));
    }

    @Test
    public void adminBorra() {
        // Only article a has a stored photo, so deleting b must still succeed when its image
        // object is absent.
        FirebaseStorage.getInstance().putObject(FOTO + "a");
        for (String key : new String[] {"a", "b"}) {
            CapsulaDetails d = abrir(key);
            menu(d).performIdentifierAction(R.id.borrar, 0);
            // button1 is the dialog's positive button, so this click confirms the deletion.
            ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
            ShadowLooper.idleMainLooper();
            assertNull(leer(key));
            assertFalse(FirebaseStorage.getInstance().hasObject(FOTO + key));
            assertEquals("Articulo borrado", ShadowToast.getTextOfLatestToast());
            assertTrue(d.isFinishing());
        }
    }

    @Test
    public void adminEdita() {
        CapsulaDetails d = abrir("a");
        menu(d).performIdentifierAction(R.id.update, 0);
        Intent i = shadowOf(d).getNextStartedActivity();
        CrearArticulos c = Robolectric.buildActivity(CrearArticulos.class, i).setup().get();
        EditText titulo = c.findViewById(R.id.editTitulo), mensaje = c.findViewById(R.id.editMensaje);
        // The editor shows Fe, the stored title of a, even though abrir passed Paz in the extras,
        // so it reads its values from the database.
        assertEquals("Fe Texto Fe", titulo.getText() + " " + mensaje.getText());
        titulo.setText("Amor");
        mensaje.setText("Nuevo");
        c.findViewById(R.id.guardarButton).performClick();
        // foto is unchanged because saving writes only titulo and mensaje.
        assertEquals("Amor Nuevo " + FOTO + "a", leer("a/titulo") + " " + leer("a/mensaje") + " " + leer("a/foto"));
        assertTrue(c.isFinishing());
    }

    @Test
    public void perfil() {
        Profile p = Robolectric.buildActivity(Profile.class).setup().get();
        assertEquals("ana@x.org Ana", texto(p.getWindow().getDecorView(), R.id.edit_name) + " "
                + ((Toolbar) p.findViewById(R.id.toolbarEventDetail)).getTitle());
        RecyclerView rv = p.findViewById(R.id.favorito);
        assertEquals("2 2", ((GridLayoutManager) rv.getLayoutManager()).getSpanCount() + " "
                + rv.getAdapter().getItemCount());
        p.findViewById(R.id.boton_editar).performClick();
        assertTrue(shadowOf(p.getApplication()).getLatestPopupWindow().isShowing());
    }

    public void onDataChange(DataSnapshot s) {
        leido = s.getValue();
    }

    public void onCancelled(DatabaseError e) {
    }

    private Object leer(String key) {
        db.getReference("Capsulas/" + key).addListenerForSingleValueEvent(this);
        ShadowLooper.idleMainLooper();
        return leido;
    }

    private void articulo(String key, String titulo, long fecha) {
        // %1$s reuses the title for the text and %4$s reuses the key for key_id, while the plain
        // specifiers take title, fecha, FOTO and key in that order. For example, articulo("a",
        // "Fe", ...) gives titulo Fe, mensaje Texto Fe, foto equal to FOTO followed by a, and
        // key_id a.
        String json = String.format("{titulo:'%s',mensaje:'Texto %1$s',fecha:%d,foto:'%s%s',key_id:'%4$s'}",
                titulo, fecha, FOTO, key);
        // Gson parses the lenient JSON, with its bare keys and single quotes, into maps and values
        // that the database stores as plain children.
        db.getReference("Capsulas/" + key).setValue(new Gson().fromJson(json, Object.class));
    }

    private static CharSequence texto(View v, int id) {
        return ((TextView) v.findViewById(id)).getText();
    }

    private static Activity lista() {
        return Robolectric.buildActivity(DetailsFragment.class, new Intent().putExtra("fragment", 0)).setup().get();
    }

    private static CapsulaDetails abrir(String key) {
        Intent i = new Intent().putExtra("foto", FOTO + key).putExtra("titulo", "Paz")
                .putExtra("mensaje", "Texto Paz").putExtra("fecha", "5/marzo/2020").putExtra("key_id", key);
        return Robolectric.buildActivity(CapsulaDetails.class, i).setup().get();
    }

    private static Menu menu(Activity a) {
        return ((Toolbar) a.findViewById(R.id.toolbarEventDetail)).getMenu();
    }
}
