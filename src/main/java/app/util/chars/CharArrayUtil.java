/*
 * Exposes CharUtil.firstChar for char arrays through this final subclass.
 */
package app.util.chars;

public final class CharArrayUtil extends CharUtil {

    public static char firstChar(char[] o) {
        return CharUtil.firstChar(o);
    }

}
