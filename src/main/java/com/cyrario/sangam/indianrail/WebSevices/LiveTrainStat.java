/*
 * Describes one train by name, number, endpoint names and codes, a list of Schedule stops and a
 * DaysOfRun record, through public fields and matching getters and setters.
 */
package com.cyrario.sangam.indianrail.WebSevices;

import java.util.List;

public class LiveTrainStat {

    public String TrainName;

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

    public String getSource() {
        return Source;
    }

    public void setSource(String source) {
        Source = source;
    }

    public String getDestination() {
        return Destination;
    }

    public void setDestination(String destination) {
        Destination = destination;
    }

    public String getSourceCode() {
        return SourceCode;
    }

    public void setSourceCode(String sourceCode) {
        SourceCode = sourceCode;
    }

    public String getDestinationCode() {
        return DestinationCode;
    }

    public void setDestinationCode(String destinationCode) {
        DestinationCode = destinationCode;
    }

    /**
     * Returns the list held in the field, so a caller that modifies it modifies this object; null
     * until set.
     */
    public List<Schedule> getSchedule() {
        return Schedule;
    }

    public void setSchedule(List<Schedule> schedule) {
        Schedule = schedule;
    }

    public DaysOfRun getDaysOfRun() {
        return DaysOfRun;
    }

    public void setDaysOfRun(DaysOfRun daysOfRun) {
        DaysOfRun = daysOfRun;
    }

    /**
     * Schedule and DaysOfRun share their names with their types, so inside this class a bare
     * Schedule or DaysOfRun in an expression means the field, and a static use of either type
     * needs its qualified name.
     */
    public String TrainNo;
    public String Source;
    public String Destination;
    public String SourceCode;
    public String DestinationCode;
    public List<Schedule> Schedule;
    public DaysOfRun DaysOfRun;

}
