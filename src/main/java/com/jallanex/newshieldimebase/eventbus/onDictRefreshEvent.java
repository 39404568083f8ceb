package com.jallanex.newshieldimebase.eventbus;

/**
 * Asks the dictionary lists to reload (pull to refresh, or a download that changed the cached set).
 */
public class onDictRefreshEvent {
}
