// Stand-in for Firebase Storage (not served here): only a set of object locations
// ("<bucket>/<path>") that runs and tests fill.
package com.google.firebase.storage;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashSet;
import java.util.Set;

public class FirebaseStorage {

    private static final String HTTPS_PREFIX = "https://firebasestorage.googleapis.com/v0/b/";
    private static FirebaseStorage instance;

    private final Set<String> objects = new HashSet<>();

    public static synchronized FirebaseStorage getInstance() {
        if (instance == null) {
            instance = new FirebaseStorage();
        }
        return instance;
    }

    /**
     * Any bucket is accepted here; Firebase throws when the URL's bucket differs from the app's
     * storage bucket.
     */
    public StorageReference getReferenceFromUrl(String url) {
        return new StorageReference(this, location(url));
    }

    /**
     * Not part of Firebase's API; it records an object so that a later delete() of it succeeds.
     */
    public synchronized void putObject(String url) {
        objects.add(location(url));
    }

    public synchronized boolean hasObject(String url) {
        return objects.contains(location(url));
    }

    synchronized boolean remove(String location) {
        return objects.remove(location);
    }

    private static String location(String url) {
        String bucket;
        String path;
        if (url.startsWith("gs://")) {
            String rest = url.substring("gs://".length());
            int slash = rest.indexOf('/');
            bucket = slash < 0 ? rest : rest.substring(0, slash);
            path = slash < 0 ? "" : rest.substring(slash + 1);
        } else if (url.startsWith(HTTPS_PREFIX)) {
            String rest = url.substring(HTTPS_PREFIX.length());
            int end = rest.indexOf('?');
            if (end >= 0) {
                rest = rest.substring(0, end);
            }
            int o = rest.indexOf("/o/");
            if (o < 0) {
                throw new IllegalArgumentException("Not a Firebase Storage URL: " + url);
            }
            bucket = rest.substring(0, o);
            try {
                path = URLDecoder.decode(rest.substring(o + 3).replace("+", "%2B"), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                throw new IllegalArgumentException(e);
            }
        } else {
            throw new IllegalArgumentException("Not a Firebase Storage URL: " + url);
        }
        if (bucket.isEmpty()) {
            throw new IllegalArgumentException("No bucket in URL: " + url);
        }
        return bucket + "/" + path;
    }
}
