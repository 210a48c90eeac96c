/*
 * Hosts one content fragment chosen by the integer "fragment" extra, with a floating button that
 * acts as back. The values 0 to 6 map onto seven fragments added into R.id.Fragment_Details. A
 * missing extra defaults to 0, and any other value leaves the container empty. The fragments are
 * added without a back stack, so going back finishes the activity rather than removing the
 * fragment.
 */
package org.quavovio.ccbsapp.DetailsClass;

import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import org.quavovio.ccbsapp.Fragments.CapsuleFramgment;
import org.quavovio.ccbsapp.Fragments.EventFragment;
import org.quavovio.ccbsapp.Fragments.InfoFragment;
import org.quavovio.ccbsapp.Fragments.ListChat;
import org.quavovio.ccbsapp.Fragments.MessageListFragment;
import org.quavovio.ccbsapp.Fragments.ProfileFragment;
import org.quavovio.ccbsapp.Fragments.YoutubeVideoListFragment;
import org.quavovio.ccbsapp.R;

public class DetailsFragment extends AppCompatActivity {

    int fragment ;

    FloatingActionButton fab;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details_fragment);

        fab = findViewById(R.id.floatingActionButton) ;

        // Default 0, so an intent without the extra opens CapsuleFramgment.
        fragment = getIntent().getIntExtra("fragment", 0);

        FragmentManager fragmentManager = getSupportFragmentManager();
        // After a recreation the fragment manager has already restored the shown fragment.
        if (savedInstanceState == null) switch (fragment){
            case 0:
                CapsuleFramgment capsuleFramgment = new CapsuleFramgment();
                // add is enough because the container is empty on first creation; with no
                // addToBackStack call, back leaves the activity instead of popping this fragment.
                fragmentManager.beginTransaction().add(R.id.Fragment_Details,capsuleFramgment).commit();
                break;
            case 1:
                YoutubeVideoListFragment youtubeVideoListFragment = new YoutubeVideoListFragment();
                fragmentManager.beginTransaction().add(R.id.Fragment_Details, youtubeVideoListFragment).commit();
                break;
            case 2:
                EventFragment eventFragment = new EventFragment();
                fragmentManager.beginTransaction().add(R.id.Fragment_Details, eventFragment).commit();
                break;
            case 3:
                InfoFragment infoFragment = new InfoFragment();
                fragmentManager.beginTransaction().add(R.id.Fragment_Details, infoFragment).commit();
                break;
            case 4:
                MessageListFragment messageListFragment = new MessageListFragment();
                fragmentManager.beginTransaction().add(R.id.Fragment_Details, messageListFragment).commit();
                break;
            case 5:
                ListChat listChat = new ListChat();
                fragmentManager.beginTransaction().add(R.id.Fragment_Details, listChat).commit();
                break;
            case 6:
                ProfileFragment profileFragment = new ProfileFragment();
                fragmentManager.beginTransaction().add(R.id.Fragment_Details, profileFragment).commit();
                break;

        }

        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Takes the same path as the system back key; with no fragment back stack this
                // finishes the activity.
                onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Only delegates, so back keeps its default handling.
        super.onBackPressed();
    }
}
