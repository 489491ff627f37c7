/*
 * A Key and Value string pair; FareBreakup keeps a list of them.
 */
package com.cyrario.sangam.indianrail.WebSevices;

public class Details {

    public String Key;
    public String Value;

}
