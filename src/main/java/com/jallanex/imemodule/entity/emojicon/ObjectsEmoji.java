package com.jallanex.imemodule.entity.emojicon;

/**
 * The emoji page of objects and celebrations.
 */
public class ObjectsEmoji {
    public static final String[] DATA = Emojicon.range(0x1F380, 0x1F3C4);
}
