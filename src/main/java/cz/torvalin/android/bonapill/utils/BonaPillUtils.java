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
		java.text.DateFormat formatter;
		formatter = android.text.format.DateFormat.getDateFormat(context);
		String pillFormattedDate = formatter.format(calendar.getTime());
		return pillFormattedDate;
	}

	public static String getFormattedTimeText(Context context, Calendar calendar){
		java.text.DateFormat formatter;
		formatter = android.text.format.DateFormat.getTimeFormat(context);
		String pillFinishedDate = formatter.format(calendar.getTime());
		return pillFinishedDate;
	}
	
	
	public static String getTimeToNextPillText(long nextPillCalendarLong, boolean pillsIsFinished) {
		DateTime nowDate = new DateTime();		
		DateTime todayPillNormalRemainderDate = getEndDate(nextPillCalendarLong,  pillsIsFinished);
		
		int mmins= Minutes.minutesBetween(nowDate, todayPillNormalRemainderDate).getMinutes();
		int hours= Hours.hoursBetween(nowDate, todayPillNormalRemainderDate).getHours();
		
		Period p = new Period(nowDate, todayPillNormalRemainderDate, PeriodType.dayTime());
		boolean futureTime = mmins>=0;

		String timeToNextPillString = "";
		if (!pillsIsFinished) {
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
	 *  PillRemainder    PillFinished
	 ****/
	private static DateTime getEndDate(long nextPillCalendarLong,
			boolean pillsIsFinished) {
		DateTime todayPillRemainderDate = getTodayPillDate(nextPillCalendarLong);
		
				if (pillsIsFinished) {
					todayPillRemainderDate = todayPillRemainderDate.plusHours(24);	
				}
		return todayPillRemainderDate;
	}
	
	public static boolean isFutureTimeToNextPill(long pillRemainderTimeLong,
			boolean pillsIsFinished) {
		
		int minutesToCalendar = getMinutesToCalendar(pillRemainderTimeLong,
				pillsIsFinished);
		boolean futureTime = minutesToCalendar>=0;
		return futureTime;
	}

	private static int getMinutesToCalendar(long nextPillCalendarLong,
			boolean pillsIsFinished) {
		Calendar nowCalendar = Calendar.getInstance();
		DateTime nowDate = new DateTime(nowCalendar.getTimeInMillis());
		DateTime endDate = getEndDate(nextPillCalendarLong,  pillsIsFinished);
		
		int minutesToCalendar= Minutes.minutesBetween(nowDate, endDate).getMinutes();		
		return minutesToCalendar;
	}
	public static int getSecondsToCalendar(long nextPillCalendarLong,
			boolean pillsIsFinished) {
		Calendar nowCalendar = Calendar.getInstance();
		DateTime nowDate = new DateTime(nowCalendar.getTimeInMillis());
		DateTime endDate = getEndDate(nextPillCalendarLong,  pillsIsFinished);
		
		int secondsToCalendar= Seconds.secondsBetween(nowDate, endDate).getSeconds();		
		return secondsToCalendar;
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
		int seconds = Seconds.secondsBetween(nowDate, todayPillRemainderDate).getSeconds();		
		return seconds;
	}

	public static int getSecondsToNextRegularAlarm(Long pillRemainderLong) {
		DateTime startDate = new DateTime();		
		DateTime endDate = getTodayPillDate(pillRemainderLong);
		int seconds = Seconds.secondsBetween(startDate, endDate).getSeconds();
		return seconds;
	}

	/**
	 * Will return seconds to remainder minutes before nextVisitHour
	 * @param remainderMinutesBefore remainder time in minutes
	 */
	public static int getSecondsToNextVisitAlarm(Long nextVisitHour, int remainderMinutesBefore) {
		MutableDateTime startDate = new MutableDateTime();		
		MutableDateTime endDate = new MutableDateTime(nextVisitHour);
		endDate.addMinutes(-remainderMinutesBefore);
		int seconds = Seconds.secondsBetween(startDate, endDate).getSeconds();
		return seconds;
	
	}

	private static DateTime getTodayPillDate(Long pillRemainderLong) {
		Calendar pillRemainderTimeCal = Calendar.getInstance();
		pillRemainderTimeCal.setTimeInMillis(pillRemainderLong);
		Calendar todayPillRemainderCal = Calendar.getInstance();
		todayPillRemainderCal.set(Calendar.HOUR_OF_DAY, pillRemainderTimeCal.get(Calendar.HOUR_OF_DAY));
		todayPillRemainderCal.set(Calendar.MINUTE, pillRemainderTimeCal.get(Calendar.MINUTE));
		todayPillRemainderCal.set(Calendar.SECOND, 0);
		DateTime todayPillRemainderDate = new DateTime(todayPillRemainderCal.getTimeInMillis());
		return todayPillRemainderDate;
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
