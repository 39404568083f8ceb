package com.jallanex.newshieldimebase.eventbus;

/**
 * Posted on the global EventBus when the Home key (or recent apps) is pressed, or the keyboard
 * leaves for the app; StartIMEActivity finishes on it and the keyboard hides.
 */
public class OnHomeClickEvent {
}
