/*
 * Downloads an image from a URL on a background thread, then posts a high-priority notification on
 * the main thread that shows the title, message and downloaded picture. The constructor stores the
 * text and URL, the task's execute call runs doInBackground, and the framework hands the bitmap to
 * onPostExecute, which builds and posts the notification. Tapping the notification fires a
 * one-shot intent aimed at DetailsFragment.
 */
package org.quavovio.ccbsapp.Utils;

import android.annotation.TargetApi;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.quavovio.ccbsapp.DetailsClass.DetailsFragment;
import org.quavovio.ccbsapp.ModelosDeClase.Capsula;
import org.quavovio.ccbsapp.R;

public class sendNotification extends AsyncTask<String, Void, Bitmap> {

    private Context mContext;
    private String title, message, imageUrl;
    Capsula capsula;
    /**
     * Every notification from this class uses id 1, so posting a new one replaces the one already
     * shown.
     */
    int NID=1;
    private NotificationCompat.Builder mBuilder;
    private String  ChannelID="MyChannelID";




    public sendNotification(Context context, String title, String message, String imageUrl){
        super();
        this.mContext=context;
        this.title=title;
        this.message=message;
        this.imageUrl=imageUrl;

    }



    @Override
    protected Bitmap doInBackground(String... strings) {
        InputStream inputStream;
        Bitmap bitmap=null;
        try {
            URL url= new URL(imageUrl);
            HttpURLConnection connection= (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            inputStream = connection.getInputStream();
            // decodeStream returns null when the data is not a decodable image, and a caught
            // exception also leaves bitmap null, so ShowNotify can receive null.
            bitmap= BitmapFactory.decodeStream(inputStream);
            inputStream.close();
            connection.disconnect();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return bitmap;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    protected void onPostExecute(Bitmap bitmap) {
        super.onPostExecute(bitmap);
        ShowNotify(bitmap);


    }

    private void ShowNotify(Bitmap bitmap) {

        NotificationManager mNotifyMgr = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        // Builder without a channel for versions before Oreo; on Oreo and later it is replaced by
        // one bound to ChannelID.
        mBuilder = new NotificationCompat.Builder(mContext, null);

        Intent i = new Intent(mContext, DetailsFragment.class);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.putExtra("hola", "Me mostre");


        // FLAG_ONE_SHOT lets this pending intent be sent only once.
        PendingIntent contentIntent = PendingIntent.getActivity(mContext, 0, i, PendingIntent.FLAG_ONE_SHOT);
        Bitmap largeIcon = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.logo);

        // Oreo and later need a notification channel
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                int importance = NotificationManager.IMPORTANCE_HIGH;

                NotificationChannel mChannel = new NotificationChannel(ChannelID, "New post", importance);
                mChannel.setDescription("Notifications regarding our products");
                mChannel.enableLights(true);
                mChannel.setLightColor(Color.RED);
                mNotifyMgr.createNotificationChannel(mChannel);
                mBuilder = new NotificationCompat.Builder(mContext, ChannelID);
        }

        Uri SoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        // The Notification returned by build() here is discarded; the builder is built again after
        // its channel id is set.
        mBuilder.setAutoCancel(true)
                .setContentTitle(title)
                .setContentText(message)
                .setLargeIcon(largeIcon)
                .setContentIntent(contentIntent)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setSmallIcon(R.drawable.logo)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setWhen(System.currentTimeMillis())
                .setSound(SoundUri)
                .setStyle(new NotificationCompat.BigPictureStyle().bigPicture(bitmap).bigLargeIcon(null))
                .build();



        // Sets the channel id on every version, though a channel id has effect only on Oreo and
        // later.
        mBuilder.setChannelId(ChannelID);
        mNotifyMgr.notify(NID, mBuilder.build());


    }
}
