/*
 * Handles the callback fired when the Firebase instance ID token changes: it reads the current
 * token, logs it at warning level under the tag MyFirebaseIDService, and passes it to
 * sendRegisterationToServer.
 */
package com.cyrario.sangam.indianrail.Firebase;

import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

public class FirebaseIdService extends FirebaseInstanceIdService {

    @Override
    public void onTokenRefresh() {
        String refreshToken = FirebaseInstanceId.getInstance().getToken();
        Log.w("MyFirebaseIDService", "Instance ID:"+ FirebaseInstanceId.getInstance().getToken());
        sendRegisterationToServer(refreshToken);

    }

    private void sendRegisterationToServer(String refreshToken) {

    }
}
