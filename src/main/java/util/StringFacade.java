/*
 * Passes all five arguments to StringFormatter.format and returns its result unchanged.
 */
package util;

public final class StringFacade extends StringFacadeBase {
   public static String format(String source, char delimiter, String fallback, int mask, Object marker) {
      return StringFormatter.format(source, delimiter, fallback, mask, marker);
   }
}
