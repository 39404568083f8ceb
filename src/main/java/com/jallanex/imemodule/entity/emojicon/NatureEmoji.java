package com.jallanex.imemodule.entity.emojicon;

/**
 * The emoji page of animals and nature.
 */
public class NatureEmoji {
    public static final String[] DATA = Emojicon.range(0x1F400, 0x1F43C);
}
