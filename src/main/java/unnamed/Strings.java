/*
 * Small string helpers: two return their argument unchanged, one joins two strings and a long.
 */
package unnamed;

public final class Strings {
  public static String asIs(String s) {
    return s;
  }
  public static String identity(String s) {
    return s;
  }
  public static String concat(String s, String s1, long l) {
    return s + s1 + l;
  }
}
