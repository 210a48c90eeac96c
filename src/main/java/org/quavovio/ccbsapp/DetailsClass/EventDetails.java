/*
 * Shows one event from intent extras: title, description, day, weekday name, place, month, year,
 * coordinates, image URL and database id. An embedded MapView drops a marker on the coordinates
 * and zooms to it. Tapping the place text hands the same coordinates to the Google Maps app. The
 * MapView needs the activity lifecycle forwarded to it, which the onResume, onPause, onDestroy and
 * onLowMemory overrides do. The menu's delete removes the event under its month-year child of
 * "Eventos" and its image in Firebase Storage, then closes the screen.
 */
package org.quavovio.ccbsapp.DetailsClass;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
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
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;

import org.quavovio.ccbsapp.R;

public class EventDetails extends AppCompatActivity {


    MapView mMapView;
    private GoogleMap googleMap;

    StorageReference photoRef;

    TextView tvUbication;
    TextView eventoTitulo;
    TextView horario;
    TextView tvDescription;
    TextView diaNametv, fechaTV, nDia;

    //prepare database
    //references
    FirebaseDatabase mFirebaseDatabase;
    DatabaseReference mDatabaseReference;
    private FirebaseStorage mFirebaseStorage;

    /**
     * mes and year are kept as fields because together they form the path segment borrarItem
     * needs; fotoURLEventos and key_idEventos identify the image and the record.
     */
    String fotoURLEventos, key_idEventos, mes, year;

    ImageView image;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_details);

        //Toolbar
        Toolbar toolbar = findViewById(R.id.toolbarEventDetail);
        setSupportActionBar(toolbar);

        ///referencias database y storage
        mFirebaseStorage = FirebaseStorage.getInstance();
        mFirebaseDatabase = FirebaseDatabase.getInstance();
        // Root of the events tree; records sit one level deeper, under a child named by the month
        // followed by the year.
        mDatabaseReference = mFirebaseDatabase.getReference("Eventos/");

        //Get data from EVENT
        fotoURLEventos = getIntent().getStringExtra("image_url");
        final String titulo = getIntent().getStringExtra("titulo");
        final String description = getIntent().getStringExtra("description");
        final String dia = getIntent().getStringExtra("dia");
        final String diaName = getIntent().getStringExtra("diaName");
        final String lugar = getIntent().getStringExtra("lugar");
        mes = getIntent().getStringExtra("mes");
        year = getIntent().getStringExtra("year");
        key_idEventos = getIntent().getStringExtra("id");
        // Both default to 0, so an intent without coordinates puts the marker and the external map
        // at latitude 0, longitude 0.
        final double lat = getIntent().getDoubleExtra("latitud", 0);
        final double longi = getIntent().getDoubleExtra("longitud", 0);



        mMapView = findViewById(R.id.mapView);
        // The saved bundle is passed through so the map view can restore its own state after
        // recreation.
        mMapView.onCreate(savedInstanceState);

        // Started here already; the onResume override calls it again each time the activity
        // resumes.
        mMapView.onResume();

        try {
            // A failure here is only printed; getMapAsync below still runs.
            MapsInitializer.initialize(getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The callback runs later, once the map is ready, using lat and longi captured as finals
        // from onCreate.
        mMapView.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap mMap) {
                googleMap = mMap;



                // For showing a move to my location button, which needs a location permission
                if (ActivityCompat.checkSelfPermission(EventDetails.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(EventDetails.this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    googleMap.setMyLocationEnabled(true);
                }

                // For dropping a marker at a point on the Map
                LatLng ubicacion = new LatLng(lat, longi);
                googleMap.addMarker(new MarkerOptions().position(ubicacion).title("Marker Title").snippet("Marker Description"));


                // For zooming automatically to the location of the marker
                CameraPosition cameraPosition = new CameraPosition.Builder().target(ubicacion).zoom(12).build();
                googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
            }
        });


        //=========Allocate Views============
        eventoTitulo = findViewById(R.id.eventoTitulo);
        tvDescription = findViewById(R.id.tvDescription);
        horario = findViewById(R.id.horario);
        fechaTV = findViewById(R.id.fechaTV);
        tvUbication = findViewById(R.id.tvUbication);
        diaNametv = findViewById(R.id.diaName);
        image = findViewById(R.id.image);


        // Uses the same lat, longi and lugar captured above.
        tvUbication.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openMap(lat, longi, lugar);
            }
        });

        //Set Text to Views
        eventoTitulo.setText(titulo);
        // horario shows the bare day, while fechaTV shows the full date; for dia "5", mes "7" and
        // year "24" it reads "5/7/24".
        horario.setText(dia);
        tvUbication.setText(lugar);
        fechaTV.setText(dia+ "/" + mes + "/" + year);
        tvDescription.setText(description);
        diaNametv.setText(diaName);

        Glide.with(this).load(fotoURLEventos).into(image);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflated for every user, unlike the article screen, which checks the admin flag first.
        getMenuInflater().inflate(R.menu.crud_menu, menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id){
            case R.id.update:
                return true;
            case R.id.borrar:
                // Deletes straight away, with no confirmation dialog.
                borrarItem(key_idEventos, fotoURLEventos, mes, year);
                return true;



        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        // MapView does not observe the activity itself, so each lifecycle call is forwarded by
        // hand.
        mMapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mMapView.onLowMemory();
    }

    private void openMap(double latitud, double longitud, String lugar){
        // Create a Uri from an intent string. Use the result to create an Intent.
        String uri = "geo:"+latitud+","+longitud+"?q="+Uri.encode(lugar);
        Uri gmmIntentUri = Uri.parse(uri);

        Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);

        // Make the Intent explicit by setting the Google Maps package
        mapIntent.setPackage("com.google.android.apps.maps");

        // Attempt to start an activity that can handle the Intent
        startActivity(mapIntent);
    }

    private void borrarItem(String dbaseKey, String url, String mes, String year){
        // The path is Eventos, then mes+year, then dbaseKey; for mes "7" and year "24" the month
        // child is "724". The removal is not awaited.
        mDatabaseReference.child(mes+year).child(dbaseKey).removeValue();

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

        // Shown and finished immediately, before the database and storage deletions report back.
        Toast.makeText(this, "Articulo borrado", Toast.LENGTH_LONG).show();
        finish();
    }
}
