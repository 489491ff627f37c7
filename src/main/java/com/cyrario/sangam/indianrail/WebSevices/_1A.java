/*
 * Holds the ten String fields shared with CC, FC and the other underscore-named classes;
 * SeatAvailabilityResponse maps its "1A" key here.
 */
package com.cyrario.sangam.indianrail.WebSevices;

public class _1A {

    public String TrainNo;
    public String Doj;
    public String CurrentStatus;
    public String Source;
    public String Destination;
    public String Prediction;
    public String TravelClass;
    public String ConfirmTktStatus;
    public String IsRac;
    public String PredictionStrings;

}
