/*
 * One pair of Prediction and CurrentStatus strings; each element of JSONResponse's two arrays is
 * one such pair.
 */
package com.cyrario.sangam.indianrail.WebSevices;

public class PredictSeatAvail {

    public String getPrediction() {
        return Prediction;
    }

    public void setPrediction(String prediction) {
        Prediction = prediction;
    }

    public String getCurrentStatus() {
        return CurrentStatus;
    }

    public void setCurrentStatus(String currentStatus) {
        CurrentStatus = currentStatus;
    }

    public String Prediction;
    public String CurrentStatus;

}
