/*
 * Builds a multi-line, human-readable description of the device and OS from Build fields, each
 * line labelled with a localized string fetched by key from res.
 */
package cz.torvalin.android.fw.util;

import android.content.Context;
import android.content.ContextWrapper;
import android.os.Build;

import cz.torvalin.android.fw.Res;

public class SysInfo extends ContextWrapper 
{
  protected Res res;
  
  public SysInfo(Context base)
  {
    super(base);
    res = Res.getFromContext(base);
  }
  
  public String getInfoString()
  {
    String s = "";
    
    s += res.getText("sysinfo_device") + ": " + Build.DEVICE + "\n";
    s += res.getText("sysinfo_model") + ": " + Build.MODEL + "\n";
    s += res.getText("sysinfo_brand") + ": " + Build.BRAND + "\n";
    // The version line packs release, display build, tags, fingerprint and API level into one
    // parenthesized line.
    s += res.getText("sysinfo_version") + ": " + Build.VERSION.RELEASE + " ("
              + "build" + " " + Build.DISPLAY + ", " + Build.TAGS + ", " + Build.FINGERPRINT + ", "
              + "API Level" + " " + Build.VERSION.SDK_INT
              + ")" + "\n";
    
    return s;
  }
}
