/*
 * Gson model of the API error body, which ErrorUtils fills and the screens show in their error
 * dialogs.
 */
package com.cyrario.sangam.indianrail.util;

import com.google.gson.annotations.SerializedName;

/**
 * The error body the API sends with an unsuccessful answer, {"Error":"message"}. An ApiError made
 * with the plain constructor holds no message, and getError() returns null.
 */
public class ApiError {

    @SerializedName("Error")
    private String error;

    public ApiError() {
    }

    public String getError() {
        return error;
    }
}
