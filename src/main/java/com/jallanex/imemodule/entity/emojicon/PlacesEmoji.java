package com.jallanex.imemodule.entity.emojicon;

/**
 * The emoji page of places and transport.
 */
public class PlacesEmoji {
    public static final String[] DATA = Emojicon.range(0x1F680, 0x1F6C5);
}
