/*
 * Holds one record of ten String fields for a train, a date, a status, the endpoints and a
 * prediction; SeatAvailabilityResponse maps its "CC" key to this type.
 */
package com.cyrario.sangam.indianrail.WebSevices;

public class CC {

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
