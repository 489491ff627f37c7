/*
 * Groups one train's Type, number, name, endpoints, StartTime and its CancelFrom and CancelTo
 * values as plain Strings, with no behaviour.
 */
package com.cyrario.sangam.indianrail.WebSevices;

public class CancelledResponses {

    public String Type;
    public String TrainNo;
    public String TrainName;
    public String Source;
    public String Destination;
    public String StartTime;
    public String CancelFrom;
    public String CancelTo;

}
