package com.jallanex.imemodule.entity.emojicon;

/**
 * The emoji page of symbols.
 */
public class SymbolsEmoji {
    public static final String[] DATA = Emojicon.range(0x1F500, 0x1F53D);
}
