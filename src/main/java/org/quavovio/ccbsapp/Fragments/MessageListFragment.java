/*
 * Runs a single chat room stored under "Chat/user1": sent messages are pushed there, and a value
 * listener rebuilds the shown list from every child. The sender's name, photo, email and uid come
 * from shared preferences, defaulting to "NoUser", and are rewritten after a successful sign-in.
 * Each resume calls isLoggedIn, which either attaches the listener and enables the input, or
 * disables the input and offers FirebaseUI sign-in. onPause detaches the listener so resumes never
 * stack duplicates.
 */
package org.quavovio.ccbsapp.Fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.firebase.ui.auth.AuthUI;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;

import org.quavovio.ccbsapp.Adapters.MessageListAdapter;
import org.quavovio.ccbsapp.ModelosDeClase.Message;
import org.quavovio.ccbsapp.R;

public class MessageListFragment extends Fragment {
    FirebaseDatabase mFirebaseDatabase;
    DatabaseReference mDatabaseReference;
    // Added on each resume while signed in and removed on pause
    ValueEventListener mensajesListener;
    /**
     * Request code that ties the sign-in activity result back to onActivityResult.
     */
    private static final int RC_SIGN_IN = 123;
    private RecyclerView mMessageRecycler;
    private MessageListAdapter mMessageAdapter;
    EditText edittext_chatbox;
    ImageButton button_chatbox_send;
    Calendar calendar;
    long time;
    /**
     * Backing list shared by reference with the adapter; it is cleared and refilled on every
     * snapshot.
     */
    ArrayList<Message> messageList = new ArrayList<>();
    String displayname;
    String userid;
    String gmail;
    String foto;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_chat, container, false);

        // These keys are the ones onActivityResult writes, so values saved by an earlier sign-in
        // are reused here; before any sign-in every field reads "NoUser".
        SharedPreferences sp = this.getContext().getSharedPreferences("org.quavovio.org", Context.MODE_PRIVATE);
        displayname = sp.getString("username", "NoUser");
        foto = sp.getString("fotourl", "NoUser");
        gmail = sp.getString("emaildisplay", "NoUser");
        userid = sp.getString("userid", "NoUser");

        calendar = Calendar.getInstance(); // Obtiene la fecha de hoy
        time = calendar.getTime().getTime();   // Tiempo actual en milisegunods pasara a long

        mFirebaseDatabase = FirebaseDatabase.getInstance();
        // Every user reads and writes this one fixed child, so all messages form one shared
        // conversation.
        mDatabaseReference = mFirebaseDatabase.getReference("Chat").child("user1");

        mMessageRecycler = view.findViewById(R.id.reyclerview_message_list);
        edittext_chatbox = view.findViewById(R.id.edittext_chatbox);
        button_chatbox_send = view.findViewById(R.id.button_chatbox_send);

        mMessageAdapter = new MessageListAdapter(getContext(), messageList);
        mMessageRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        mMessageRecycler.setAdapter(mMessageAdapter);

        button_chatbox_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The text is sent as typed, including an empty box.
                String editText = edittext_chatbox.getText().toString();
                // Timestamp of the moment the message is sent
                time = Calendar.getInstance().getTime().getTime();

                // push creates a new child under a generated key that sorts by creation time, so
                // reading the children in key order returns messages in send order.
                mDatabaseReference.push().setValue(new Message(editText,displayname,userid, time,gmail, foto));
                // The box is cleared once the write is issued, without waiting for it to complete.
                edittext_chatbox.setText("");

            }
        });
        return view;
    }





    /**
     * Rebuilds the whole list on every change; it is called from isLoggedIn on each resume, and
     * onPause removes the listener it adds.
     */
    public void AgregarHijos() {

        mensajesListener = mDatabaseReference.addValueEventListener(new ValueEventListener() {


            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // Clearing first keeps the full re-read from duplicating rows, since every change
                // delivers the whole node.
                messageList.clear();
                for (DataSnapshot areaSnapshot: dataSnapshot.getChildren()) {
                    Message mess = areaSnapshot.getValue(Message.class);
                    messageList.add(mess);
                    // Notifies once per child added, so n messages trigger n refreshes.
                    mMessageAdapter.notifyDataSetChanged();
                }
                // An empty node, such as a room with no messages yet, shows a prompt toast instead
                // of rows.
                if(messageList.isEmpty()){
                    Toast.makeText(getContext(),"Envia un mensajes",Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                Toast.makeText(getContext(),"Error al cargar los datos",Toast.LENGTH_LONG).show();
            }
        });


    }

    private void signIn(){
        // Offers email and Google sign-in with Smart Lock turned off; the outcome arrives in
        // onActivityResult under RC_SIGN_IN.
        startActivityForResult(

                AuthUI.getInstance()
                        .createSignInIntentBuilder()
                        .setIsSmartLockEnabled(false)
                        .setAvailableProviders(Arrays.asList(
                                new AuthUI.IdpConfig.EmailBuilder().build(),
                                new AuthUI.IdpConfig.GoogleBuilder().build()))
                        .build(),
                RC_SIGN_IN);
    }





    public void isLoggedIn(){
        FirebaseUser currentUser = FirebaseAuth.getInstance().getCurrentUser();
        // A signed-in user gets the listener and may send. A signed-out user gets a cancelable
        // dialog on every resume, and the input stays disabled until a later resume finds a user.
        if(currentUser != null){
            AgregarHijos();
            edittext_chatbox.setEnabled(true);
            button_chatbox_send.setEnabled(true);



        }else {
            new AlertDialog.Builder(getContext()).setTitle("Advertencia").setCancelable(true)
                    .setMessage("Debes estar logieado para poder enviar msj").setPositiveButton("Entrar", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            signIn();

                        }
                    }).create().show();
            edittext_chatbox.setEnabled(false);
            button_chatbox_send.setEnabled(false);
        }
    }

    /**
     * A successful sign-in stores the user in the preferences that the chat, its adapter and
     * Profile read.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed sign-ins, and results for other request codes, leave the fields and
        // preferences untouched.
        if (requestCode == RC_SIGN_IN && resultCode == Activity.RESULT_OK) {
            FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
            displayname = user.getDisplayName();
            // String.valueOf turns a missing photo Uri into the text "null", and that text is what
            // gets stored.
            foto = String.valueOf(user.getPhotoUrl());
            gmail = user.getEmail();
            userid = user.getUid();
            getContext().getSharedPreferences("org.quavovio.org", Context.MODE_PRIVATE).edit()
                    .putString("username", displayname)
                    .putString("fotourl", foto)
                    .putString("emaildisplay", gmail)
                    .putString("userid", userid)
                    .apply();
        }
    }

    @Override
    public void onResume() {
        // isLoggedIn runs on each resume, so coming back from the sign-in screen re-checks the
        // user and attaches the listener when sign-in succeeded.
        isLoggedIn();
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Nulling the field marks that no listener is attached, so a pause without a prior attach
        // skips the removal.
        if (mensajesListener != null) {
            mDatabaseReference.removeEventListener(mensajesListener);
            mensajesListener = null;
        }
    }
}
