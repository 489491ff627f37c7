/*
 * Serves both as one train record and as a container: a single object can carry the per-train
 * fields plus a Trains list of the same type and a NotRunningTrains list. Which fields are filled
 * depends on the JSON level it is mapped from, so callers null-check both the per-train fields and
 * the lists. Every field except DaysOfRun and the two lists has a getter and setter.
 */
package com.cyrario.sangam.indianrail.WebSevices;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Java serialization of an instance also writes each item in its Trains list, since every item is
 * this same Serializable type.
 */
public class Trains implements Serializable {

    public List<String> getClasses() {
        return Classes;
    }

    public void setClasses(List<String> classes) {
        Classes = classes;
    }

    /**
     * Pinned to the JSON key Classes so a Java rename keeps the mapping; the getter returns this
     * list itself.
     */
    @SerializedName("Classes")
    public List<String> Classes;
    /**
     * TrainName sits apart from the other fields but is an ordinary String with its accessors
     * further down.
     */
    public String TrainName;

    public String getSource() {
        return Source;
    }

    public void setSource(String source) {
        Source = source;
    }

    public String getSourceName() {
        return SourceName;
    }

    public void setSourceName(String sourceName) {
        SourceName = sourceName;
    }

    public String getDestinationName() {
        return DestinationName;
    }

    public void setDestinationName(String destinationName) {
        DestinationName = destinationName;
    }

    public String getDestination() {
        return Destination;
    }

    public void setDestination(String destination) {
        Destination = destination;
    }

    public String getDuration() {
        return Duration;
    }

    public void setDuration(String duration) {
        Duration = duration;
    }

    public String getCurrentStatus() {
        return CurrentStatus;
    }

    public void setCurrentStatus(String currentStatus) {
        CurrentStatus = currentStatus;
    }

    public String getRating() {
        return Rating;
    }

    public void setRating(String rating) {
        Rating = rating;
    }

    public String getFoodRating() {
        return FoodRating;
    }

    public void setFoodRating(String foodRating) {
        FoodRating = foodRating;
    }

    public String getPunctualityRating() {
        return PunctualityRating;
    }

    public void setPunctualityRating(String punctualityRating) {
        PunctualityRating = punctualityRating;
    }

    public String getCleanlinessRating() {
        return CleanlinessRating;
    }

    public void setCleanlinessRating(String cleanlinessRating) {
        CleanlinessRating = cleanlinessRating;
    }

    public String getRatingCount() {
        return RatingCount;
    }

    public void setRatingCount(String ratingCount) {
        RatingCount = ratingCount;
    }

    public String getCacheTime() {
        return CacheTime;
    }

    public void setCacheTime(String cacheTime) {
        CacheTime = cacheTime;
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

    public String getTrainType() {
        return TrainType;
    }

    public void setTrainType(String trainType) {
        TrainType = trainType;
    }

    public String getDepartureInt() {
        return DepartureInt;
    }

    public void setDepartureInt(String departureInt) {
        DepartureInt = departureInt;
    }

    public String getDepartureTime() {
        return DepartureTime;
    }

    public void setDepartureTime(String departureTime) {
        DepartureTime = departureTime;
    }

    public String getArrivalTime() {
        return ArrivalTime;
    }

    public void setArrivalTime(String arrivalTime) {
        ArrivalTime = arrivalTime;
    }

    public String getTrainNo() {
        return TrainNo;
    }

    public void setTrainNo(String trainNo) {
        TrainNo = trainNo;
    }

    public String getTrainName() {
        return TrainName;
    }

    public void setTrainName(String trainName) {
        TrainName = trainName;
    }

    public String Source;
    public String SourceName;
    public String DestinationName;
    public String Destination;
    public String Duration;
    public String CurrentStatus;
    /**
     * The ratings and RatingCount are text; Integer.parseInt(null) throws NumberFormatException
     * while Double.parseDouble(null) throws NullPointerException, so check for null first.
     */
    public String Rating;
    public String FoodRating;
    public String PunctualityRating;
    public String CleanlinessRating;
    public String RatingCount;
    public String CacheTime;
    public String Prediction;
    public String ConfirmTktStatus;
    public String TrainType;
    /**
     * DepartureInt and DepartureTime are separate strings; setting one never updates the other.
     */
    public String DepartureInt;
    public String DepartureTime;
    public String ArrivalTime;
    public String TrainNo;
    /**
     * In this declaration DaysOfRun names the type, but inside this class an expression DaysOfRun
     * refers to this field.
     */
    public DaysOfRun DaysOfRun;
    /**
     * Each element is another Trains with its own two lists, so code that walks nested lists must
     * stop where a list is null.
     */
    public List<Trains> Trains;
    /**
     * Entries use NotRunningTrains, which has the per-train fields but neither of these lists.
     */
    public List<NotRunningTrains> NotRunningTrains;

}
