/*
 * Holds one String per weekday; LiveTrainStat, Trains, NotRunningTrains and TrainRouteResponse
 * each nest it.
 */
package com.cyrario.sangam.indianrail.WebSevices;

public class DaysOfRun {

    public String Mon;
    public String Tue;
    public String Wed;
    public String Thu;
    public String Fri;
    public String Sat;
    public String Sun;

}
