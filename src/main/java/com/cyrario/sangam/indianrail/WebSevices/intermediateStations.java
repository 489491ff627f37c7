/*
 * Holds one station entry nested under a Schedule stop: name, code, times, halt, distance, day,
 * coordinates and display stop number, each a String with a getter and setter.
 */
package com.cyrario.sangam.indianrail.WebSevices;

/**
 * The lowercase class name matches the field name in Schedule, where the field hides the type in
 * expressions.
 */
public class intermediateStations {


    public String StationName;
    public String StationCode;
    public String ArrivalTime;
    public String DepartureTime;
    /**
     * HaltMinutes and Distance are text; Integer.parseInt throws NumberFormatException on null or
     * malformed text, so check before converting.
     */
    public String HaltMinutes;
    public String Distance;
    public String Day;
    public String Latitude;
    public String Longitude;
    /**
     * Its lowercase first letter differs from the other fields, so with Gson's default naming the
     * JSON key must be stopNumberDisplay in that case.
     */
    public String stopNumberDisplay;

    public String getStationName() {
        return StationName;
    }

    public void setStationName(String stationName) {
        StationName = stationName;
    }

    public String getStationCode() {
        return StationCode;
    }

    public void setStationCode(String stationCode) {
        StationCode = stationCode;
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

    public String getHaltMinutes() {
        return HaltMinutes;
    }

    public void setHaltMinutes(String haltMinutes) {
        HaltMinutes = haltMinutes;
    }

    public String getDay() {
        return Day;
    }

    public void setDay(String day) {
        Day = day;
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

    public String getDistance() {
        return Distance;
    }

    public void setDistance(String distance) {
        Distance = distance;
    }

}
