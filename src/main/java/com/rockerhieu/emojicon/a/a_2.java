package com.rockerhieu.emojicon.a;

import java.io.Serializable;

public final class a_2 implements Serializable {
    private String a;

    private a_2() {
    }

    /**
     * 通过Unicode码点创建对象
     *
     * @param codePoint Unicode码点
     * @return emoji对象
     */
    public static a_2 a(int codePoint) {
        a_2 emoji = new a_2();
        // Code points above the Basic Multilingual Plane need two chars, so toChars builds a
        // surrogate pair; others fit in one char.
        emoji.a = Character.charCount(codePoint) == 1 ? String.valueOf((char) codePoint) : new String(Character.toChars(codePoint));
        return emoji;
    }

    /**
     * 根据单个字符创建对象
     *
     * @param emojiChar 字符
     * @return emoji对象
     */
    public static a_2 a(char emojiChar) {
        a_2 emoji = new a_2();
        emoji.a = Character.toString(emojiChar);
        return emoji;
    }

    /**
     * 根据复合unicode编码创建对象，用来创建复合emoji图标
     *
     * @param emojiString 复合emoji图标
     * @return emoji对象
     */
    public static a_2 a(String emojiString) {
        // The string is kept as given, so multi-code-point emoji sequences stay intact.
        a_2 emoji = new a_2();
        emoji.a = emojiString;
        return emoji;
    }

    /**
     * 获取表情对应的字符串
     *
     * @return emoji的字符串
     */
    public final String a() {
        return a;
    }
}
