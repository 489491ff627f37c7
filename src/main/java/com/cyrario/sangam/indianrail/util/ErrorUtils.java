/*
 * Converts an unsuccessful Retrofit response's error body into an ApiError, whose message the
 * screens show in their error dialogs.
 */
package com.cyrario.sangam.indianrail.util;

import java.lang.annotation.Annotation;

import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Response;
import retrofit2.Retrofit;

public class ErrorUtils {

    /**
     * Reads the response's error body through the same Retrofit's converter. A response without an
     * error body (a successful answer) or a body that does not convert gives an empty ApiError, so
     * callers never get null and nothing is thrown.
     */
    public static ApiError parseError(Response<?> response, Retrofit retrofit) {
        ResponseBody errorBody = response.errorBody();
        if (errorBody == null) {
            return new ApiError();
        }
        try {
            // Uses the Gson converter of the Retrofit that made the call, so the error body is
            // read with the same settings as normal bodies.
            Converter<ResponseBody, ApiError> converter =
                    retrofit.responseBodyConverter(ApiError.class, new Annotation[0]);
            ApiError error = converter.convert(errorBody);
            return error != null ? error : new ApiError();
        } catch (Exception e) {
            return new ApiError();
        }
    }
}
