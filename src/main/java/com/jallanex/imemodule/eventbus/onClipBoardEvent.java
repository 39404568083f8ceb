package com.jallanex.imemodule.eventbus;

/**
 * The clipboard service stored a newly copied text.
 */
public class onClipBoardEvent {
}
