/*
 * Tests the notification paths. Messages are fed to MyFirebaseMessagingService and to the
 * sendNotification task, then the posted notification and the intent its tap opens are checked. A
 * local HttpServer, started before and stopped after each test, serves a 2x2 PNG as the
 * notification picture. Posting can complete after the triggering call returns, so await polls
 * NotificationManager while idling the main looper. The last test drives the switch in
 * NotificationDetails and checks both the stored preference and the topic.
 */
package org.quavovio.ccbsapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.widget.Switch;

import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.RemoteMessage;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.quavovio.ccbsapp.DetailsClass.CapsulaDetails;
import org.quavovio.ccbsapp.DetailsClass.DetailsFragment;
import org.quavovio.ccbsapp.DetailsClass.NotificationDetails;
import org.quavovio.ccbsapp.Utils.sendNotification;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Push notification, notification task, notification switch. */
@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private HttpServer server;
    private String foto;

    @Before
    public void startServer() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A real 2x2 PNG, so the picture download has decodable bytes.
        Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        final byte[] body = png.toByteArray();
        // Port 0 lets the OS choose a free port, which is read back when building foto.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/foto.png", new HttpHandler() {
            public void handle(HttpExchange exchange) throws java.io.IOException {
                // The JVM's URL.getContent() turns image/* into an AWT producer; Android gives a stream.
                exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
                exchange.sendResponseHeaders(200, body.length);
                OutputStream out = exchange.getResponseBody();
                out.write(body);
                out.close();
            }
        });
        server.start();
        foto = "http://127.0.0.1:" + server.getAddress().getPort() + "/foto.png";
    }

    @After
    public void stopServer() {
        // Stops at once, with no grace period for open exchanges.
        server.stop(0);
    }

    @Test
    public void pushOpensCapsula() throws Exception {
        receive("Nueva capsula", "Lee la capsula", foto);

        Notification n = await("Nueva capsula");
        assertEquals("Lee la capsula", n.extras.getString(Notification.EXTRA_TEXT));
        assertEquals("MyChannelID", n.getChannelId());
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(CapsulaDetails.class.getName(), tap.getComponent().getClassName());
        assertEquals(foto, tap.getStringExtra("foto"));
        assertEquals("Nueva capsula", tap.getStringExtra("titulo"));
        assertEquals("Lee la capsula", tap.getStringExtra("mensaje"));
        // "p1" is the "postid" set in receive, which must come back as the "key_id" extra.
        assertEquals("p1", tap.getStringExtra("key_id"));
    }

    @Test
    public void failedImageStillPostsAndReplaces() throws Exception {
        // No context is registered for no.png, so the server answers 404. The notification must
        // still be posted without a picture.
        receive("Primera", "a", foto.replace("foto.png", "no.png"));
        await("Primera");
        // Port 1 refuses the connection, which is a second kind of image failure.
        receive("Segunda", "b", "http://127.0.0.1:1/foto.png");

        Notification n = await("Segunda");
        // Two posts leave one notification, so the second must replace the first.
        assertEquals(1, notifications().size());
        assertEquals("b", shadowOf(n.contentIntent).getSavedIntent().getStringExtra("mensaje"));
    }

    @Test
    public void taskOpensSections() throws Exception {
        // The task runs on a background thread, which is why await polls.
        new sendNotification(context, "Aviso", "Mensaje", foto).execute();

        Notification n = await("Aviso");
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(DetailsFragment.class.getName(), tap.getComponent().getClassName());
    }

    @Test
    public void switchSetsPreferenceAndTopic() {
        Switch sw = Robolectric.buildActivity(NotificationDetails.class).setup().get().findViewById(R.id.Switch);
        assertTrue(sw.isChecked());

        sw.performClick();
        // The getBoolean default is true, so reading false proves the switch wrote the key.
        assertFalse(context.getSharedPreferences("org.quavovio.org", 0).getBoolean("notificaciones", true));
        assertFalse(FirebaseMessaging.getInstance().isSubscribed("capsula"));

        sw.performClick();
        // Here the default is false, so reading true likewise proves a write.
        assertTrue(context.getSharedPreferences("org.quavovio.org", 0).getBoolean("notificaciones", false));
        assertTrue(FirebaseMessaging.getInstance().isSubscribed("capsula"));
    }

    private void receive(String title, String body, String url) {
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        Map<String, String> data = new HashMap<String, String>();
        data.put("foto", url);
        data.put("postid", "p1");
        // The topic "/topics/capsula" is the message sender, and data carries the picture URL and
        // post id.
        service.onMessageReceived(new RemoteMessage("/topics/capsula", title, body, data));
    }

    private List<Notification> notifications() {
        return shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    private Notification await(String title) throws InterruptedException {
        // Up to 100 rounds of 50 ms, about five seconds, before giving up.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            List<Notification> all = notifications();
            // Exactly one notification is required, so a duplicate post fails the wait even when
            // the title matches.
            if (all.size() == 1 && title.equals(all.get(0).extras.getString(Notification.EXTRA_TITLE))) {
                return all.get(0);
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no notification " + title);
    }
}
