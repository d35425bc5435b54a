package cz.torvalin.android.bonapill.utils;

import android.content.Context;
import android.widget.TimePicker;

import cz.torvalin.android.bonapill.data.Blister;
import cz.torvalin.android.bonapill.screen.edit.EditRemainderNextVisit;
import cz.torvalin.android.bonapill.screen.template.Screen;

import java.util.Calendar;

import org.joda.time.DateMidnight;
import org.joda.time.DateTime;
import org.joda.time.Days;

public class PillsPreferences extends WrappedPreferences{
	
	public static final String prefName = "BonaPillPref";
	
	public static final String TERMS_APPROVED = "termsApprooved";

	public static final String BLISTER_TYPE = "blisterType";

	public static final String BLISTER_COUNT ="blisterCount";
	
	protected Blister actualBlister;
	
	protected Context mContext;
	
	public PillsPreferences(Context ctx){
		super(ctx.getSharedPreferences(prefName, Context.MODE_PRIVATE));		
		this.mContext = ctx;	
	}


	public boolean isTermsApproved() {
		
		return getBoolean(TERMS_APPROVED, false);
		 
	}
	public void approveTerms(){
		Editor editor = edit();
		editor.putBoolean(TERMS_APPROVED, true);
		editor.commit();
	}
	
	public void saveBlisterParams(int blisterPos, int blistercount){
		
		Editor editor = edit();
		editor.putInt(BLISTER_TYPE, blisterPos);
		editor.putInt(BLISTER_COUNT, blistercount);
		editor.commit();
	}
	public Blister getActualBlister(){
		return Blister.getBlisters(this.mContext).get(getInt(BLISTER_TYPE, 0));
	}

	public long getFirstPillDate() {
		return getLong(Screen.FIRST_PILL_DATE_KEY,0);
	}


	/**
	 * Pill alarm is activated.
	 */
	public boolean isPillAlarmActivated() {
		  return getBoolean(Screen.PILL_REMAINDER_ALARM_ACTIVATED_KEY, false);
        
	}

	public int getDaysPerBlister() {
		return getActualBlister().daysPerBlister;
	}
	
	
	public int getBlisterCount(){
		return getInt(BLISTER_COUNT, 1);
	}
	
	public long getNextVisitDate() {
		
		return new DateMidnight(getLong(Screen.DOCTOR_NEXT_VISIT_DATE_KEY,0)).getMillis();
		
	}
	public long getNextVisitDateTime() {
		
		return new DateTime(getLong(Screen.DOCTOR_NEXT_VISIT_DATE_KEY,0)).getMillis();
		
	}


	public int getTotalPillCount() {
		return getBlisterCount() * getDaysPerBlister();
		
	}


	/**
	 * Should be 7 days before the last pill
	 */
	public long getRecipeDate() {
		DateMidnight firstPillDate = new DateMidnight(getFirstPillDate());
		int daysAfterFirstPillCount = getTotalPillCount() -7;
		return firstPillDate.plusDays(daysAfterFirstPillCount).getMillis();
		
	}


	public int getNumberOfDaysFromFirstPillDate() {
		DateTime dtFirstPill = new DateTime(getFirstPillDate());
		return Days.daysBetween(dtFirstPill, DateTime.now()).getDays();
		
	}


	/**
	 * Getting the actual day of the blister
	 */
	public int getEatenCount() {

		//the pills, which were eaten in the actual blister
		int daysPerBlister = getDaysPerBlister();
		int dayActualBlister =  getNumberOfDaysFromFirstPillDate()%daysPerBlister;
		int blisterNo = getNumberOfDaysFromFirstPillDate()/daysPerBlister +1;
		if (blisterNo > getBlisterCount()){
			dayActualBlister=daysPerBlister;
		}
		return dayActualBlister;
		
	}


	/**
	 * Return actual blister (1st , 2nd , 3rd ...)
	 */
	public int getCurrentBlisterNo() {
		
		return Math.min(getNumberOfDaysFromFirstPillDate()/getDaysPerBlister() + 1, getBlisterCount());
		
	}


	/**
	 * Whether today falls into the pill-taking part of the current blister cycle
	 */
	public boolean isTakingPill() {
		Blister actualBlister = getActualBlister();
		return (getNumberOfDaysFromFirstPillDate() % actualBlister.daysPerBlister) < getActualBlister().numberOfPills;
	
	}


	public long getPillRemainderTime() {
		return getLong(Screen.PILL_REMAINDER_TIME_KEY, Calendar.getInstance().getTimeInMillis());
	}
	
	public long getNextVisitRemainderTime() {
		return getLong(Screen.DOCTOR_NEXT_VISIT_DATE_KEY, Calendar.getInstance().getTimeInMillis());
	}



	public int getDoctorRemainderBeforeTime() {
		return EditRemainderNextVisit.REMAINDER_NEXT_VISIT_HASHMAP.get(getInt(Screen.DOCTOR_REMAINDER_KEY, 0));
	}


	public int getDoctorRemainderBeforeIndex() {

		return getInt(Screen.DOCTOR_REMAINDER_KEY, 0);
		
	}


	public void savePillRemainderTime(TimePicker pillRemainderTimePicker) {
		Editor editor = edit();
		Calendar pillRemainderTimeCal = Calendar.getInstance();
		pillRemainderTimeCal.set(Calendar.HOUR_OF_DAY, pillRemainderTimePicker.getCurrentHour());
		pillRemainderTimeCal.set(Calendar.MINUTE, pillRemainderTimePicker.getCurrentMinute());
		pillRemainderTimeCal.set(Calendar.SECOND, 0);
		editor.putLong(Screen.PILL_REMAINDER_TIME_KEY, pillRemainderTimeCal.getTimeInMillis());
		editor.commit();
	}


	public long getDoctorNextVisitLong() {

		return getLong(Screen.DOCTOR_NEXT_VISIT_DATE_KEY, 0);
	}



}
