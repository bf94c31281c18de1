/*
 * Tests the helpers in MyLib under Robolectric, so they get a real Application context: the DBLib
 * wrapper over the app's database, and MyFunc's date, file, preference, random and download
 * helpers. It also covers MyApp's ad-free window kept in preferences, and CommCallback's
 * extraction of the reply text from the service's XML. Each test stands alone, and the
 * TemporaryFolder rule gives the file test a fresh directory.
 */
package us.garnevo.cubesolution;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCloseGuard;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.Set;

import us.garnevo.cubesolution.MyLib.CommCallback;
import us.garnevo.cubesolution.MyLib.DBLib;
import us.garnevo.cubesolution.MyLib.MyApp;
import us.garnevo.cubesolution.MyLib.MyFunc;

/** DBLib, MyFunc, MyApp and the service reply's clean-up. */
@RunWith(RobolectricTestRunner.class)
public class LibTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final Application ctx = RuntimeEnvironment.getApplication();

    @Test
    public void dbWritesAndReadsRowsBack() {
        // Clears close-guard errors from earlier tests, so the count checked at the end covers
        // only the cursors opened here.
        ShadowCloseGuard.reset();
        DBLib db = new DBLib(ctx).open();
        // PMDoSQL returns "1" on success and the error text otherwise, as the insert into a
        // missing table below shows.
        assertEquals("1", db.PMDoSQL("insert into tblMembers values ('1', 'Ann', 'b1', 2)"));
        assertEquals("1", db.PMDoSQL("insert into tblMembers values ('2', 'Bob', 'b2', 1)"));

        // Per these strings, PMGetData ends each row with #l~, and with several columns it also
        // ends each column with ~p#: two rows of two columns give 1~p#Ann~p##l~2~p#Bob~p##l~.
        assertEquals("Ann#l~Bob#l~", db.PMGetData("select mName from tblMembers order by mID", false));
        assertEquals("1~p#Ann~p##l~2~p#Bob~p##l~", db.PMGetData("select mID, mName from tblMembers order by mID", false));
        String[][] rows = db.PMGetDataArr("select mID, mName from tblMembers order by mID", false);
        assertArrayEquals(new String[][]{{"1", "Ann"}, {"2", "Bob"}}, rows);
        // With true only the first column of the first row comes back, and Bob sorts first because
        // his last value, 1, is below Ann's 2.
        assertEquals("Bob", db.PMGetData("select mName, mID from tblMembers order by mPosition", true));

        // No rows gives an empty string, while the array form still returns one row holding one
        // empty cell.
        assertEquals("", db.PMGetData("select mName from tblMembers where mID = '9'", false));
        assertArrayEquals(new String[][]{{""}}, db.PMGetDataArr("select mName from tblMembers where mID = '9'", false));

        String err = db.PMDoSQL("insert into tblNone values (1)");
        assertTrue(err, err.contains("no such table"));

        assertTrue(db.doesDatabaseExist(ctx));
        db.close();
        // Every cursor read was closed.
        assertEquals(0, ShadowCloseGuard.getErrors().size());
        // deleteDB removes the database, so doesDatabaseExist turns false.
        db.deleteDB(ctx);
        assertFalse(db.doesDatabaseExist(ctx));
    }

    @Test
    public void datesAndTheirDifferences() {
        // MFEnc must change the text, and MFDec with the same key must restore it exactly.
        String enc = MyFunc.MFEnc("2026-12-16 10:00:00", "k9");
        assertNotEquals("2026-12-16 10:00:00", enc);
        assertEquals("2026-12-16 10:00:00", MyFunc.MFDec(enc, "k9"));

        // 2024 is a leap year, so two days after 02-28 passes 02-29 and lands on 03-01. A date
        // without a time is read as midnight, and the result is written with a time.
        assertEquals("2024-03-01 00:00:00", MyFunc.MFAddSubFromCurrentDate("2024-02-28", 2));
        assertEquals("2024-02-27 10:30:00", MyFunc.MFAddSubFromCurrentDate("2024-02-28 10:30:00", -1));

        // From 2024-01-01 00:00:00 to 2024-01-02 01:00:05 is 86400 + 3600 + 5 = 90005 seconds, and
        // swapping the arguments negates it.
        assertEquals(90005, MyFunc.MFSecondsBetweenTwoDTs("2024-01-01", "2024-01-02 01:00:05"));
        assertEquals(-90005, MyFunc.MFSecondsBetweenTwoDTs("2024-01-02 01:00:05", "2024-01-01"));
        // Parts that are not zero-padded, such as 2024-1-1 or 1:00, give 99999 instead of a count.
        assertEquals(99999, MyFunc.MFSecondsBetweenTwoDTs("2024-1-1", "2024-01-02"));
        assertEquals(99999, MyFunc.MFSecondsBetweenTwoDTs("2024-01-01", "2024-01-02 1:00"));

        // The result holds the readable text, then days, hours, minutes and seconds, then the
        // total: 86400 + 3600 + 120 + 5 = 90125.
        String[] t = MyFunc.MFTimesBetweenDateTimes("2024-01-01", "2024-01-02 01:02:05");
        assertArrayEquals(new String[]{"1 days, 1 hours, 2 minutes, 5 seconds", "1", "1", "2", "5", "90125"}, t);
    }

    @Test
    public void filesPreferencesAndDownloads() throws Exception {
        String dir = tmp.getRoot() + "/a/b";
        // MFMakeDirectory returns 1 when it creates the path and its missing parents, 2 when the
        // path already exists, and 0 when it cannot create it, as under a plain file.
        assertEquals("1", MyFunc.MFMakeDirectory(dir));
        assertEquals("2", MyFunc.MFMakeDirectory(dir));
        File plain = tmp.newFile("plain");
        assertEquals("0", MyFunc.MFMakeDirectory(plain + "/c"));

        Set<Integer> seen = new HashSet<>();
        // Sixty draws over three values make missing one very unlikely, so this shows that both
        // bounds are inclusive.
        for (int i = 0; i < 60; i++) seen.add(MyFunc.MFGetRandomInt(3, 5));
        assertEquals(Set.of(3, 4, 5), seen);
        assertTrue(MyFunc.MFGetRandomString(12).matches("[A-Za-z0-9]{12}"));
        int usable = MyFunc.MFGetUsableHeight(ctx);
        assertTrue(usable > 0 && usable < ctx.getResources().getDisplayMetrics().heightPixels);

        // A deleted key reads back as an empty string, not null.
        MyFunc.MFWriteSharedPref(ctx, "Key", "Value");
        assertEquals("Value", MyFunc.MFReadSharedPref(ctx, "Key"));
        MyFunc.MFDeleteSharedPref(ctx, "Key");
        assertEquals("", MyFunc.MFReadSharedPref(ctx, "Key"));

        File png = tmp.newFile("square.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Drawable d = MyFunc.MFGetImageFromFilesystem(ctx, png.getPath());
        assertNotNull(d);
        // The 6-pixel height is scaled from the 160 dpi baseline to the device density: 6 ×
        // densityDpi / 160, for example 12 at 320 dpi. A missing file gives null.
        assertEquals(6 * ctx.getResources().getDisplayMetrics().densityDpi / 160, d.getIntrinsicHeight());
        assertNull(MyFunc.MFGetImageFromFilesystem(ctx, tmp.getRoot() + "/none.png"));

        // The download finishes in the background, so the test polls every 50 ms, for up to five
        // seconds, until the copy is as long as the source. The copy is named after the last part
        // of the URL.
        MyFunc.MFDownloadFile(png.toURI().toString(), dir);
        File copy = new File(dir, "square.png");
        for (int i = 0; i < 100 && copy.length() < png.length(); i++) Thread.sleep(50);
        assertArrayEquals(Files.readAllBytes(png.toPath()), Files.readAllBytes(copy.toPath()));
    }

    @Test
    public void adFreeWindow() {
        MyApp.gAppID = "abcdefgh";
        MyApp.MAUpdateAdsStartDate(ctx, 2);
        String start = MyApp.MAGetAdsStartDate(ctx);
        // Only the first 13 characters, the date and the hour, are compared, so the minutes
        // between the two calls don't matter.
        assertEquals(MyFunc.MFAddSubFromCurrentDate(MyFunc.MFGetCurrentDateTime(), 2).substring(0, 13), start.substring(0, 13));
        // The stored preference differs from what MAGetAdsStartDate returns, so the value is kept
        // in another form.
        assertNotEquals(start, MyFunc.MFReadSharedPref(ctx, "AdsStartDate"));

        // The stored start two days ahead is in range, while yesterday and forty days ahead are
        // not.
        assertTrue(MyApp.MAIsDateInValidRange(ctx, start));
        assertFalse(MyApp.MAIsDateInValidRange(ctx, MyFunc.MFAddSubFromCurrentDate(MyFunc.MFGetCurrentDateTime(), -1)));
        assertFalse(MyApp.MAIsDateInValidRange(ctx, MyFunc.MFAddSubFromCurrentDate(MyFunc.MFGetCurrentDateTime(), 40)));

        assertFalse(MyApp.MAGetOverrideStatus(ctx));
    }

    @Test
    public void serviceReplyIsCutOutAndDecoded() {
        // The namespace attribute ending in > marks where the reply text begins.
        String ns = "xmlns=\"ws.cubeservice.example\">";
        // The text between that marker and </string> is returned. Without the marker, or for an
        // empty reply, the result is empty.
        assertEquals("2~1~X~3", CommCallback.PMGetCleanResponse(
                "<?xml version=\"1.0\"?><string xmlns=\"ws.cubeservice.example\">2~1~X~3</string>", ns));
        assertEquals("", CommCallback.PMGetCleanResponse("<string>2~1~X~3</string>", ns));
        assertEquals("", CommCallback.PMGetCleanResponse("", ns));
        // The entities &lt; &gt; &amp; &quot; and &#39; are decoded to < > & " and '.
        assertEquals("<b> & \"x\" '", CommCallback.PMGetCleanResponse(
                "<string " + ns + "&lt;b&gt; &amp; &quot;x&quot; &#39;</string>", ns));
    }
}
