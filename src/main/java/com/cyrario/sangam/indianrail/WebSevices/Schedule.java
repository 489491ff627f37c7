/*
 * Describes one stop on a train's route: station name and code, times, halt, distance, day,
 * delays, coordinates, platform, display stop number and a list of intermediateStations entries.
 * Every scalar is a String, so numeric values such as Distance or Latitude must be parsed by the
 * caller. LiveTrainStat and TrainRouteResponse hold lists of it.
 */
package com.cyrario.sangam.indianrail.WebSevices;

import java.io.Serializable;
import java.util.List;

/**
 * Java serialization writes every non-transient field, so a new field's runtime value must itself
 * be serializable for writing to succeed.
 */
public class Schedule implements Serializable {

    public String StationName;
    public String ArrivalTime;
    public String DepartureTime;
    public String TrainNo;
    public String StationCode;
    public String RouteNo;
    public String StopNumber;
    public String TrainMappingKey;
    /**
     * HaltMinutes and Distance are text; Integer.parseInt throws NumberFormatException on null or
     * malformed text, so check before converting.
     */
    public String HaltMinutes;
    public String Distance;
    public String Day;
    /**
     * arrivalDelay, departureDelay and stopNumberDisplay start lowercase unlike the rest; with
     * Gson's default naming the JSON key must match that exact case.
     */
    public String arrivalDelay;
    public String departureDelay;
    public String DataChanged;
    /**
     * Double.parseDouble throws NumberFormatException on malformed text and NullPointerException
     * when Latitude or Longitude is null.
     */
    public String Latitude;
    public String Longitude;
    public String stopNumberDisplay;
    /**
     * Qualified because the field shares the class name; inside Schedule a bare
     * intermediateStations in an expression means this list, not the type.
     */
    public List<com.cyrario.sangam.indianrail.WebSevices.intermediateStations> intermediateStations;

    /**
     * Returns the list itself, null until set or filled from input.
     */
    public List<com.cyrario.sangam.indianrail.WebSevices.intermediateStations> getIntermediateStations() {
        return intermediateStations;
    }

    public void setIntermediateStations(List<com.cyrario.sangam.indianrail.WebSevices.intermediateStations> intermediateStations) {
        this.intermediateStations = intermediateStations;
    }


    public String getExpectedPlatformNo() {
        return ExpectedPlatformNo;
    }

    public void setExpectedPlatformNo(String expectedPlatformNo) {
        ExpectedPlatformNo = expectedPlatformNo;
    }

    /**
     * Declared apart from the other fields, beside its accessors, but still a plain String field
     * like the rest.
     */
    public String ExpectedPlatformNo;


    public String getArrivalDelay() {
        return arrivalDelay;
    }

    public void setArrivalDelay(String arrivalDelay) {
        this.arrivalDelay = arrivalDelay;
    }


    public String getStationName() {
        return StationName;
    }

    public void setStationName(String stationName) {
        StationName = stationName;
    }

    public String getArrivalTime() {
        return ArrivalTime;
    }

    public void setArrivalTime(String arrivalTime) {
        ArrivalTime = arrivalTime;
    }

    public String getDepartureTime() {
        return DepartureTime;
    }

    public void setDepartureTime(String departureTime) {
        DepartureTime = departureTime;
    }

    public String getTrainNo() {
        return TrainNo;
    }

    public void setTrainNo(String trainNo) {
        TrainNo = trainNo;
    }

    public String getStationCode() {
        return StationCode;
    }

    public void setStationCode(String stationCode) {
        StationCode = stationCode;
    }

    public String getRouteNo() {
        return RouteNo;
    }

    public void setRouteNo(String routeNo) {
        RouteNo = routeNo;
    }

    /**
     * StopNumber and stopNumberDisplay are separate fields; setting one leaves the other
     * unchanged.
     */
    public String getStopNumber() {
        return StopNumber;
    }

    public void setStopNumber(String stopNumber) {
        StopNumber = stopNumber;
    }

    public String getTrainMappingKey() {
        return TrainMappingKey;
    }

    public void setTrainMappingKey(String trainMappingKey) {
        TrainMappingKey = trainMappingKey;
    }

    public String getHaltMinutes() {
        return HaltMinutes;
    }

    public void setHaltMinutes(String haltMinutes) {
        HaltMinutes = haltMinutes;
    }

    public String getDistance() {
        return Distance;
    }

    public void setDistance(String distance) {
        Distance = distance;
    }

    public String getDay() {
        return Day;
    }

    public void setDay(String day) {
        Day = day;
    }

    public String getDataChanged() {
        return DataChanged;
    }

    public void setDataChanged(String dataChanged) {
        DataChanged = dataChanged;
    }

    public String getDepartureDelay() {
        return departureDelay;
    }

    public void setDepartureDelay(String departureDelay) {
        this.departureDelay = departureDelay;
    }

    public String getLatitude() {
        return Latitude;
    }

    public void setLatitude(String latitude) {
        Latitude = latitude;
    }

    public String getLongitude() {
        return Longitude;
    }

    public void setLongitude(String longitude) {
        Longitude = longitude;
    }

    public String getStopNumberDisplay() {
        return stopNumberDisplay;
    }
    public void setStopNumberDisplay(String stopNumberDisplay) {
        this.stopNumberDisplay = stopNumberDisplay;
    }

}
