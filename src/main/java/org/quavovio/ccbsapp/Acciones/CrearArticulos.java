/*
 * Loads one article from the Capsulas node once, fills the two edit fields with its title and
 * text, and on save writes those two values back and closes. The key extra selects the article and
 * must be set before onCreate runs. The same reference serves both the read and the writes, so
 * other fields such as foto stay as they were.
 */
package org.quavovio.ccbsapp.Acciones;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import org.quavovio.ccbsapp.ModelosDeClase.Capsula;
import org.quavovio.ccbsapp.R;

/**
 * Edits the title and text of the article under the "key" extra.
 */
public class CrearArticulos extends AppCompatActivity {

    private DatabaseReference mDatabaseReference;
    EditText titulo, mensaje;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crear_articulos);

        titulo = findViewById(R.id.editTitulo);
        mensaje = findViewById(R.id.editMensaje);

        mDatabaseReference = FirebaseDatabase.getInstance().getReference("Capsulas").child(getIntent().getStringExtra("key"));
        mDatabaseReference.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                Capsula capsula = dataSnapshot.getValue(Capsula.class);
                // If the node does not exist, getValue yields null and the fields stay empty;
                // saving then creates titulo and mensaje under that key.
                if (capsula != null) {
                    titulo.setText(capsula.getTitulo());
                    mensaje.setText(capsula.getMensaje());
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                Toast.makeText(CrearArticulos.this, "Error al cargar los datos", Toast.LENGTH_LONG).show();
            }
        });

        findViewById(R.id.guardarButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each child is written on its own, so a save touches only these two values;
                // finish runs at once and does not wait for either write to complete.
                mDatabaseReference.child("titulo").setValue(titulo.getText().toString());
                mDatabaseReference.child("mensaje").setValue(mensaje.getText().toString());
                finish();
            }
        });
    }
}
