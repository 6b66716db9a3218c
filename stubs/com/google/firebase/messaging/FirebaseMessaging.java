/*
 * Stand-in for the push service, which needs the app's Firebase project keys and Google's servers.
 * It keeps the topics that the app subscribed to; no message ever arrives.
 */
package com.google.firebase.messaging;

import java.util.LinkedHashSet;
import java.util.Set;

public class FirebaseMessaging {
    public static final FirebaseMessaging INSTANCE = new FirebaseMessaging();
    public final Set<String> topics = new LinkedHashSet<>();

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    /**
     * Records the topic unchecked; Firebase validates names and returns a Task.
     */
    public void subscribeToTopic(String topic) {
        topics.add(topic);
    }
}
