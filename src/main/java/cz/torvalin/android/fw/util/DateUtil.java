/*
 * Compares two Dates by day, month and year in local time, ignoring time of day.
 */
package cz.torvalin.android.fw.util;

import java.util.Date;

public class DateUtil {
  public static boolean equalsDatesOnly(Date d1, Date d2) {
    return (
        (d1.getDate() == d2.getDate())
        && (d1.getMonth() == d2.getMonth())
        && (d1.getYear() == d2.getYear())
    );
  }
}
