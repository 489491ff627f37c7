/*
 * Holds four status strings for one passenger and implements Serializable for Java object
 * serialization.
 */
package com.cyrario.sangam.indianrail.WebSevices;

import java.io.Serializable;

public class PassengerStatus implements Serializable {

    public String CurrentStatus;
    public String BookingStatus;
    public String Prediction;
    public String CoachPosition;

}
