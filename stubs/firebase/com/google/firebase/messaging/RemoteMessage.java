// Stand-in for the Firebase SDK, which cannot be had here: only what the app calls, compiled with it.
package com.google.firebase.messaging;

import java.util.HashMap;
import java.util.Map;

/**
 * One push message: its data payload and, when it has a title or body, its notification payload.
 */
public class RemoteMessage {

    private final Map<String, String> data;
    private final Notification notification;

    public RemoteMessage(Map<String, String> data, String title, String body) {
        this.data = data == null ? new HashMap<>() : new HashMap<>(data);
        this.notification = (title == null && body == null) ? null : new Notification(title, body);
    }

    public Map<String, String> getData() {
        return data;
    }

    public Notification getNotification() {
        return notification;
    }

    public static class Notification {
        private final String title;
        private final String body;

        Notification(String title, String body) {
            this.title = title;
            this.body = body;
        }

        public String getTitle() {
            return title;
        }

        public String getBody() {
            return body;
        }
    }
}
