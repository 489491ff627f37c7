/*
 * Stand-in for Firebase Cloud Messaging's message: the caller builds it from the notification body
 * it carries, or from null for a data-only message, which has no notification part.
 */
package com.google.firebase.messaging;

/**
 * Has no getData, unlike Firebase's RemoteMessage with its data map.
 */
public class RemoteMessage {

    private final Notification notification;

    public RemoteMessage(String body) {
        notification = body == null ? null : new Notification(body);
    }

    public Notification getNotification() {
        return notification;
    }

    public static class Notification {
        private final String body;

        Notification(String body) {
            this.body = body;
        }

        public String getBody() {
            return body;
        }
    }
}
