/*
 * Shows the capsules stored under the "Capsulas" database node as a list, newest first, and opens
 * a detail screen for a tapped one. onCreateView builds the list, attaches a value listener
 * through AgregarHijos and wires the tap handler. Each snapshot refills the shared
 * capsulasItemArrayList that the adapter reads, and onDestroyView detaches that listener. A tap
 * copies the item's photo, title, message, formatted date and key into the detail intent.
 */
package org.quavovio.ccbsapp.Fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.daimajia.slider.library.SliderLayout;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

import org.quavovio.ccbsapp.Adapters.RecicleViewAdapter;
import org.quavovio.ccbsapp.Adapters.RecyclerTouchListener;
import org.quavovio.ccbsapp.DetailsClass.CapsulaDetails;
import org.quavovio.ccbsapp.ModelosDeClase.Capsula;
import org.quavovio.ccbsapp.R;

import spencerstudios.com.bungeelib.Bungee;

public class CapsuleFramgment extends Fragment {
    RecyclerView recyclerView;
    RecyclerView.LayoutManager manager;
    private SliderLayout mDemoSlider;

    Context context;
    /**
     * Backing list handed to the adapter by reference; it outlives the view, so each snapshot
     * clears it before refilling it.
     */
    ArrayList<Capsula> capsulasItemArrayList = new ArrayList<>();
    RecyclerView.Adapter adapter;

    private DatabaseReference mDatabaseReference;
    private ChildEventListener mChildEventListener;
    // Added with the view and removed when the view is destroyed
    private ValueEventListener mValueEventListener;

    private FirebaseStorage mFirebaseStorage;
    private StorageReference mStorageReference;


    public CapsuleFramgment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.item_capsule_framgment, container, false);


        recyclerView = view.findViewById(R.id.youtube_recycler_view);
        // The reference is kept in a field because onDestroyView needs the same node to remove the
        // listener.
        mDatabaseReference = FirebaseDatabase.getInstance().getReference("Capsulas");
        manager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(manager);

        // The listener is attached before the adapter is created; onDataChange uses adapter, which
        // is assigned on the next line before any snapshot is handled.
        AgregarHijos();
        adapter = new RecicleViewAdapter(getContext(), capsulasItemArrayList);
        recyclerView.setAdapter(adapter);

        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(getContext(), recyclerView, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, final int position) {

                // The position indexes the current list order, so after the reverse in
                // onDataChange the first row is the last child read from the node.
                context = getContext();
                Intent i = new Intent(context, CapsulaDetails.class);
                i.putExtra("foto", capsulasItemArrayList.get(position).getFoto());
                i.putExtra("titulo", capsulasItemArrayList.get(position).getTitulo());
                i.putExtra("mensaje", capsulasItemArrayList.get(position).getMensaje());
                // The stored millisecond date is turned into text here, so the detail screen
                // receives a string rather than the raw number.
                i.putExtra("fecha", FechaString(capsulasItemArrayList.get(position).getFecha()));
                i.putExtra("key_id", capsulasItemArrayList.get(position).getKey_id());
                context.startActivity(i);
                // Plays the library's zoom transition for the activity just started.
                Bungee.zoom(getContext());


            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));

        return view;
    }

    /**
     * Stays subscribed to "Capsulas" while the view lasts: every remote change rebuilds the whole
     * list, and a node with no children leaves it empty and shows a toast.
     */
    public void AgregarHijos() {

        mValueEventListener = mDatabaseReference.addValueEventListener(new ValueEventListener() {


            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                capsulasItemArrayList.clear();
                for (DataSnapshot areaSnapshot: dataSnapshot.getChildren()) {
                    // Each child is mapped onto Capsula by the database client, keeping the node's
                    // child order until the reverse below.
                    Capsula capsulaItem = areaSnapshot.getValue(Capsula.class);
                    capsulasItemArrayList.add(capsulaItem);
                }
                // Newest entries first
                Collections.reverse(capsulasItemArrayList);
                adapter.notifyDataSetChanged();
                // An empty node still clears the list, so the old rows disappear before the toast
                // appears.
                if(capsulasItemArrayList.isEmpty()){
                    Toast.makeText(getContext(),"No Eventos para este dia",Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                Toast.makeText(getContext(),"Error al cargar los datos",Toast.LENGTH_LONG).show();
            }
        });


    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Without this the listener would keep firing and rebuilding the list after the view is
        // gone; a recreated view attaches a fresh one.
        mDatabaseReference.removeEventListener(mValueEventListener);
    }

    private String FechaString(Long time) {
        // Formats epoch milliseconds as the day number, the full Spanish month name and the
        // four-digit year, separated by slashes; a new formatter is built on each call.
        SimpleDateFormat sdf = new SimpleDateFormat("d/MMMM/yyyy", new Locale("es", "ES"));

        return sdf.format(time);
    }

}
