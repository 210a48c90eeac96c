/*
 * Robolectric tests for the video list, the video player and the about screen. A local HttpServer
 * answers the /search request with two videos and the status in estado, and youtube.api.url points
 * the app at it. abrirVideos opens DetailsFragment at index 1 and polls until the list fills or a
 * toast appears. The list is then checked against the JSON, including the request it sent and the
 * player that opens on a thumbnail click.
 */
package org.quavovio.ccbsapp;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.quavovio.ccbsapp.DetailsClass.DetailsFragment;
import org.quavovio.ccbsapp.DetailsClass.YoutubePlayVideo;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Video list, video player, about us. */
@RunWith(RobolectricTestRunner.class)
public class VideosTest {

    private HttpServer server;
    /**
     * volatile because the handler runs on the server's thread and the test thread reads these
     * fields. estado must be set before the screen opens.
     */
    private volatile int estado = 200;
    private volatile String consulta;

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/search", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws java.io.IOException {
                // Path and query, for example "/search?part=snippet&...", checked by the first
                // test.
                consulta = ex.getRequestURI().toString();
                // Thumbnails point under /t, which has no context, so image loads get 404 and do
                // not block the list.
                String t = "http://127.0.0.1:" + server.getAddress().getPort() + "/t";
                byte[] b = ("{\"items\":[" + video("v1", "Uno", t) + "," + video("v2", "Dos", t) + "]}").getBytes("UTF-8");
                // The two-video body is sent even for a 500 status, so the error test proves the
                // app refuses it by status alone.
                ex.sendResponseHeaders(estado, b.length);
                ex.getResponseBody().write(b);
                ex.close();
            }
        });
        server.start();
        // The trailing slash matters: the request path must start with "/search".
        System.setProperty("youtube.api.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private static String video(String id, String titulo, String t) {
        // For example, video("v1", "Uno", t) gives videoId v1, title Uno and thumbnail t +
        // "v1.jpg".
        return "{\"id\":{\"kind\":\"youtube#video\",\"videoId\":\"" + id + "\"},\"snippet\":{\"title\":\""
                + titulo + "\",\"thumbnails\":{\"high\":{\"url\":\"" + t + id + ".jpg\"}}}}";
    }

    /**
     * The activity comes back through act[0] so the caller gets both it and the list.
     */
    private RecyclerView abrirVideos(DetailsFragment[] act, int items) throws Exception {
        Intent intent = new Intent().putExtra("fragment", 1);
        act[0] = Robolectric.buildActivity(DetailsFragment.class, intent).setup().get();
        RecyclerView lista = act[0].findViewById(R.id.youtube_recycler_view);
        // At most 50 rounds of 100 ms. The loop stops early once the adapter holds items entries
        // or any toast has shown.
        for (int i = 0; i < 50 && lista.getAdapter().getItemCount() < items && ShadowToast.getLatestToast() == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return lista;
    }

    @Test
    public void listaVideosYAbreReproductor() throws Exception {
        DetailsFragment[] act = new DetailsFragment[1];
        RecyclerView lista = abrirVideos(act, 2);
        assertTrue(consulta.startsWith("/search?part=snippet&"));
        assertTrue(consulta.contains("channelId=" + act[0].getString(R.string.youtube_channel_id)));
        assertTrue(consulta.contains("key=" + act[0].getString(R.string.youtube_api_key)));
        assertEquals(2, lista.getAdapter().getItemCount());
        // Measure and layout at 1080x1920 so the first two view holders exist to be looked up.
        lista.measure(0, 0);
        lista.layout(0, 0, 1080, 1920);
        RecyclerView.ViewHolder uno = lista.findViewHolderForAdapterPosition(0);
        assertEquals("Uno", ((TextView) uno.itemView.findViewById(R.id.youtubeTitle)).getText().toString());
        assertEquals("Dos", ((TextView) lista.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.youtubeTitle)).getText().toString());
        uno.itemView.findViewById(R.id.youtubePic).performClick();
        Intent next = shadowOf(act[0]).getNextStartedActivity();
        assertEquals(YoutubePlayVideo.class.getName(), next.getComponent().getClassName());
        // The clicked item's videoId is passed as the "id" extra.
        assertEquals("v1", next.getStringExtra("id"));
    }

    @Test
    public void errorDelServidorMuestraToast() throws Exception {
        estado = 500;
        RecyclerView lista = abrirVideos(new DetailsFragment[1], 1);
        assertEquals("Error al cargar los datos", ShadowToast.getTextOfLatestToast());
        assertEquals(0, lista.getAdapter().getItemCount());
    }

    @Test
    public void reproductorCargaEmbed() {
        Intent intent = new Intent().putExtra("id", "v1");
        YoutubePlayVideo act = Robolectric.buildActivity(YoutubePlayVideo.class, intent).setup().get();
        WebView web = act.findViewById(R.id.webView);
        // The player builds the embed URL from the "id" extra.
        assertEquals("https://www.youtube.com/embed/v1", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void acercaDeMuestraTexto() {
        Intent intent = new Intent().putExtra("fragment", 3);
        DetailsFragment act = Robolectric.buildActivity(DetailsFragment.class, intent).setup().get();
        ArrayList<View> vistas = new ArrayList<>();
        // Finds the view by its text. isShown then requires it and all its parents to be visible.
        act.getWindow().getDecorView().findViewsWithText(vistas, act.getString(R.string.acerca_de), View.FIND_VIEWS_WITH_TEXT);
        assertTrue(vistas.get(0).isShown());
    }
}
