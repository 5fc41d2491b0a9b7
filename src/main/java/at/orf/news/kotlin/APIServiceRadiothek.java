/*
 * Declares Retrofit endpoints that fetch an episode by its string guid and an upload by its
 * numeric id.
 */
package at.orf.news.kotlin;

import collection.EpisodePayload;
import collection.UploadPayload;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

public interface APIServiceRadiothek {
    @GET("episode/{guid}")
    public Call<EpisodePayload> getEpisode(@Path("guid") String guid);

    @GET("upload/{id}")
    public Call<UploadPayload> getUpload(@Path("id") int id);

}
