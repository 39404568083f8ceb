package com.jallanex.imemodule.entity.emojicon;

/**
 * The emoji page of faces and people.
 */
public class PeopleEmoji {
    public static final String[] DATA = Emojicon.range(0x1F600, 0x1F64F);
}
