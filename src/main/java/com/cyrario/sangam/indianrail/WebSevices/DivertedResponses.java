/*
 * Groups one train's Type, number, name, endpoints, StartTime and its DivertFrom and DivertTo
 * values as plain Strings, with no behaviour.
 */
package com.cyrario.sangam.indianrail.WebSevices;

public class DivertedResponses {

    public String Type;
    public String TrainNo;
    public String TrainName;
    public String Source;
    public String Destination;
    public String StartTime;
    public String DivertFrom;
    public String DivertTo;

}
