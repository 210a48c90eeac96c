/*
 * Shows the home menu as a three-column grid of tiles, rebuilds the tiles each time the screen
 * resumes and hides the views when it stops. AddItems fills mMenuItems, the list handed to
 * MenuItemsAdapter, and attaches that adapter. onStop and onPostResume both clear the list first,
 * so the six tiles are never added twice. The floating button plays exit animations on the grid,
 * title and logo, then starts DetailsFragment with a shared-element transition. onCreate also
 * subscribes to or unsubscribes from the Firebase topic "capsula" according to a stored flag.
 */
package org.quavovio.ccbsapp;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.firebase.messaging.FirebaseMessaging;

import java.util.ArrayList;

import org.quavovio.ccbsapp.Adapters.MenuItemsAdapter;
import org.quavovio.ccbsapp.DetailsClass.DetailsFragment;
import org.quavovio.ccbsapp.ModelosDeClase.MenuPrincipalItems;
import org.quavovio.ccbsapp.Utils.APIService;
import org.quavovio.ccbsapp.Utils.ApiUtils;

/**
 * Home screen that shows a three-column grid of menu tiles and opens DetailsFragment from the
 * floating button with a shared-element transition.
 */
public class MainMenuActivity extends AppCompatActivity {

    RecyclerView recyclerViewMain;
    RecyclerView.Adapter adapterMain;
    RecyclerView.LayoutManager managerMain;
    FloatingActionButton fab;
    private ArrayList<MenuPrincipalItems> mMenuItems = new ArrayList<>();
    private String TAG = "nota";
    private APIService mAPIService;
    ImageView logoMenu;
    TextView textView;


    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_menu);

        recyclerViewMain =  findViewById(R.id.Main_recycler_view);
        mAPIService = ApiUtils.getAPIService();

        textView = findViewById(R.id.titleName);
        logoMenu = findViewById(R.id.Mlogo);
        fab = findViewById(R.id.floatingActionButton2);

        // Span count 3 with vertical orientation, so the six tiles from AddItems fill two rows of
        // three; LinearLayoutManager.VERTICAL is the same constant GridLayoutManager inherits.
        managerMain = new GridLayoutManager(MainMenuActivity.this,3, LinearLayoutManager.VERTICAL,false);
        recyclerViewMain.setLayoutManager(managerMain);

        // The adapter is only built here; it is first attached to the RecyclerView in AddItems, so
        // the grid stays empty until the first onPostResume.
        adapterMain = new MenuItemsAdapter(MainMenuActivity.this,mMenuItems,recyclerViewMain,fab);
        adapterMain.notifyDataSetChanged();

        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MainMenuActivity.this,DetailsFragment.class);
                // Exit animations start on the current views right before the transition; onStop
                // then hides them, and onPostResume shows them again with entry animations.
                setAnimationRER(recyclerViewMain);
                setAnimationE(textView);
                setAnimationRE(logoMenu);
                // "fab" is the shared-element name; the transition pairs the button with a view of
                // the same name in the started activity.
                ActivityOptionsCompat options = ActivityOptionsCompat.
                        makeSceneTransitionAnimation(MainMenuActivity.this, fab, "fab");
                startActivity(intent,options.toBundle());
            }
        });

        SharedPreferences preferences = getSharedPreferences("org.quavovio.org", MODE_PRIVATE);
        // A missing key counts as true, so on a fresh install the app subscribes to the topic.
        boolean notificacionPopRef = preferences.getBoolean("notificaciones",true);

        if (notificacionPopRef) {
            FirebaseMessaging.getInstance().subscribeToTopic("capsula");
        } else {
            FirebaseMessaging.getInstance().unsubscribeFromTopic("capsula");
        }

    }


    /**
     * onPostResume runs after every resume, including the first one after onCreate, so the grid is
     * filled here rather than in onCreate.
     */
    @Override
    protected void onPostResume() {
        super.onPostResume();
        textView.setVisibility(View.VISIBLE);
        logoMenu.setVisibility(View.VISIBLE);
        recyclerViewMain.setVisibility(View.VISIBLE);
        setAnimation(textView);
        setAnimationR(logoMenu);
        // Without this clear, each resume would append a second set of six tiles after the first.
        mMenuItems.clear();
        AddItems();
    }


    /**
     * Each setAnimation helper loads one anim resource and starts it on the given view; the two
     * entry ones run on resume, the three exit ones on the button click.
     */
    private void setAnimation(View view) {
       Animation contanim = AnimationUtils.loadAnimation(this,R.anim.slide_down_enter);
       view.startAnimation(contanim);
    }
    private void setAnimationR(View view) {
        Animation contanim = AnimationUtils.loadAnimation(this,R.anim.slide_left_enter);
        view.startAnimation(contanim);
    }
    private void setAnimationE(View view) {
        Animation contanim = AnimationUtils.loadAnimation(this,R.anim.slide_up_exit);
        view.startAnimation(contanim);
    }
    private void setAnimationRE(View view) {
        Animation contanim = AnimationUtils.loadAnimation(this,R.anim.slide_left_exit);
        view.startAnimation(contanim);
    }
    private void setAnimationRER(View view) {
        Animation contanim = AnimationUtils.loadAnimation(this,R.anim.slide_down);
        view.startAnimation(contanim);
    }


    @Override
    protected void onStop() {
        super.onStop();
        // INVISIBLE hides the views but keeps their layout space, so the grid does not reflow
        // while stopped and entry animations replay from the same positions.
        textView.setVisibility(View.INVISIBLE);
        logoMenu.setVisibility(View.INVISIBLE);
        recyclerViewMain.setVisibility(View.INVISIBLE);
        mMenuItems.clear();

    }

    /**
     * Appends six tiles in display order, each with a drawable, a label and an int, then attaches
     * adapterMain; callers must clear mMenuItems first.
     */
    public void AddItems(){


         MenuPrincipalItems itemRadio = new MenuPrincipalItems(R.drawable.radiomain,"RBB",4);
        mMenuItems.add(itemRadio);

        MenuPrincipalItems itemTv = new MenuPrincipalItems(R.drawable.tvstudio,"Tv",5);
        mMenuItems.add(itemTv);

         MenuPrincipalItems itemArticulos = new MenuPrincipalItems(R.drawable.article,"Artículos",0);
        mMenuItems.add(itemArticulos);

        MenuPrincipalItems itemCapsula = new MenuPrincipalItems(R.drawable.eventosmenu,"Eventos",2);
        mMenuItems.add(itemCapsula);

         MenuPrincipalItems itemMensajes = new MenuPrincipalItems(R.drawable.mensajesguardadosmenu, "Mensajes Guardado", 1);
        mMenuItems.add(itemMensajes);

        MenuPrincipalItems itemAboutus = new MenuPrincipalItems(R.drawable.aboutusicmenu,"Acerca de nosotros",3);
        mMenuItems.add(itemAboutus);


        recyclerViewMain.setAdapter(adapterMain);
    }
}
