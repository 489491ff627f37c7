/*
 * Wraps two arrays of PredictSeatAvail behind getters and setters.
 */
package com.cyrario.sangam.indianrail.WebSevices;

public class JSONResponse {

    /**
     * Both arrays are null until set; the getters hand back the stored array itself, so a caller's
     * edits change this object.
     */
    private PredictSeatAvail[] CurrentStatus;
    private PredictSeatAvail[] Prediction;

    public PredictSeatAvail[] getCurrentStatus() {
        return this.CurrentStatus;
    }

    public void setCurrentStatus(PredictSeatAvail[] CurrentStatus) {
        this.CurrentStatus = CurrentStatus;
    }

    public PredictSeatAvail[] getPrediction() {
        return this.Prediction;
    }

    public void setPrediction(PredictSeatAvail[] Prediction) {
        this.Prediction = Prediction;
    }
}
