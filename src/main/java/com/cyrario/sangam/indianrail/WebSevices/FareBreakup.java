/*
 * Carries a fare summary whose Distance and Total stay text, plus a list of Details key and value
 * lines.
 */
package com.cyrario.sangam.indianrail.WebSevices;

import java.util.List;

public class FareBreakup {

    public String TrainNo;
    public String TrainType;
    public String Source;
    public String Destination;
    public String Distance;
    public String Total;
    public List<Details> Details;
    public String TrainName;

}
