/*
 * Declares a single parameterless Retrofit endpoint that fetches the video section from a fixed
 * JSON path.
 */
package at.orf.news.kotlin;

import collection.VideoSection;

import retrofit2.Call;
import retrofit2.http.GET;

public interface APIServiceVideos {
    @GET("nsrGetFrontPageVideos.json")
    public Call<VideoSection> getVideos();

}
