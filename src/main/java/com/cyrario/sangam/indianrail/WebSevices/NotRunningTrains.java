/*
 * Carries the per-train fields that Trains items have, with ratings, times and status all held as
 * text, but without the nested Trains lists.
 */
package com.cyrario.sangam.indianrail.WebSevices;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class NotRunningTrains {

    public String TrainNo;
    public String TrainName;
    public String Source;
    public String Destination;
    public String SourceName;
    public String DestinationName;
    public String Duration;
    public String CurrentStatus;
    public String Rating;
    public String FoodRating;
    public String PunctualityRating;
    public String CleanlinessRating;
    public String RatingCount;
    public String CacheTime;
    public String Prediction;
    public String ConfirmTktStatus;
    public String TrainType;
    public String DepartureInt;
    public String DepartureTime;
    public String ArrivalTime;
    /**
     * SerializedName pins the JSON key to Classes, so renaming this field in Java keeps the
     * mapping intact.
     */
    @SerializedName("Classes")
    public List<String> Classes;
    public List<String> getClasses() {
        return Classes;
    }

    public void setClasses(List<String> classes) {
        Classes = classes;
    }

    /**
     * Written fully qualified because the field takes the name DaysOfRun.
     */
    public com.cyrario.sangam.indianrail.WebSevices.DaysOfRun DaysOfRun;

}
