package cz.torvalin.android.bonapill.utils;

import android.content.Context;

import java.lang.reflect.Field;
import java.util.Calendar;

import org.joda.time.DateTime;
import org.joda.time.Hours;
import org.joda.time.Minutes;
import org.joda.time.MutableDateTime;
import org.joda.time.Period;
import org.joda.time.PeriodType;
import org.joda.time.Seconds;

public class BonaPillUtils {

	
	public static String getFormattedDateTimeText(Context context, Calendar calendar){
		return getFormattedDateText(context, calendar) + " " + getFormattedTimeText(context, calendar);
		
	}
	
	public static String getFormattedDateText(Context context, Calendar calendar){
		return android.text.format.DateFormat.getDateFormat(context).format(calendar.getTime());
	}

	public static String getFormattedTimeText(Context context, Calendar calendar){
		return android.text.format.DateFormat.getTimeFormat(context).format(calendar.getTime());
	}
	
	
	public static String getTimeToNextPillText(long nextPillCalendarLong, boolean pillTaken) {
		DateTime nowDate = new DateTime();		
		DateTime todayPillNormalRemainderDate = getEndDate(nextPillCalendarLong,  pillTaken);
		
		int totalMinutes= Minutes.minutesBetween(nowDate, todayPillNormalRemainderDate).getMinutes();
		int hours= Hours.hoursBetween(nowDate, todayPillNormalRemainderDate).getHours();
		
		Period p = new Period(nowDate, todayPillNormalRemainderDate, PeriodType.dayTime());
		boolean futureTime = totalMinutes>=0;

		String timeToNextPillString = "";
		if (!pillTaken) {
			String sign = "";
			String hoursText = String.format("%d",Math.abs(hours));
			int mins = Math.abs(p.getMinutes());
			if (!futureTime) {
				mins= Math.abs(p.getMinutes());
				hoursText = String.format("%d",Math.abs(hours));
				sign = "-";
			}
			timeToNextPillString =  sign + hoursText +
					":" + String.format("%02d",mins);

		}
		return timeToNextPillString;
	}
	
	/***
	 * return
	 *   TODAY                    TOMORROW
	 *  |                         |
	 *  PillRemainder    PillTaken
	 ****/
	private static DateTime getEndDate(long nextPillCalendarLong,
			boolean pillTaken) {
		DateTime todayPillRemainderDate = getTodayPillDate(nextPillCalendarLong);
		
				if (pillTaken) {
					todayPillRemainderDate = todayPillRemainderDate.plusHours(24);	
				}
		return todayPillRemainderDate;
	}
	
	public static boolean isFutureTimeToNextPill(long pillRemainderTimeLong,
			boolean pillTaken) {
		
		return getMinutesToCalendar(pillRemainderTimeLong, pillTaken) >= 0;
	}

	private static int getMinutesToCalendar(long nextPillCalendarLong,
			boolean pillTaken) {
		Calendar nowCalendar = Calendar.getInstance();
		DateTime nowDate = new DateTime(nowCalendar.getTimeInMillis());
		DateTime endDate = getEndDate(nextPillCalendarLong,  pillTaken);
		
		return Minutes.minutesBetween(nowDate, endDate).getMinutes();
	}
	public static int getSecondsToCalendar(long nextPillCalendarLong,
			boolean pillTaken) {
		Calendar nowCalendar = Calendar.getInstance();
		DateTime nowDate = new DateTime(nowCalendar.getTimeInMillis());
		DateTime endDate = getEndDate(nextPillCalendarLong,  pillTaken);
		
		return Seconds.secondsBetween(nowDate, endDate).getSeconds();
	}

	public static int getSchedulerDelay() {
		DateTime nowDate = new DateTime();		
		return 60-nowDate.getSecondOfMinute();		
	}

	public static int getResId(String variableName, Context context, Class<?> c) {

        int resId;
        try {
            Field idField = c.getDeclaredField(variableName);

            resId = idField.getInt(idField);
        } catch (Exception e) {
            resId = -1;
            e.printStackTrace();
        }

        return resId;
}

	public static int getNextRegularCalendar(Long pillRemainderLong) {
		DateTime nowDate = new DateTime();		
		DateTime todayPillRemainderDate = getTodayPillDate(pillRemainderLong);
		return Seconds.secondsBetween(nowDate, todayPillRemainderDate).getSeconds();
	}

	public static int getSecondsToNextRegularAlarm(Long pillRemainderLong) {
		DateTime startDate = new DateTime();		
		DateTime endDate = getTodayPillDate(pillRemainderLong);
		return Seconds.secondsBetween(startDate, endDate).getSeconds();
	}

	/**
	 * Will return seconds to remainder minutes before nextVisitHour
	 * @param remainderMinutesBefore remainder time in minutes
	 */
	public static int getSecondsToNextVisitAlarm(Long nextVisitHour, int remainderMinutesBefore) {
		MutableDateTime startDate = new MutableDateTime();		
		MutableDateTime endDate = new MutableDateTime(nextVisitHour);
		endDate.addMinutes(-remainderMinutesBefore);
		return Seconds.secondsBetween(startDate, endDate).getSeconds();
	
	}

	private static DateTime getTodayPillDate(Long pillRemainderLong) {
		Calendar pillRemainderTimeCal = Calendar.getInstance();
		pillRemainderTimeCal.setTimeInMillis(pillRemainderLong);
		Calendar todayPillRemainderCal = Calendar.getInstance();
		todayPillRemainderCal.set(Calendar.HOUR_OF_DAY, pillRemainderTimeCal.get(Calendar.HOUR_OF_DAY));
		todayPillRemainderCal.set(Calendar.MINUTE, pillRemainderTimeCal.get(Calendar.MINUTE));
		todayPillRemainderCal.set(Calendar.SECOND, 0);
		return new DateTime(todayPillRemainderCal.getTimeInMillis());
	}

	public static String getDoctorNextVisitDateTimeText(Context ctx, Long nextVisitLong) {
		String nextDoctorVisit = "";
		if (nextVisitLong != 0){		
			Calendar nextVisitCalendar= Calendar.getInstance();
			nextVisitCalendar.setTimeInMillis(nextVisitLong);
			nextDoctorVisit= getFormattedDateTimeText(ctx, nextVisitCalendar);
			
		}
		return nextDoctorVisit;
	}
}
