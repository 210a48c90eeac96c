package org.quavovio.ccbsapp.Utils;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the APIService, whose answers arrive on the main thread; the system property
 * "youtube.api.url" points it at another server.
 */
public class ApiUtils {

    /**
     * Must end with a slash, because Retrofit resolves the relative paths against it.
     */
    public static final String BASE_URL = "https://www.googleapis.com/youtube/v3/";

    /**
     * A new Retrofit instance and service are built on every call.
     */
    public static APIService getAPIService() {
        return new Retrofit.Builder()
                .baseUrl(System.getProperty("youtube.api.url", BASE_URL))
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(new Executor() {
                    @Override
                    public void execute(Runnable command) {
                        // Posting to the main looper lets callbacks touch views directly.
                        new Handler(Looper.getMainLooper()).post(command);
                    }
                })
                .build()
                .create(APIService.class);
    }
}
