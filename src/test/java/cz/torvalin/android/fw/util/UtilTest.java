/*
 * Checks small framework helpers. StringToZIP writes a zip only while external storage is mounted,
 * and Res resolves names with the framework prefix. SysInfo describes the device, and the date,
 * instance id, network and mail intent helpers return the expected values.
 */
package cz.torvalin.android.fw.util;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;

import cz.belnevan.bonapill.R;
import cz.torvalin.android.bonapill.AppCase;
import cz.torvalin.android.fw.Res;
import cz.torvalin.android.fw.exceptions.ExternalStorageUnavailableException;
import cz.torvalin.android.fw.mail.EmailIntent;

import java.util.ArrayList;
import java.util.Date;
import java.util.zip.ZipFile;

import org.junit.Test;
import org.robolectric.shadows.ShadowEnvironment;

public class UtilTest extends AppCase {

    @Test
    public void stringIsZippedToExternalStorageOnlyWhileMounted() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        StringToZIP.stringToZIP(context, "pill log", "log.zip");
        // With storage mounted, the string is stored in an entry named string.txt inside the
        // external file of the given name, and is read back as UTF-8.
        try (ZipFile zip = new ZipFile(StorageUtil.getExternalFile(context, "log.zip"))) {
            assertEquals("pill log", new String(zip.getInputStream(zip.getEntry("string.txt")).readAllBytes(), UTF_8));
        }

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        // Once storage is reported removed, the same call must throw instead of writing.
        assertThrows(ExternalStorageUnavailableException.class, () -> StringToZIP.stringToZIP(context, "x", "x.zip"));
    }

    @Test
    public void resFindsPrefixedResourcesAndSysInfoDescribesDevice() {
        Res res = Res.getFromContext(context);
        // Res prefixes short names, so about finds layout fw_about and butBugReport finds id
        // fw_butBugReport. Passing false skips the prefix, so app_name is looked up as it stands.
        assertEquals(R.layout.fw_about, res.layout("about"));
        assertEquals(R.id.fw_butBugReport, res.id("butBugReport"));
        assertEquals("Yes", res.getText("yes"));
        assertEquals(R.string.app_name, res.getIdentifier("app_name", "string", false));

        String info = new SysInfo(context).getInfoString();
        // The info string opens with the device, model and brand lines, in that order.
        assertTrue(info.startsWith("Device: " + Build.DEVICE + "\nModel: " + Build.MODEL + "\nBrand: " + Build.BRAND));
        assertTrue(info.contains("API Level " + Build.VERSION.SDK_INT));
    }

    @SuppressWarnings("deprecation")
    @Test
    public void smallUtilities() {
        // The deprecated Date constructor counts years from 1900 and months from 0. The first pair
        // differ only in time of day and compare equal, while the second pair are a month apart.
        assertTrue(DateUtil.equalsDatesOnly(new Date(126, 2, 5, 8, 0), new Date(126, 2, 5, 23, 59)));
        assertFalse(DateUtil.equalsDatesOnly(new Date(126, 2, 5), new Date(126, 3, 5)));
        Object o = new Object();
        // The id is expected to be the class name, an @ and the decimal hash code.
        assertEquals("java.lang.Object@" + o.hashCode(), JavaUtil.getInstanceId(o));

        // Robolectric starts with an active network, and clearing it makes the helper report no
        // connection.
        assertTrue(NetUtil.isConnectionAvailable(context));
        shadowOf(NetUtil.getConnectivityManager(context)).setActiveNetworkInfo(null);
        assertFalse(NetUtil.isConnectionAvailable(context));

        // With attachments the mail becomes ACTION_SEND_MULTIPLE. The null argument adds no BCC
        // extra, and each attachment path becomes a file URI in EXTRA_STREAM.
        EmailIntent mail = new EmailIntent("a@example.org", "Subject", "Text", new String[] { "cc@example.org" }, null,
                new String[] { "/sdcard/log.zip" });
        assertEquals(Intent.ACTION_SEND_MULTIPLE, mail.getAction());
        assertArrayEquals(new String[] { "cc@example.org" }, mail.getStringArrayExtra(Intent.EXTRA_CC));
        assertFalse(mail.hasExtra(Intent.EXTRA_BCC));
        ArrayList<Uri> files = mail.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(Uri.parse("file:///sdcard/log.zip"), files.get(0));
    }
}
