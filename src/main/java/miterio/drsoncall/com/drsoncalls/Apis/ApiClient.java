package miterio.drsoncall.com.drsoncalls.Apis;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {

    /** System property with the server's base URL; the default is the stand-in server on this machine. */
    public static final String BASE_URL_SETTING = "drsoncall.api.url";

    private static Retrofit retrofit;

    public static Retrofit getClient() {
        String baseUrl = System.getProperty(BASE_URL_SETTING, "http://127.0.0.1:8080/");
        // Rebuilt whenever the property changes. Retrofit rejects a base URL without a trailing
        // slash, and one that HttpUrl rewrites never matches, so it is rebuilt on every call.
        if (retrofit == null || !retrofit.baseUrl().toString().equals(baseUrl)) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofit;
    }

}
