/*
 * Plain holder of six public strings, read per row by LiveTrainStatusAdapter.
 */
package com.cyrario.sangam.indianrail.WebSevices;

public class stations{
    public String stnCode;
    public String schArrTime;
    public String schDepTime;
    public String actArr;
    public String actDep;
	public String delayDep;
}
