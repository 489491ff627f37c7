/*
 * Groups a rescheduled train's Type, number, name, endpoints, StartDate, ScheduledDate and Delay,
 * each kept as unparsed text.
 */
package com.cyrario.sangam.indianrail.WebSevices;

public class RescheduledResponses {

    public String Type;
    public String TrainNo;
    public String TrainName;
    public String Source;
    public String Destination;
    public String StartDate;
    public String ScheduledDate;
    public String Delay;

}
