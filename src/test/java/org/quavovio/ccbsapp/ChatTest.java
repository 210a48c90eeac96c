/*
 * Opens the sections screen on fragment 4 under Robolectric, with the in-memory database reset and
 * nobody signed in before each test. One test signs in through the dialog and the activity result,
 * then checks what is saved to preferences. The other seeds two messages in Chat/user1, checks how
 * they are drawn and sends a third. The class is its own ValueEventListener, so a single read of
 * the room can capture the newest message.
 */
package org.quavovio.ccbsapp;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.Calendar;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.quavovio.ccbsapp.DetailsClass.DetailsFragment;
import org.quavovio.ccbsapp.ModelosDeClase.Message;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/** The chat, on the sections screen with fragment 4, signed out and signed in. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest implements ValueEventListener {

    private ActivityController<DetailsFragment> controller;
    /**
     * Holds the last child map seen by onDataChange; push keys sort by creation time, so this is
     * the newest message.
     */
    private Map<?, ?> nuevo;
    private final SharedPreferences sp = RuntimeEnvironment.getApplication()
            .getSharedPreferences("org.quavovio.org", Context.MODE_PRIVATE);

    @Before
    public void setUp() {
        FirebaseDatabase.getInstance().reset();
        FirebaseAuth.getInstance().signOut();
    }

    private View abrir() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailsFragment.class).putExtra("fragment", 4);
        controller = Robolectric.buildActivity(DetailsFragment.class, intent).setup();
        // Idling lets the database and auth callbacks queued during setup run before the view is
        // returned.
        ShadowLooper.idleMainLooper();
        return controller.get().getSupportFragmentManager().findFragmentById(R.id.Fragment_Details).getView();
    }

    private static String texto(RecyclerView r, int i, int id) {
        TextView t = r.findViewHolderForAdapterPosition(i).itemView.findViewById(id);
        // Returns null when the row's layout has no such view, which is how the user's own
        // messages, drawn without a name view, are detected.
        return t == null ? null : t.getText().toString();
    }

    @Override
    public void onDataChange(DataSnapshot s) {
        for (DataSnapshot h : s.getChildren()) {
            nuevo = (Map<?, ?>) h.getValue();
        }
    }

    @Override
    public void onCancelled(DatabaseError e) {
    }

    @Test
    public void sinSesionEntrarGuardaElUsuario() {
        View v = abrir();
        // While signed out, the send button starts disabled and a dialog offers to sign in.
        assertFalse(v.findViewById(R.id.button_chatbox_send).isEnabled());
        TextView entrar = ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE);
        assertEquals("Entrar", entrar.getText().toString());
        entrar.performClick();
        ShadowLooper.idleMainLooper();
        ShadowActivity.IntentForResult pedido = shadowOf(controller.get()).getNextStartedActivityForResult();
        // Masking keeps the low 16 bits: for requests made from a fragment, the support library
        // packs a fragment index above the request code, so 123 is the code the fragment used.
        assertEquals(123, pedido.requestCode & 0xffff);

        // Pausing first and resuming after the result is delivered mirrors the real order, in
        // which the sign-in screen covers this one.
        controller.pause();
        FirebaseAuth.getInstance().signIn(new FirebaseUser("u9", "Ana", "a@x", Uri.parse("f/a.png")));
        shadowOf(controller.get()).receiveResult(pedido.intent, Activity.RESULT_OK, null);
        controller.resume();
        assertEquals("Ana", sp.getString("username", null));
        assertEquals("f/a.png", sp.getString("fotourl", null));
        assertEquals("a@x", sp.getString("emaildisplay", null));
        assertEquals("u9", sp.getString("userid", null));
        // The same view object is checked, so the result must update the existing fragment in
        // place.
        assertTrue(v.findViewById(R.id.button_chatbox_send).isEnabled());
    }

    @Test
    public void conSesionListaYEnvia() {
        FirebaseAuth.getInstance().signIn(new FirebaseUser("u9", "Ana", "a@x", null));
        sp.edit().putString("username", "Ana").putString("emaildisplay", "a@x")
                .putString("userid", "u9").commit();
        DatabaseReference sala = FirebaseDatabase.getInstance().getReference("Chat/user1");
        Calendar c = Calendar.getInstance();
        // Only the hour and minute matter here; the list shows the time as 14:05.
        c.set(2024, 0, 5, 14, 5);
        sala.push().setValue(new Message("Hola", "Luis", "u2", c.getTimeInMillis(), "l@x", null));
        sala.push().setValue(new Message("Si", "Ana", "u9", c.getTimeInMillis(), "a@x", null));
        View v = abrir();
        Rect enviar = new Rect(), fab = new Rect();
        v.findViewById(R.id.button_chatbox_send).getGlobalVisibleRect(enviar);
        controller.get().findViewById(R.id.floatingActionButton).getGlobalVisibleRect(fab);
        // The send button must be visible and must not be covered by the activity's floating
        // button.
        assertFalse(enviar.isEmpty() || Rect.intersects(enviar, fab));
        RecyclerView lista = v.findViewById(R.id.reyclerview_message_list);
        assertEquals("Luis", texto(lista, 0, R.id.text_message_name));
        // Row 1 is the signed-in user's own message, drawn without a name view.
        assertNull(texto(lista, 1, R.id.text_message_name));
        assertEquals("14:05", texto(lista, 1, R.id.text_message_time));

        TextView caja = v.findViewById(R.id.edittext_chatbox);
        caja.setText("Va");
        long antes = System.currentTimeMillis();
        v.findViewById(R.id.button_chatbox_send).performClick();
        sala.addListenerForSingleValueEvent(this);
        ShadowLooper.idleMainLooper();
        // Sending clears the input box and writes the text together with the name, email and id
        // from preferences.
        assertEquals(0, caja.length());
        assertEquals("Va", nuevo.get("message"));
        assertEquals("Ana", nuevo.get("userName"));
        assertEquals("a@x", nuevo.get("email"));
        assertEquals("u9", nuevo.get("userid"));
        // createdAt is taken at send time, so it cannot be earlier than the moment read just
        // before the click.
        assertTrue((Long) nuevo.get("createdAt") >= antes);
        assertEquals("Va", texto(lista, 2, R.id.text_message_body));
        // Destroying the screen before clearing the room keeps the removal from reaching a live
        // list.
        controller.pause().stop().destroy();
        sala.removeValue();
        ShadowLooper.idleMainLooper();
    }
}
