/*
 * Declares a Retrofit endpoint that fetches one collection by its numeric id, which is substituted
 * into the relative path, e.g. id 42 gives collections/42.
 */
package at.orf.news.kotlin;

import collection.CollectionPayload;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

public interface APIServiceAudios {
    @GET("collections/{id}")
    public Call<CollectionPayload> getCollection(@Path("id") int id);

}
