/*
 * Reports network connectivity through a connectivity service that is looked up once and cached in
 * a static field shared by both methods.
 */
package cz.torvalin.android.fw.util;

import android.content.Context;
import android.net.ConnectivityManager;

public class NetUtil {

  protected static ConnectivityManager connectivityManager;

  public static ConnectivityManager getConnectivityManager(Context ctx) {
    if (connectivityManager == null) {
      connectivityManager = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
    }
    return connectivityManager;
  }
  
  public static boolean isConnectionAvailable(Context ctx) {
    // Called for its side effect of filling the cached field read below.
    getConnectivityManager(ctx);
    return (
        (connectivityManager.getActiveNetworkInfo() != null)
        && (connectivityManager.getActiveNetworkInfo().isConnected())
    );
  }
}
