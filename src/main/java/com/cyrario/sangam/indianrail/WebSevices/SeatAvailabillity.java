/*
 * Holds eight of the ten status strings that CC and the underscore-named classes carry, without
 * IsRac or PredictionStrings.
 */
package com.cyrario.sangam.indianrail.WebSevices;

public class SeatAvailabillity {

    public String TrainNo;
    public String CurrentStatus;
    public String Doj;
    public String Source;
    public String Destination;
    public String Prediction;
    public String TravelClass;
    public String ConfirmTktStatus;

}
