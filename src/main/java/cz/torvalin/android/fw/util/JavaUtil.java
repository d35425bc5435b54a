/*
 * Builds an identifier from an object's class name, an @ and its hash code.
 */
package cz.torvalin.android.fw.util;

public class JavaUtil {
  public static String getInstanceId(Object o)
  {
    return o.getClass().getName() + "@" + o.hashCode();
  }
}
