/*
 * Holds shared string constants: key names for location, customer, login state, email, password,
 * date, cash and node values, plus the text of a wait message.
 */
package com.cyrario.sangam.indianrail.util;

import java.io.Serializable;

public class AppConstants implements Serializable {
    /**
     * Unlike its neighbours, this value holds a space rather than an underscore, so any lookup
     * must use the string exactly.
     */
    public static final String COUNTRY_NAME = "country name";
    public static final String STATE_NAME = "state_name";
    public static final String STATE_PROV_ID = "State_prov_id";
    public static final String CUSTOMER_ID = "customer_id";

    public static final String USEREmail = "";
    public static final String USERPASS = "";

    public static final String PLEASE_WAIT = "Please wait....";

    public static final String IS_LOGGED_IN = "is_logged_in";
    public static final String EMAIL_ID = "email_id";
    public static final String PASSWORD = "password";
    public static final String DATE = "date";
    public static final String CASH = "cash";
    public static final String NODE_VALUE = "nodeValue";



}
