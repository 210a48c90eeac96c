package org.quavovio.ccbsapp.ModelosDeClase;

/**
 * One video of a YouTube Data API search result, with only the parts the video list shows.
 */
public class Item {

    /**
     * Gson fills fields by name, so each must keep the JSON key's spelling; the video's id is in
     * id.videoId.
     */
    private Id id;
    private Snippet snippet;

    public Id getId() {
        return id;
    }

    public Snippet getSnippet() {
        return snippet;
    }

    public static class Id {
        private String videoId;

        public String getVideoId() {
            return videoId;
        }
    }

    public static class Snippet {
        private String title;
        private Thumbnails thumbnails;

        public String getTitle() {
            return title;
        }

        public Thumbnails getThumbnails() {
            return thumbnails;
        }
    }

    /**
     * Only the "high" size is read; the other sizes in the answer are ignored.
     */
    public static class Thumbnails {
        private Thumbnail high;

        /**
         * The "high" thumbnail.
         */
        public Thumbnail getHeight() {
            return high;
        }
    }

    public static class Thumbnail {
        private String url;

        public String getUrl() {
            return url;
        }
    }
}
