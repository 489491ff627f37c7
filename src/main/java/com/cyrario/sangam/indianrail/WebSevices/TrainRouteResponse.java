/*
 * Describes a train's route by name, number, class list, a list of Schedule stops and DaysOfRun,
 * through public fields with matching getters and setters.
 */
package com.cyrario.sangam.indianrail.WebSevices;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TrainRouteResponse {
    public List<String> getClasses() {
        return Classes;
    }

    public void setClasses(List<String> classes) {
        Classes = classes;
    }

    public String getTrainName() {
        return TrainName;
    }

    public void setTrainName(String trainName) {
        TrainName = trainName;
    }

    public String getTrainNo() {
        return TrainNo;
    }

    public void setTrainNo(String trainNo) {
        TrainNo = trainNo;
    }

    /**
     * Getters return the stored lists and objects, not copies, and null until set.
     */
    public List<com.cyrario.sangam.indianrail.WebSevices.Schedule> getSchedule() {
        return Schedule;
    }

    public void setSchedule(List<com.cyrario.sangam.indianrail.WebSevices.Schedule> schedule) {
        Schedule = schedule;
    }

    public com.cyrario.sangam.indianrail.WebSevices.DaysOfRun getDaysOfRun() {
        return DaysOfRun;
    }

    public void setDaysOfRun(com.cyrario.sangam.indianrail.WebSevices.DaysOfRun daysOfRun) {
        DaysOfRun = daysOfRun;
    }

    /**
     * SerializedName fixes the JSON key as Classes; Schedule and DaysOfRun reuse their type names,
     * so the types are written fully qualified throughout this class.
     */
    @SerializedName("Classes")
    public List<String> Classes;
    public String TrainName;
    public String TrainNo;
    public List<com.cyrario.sangam.indianrail.WebSevices.Schedule> Schedule;
    public com.cyrario.sangam.indianrail.WebSevices.DaysOfRun DaysOfRun;

}
