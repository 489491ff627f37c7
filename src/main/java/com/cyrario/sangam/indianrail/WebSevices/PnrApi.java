/*
 * Holds a booking lookup result: train and station names, times, journey date, class, chart and
 * fare text, expected platform, and a list of PassengerStatus entries. Every scalar is a String,
 * so dates and fares need parsing by the caller.
 */
package com.cyrario.sangam.indianrail.WebSevices;

import java.util.List;

public class PnrApi {

    public String DepartureTime;
    public String Pnr;
    public String BoardingStationName;
    public String ReservationUptoName;
    public String TrainNo;
    public String TrainName;
    public String ArrivalTime;
    public String Doj;
    /**
     * Class is a legal field name because only lowercase class is a Java keyword.
     */
    public String Class;
    public String ChartPrepared;
    public String BookingFare;
    public String ExpectedPlatformNo;
    /**
     * Fully qualified because the field reuses the name PassengerStatus; inside this class a bare
     * PassengerStatus in an expression refers to this list.
     */
    public List<com.cyrario.sangam.indianrail.WebSevices.PassengerStatus> PassengerStatus;

    /**
     * Class, BookingFare, ExpectedPlatformNo and PassengerStatus have no accessors and are read
     * through the public fields.
     */
    public String getDepartureTime() {
        return DepartureTime;
    }

    public void setDepartureTime(String departureTime) {
        DepartureTime = departureTime;
    }

    public String getPnr() {
        return Pnr;
    }

    public void setPnr(String pnr) {
        Pnr = pnr;
    }

    public String getBoardingStationName() {
        return BoardingStationName;
    }

    public void setBoardingStationName(String boardingStationName) {
        BoardingStationName = boardingStationName;
    }

    public String getReservationUptoName() {
        return ReservationUptoName;
    }

    public void setReservationUptoName(String reservationUptoName) {
        ReservationUptoName = reservationUptoName;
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

    public String getArrivalTime() {
        return ArrivalTime;
    }

    public void setArrivalTime(String arrivalTime) {
        ArrivalTime = arrivalTime;
    }

    public String getChartPrepared() {
        return ChartPrepared;
    }

    public void setChartPrepared(String chartPrepared) {
        ChartPrepared = chartPrepared;
    }

    public String getDoj() {
        return Doj;
    }

    public void setDoj(String doj) {
        Doj = doj;
    }

}
