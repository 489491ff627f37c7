/*
 * Holds the same ten String fields as CC and the underscore-named classes;
 * SeatAvailabilityResponse maps its "FC" key to this type.
 */
package com.cyrario.sangam.indianrail.WebSevices;

public class FC {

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
