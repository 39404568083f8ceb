package com.jallanex.imemodule.entity.emojicon;

/**
 * One emoji, kept as its text.
 */
public class Emojicon {
    private final String emoji;

    private Emojicon(String emoji) {
        this.emoji = emoji;
    }

    public static Emojicon fromCodePoint(int codePoint) {
        return new Emojicon(new String(Character.toChars(codePoint)));
    }

    public String getEmoji() {
        return emoji;
    }

    /**
     * The emoji of the code points first..last, in order.
     */
    static String[] range(int first, int last) {
        String[] data = new String[last - first + 1];
        for (int i = 0; i < data.length; i++) {
            data[i] = fromCodePoint(first + i).getEmoji();
        }
        return data;
    }
}
