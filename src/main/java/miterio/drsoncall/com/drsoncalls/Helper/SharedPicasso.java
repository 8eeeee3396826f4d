package miterio.drsoncall.com.drsoncalls.Helper;

import android.content.Context;

import com.squareup.picasso.Picasso;

/** One shared Picasso; certificates and host names are checked as usual. */
public class SharedPicasso {

    private static Picasso instance;

    /**
     * Synchronized so two first calls cannot build two instances. The application context keeps no
     * activity alive.
     */
    public static synchronized Picasso getInstance(Context context) {
        if (instance == null) {
            instance = new Picasso.Builder(context.getApplicationContext()).build();
        }
        return instance;
    }

}
