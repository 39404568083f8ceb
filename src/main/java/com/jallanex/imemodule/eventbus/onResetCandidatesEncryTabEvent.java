package com.jallanex.imemodule.eventbus;

/**
 * The candidate bar's tabs should be reset after safe mode was turned off.
 */
public class onResetCandidatesEncryTabEvent {
}
