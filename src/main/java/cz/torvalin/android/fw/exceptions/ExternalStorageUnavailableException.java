/*
 * Checked IOException subtype signalling that external storage cannot be used.
 */
package cz.torvalin.android.fw.exceptions;

import java.io.IOException;

public class ExternalStorageUnavailableException extends IOException 
{
  private static final long serialVersionUID = -2939211931098207418L;
}
