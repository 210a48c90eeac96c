/*
 * Shows the signed-in user's name, email and photo from shared preferences above a two-column grid
 * of every entry under "Capsulas". A ValueEventListener rebuilds a list on each change and
 * notifies the adapter, which holds that same list. The listener is kept in a field so onDestroy
 * can detach it. onShowPopup opens a full-screen popup built from profile_popup_layout.
 */
package org.quavovio.ccbsapp.DetailsClass;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.Collections;

import org.quavovio.ccbsapp.Adapters.RecicleViewAdapter;
import org.quavovio.ccbsapp.ModelosDeClase.Capsula;
import org.quavovio.ccbsapp.R;

public class Profile extends AppCompatActivity {

    FloatingActionButton boton_editar;

    private RecyclerView rv ;

    //prepare database
    //references
    private FirebaseDatabase mFirebaseDatabase;
    private DatabaseReference mDatabaseReference;

    private RecyclerView.Adapter adapter1;
    // Removed when the activity is destroyed
    private ValueEventListener favoritosListener;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);

        //inicializar firebase database
        mFirebaseDatabase = FirebaseDatabase.getInstance();
        mDatabaseReference = mFirebaseDatabase.getReference("Capsulas/");

        Toolbar toolbar = findViewById(R.id.toolbarEventDetail);

        rv = findViewById(R.id.favorito);
        boton_editar = findViewById(R.id.boton_editar);

        // This same list instance is handed to the adapter below, so clearing and refilling it in
        // the listener changes what the grid displays.
        final ArrayList<Capsula> arrayListFavorito = new ArrayList<>();

        // Callbacks are delivered later on the main thread, after onCreate has set adapter1 below,
        // so the notify call finds an adapter.
        favoritosListener = mDatabaseReference.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // Cleared first because each callback carries the whole "Capsulas" node, not just
                // the change.
                arrayListFavorito.clear();
                for (DataSnapshot postSnapshot : dataSnapshot.getChildren()) {
                    // Each child is mapped onto Capsula by matching its field names.
                    Capsula capsula = postSnapshot.getValue(Capsula.class);
                    arrayListFavorito.add(capsula);
                }
                // newest first
                Collections.reverse(arrayListFavorito);
                adapter1.notifyDataSetChanged();


            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });

        adapter1 = new RecicleViewAdapter(Profile.this, arrayListFavorito);

        // Two columns, scrolling vertically, not reversed.
        rv.setLayoutManager(new GridLayoutManager(Profile.this,2,
                GridLayoutManager.VERTICAL, false));

        rv.setAdapter(adapter1);


        ImageView profile = findViewById(R.id.imageprofile);
        TextView emailText = findViewById(R.id.edit_name);

        //get data
        SharedPreferences preferences = getSharedPreferences("org.quavovio.org", Context.MODE_PRIVATE);
        // user name
        String userName = preferences.getString("username", "NoUser");

        // photo url
        String userPhoto = preferences.getString("fotourl", "NoUser");

        // add email
        String email = preferences.getString("emaildisplay", "NoUser");

        // Each value falls back to "NoUser" when its key is missing, including the photo URL given
        // to Glide.
        emailText.setText(email);
        toolbar.setTitle(userName);
        setSupportActionBar(toolbar);

        Glide.with(this).load(userPhoto).into(profile);


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaching stops further callbacks from touching the list and adapter of a destroyed
        // activity.
        mDatabaseReference.removeEventListener(favoritosListener);
    }

    public void onShowPopup(View v){
        //inflate the layout
        //instatiate the popup.xml
        LayoutInflater layoutInflater = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent, so the root's layout params are not applied; the PopupWindow
        // sizes it instead.
        View popupView = layoutInflater.inflate(R.layout.profile_popup_layout, null, false);

        //get device size
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);

        //popup fills the screen
        PopupWindow pw = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);

        //set the background
        pw.setBackgroundDrawable(getResources().getDrawable(R.drawable.popup_bg));

        //set it as focusable to dismiss clicking outside the popup window
        pw.setFocusable(true);
        // Lets the popup resize when the soft keyboard appears.
        pw.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        pw.update();
        pw.setOutsideTouchable(true);

        // show the popup window from bottom
        pw.showAtLocation(v, Gravity.BOTTOM, 0, 0);

    }

}
