/*
 * Checks that ExceptionHandler, given an uncaught exception, posts a notification whose intent
 * opens a bug report mail, then exits the process with status 1. A SecurityManager turns that exit
 * into a thrown exception, so the test survives to inspect the notification.
 */
package cz.torvalin.android.fw.error;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import cz.torvalin.android.bonapill.AppCase;

import java.security.Permission;

import org.junit.Test;

public class ExceptionHandlerTest extends AppCase {

    /** Lets everything but the handler's System.exit. */
    private static class NoExit extends SecurityManager {
        @Override
        public void checkPermission(Permission perm) {
        }

        @Override
        public void checkExit(int status) {
            throw new SecurityException("exit " + status);
        }
    }

    @SuppressWarnings("removal")
    @Test
    public void uncaughtExceptionBecomesNotificationOpeningBugReportMail() {
        // Installed only around the call and removed in finally, so later tests run without it.
        System.setSecurityManager(new NoExit());
        try {
            new ExceptionHandler(context).uncaughtException(Thread.currentThread(), new IllegalStateException("pill lost"));
            // Reached only if the handler returns without trying to exit.
            fail("the handler ends the process");
        } catch (SecurityException exit) {
            assertEquals("exit 1", exit.getMessage());
        } finally {
            System.setSecurityManager(null);
        }

        // Notification id 0 is the one the handler is expected to post.
        Notification notification = shadowOf(context.getSystemService(NotificationManager.class)).getNotification(0);
        // The ticker joins the exception class name, the word version and the version name, here
        // 1.0.
        assertEquals("java.lang.IllegalStateException version 1.0", notification.tickerText.toString());
        Intent mail = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertArrayEquals(new String[] { "android@bugreports.example" }, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("Error report of cz.belnevan.bonapill: java.lang.IllegalStateException version 1.0",
                mail.getStringExtra(Intent.EXTRA_SUBJECT));
        String body = mail.getStringExtra(Intent.EXTRA_TEXT);
        // The body starts with the exception message. It contains the stack trace, whose frames
        // name this test class, and then the system information block.
        assertTrue(body.startsWith("The application stopped with this error:\n\npill lost\n"));
        assertTrue(body.contains("ExceptionHandlerTest"));
        assertTrue(body.contains("System information:\n\nDevice: "));
    }
}
