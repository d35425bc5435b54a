/*
 * Turns an uncaught exception into an error notification; tapping it opens an email draft holding
 * the stack trace and system information. uncaughtException fills the shared fields (package info,
 * short error text, trace body) and then calls issueError, which reads them, so issueError relies
 * on uncaughtException having run first. After the notification is posted the process ends.
 * User-visible text comes from Res lookups by key.
 */
package cz.torvalin.android.fw.error;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import cz.torvalin.android.fw.Res;
import cz.torvalin.android.fw.mail.EmailIntent;
import cz.torvalin.android.fw.util.SysInfo;

public class ExceptionHandler extends ContextWrapper implements Thread.UncaughtExceptionHandler 
{
  /**
   * Static, so one recipient is shared by every instance; setEmail affects only notifications
   * built after the change.
   */
  protected static String mEmail = "android@bugreports.example";
  
  protected Throwable mException;
  protected String mErrorText;
  protected String mErrorBody = "";
  
  protected Res res;
  
  PackageInfo pinfo;
  
  
  public ExceptionHandler(Context base) 
  { 
    super(base);
    res = Res.getFromContext(base);
  }
  
  @Override
  public void uncaughtException(Thread thread, Throwable ex) 
  {
    mException = ex;
    
    try 
    {
      pinfo = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_META_DATA);
    } 
    catch (PackageManager.NameNotFoundException e) 
    {
      e.printStackTrace();
    }
    
    // Short summary used for the log, the ticker and the subject, e.g. an NPE in version 1.2 gives
    // "java.lang.NullPointerException", the version label, then "1.2".
    mErrorText = ex.getClass().getName() + " " + res.getText("sysinfo_app_version") + " " + pinfo.versionName;
    mErrorBody = ex.getLocalizedMessage() + "\n";
    
    Log.e(pinfo.packageName, mErrorText);
    
    StackTraceElement[] se = ex.getStackTrace();
    // Each frame is logged on its own line and also appended to the body, one frame per line after
    // the message.
    for(StackTraceElement el  : se)
    {
      Log.e(pinfo.packageName, el.toString());
      
      mErrorBody += el.toString() + "\n";
    }
    
    issueError();
    
    // Status 1 ends the process once the notification is queued, so the crashed thread does not
    // carry on.
    System.exit(1);
  }
  
  @SuppressWarnings("deprecation")
  public void issueError()
  {
    String ns = NOTIFICATION_SERVICE;
    
    NotificationManager mNotificationManager = (NotificationManager) getSystemService(ns);
    
    int icon = android.R.drawable.stat_notify_error;
    
    long when = System.currentTimeMillis();
    
    CharSequence contentTitle = res.getText("error_in") + " " + pinfo.packageName;
    CharSequence contentText = res.getText("bugreport_tap") + " " + mErrorText;
    CharSequence subject = res.getText("bugreport_subject2") + " " + pinfo.packageName + ": " + mErrorText;
    // Body order: request text, the message and trace, then the system info section from SysInfo.
    CharSequence body = res.getText("bugreport_iwould2") + "\n\n" + mErrorBody
            + "\n\n" + res.getText("bugreport_sysinfo") + ":\n\n" + new SysInfo(this).getInfoString();
    
    EmailIntent notificationIntent = new EmailIntent(mEmail,
        subject.toString(),
        body.toString());
    
    PendingIntent contentIntent = PendingIntent.getActivity(this, 0, notificationIntent, 0);
    
    Notification notification = new Notification(icon, mErrorText, when);
    
    notification.setLatestEventInfo(this, contentTitle, contentText, contentIntent);
    
    // A fixed ID means a later crash replaces this app's earlier error notification instead of
    // stacking.
    final int ERROR_NOTIFICATION_ID = 0;
    
    // Auto-cancel removes the notification once it is tapped and the email intent starts.
    notification.flags |= Notification.FLAG_AUTO_CANCEL;
    
    mNotificationManager.notify(ERROR_NOTIFICATION_ID, notification);
                
  }


  /**
   * @return the email
   */
  public static String getEmail() {
    return mEmail;
  }


  /**
   * @param email the email to set
   */
  public static void setEmail(String email) {
    mEmail = email;
  }
  
}
