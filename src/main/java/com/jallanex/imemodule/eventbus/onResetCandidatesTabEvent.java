package com.jallanex.imemodule.eventbus;

/**
 * The candidate bar's tab icons should be refreshed.
 */
public class onResetCandidatesTabEvent {
}
