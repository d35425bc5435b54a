package cz.torvalin.android.fw.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;

import cz.torvalin.android.fw.exceptions.ExternalStorageUnavailableException;

import java.io.File;

public class StorageUtil 
{
  /**
   * Return external storage directory. Creates package directory if it doesn't exist. Returns null if
   * the package info can't be found
   * @param ctx context
   * @return full path to the external storage directory
   * @throws ExternalStorageUnavailableException external storage not mounted 
   */
  public static String getExternalStorageDir(Context ctx) throws ExternalStorageUnavailableException {
    String dir = null;
    try 
    { 
      PackageInfo pinfo = 
        ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
      
      String status = Environment.getExternalStorageState();
      if(!status.equals(Environment.MEDIA_MOUNTED)) 
      {
        throw new ExternalStorageUnavailableException();
      }
      
      dir = Environment.getExternalStorageDirectory() + "/" + pinfo.packageName;
      
      File dirFile = new File(dir);
      if(!dirFile.exists()) 
      {
        dirFile.mkdir();
      }
    } 
    catch (PackageManager.NameNotFoundException e) 
    { 
      /* not gonna happen */
    }
    
    return dir;
  }
  
  /**
   * Return external file. Creates package directory if it doesn't exist.
   * @param ctx context
   * @param filename file inside package directory
   * @return file inside the package directory
   * @throws ExternalStorageUnavailableException external storage not mounted 
   */
  public static File getExternalFile(Context ctx, String filename) throws ExternalStorageUnavailableException {
    return new File(getExternalStorageDir(ctx) + "/" + filename);
  }
}
