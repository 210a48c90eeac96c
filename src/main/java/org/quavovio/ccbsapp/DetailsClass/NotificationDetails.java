/*
 * Lets the user turn push notifications for the "capsula" topic on or off with a switch. The state
 * is kept under "notificaciones" in the shared preferences file and defaults to on. Each toggle
 * both saves the new value and subscribes or unsubscribes the device from the topic.
 */
package org.quavovio.ccbsapp.DetailsClass;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.widget.CompoundButton;
import android.widget.Switch;

import com.google.firebase.messaging.FirebaseMessaging;

import org.quavovio.ccbsapp.R;

public class NotificationDetails extends AppCompatActivity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_details);


        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        Switch mySwitch = findViewById(R.id.Switch);

        final SharedPreferences preferences = getSharedPreferences("org.quavovio.org", Context.MODE_PRIVATE);
        boolean  nofi= preferences.getBoolean("notificaciones", true);
        // Set before the listener is attached, so restoring the saved value does not fire a
        // subscribe or unsubscribe call.
        mySwitch.setChecked(nofi);

        mySwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    // apply writes in the background; the stored flag and the topic subscription
                    // are updated side by side, and neither waits for the other.
                    preferences.edit().putBoolean("notificaciones", true).apply();
                    FirebaseMessaging.getInstance().subscribeToTopic("capsula");
                }else {
                    preferences.edit().putBoolean("notificaciones", false).apply();
                    FirebaseMessaging.getInstance().unsubscribeFromTopic("capsula");
                }
            }
        });

    }

}
