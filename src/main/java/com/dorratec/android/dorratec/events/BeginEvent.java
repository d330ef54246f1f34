package com.dorratec.android.dorratec.events;

/**
 * Posted when a request to the server starts; {@code key} names the request (its parameters).
 */
public class BeginEvent {
    public final String key;

    public BeginEvent(String key) {
        this.key = key;
    }
}
