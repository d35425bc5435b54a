/*
 * Writes a string as UTF-8 into a single-entry ZIP archive on external storage, in a file named by
 * the caller and resolved through StorageUtil.
 */
package cz.torvalin.android.fw.util;

import android.content.Context;

import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class StringToZIP 
{
  public static final String 
  ZIP_ENTRY = "string.txt";
  
  public static void stringToZIP(Context ctx, String str, String file) 
    throws IOException
  {
    FileOutputStream fos = new FileOutputStream(
        StorageUtil.getExternalFile(ctx, file));
    ZipOutputStream zos = new ZipOutputStream(
        new BufferedOutputStream(fos));
    
    try 
    {
      ZipEntry entry = new ZipEntry(ZIP_ENTRY);
      zos.putNextEntry(entry);
      // UTF-8 is a standard charset, so the checked encoding exception should not arise, but it is
      // rethrown as IOException to fit the signature.
      zos.write(str.getBytes("UTF-8"));
      zos.closeEntry();
    }
    catch(UnsupportedEncodingException e) 
    {
      throw new IOException(e.getLocalizedMessage());
    }
    finally 
    {   
      // Closing zos finishes the archive and flushes the buffered data into the file.
      zos.close();
      fos.close();
    }
  }
}
