package com.valdario.util;

import android.util.Base64;

/**
 * <p>Base64 编码类</p>
 */
public final class Base64Helper {

    /**
     * <p>对字符串使用Base64进行编码</p>
     * @param origin 待编码字符串
     * @return Base64编码过后的字符串
     */
    public static String encode(String origin) {
        // Uses the platform default charset; DEFAULT flags add line breaks to long output.
        return new String(Base64.encode(origin.getBytes(), Base64.DEFAULT));
    }

}
