/*
 * Declares Retrofit endpoints that fetch a broadcast and a single broadcast item, each looked up
 * by a numeric id placed in the path.
 */
package at.orf.news.kotlin;

import collection.BroadcastItemResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface APIServiceRadimeta {
    /**
     * When includeItems is null, Retrofit leaves the items query parameter out of the request; the
     * response body stays untyped as Object.
     */
    @GET("broadcast/{id}")
    public Call<Object> getBroadcast(@Path("id") int id, @Query("items") Boolean includeItems);

    @GET("broadcastitem/{id}")
    public Call<BroadcastItemResponse> getBroadcastItem(@Path("id") int id);

}
