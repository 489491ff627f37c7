/*
 * Declares the rail web service's GET endpoints for Retrofit. Each method returns a Call that the
 * caller must execute or enqueue. Paths resolve against the Retrofit base URL, and every @Query
 * argument becomes a key=value pair in the URL. The query keys differ in case and form between
 * methods (travelClass, travelclass, travelclasses), so each one must match what the server
 * expects.
 */
package com.cyrario.sangam.indianrail.Response;

import com.cyrario.sangam.indianrail.WebSevices.CancelledResponses;
import com.cyrario.sangam.indianrail.WebSevices.DivertedResponses;
import com.cyrario.sangam.indianrail.WebSevices.FareBreakup;
import com.cyrario.sangam.indianrail.WebSevices.LiveStatResponses;
import com.cyrario.sangam.indianrail.WebSevices.LiveTrainStat;
import com.cyrario.sangam.indianrail.WebSevices.PnrApi;
import com.cyrario.sangam.indianrail.WebSevices.PredictSeatAvail;
import com.cyrario.sangam.indianrail.WebSevices.RescheduledResponses;
import com.cyrario.sangam.indianrail.WebSevices.Schedule;
import com.cyrario.sangam.indianrail.WebSevices.SeatAvailabilityResponse;
import com.cyrario.sangam.indianrail.WebSevices.TrainRouteResponse;
import com.cyrario.sangam.indianrail.WebSevices.Trains;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface ApiInterface {
    /**
     * Retrofit URL-encodes the pnr argument and puts it in place of {pnr}.
     */
    @GET("pnr/status/{pnr}")
    Call<PnrApi> createPnrApi(@Path("pnr") String pnr);

    @GET("trains/schedulewithintermediatestn")
    Call<LiveTrainStat> createLiveTrainStatus(@Query("date") String date, @Query("trainNo") String trainNo);

    /**
     * Takes the same query keys as createLiveTrainStatus, but the path has no "trains/" prefix and
     * the response type is different.
     */
    @GET("schedulewithintermediatestn")
    Call<Schedule> createLiveTrainStatus2(@Query("date") String date, @Query("trainNo") String trainNo);


    /**
     * The trailing slash is kept in the request path. Retrofit leaves out any query parameter
     * whose value is null.
     */
    @GET("trains/latest/")
    Call<Trains> createTrains(@Query("source") String source, @Query("destination") String destination, @Query("doj") String doj, @Query("travelClass") String travelClass, @Query("quota") String quota, @Query("passengerTrains") String passengerTrains);

    @GET("fare")
    Call<FareBreakup> createFareToUSer(@Query("source") String source,@Query("destination") String destination ,@Query("doj") String doj, @Query("travelclass") String travelclass, @Query("quota") String quota);

    /**
     * The response body must be a JSON array, which is parsed into the list.
     */
    @GET("monthlyavailability")
    Call<List<SeatAvailabilityResponse>> createSeatAvailabillity(@Query("source") String source, @Query("destination") String destination,@Query("doj") String doj, @Query("travelclasses") String travelClasses, @Query("quota") String quota);

    @GET("availability")
    Call<PredictSeatAvail> createSeatPrediction(@Query("source") String source,@Query("destination") String destination, @Query("travelClass")String travelClass, @Query("doj")String doj, @Query("quota")String quota);

    @GET("trains/schedulewithdetails")
    Call<TrainRouteResponse> createTrainRoute(@Query( "trainNo")String trainNo);

    /**
     * The rescheduled, diverted and cancelled lookups each take only a journey date, and each
     * returns a list.
     */
    @GET("trains/rescheduledtrains")
    Call<List<RescheduledResponses>> createRecheduledTrain(@Query("doj")String doj);

    @GET("trains/divertedtrains")
    Call<List<DivertedResponses>> createDivertedTrain(@Query("doj")String doj);

    @GET("trains/cancelledtrains")
    Call<List<CancelledResponses>>createCancelledTrain(@Query("doj")String doj);


    /**
     * These headers apply to this request only. The parameter named pnr is sent under the query
     * key trainNo.
     */
    @GET("trains/livestatusall")
    @Headers({
            "Accept: application/json",
            "Content-type: application/json"
    })

    Call<LiveStatResponses> currentStation(@Query("trainNo") String pnr, @Query("doj") String doj);


}
