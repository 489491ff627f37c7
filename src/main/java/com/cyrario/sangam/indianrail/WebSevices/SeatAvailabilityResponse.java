/*
 * Maps eight JSON keys to eight fields, each typed with a class that carries the same ten String
 * fields.
 */
package com.cyrario.sangam.indianrail.WebSevices;

import com.google.gson.annotations.SerializedName;

public class SeatAvailabilityResponse {

    /**
     * SerializedName is needed where a key starts with a digit, since Java identifiers cannot,
     * hence names like _1A; a key absent from the JSON leaves its field null.
     */
    @SerializedName("1A")
    public com.cyrario.sangam.indianrail.WebSevices._1A _1A;

    @SerializedName("2A")
    public com.cyrario.sangam.indianrail.WebSevices._2A _2A;

    @SerializedName("3A")
    public com.cyrario.sangam.indianrail.WebSevices._3A _3A;

    @SerializedName("CC")
    public com.cyrario.sangam.indianrail.WebSevices.CC CC;

    @SerializedName("SL")
    public com.cyrario.sangam.indianrail.WebSevices.SL SL;

    @SerializedName("3E")
    public com.cyrario.sangam.indianrail.WebSevices._3E _3E;

    @SerializedName("FC")
    public com.cyrario.sangam.indianrail.WebSevices.FC FC;

    @SerializedName("2S")
    public com.cyrario.sangam.indianrail.WebSevices._2S _2S;

}
