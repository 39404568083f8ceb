package com.jallanex.imemodule.eventbus;

/**
 * The handwriting recogniser should be released.
 */
public class onHandWritingReleaseEvent {
}
