/*
 * Wraps one emoji as a string. The private constructor leaves the three static factories as the
 * only way to build one, and getEmoji returns the stored text.
 */
package com.rockerhieu.emojicon.emoji;

import java.io.Serializable;

public final class Emojicon implements Serializable {
    private String emoji;

    private Emojicon() {
    }

    /**
     * 通过Unicode码点创建对象
     *
     * @param codePoint Unicode码点
     * @return emoji对象
     */
    public static Emojicon fromCodePoint(int codePoint) {
        Emojicon emoji = new Emojicon();
        // A code point above U+FFFF needs a surrogate pair, so charCount returns 2 and toChars
        // supplies both chars: U+1F600 becomes a two-char string.
        emoji.emoji = Character.charCount(codePoint) == 1 ? String.valueOf((char) codePoint) : new String(Character.toChars(codePoint));
        return emoji;
    }

    /**
     * 根据单个字符创建对象
     *
     * @param emojiChar 字符
     * @return emoji对象
     */
    public static Emojicon fromChar(char emojiChar) {
        Emojicon emoji = new Emojicon();
        emoji.emoji = Character.toString(emojiChar);
        return emoji;
    }

    /**
     * 根据复合unicode编码创建对象，用来创建复合emoji图标
     *
     * @param emojiString 复合emoji图标
     * @return emoji对象
     */
    public static Emojicon fromChars(String emojiString) {
        Emojicon emoji = new Emojicon();
        emoji.emoji = emojiString;
        return emoji;
    }

    /**
     * 获取表情对应的字符串
     *
     * @return emoji的字符串
     */
    public final String getEmoji() {
        return emoji;
    }
}
