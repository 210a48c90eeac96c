/*
 * Turns each incoming Firebase message into a system notification that carries a downloaded
 * picture. onMessageReceived copies the title and body from the notification part, and the photo
 * URL and post id from the data payload, into fields. ShowN then starts AsyncTaskLoadImage on the
 * photo URL. When the download ends, onPostExecute calls ShowNotify, which reads those same fields
 * and posts a notification that opens CapsulaDetails. Because the fields are read only after the
 * download, they hold whatever the most recent message set.
 */
package org.quavovio.ccbsapp;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.widget.ImageView;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import org.quavovio.ccbsapp.DetailsClass.CapsulaDetails;
import org.quavovio.ccbsapp.ModelosDeClase.Capsula;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private String TAG = "noticias";
    private String foto;
    private String fecha;
    private String postID;
    String ChannelID = "MyChannelID";
    /**
     * Fixed notification id 1: each new notification replaces the previous one instead of stacking
     * beside it.
     */
    int NID = 1;
    String titulo;
    String mensaje;
    NotificationCompat.Builder mBuilder;
    Bitmap imagenNotification;
    private Resources resources;
    private NotificationManager mNotificationManager;
    Capsula capsula;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        super.onMessageReceived(remoteMessage);

        // For topic messages the sender is the topic path, such as "/topics/capsula".
        String from = remoteMessage.getFrom();
        Log.d(TAG, "Mensaje recibido de: " + from);

        // Title and body are kept in fields because the notification is built later, after the
        // image download finishes; what this message lacks is left empty, not taken from an
        // earlier one.
        titulo = null;
        mensaje = null;
        foto = null;
        postID = null;
        // getNotification() is null for data-only messages; titulo and mensaje then stay null.
        if (remoteMessage.getNotification() != null) {
            Log.d(TAG, "Notificación: " + remoteMessage.getNotification().getBody());

            titulo = remoteMessage.getNotification().getTitle();
            mensaje = remoteMessage.getNotification().getBody();


        }

        // Map.get returns null for a missing "foto" or "postid" key, so those fields may stay
        // null.
        if (remoteMessage.getData().size() > 0) {
            Log.d(TAG, "Data: " + remoteMessage.getData().get("foto"));

            foto = remoteMessage.getData().get("foto");
            postID = remoteMessage.getData().get("postid");

        }
          // Runs for every message, whether or not it carried a photo URL.
          ShowN();
    }

    @Override
    public void onNewToken(String s) {
        // The new registration token is only written to the log.
        Log.e("NEW_TOKEN",s);
    }


    /**
     * The download runs in the background through AsyncTask; the notification is posted later from
     * onPostExecute on the main thread.
     */
    public void ShowN(){
        AsyncTaskLoadImage asyncTask= new AsyncTaskLoadImage(imagenNotification);
        asyncTask.execute(foto);
    }


    public void ShowNotify(String title, String message,Bitmap bitmap) {

        mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        mBuilder = new NotificationCompat.Builder(this, null);

        // With FLAG_ACTIVITY_CLEAR_TOP, if CapsulaDetails is already in the task, the activities
        // above it are finished and it receives this intent.
        Intent resultIntent = new Intent(this, CapsulaDetails.class);
        resultIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        resultIntent.putExtra("foto",foto);
        resultIntent.putExtra("titulo",titulo);
        resultIntent.putExtra("mensaje",mensaje);
        resultIntent.putExtra("fecha",fecha);
        resultIntent.putExtra("key_id",postID);
        // Request code 0 with FLAG_ONE_SHOT means the intent can be sent only once; each new
        // notification reuses the same PendingIntent slot and puts its own extras in it.
        PendingIntent resultPendingIntent = PendingIntent.getActivity(this,0,resultIntent,PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);

        Bitmap largeIcon= BitmapFactory.decodeResource(getResources(), R.drawable.logoradio);


        // Notification channels exist only from API 26; re-creating an existing channel does not
        // reset its importance or lights.
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.O){
            NotificationChannel notificationChannel = new NotificationChannel(ChannelID,"New post", NotificationManager.IMPORTANCE_DEFAULT);

            notificationChannel.setDescription("Notifications regarding our products");
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.RED);

            mNotificationManager.createNotificationChannel(notificationChannel);


            // The builder is replaced so that its notifications are tied to ChannelID.
            mBuilder = new NotificationCompat.Builder(this, ChannelID);

        }

        // With bigLargeIcon(null) the large icon is hidden when the notification is expanded to
        // show the picture; PRIORITY_HIGH applies only below API 26, where there are no channel
        // importances.
        mBuilder.setAutoCancel(true)
                .setContentTitle(title)
                .setContentText(message)
                .setLargeIcon(largeIcon)
                .setContentIntent(resultPendingIntent)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setSmallIcon(R.drawable.logo)
                .setPriority (NotificationCompat.PRIORITY_HIGH)
                .setWhen(System.currentTimeMillis())
                .setStyle(new NotificationCompat.BigPictureStyle()
                        .bigPicture(bitmap)
                        .bigLargeIcon(null)).build();

        // Set on all versions; below API 26 the channel id is ignored.
        mBuilder.setChannelId(ChannelID);
        mNotificationManager.notify(NID, mBuilder.build());

    }

    /**
     * An inner, non-static class, so onPostExecute can call the service's ShowNotify and read its
     * titulo and mensaje fields.
     */
    public class AsyncTaskLoadImage extends AsyncTask<String, String, Bitmap> {
        private static final String TAG = "AsyncTaskLoadImage";

        private Bitmap myBitmap;
        private ImageView imageView;

        public AsyncTaskLoadImage(Bitmap myBitmap) {
            this.myBitmap = myBitmap;
        }

        @Override
        protected Bitmap doInBackground(String... params) {
            // bitmap stays null when an IOException is caught or decodeStream cannot decode the
            // data; ShowNotify still runs and receives null.
            Bitmap bitmap = null;
            try {
                URL url = new URL(params[0]);
                // The cast relies on getContent returning an InputStream, as it does for an http
                // or https URL.
                InputStream inputStream = (InputStream) url.getContent();
                bitmap = BitmapFactory.decodeStream(inputStream);
                inputStream.close();
            } catch (IOException e) {
                Log.e(TAG, e.getMessage());
            }
            return bitmap;
        }


        @Override
        protected void onPostExecute(Bitmap bitmap) {
            myBitmap = bitmap;
            ShowNotify(titulo, mensaje, myBitmap);
        }
    }

}
