/*
 * Lists the events of one month, read from a child of "Eventos/" whose key is the Spanish month
 * name joined to the year, and lets the user step months forward and back. The Calendar field
 * holds the shown month. Each button moves it, rebuilds the month and year strings, and swaps the
 * listeners on both the events child and the matching "FotoMes/" child through AgregarHijos and
 * FotoMes. Snapshots refill eventosArrayList, which the adapter shares, and toggle the empty-state
 * text. On creation the fragment may ask for fine location, and a tap sends the event's fields
 * plus the shown month and year to EventDetails.
 */
package org.quavovio.ccbsapp.Fragments;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import org.quavovio.ccbsapp.Adapters.EventosRecycleViewAdapter;
import org.quavovio.ccbsapp.Adapters.RecyclerTouchListener;
import org.quavovio.ccbsapp.DetailsClass.EventDetails;
import org.quavovio.ccbsapp.ModelosDeClase.Eventos;
import org.quavovio.ccbsapp.R;

import spencerstudios.com.bungeelib.Bungee;

public class EventFragment extends Fragment {
    //Agregan de instance de firebase
    private FirebaseDatabase mFirebaseDatabase;
    private DatabaseReference mDatabaseReference;
    private DatabaseReference mMonthDatabaseReference;
    // The shown month's nodes and their listeners, removed when another month is shown
    private DatabaseReference mesReference, fotoMesReference;
    private ValueEventListener mesListener, fotoMesListener;

    //Declaran los objeto para el recicle view
    RecyclerView recyclerViewEventos;
    RecyclerView.Adapter adapterEvento;
    RecyclerView.LayoutManager manager;

    //DE<LARAN UNA ARRAYLIST PARA TRAER LOS DATOS DE FIEBASE
    ArrayList<Eventos> eventosArrayList = new ArrayList<>();

    //DECALAN LOS OBJETO PARA PODER HACER LA NAVEGACIÓN
    ImageView mesView;
    /**
     * Latest value read from the shown month's "FotoMes/" child; it is null until a snapshot
     * arrives, or when the child is absent.
     */
    String foto;
    /**
     * Year string of the shown month; it is also sent to the detail screen, so it must move
     * together with the calendar.
     */
    String sYearDate;
    /**
     * Single source of the shown month; the buttons change it in place, so each tap moves one
     * month from wherever it stands.
     */
    Calendar calendar;
    TextView monthDate, noHayEventosTv;
    String sMonthDate;

    /**
     * Request code matched in onRequestPermissionsResult.
     */
    private final int MY_PERMISSIONS_REQUEST_READ_LOCATION = 71;


    Long fechaActual;

    public EventFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_event, container, false);
        // Runs only when at least one of the two location permissions is missing, and asks further
        // only when READ_CONTACTS is also not granted. When a rationale is due it only logs;
        // otherwise it requests fine location alone.
        if ((ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) || (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)) {

            if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {

                if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION)) {

                    Log.d("SAber", "to tell why this is importan");

                } else {
                    ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, MY_PERMISSIONS_REQUEST_READ_LOCATION);
                }

            }
        }
        mFirebaseDatabase = FirebaseDatabase.getInstance();
        mDatabaseReference = mFirebaseDatabase.getReference("Eventos/");
        mMonthDatabaseReference = mFirebaseDatabase.getReference("FotoMes/");

        ImageButton forward = view.findViewById(R.id.forwardButton);
        ImageButton back = view.findViewById(R.id.backButton);

        monthDate = view.findViewById(R.id.DateAppBarTextView);
        noHayEventosTv = view.findViewById(R.id.NoHayEventosTv);

        calendar = Calendar.getInstance();

        // Imprime La Fecha Actual con un formato propio

        fechaActual = calendar.getTime().getTime();

        // The first month shown is the current one; year and month come from the same instant, so
        // the key stays consistent.
        sYearDate = anoFechaString(fechaActual);
        monthDate.setText(mesFechaString(fechaActual));
        final String sCalendar = mesFechaString(fechaActual);
        // The photo child is keyed by the month name alone, while AgregarHijos below joins the
        // name and the year.
        FotoMes(sCalendar);


        //Aqui comienza la funcionabilidad del RecycleView
        recyclerViewEventos = view.findViewById(R.id.eventoRecycleView);
        manager = new LinearLayoutManager(getContext());
        recyclerViewEventos.setLayoutManager(manager);
        // Called before the adapter exists; onDataChange reads adapterEvento, which is set two
        // lines below before any snapshot is handled.
        AgregarHijos(sCalendar, sYearDate);

        adapterEvento = new EventosRecycleViewAdapter(getContext(), eventosArrayList);
        recyclerViewEventos.setAdapter(adapterEvento);

        forward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing and notifying first empties the screen at once, so the previous month's
                // rows never show under the new month's title while the new snapshot loads.
                eventosArrayList.clear();
                adapterEvento.notifyDataSetChanged();
                // Calendar.add already clamps an overflowing day, so the 31st plus one month lands
                // on the last day of a shorter month; setting the day to its minimum then pins the
                // calendar to day 1.
                calendar.add(Calendar.MONTH, +1);
                calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMinimum(Calendar.DAY_OF_MONTH));
                // Month and year come from the same moved instant, so stepping past December also
                // advances the year and gives the next year's January key.
                Long fecha = calendar.getTime().getTime();
                sMonthDate = mesFechaString(fecha);
                sYearDate = anoFechaString(fecha);

                FotoMes(sMonthDate);
                monthDate.setText(mesFechaString(fecha));
                AgregarHijos(sMonthDate, sYearDate);
            }
        });

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                eventosArrayList.clear();
                adapterEvento.notifyDataSetChanged();
                // Mirror of the forward button; going back from January also lowers the year.
                calendar.add(Calendar.MONTH, -1);
                calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMinimum(Calendar.DAY_OF_MONTH));
                Long fecha = calendar.getTime().getTime();
                sMonthDate = mesFechaString(fecha);
                sYearDate = anoFechaString(fecha);
                monthDate.setText(mesFechaString(fecha));
                AgregarHijos(sMonthDate, sYearDate);
                FotoMes(sMonthDate);
            }
        });

        recyclerViewEventos.addOnItemTouchListener(new RecyclerTouchListener(getContext(), recyclerViewEventos, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, final int position) {
                Intent intent = new Intent(getContext(), EventDetails.class);
                intent.putExtra("image_url", eventosArrayList.get(position).getImagen());
                intent.putExtra("titulo", eventosArrayList.get(position).getTitulo());
                intent.putExtra("dia", eventosArrayList.get(position).getDia());
                intent.putExtra("description", eventosArrayList.get(position).getDescription());
                intent.putExtra("diaName", eventosArrayList.get(position).getDianame());
                intent.putExtra("lugar", eventosArrayList.get(position).getLugar());
                intent.putExtra("id", eventosArrayList.get(position).getId());
                // The month is taken from the title text, which matches the shown month because
                // every change updates it along with sYearDate.
                intent.putExtra("mes", monthDate.getText().toString());
                intent.putExtra("year", sYearDate);
                intent.putExtra("latitud",eventosArrayList.get(position).getLatitud());
                intent.putExtra("longitud",eventosArrayList.get(position).getLongitud());
                startActivity(intent);
                Bungee.zoom(getContext());
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));
        return view;
    }

    private String mesFechaString(Long time) {
        // Returns only the full Spanish month name; this string is both the title text and the
        // first part of the database key.
        SimpleDateFormat sdf = new SimpleDateFormat("MMMM", new Locale("es", "ES"));

        return sdf.format(time);
    }

    private String anoFechaString(Long time) {
        // Four-digit year, used as the suffix of the events key and passed to the detail screen.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy", new Locale("es", "ES"));

        return sdf.format(time);
    }

    /**
     * Subscribes to the child nodeName + yearRef in place of the month shown before; an absent node
     * yields no children and shows the empty-state text.
     */
    public void AgregarHijos(String nodeName, String yearRef) {
        // Removing the old listener first keeps only one month subscribed; without it, earlier
        // months' snapshots would keep refilling the shared list.
        if (mesListener != null) {
            mesReference.removeEventListener(mesListener);
        }
        // The key is the month name directly followed by the year with no separator, e.g. "marzo"
        // plus the four year digits; a missing child gives an empty snapshot.
        mesReference = mDatabaseReference.child(nodeName + yearRef);
        mesListener = mesReference.addValueEventListener(new ValueEventListener() {

            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                eventosArrayList.clear();
                for (DataSnapshot areaSnapshot : dataSnapshot.getChildren()) {
                    Eventos eventosItem = areaSnapshot.getValue(Eventos.class);
                    eventosArrayList.add(eventosItem);
                    // The adapter is notified once per child added, so a month with n events
                    // triggers n refreshes.
                    adapterEvento.notifyDataSetChanged();
                }
                // Checked after the loop so the empty-state text reflects the final list.
                if (eventosArrayList.size() == 0) {
                    noHayEventosTv.setVisibility(View.VISIBLE);
                } else {
                    noHayEventosTv.setVisibility(View.GONE);
                }
            }


            @Override
            public void onCancelled(DatabaseError databaseError) {
                Toast.makeText(getContext(), "Error al cargar los datos", Toast.LENGTH_LONG).show();
            }
        });

    }

    public void FotoMes(String nodeName) {
        if (fotoMesListener != null) {
            fotoMesReference.removeEventListener(fotoMesListener);
        }
        fotoMesReference = mMonthDatabaseReference.child(nodeName);
        fotoMesListener = fotoMesReference.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // A missing child yields null here; the value is only stored, and nothing on
                // screen is updated.
                foto = (String) dataSnapshot.getValue();             }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the rows when the fragment comes back into view, for example after returning
        // from EventDetails.
        adapterEvento.notifyDataSetChanged();
    }


    @SuppressLint("MissingPermission")
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_READ_LOCATION: {
                // An empty grantResults array counts as a denial, and any denial only shows a
                // warning toast; a grant needs no further step here.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                } else {
                    Toast.makeText(getActivity(), "Esto puede afectar el funcionanmiento de la App", Toast.LENGTH_LONG).show();
                }
                return;
            }


        }
    }
}
