/*
 * Shows one article passed in through intent extras (image URL, title, message, date and database
 * key), lets any user share it as plain text, and gives admins an edit and delete menu. onCreate
 * fills the views and wires the share button. onCreateOptionsMenu decides whether that menu
 * appears from the "ADMIN" flag in the shared preferences file. onOptionsItemSelected routes to
 * updateItem or, after a confirmation dialog, to borrarItem. key_id and foto are kept as fields
 * because the delete path runs later, outside onCreate, and needs both the database key and the
 * image URL.
 */
package org.quavovio.ccbsapp.DetailsClass;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;

import org.quavovio.ccbsapp.Acciones.CrearArticulos;
import org.quavovio.ccbsapp.R;

public class CapsulaDetails extends AppCompatActivity {

    /**
     * Storage reference of the article image, set only when borrarItem runs.
     */
    StorageReference photoRef;


    //prepare database
    //references
    private FirebaseDatabase mFirebaseDatabase;
    private DatabaseReference mDatabaseReference;
    private FirebaseStorage mFirebaseStorage;

    //alertbuilder
    AlertDialog alertDialog;

    /**
     * Child key of the article under the "Capsulas" node, read from the "key_id" extra; it is used
     * for deletion and passed on for editing.
     */
    String key_id;
    /**
     * Image URL from the "foto" extra; Glide loads it for display and borrarItem resolves it to a
     * Storage reference.
     */
    String foto;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capsula_details);

        ImageView image = findViewById(R.id.image);

        //getintent datail
        foto = getIntent().getStringExtra("foto");
        // Declared final so the share listener below can capture these values.
        final String titulo = getIntent().getStringExtra("titulo");
        final String  mensaje = getIntent().getStringExtra("mensaje");
        String fecha = getIntent().getStringExtra("fecha");
        key_id = getIntent().getStringExtra("key_id");


        //Share the article as text
        final FloatingActionButton Compartir = findViewById(R.id.shareButton1);
        Compartir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_SUBJECT,titulo);
                // The body is the title, a space, the message, then a fixed promotional sentence;
                // the subject carries the title alone.
                intent.putExtra(Intent.EXTRA_TEXT, titulo+ " " + mensaje +"  Para más artículos como esto descarga nuestra app Demo APP " +
                        "en playstore https://play.google.com/store/apps/details?id=org.example.demoapp");
                // createChooser makes the system show a picker each time instead of opening a
                // default app directly.
                startActivity(Intent.createChooser(intent, "Compartir con..."));
            }
        });

        TextView placeDetail = findViewById(R.id.place_detail);
        TextView placeTitulo = findViewById(R.id.fecha);

        //database stuff
        mFirebaseDatabase = FirebaseDatabase.getInstance();
        // Reference to the root "Capsulas" node; borrarItem removes key_id beneath it.
        mDatabaseReference = mFirebaseDatabase.getReference("Capsulas");
        mFirebaseStorage = FirebaseStorage.getInstance();

        Toolbar toolbar = findViewById(R.id.toolbarEventDetail);
        setSupportActionBar(toolbar);
        // getSupportActionBar is non-null here because setSupportActionBar ran on the line before.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        CollapsingToolbarLayout collapsingToolbarLayout = findViewById(R.id.collapsing_toolbar);
        collapsingToolbarLayout.setTitle(titulo);

        Glide.with(this).load(foto).into(image);
        placeDetail.setText(mensaje);
        placeTitulo.setText(fecha);


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id){
            case R.id.update:
                updateItem();
                return true;
            case R.id.borrar:

                // Kept in a field so the "No" listener can reach the dialog it belongs to; "Si"
                // deletes using the key and URL stored in onCreate.
                alertDialog = new AlertDialog.Builder(this)
                        .setMessage("Seguro que quieres borrar este artículo?")
                        .setPositiveButton("Si", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                borrarItem(key_id, foto );
                            }
                        })
                        .setNegativeButton("No", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                alertDialog.dismiss();
                            }
                        })
                        .create();
                alertDialog.show();
                return true;



        }

        return super.onOptionsItemSelected(item);
    }

    private void borrarItem(String dbaseKey, String url){
        // The removal is not awaited, and the storage delete below starts whatever its outcome.
        mDatabaseReference.child(dbaseKey).removeValue();

        //remove the image
        photoRef = mFirebaseStorage.getReferenceFromUrl(url);
        photoRef.delete().addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                // File deleted successfully
                Log.d("Noticias", "onSuccess: deleted file");
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception exception) {
                // Uh-oh, an error occurred!
                Log.d("noticas", "onFailure: did not delete file");
            }
        });

        // The toast and finish run at once, before either the database removal or the file
        // deletion has reported back, so the screen closes even if they later fail.
        Toast.makeText(this, "Articulo borrado", Toast.LENGTH_LONG).show();
        finish();
    }

    private void updateItem(){

        Intent intent = new Intent(this, CrearArticulos.class);

        //pass the key to edit
        intent.putExtra("key",key_id);
        startActivity(intent);
        // Finishing here means that leaving the editor does not return to this screen with its old
        // extras.
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        //get shared preference data to show the crud menu

        SharedPreferences getAdmin = getSharedPreferences("org.quavovio.org", Context.MODE_PRIVATE);
        // Defaults to false, so a user with no stored flag gets no menu.
        boolean isAdmin = getAdmin.getBoolean("ADMIN",false);
        Log.d("Noticias", "esto es el valor de admin" + isAdmin);
        if (isAdmin){
            getMenuInflater().inflate(R.menu.crud_menu, menu);
        }


        // Returning true still creates the options menu, which stays empty for non-admins.
        return true;
    }
}
