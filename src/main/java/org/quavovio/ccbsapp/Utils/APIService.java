package org.quavovio.ccbsapp.Utils;

import org.quavovio.ccbsapp.ModelosDeClase.YoutubeResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * YouTube Data API v3: the channel's videos, newest first.
 */
public interface APIService {

    /**
     * The path is relative to the base URL, which must end in a slash. One call returns at most 50
     * videos.
     */
    @GET("search?part=snippet&type=video&order=date&maxResults=50")
    Call<YoutubeResponse> getVideos(@Query("channelId") String channelId, @Query("key") String key);
}
