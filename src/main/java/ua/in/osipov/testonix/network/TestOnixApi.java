/*
 * Declares the Retrofit endpoints: a POST that sends credentials and returns a user, and a GET for
 * one page of octocats.
 */
package ua.in.osipov.testonix.network;

import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.Header;
import retrofit.http.POST;
import retrofit.http.Path;
import retrofit.http.Query;

import ua.in.osipov.testonix.data.entity.OctocatResponse;
import ua.in.osipov.testonix.data.entity.UserAuthorization;
import ua.in.osipov.testonix.data.entity.UserResponse;

public interface TestOnixApi {

    /**
     * The system property "testonix.server" overrides the built-in server address.
     */
    String BASE_URL = System.getProperty("testonix.server", "http://203.0.113.10:3000/");

    @POST("/auth")
    UserResponse authorization(@Body UserAuthorization userAuthorization);

    /**
     * fragmentNumber is placed into the path: fragmentNumber 2 with skip 20 requests
     * /api/fragment2?skip=20.
     */
    @GET("/api/fragment{fragmentNumber}")
    OctocatResponse.OctocatResponseList getOctocats(@Header("Authorization") String token, @Path("fragmentNumber") int fragmentNumber, @Query("skip") int skip);
}
