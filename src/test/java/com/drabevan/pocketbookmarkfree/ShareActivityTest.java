/*
 * Tests the screen that receives text shared by another app, launched with a plain-text
 * ACTION_SEND intent. The shared text must be a valid URL, and the bookmark is saved into the
 * folder picked in a spinner. Results are checked with FolderContentTest.rows.
 */
package com.drabevan.pocketbookmarkfree;

import static com.drabevan.pocketbookmarkfree.FolderContentTest.addFolder;
import static com.drabevan.pocketbookmarkfree.FolderContentTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Job 11: a link shared from another app, saved into a chosen folder. */
@RunWith(RobolectricTestRunner.class)
public class ShareActivityTest {

    static ShareActivity share(String text) {
        // EXTRA_SUBJECT becomes the bookmark title, and EXTRA_TEXT is the text checked as a URL.
        Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, "Site").putExtra(Intent.EXTRA_TEXT, text);
        return Robolectric.buildActivity(ShareActivity.class, intent).setup().get();
    }

    @Test
    public void savesIntoChosenFolder() {
        addFolder("a1", "News");
        ShareActivity screen = share("https://example.org");
        Spinner spinner = screen.findViewById(R.id.spinner);
        // Favorite is listed first, so position 1 is the only other folder, News, added just
        // above.
        assertEquals("Favorite", spinner.getItemAtPosition(0));
        spinner.setSelection(1);
        screen.findViewById(R.id.s_btn_add).performClick();
        assertTrue(screen.isFinishing());
        // With no description given, the saved row gets "No description", and Favorite stays
        // empty.
        assertEquals("Site https://example.org No description;", rows("a1"));
        assertEquals("", rows("fav_table"));
    }

    @Test
    public void textThatIsNoUrlIsRefused() {
        // Text with words before the URL is refused as a whole: the screen stays open and nothing
        // is saved.
        ShareActivity screen = share("look at https://example.org");
        screen.findViewById(R.id.s_btn_add).performClick();
        assertEquals("URL is blank or Invalid", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        assertEquals("", rows("fav_table"));
    }
}
