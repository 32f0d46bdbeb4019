/*
 * Tests the backup screen by reaching it the way a user does: from the main screen's backup menu
 * item, through Redirector, to BackupActivity. Bookmarks are written directly with the helpers of
 * FolderContentTest. Assertions read the table back as text, so a restore can be checked against
 * the rows that existed when the backup was taken.
 */
package com.drabevan.pocketbookmarkfree;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static com.drabevan.pocketbookmarkfree.FolderContentTest.addBookmark;
import static com.drabevan.pocketbookmarkfree.FolderContentTest.rows;
import static com.drabevan.pocketbookmarkfree.FolderContentTest.sql;
import static com.drabevan.pocketbookmarkfree.FolderContentTest.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

/** Job 12: the backup screen behind the permission gate of Redirector. */
@RunWith(RobolectricTestRunner.class)
public class BackupTest {

    /**
     * Builds the launcher screen, selects the backup item, and starts the Redirector that this
     * selection queued.
     */
    static Redirector gate() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, AppStart.launcher()).setup().get();
        main.onOptionsItemSelected(new RoboMenuItem(R.id.item_backup));
        return started(main, Redirector.class);
    }

    static BackupActivity backupScreen() {
        // Granting both storage permissions before Redirector is created lets it pass straight
        // through. The following assertion checks that Redirector is finishing, meaning it has
        // already queued BackupActivity.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE);
        Redirector gate = gate();
        assertTrue(gate.isFinishing());
        return started(gate, BackupActivity.class);
    }

    @Test
    public void gateWaitsForBothPermissions() {
        Redirector gate = gate();
        // Without granted permissions, Redirector asks for them. The test expects exactly two, and
        // reuses that array when answering.
        String[] asked = shadowOf(gate).getLastRequestedPermission().requestedPermissions;
        assertEquals(2, asked.length);
        // Discards anything queued so far, so that the later getNextStartedActivity sees only what
        // a permission result starts.
        shadowOf(gate).clearNextStartedActivities();
        int granted = PackageManager.PERMISSION_GRANTED;
        // One grant and one denial must neither start the backup screen nor close the gate.
        gate.onRequestPermissionsResult(Redirector.RequestPermissionCode, asked, new int[]{granted, PackageManager.PERMISSION_DENIED});
        assertNull(shadowOf(gate).getNextStartedActivity());
        assertFalse(gate.isFinishing());

        gate.onRequestPermissionsResult(Redirector.RequestPermissionCode, asked, new int[]{granted, granted});
        assertEquals(BackupActivity.class.getName(), shadowOf(gate).getNextStartedActivity().getComponent().getClassName());
        assertTrue(gate.isFinishing());
    }

    @Test
    public void restoreBringsBackTheBackup() {
        // Added before the backup, so the backup file holds the Site row and not the later Other
        // row.
        addBookmark("fav_table", "Site", "https://example.org");
        BackupActivity screen = backupScreen();
        screen.findViewById(R.id.btn_backup).performClick();
        sql("DELETE FROM fav_table");
        addBookmark("fav_table", "Other", "https://other.org");

        // The table now holds only Other. Restore must overwrite the database file with the
        // backup, leaving Site as the only row.
        screen.findViewById(R.id.btn_restore).performClick();
        assertEquals("Restored", ShadowToast.getTextOfLatestToast());
        assertEquals("Site https://example.org d;", rows("fav_table"));
    }

    @Test
    public void restoreWithoutBackupKeepsData() {
        addBookmark("fav_table", "Site", "https://example.org");
        // No backup is taken in this test, so restore is expected to find no file, show its
        // message and leave the table untouched.
        backupScreen().findViewById(R.id.btn_restore).performClick();
        assertEquals("No backup found", ShadowToast.getTextOfLatestToast());
        assertEquals("Site https://example.org d;", rows("fav_table"));
    }
}
