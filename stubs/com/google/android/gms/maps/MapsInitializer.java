// Stand-in for Google Maps' MapsInitializer (not served here): nothing to initialize, reports success.
package com.google.android.gms.maps;

import android.content.Context;

public class MapsInitializer {

    public static int initialize(Context context) {
        // This always reports success and never checks Play services.
        return 0;
    }
}
