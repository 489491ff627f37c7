/*
 * Holds the same ten String fields as CC, FC and the underscore-named classes and adds getters and
 * setters for seven of them. SeatAvailabilityResponse maps its "SL" key to this type.
 */
package com.cyrario.sangam.indianrail.WebSevices;

public class SL {

    public String TrainNo;

    public String getTrainNo() {
        return TrainNo;
    }

    public void setTrainNo(String trainNo) {
        TrainNo = trainNo;
    }

    public String getDoj() {
        return Doj;
    }

    public void setDoj(String doj) {
        Doj = doj;
    }

    public String getTravelClass() {
        return TravelClass;
    }

    public void setTravelClass(String travelClass) {
        TravelClass = travelClass;
    }

    public String getCurrentStatus() {
        return CurrentStatus;
    }

    public void setCurrentStatus(String currentStatus) {
        CurrentStatus = currentStatus;
    }

    public String getPrediction() {
        return Prediction;
    }

    public void setPrediction(String prediction) {
        Prediction = prediction;
    }

    public String getConfirmTktStatus() {
        return ConfirmTktStatus;
    }

    public void setConfirmTktStatus(String confirmTktStatus) {
        ConfirmTktStatus = confirmTktStatus;
    }

    public String getPredictionStrings() {
        return PredictionStrings;
    }

    public void setPredictionStrings(String predictionStrings) {
        PredictionStrings = predictionStrings;
    }

    /**
     * Fields declared after the accessors are ordinary instance fields; declaration order changes
     * nothing about access.
     */
    public String Doj;

    public String CurrentStatus;
    /**
     * Source and Destination have no accessors and are read through the public fields.
     */
    public String Source;
    public String Destination;
    public String Prediction;
    public String TravelClass;

    public String ConfirmTktStatus;
    /**
     * IsRac is a String with no accessor, so callers compare its text rather than a boolean.
     */
    public String IsRac;
    public String PredictionStrings;
}
