package app.photo.video.maker.api;

import retrofit2.Retrofit;

/**
 * Shared static Retrofit holder; the field is null until some code assigns it.
 */
public class ApiClient {
    public static Retrofit retrofit;
}
