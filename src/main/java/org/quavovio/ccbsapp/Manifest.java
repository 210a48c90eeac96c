/*
 * Holds string constants for two permission names, nested as Manifest.permission.
 */
package org.quavovio.ccbsapp;

public final class Manifest {

    public static final class permission {

       public static final String MEDIA_CONTENT_CONTROL = "android.permission.MEDIA_CONTENT_CONTROL";


        public static final String MAPS_RECEIVE = "net.dottech.map.permission.MAPS_RECEIVE";


    }
}
