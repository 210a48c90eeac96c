package org.quavovio.ccbsapp.ModelosDeClase;

import java.util.List;

/**
 * The YouTube Data API search response that holds the videos.
 */
public class YoutubeResponse {

    /**
     * Filled from the answer's "items" array; it stays null if that key is absent.
     */
    private List<Item> items;

    public List<Item> getItems() {
        return items;
    }
}
