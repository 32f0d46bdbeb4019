/*
 * Tests the folder screen and the forms it opens, driving them through Robolectric the same way
 * the app does. Static helpers write and read the database directly through MyHelper, launch
 * screens with the intents the app builds, and operate the long-press popup. BackupTest and
 * ShareActivityTest reuse these helpers. Each helper opens its own MyHelper and closes it before
 * returning, so activities opened afterwards read what was written.
 */
package com.drabevan.pocketbookmarkfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupMenu;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

/** Jobs 4 to 10 and 14: the screen of one folder, opened as the main screen opens it. */
@RunWith(RobolectricTestRunner.class)
public class FolderContentTest {

    /**
     * Runs one statement with bound arguments on a new helper, then closes it so the write is not
     * left on an open connection.
     */
    static void sql(String sql, Object... args) {
        MyHelper helper = new MyHelper(RuntimeEnvironment.getApplication());
        helper.getWritableDatabase().execSQL(sql, args);
        helper.close();
    }

    /**
     * The table name is concatenated because SQL identifiers cannot be bound. Every bookmark gets
     * the same fixed key and date, and "d" as its description, which is why expected rows end in "
     * d;".
     */
    static void addBookmark(String table, String title, String url) {
        sql("INSERT INTO " + table + "(UNIQUE_KEY, SITE_TITLE, SITE_URL, DATE_CREATED, DESCR) VALUES (?, ?, ?, ?, ?)",
                "1500000000000", title, url, "1500000000000", "d");
    }

    /**
     * Registers the folder in table_names and creates its table with the bookmark columns the
     * other helpers use. FOLDER_TITLE is what the screens show; the table name is what they query.
     */
    static void addFolder(String table, String title) {
        sql("INSERT INTO table_names(TABLE_NAME, FOLDER_TITLE, DATE_CREATED) VALUES (?, ?, '1')", table, title);
        sql("CREATE TABLE " + table + "(ID INTEGER PRIMARY KEY, UNIQUE_KEY TEXT, SITE_TITLE TEXT, SITE_URL TEXT, DATE_CREATED TEXT, DESCR TEXT)");
    }

    /** Each row of the table as "title url descr;". */
    static String rows(String table) {
        MyHelper helper = new MyHelper(RuntimeEnvironment.getApplication());
        Cursor c = helper.getReadableDatabase().rawQuery("SELECT SITE_TITLE, SITE_URL, DESCR FROM " + table + " ORDER BY ID", null);
        StringBuilder s = new StringBuilder();
        while (c.moveToNext()) s.append(c.getString(0)).append(' ').append(c.getString(1)).append(' ').append(c.getString(2)).append(';');
        c.close();
        helper.close();
        return s.toString();
    }

    static FolderContent open(String table, String title) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FolderContent.class);
        intent.putExtra("tableName", table);
        intent.putExtra("folderTitle", title);
        // Same two extras that MainActivity puts on the intent when a grid cell is tapped.
        return Robolectric.buildActivity(FolderContent.class, intent).setup().get();
    }

    /** Starts the screen that the last startActivity of {@code from} asked for. */
    static <T extends Activity> T started(Activity from, Class<T> type) {
        // Takes the next queued start request from the shadow and fails unless it targets type.
        // The intent is then launched with its extras, so the new screen sees what the app passed.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Long-presses row 0 and taps the popup entry with that title, in the submenu too. */
    static void popup(FolderContent screen, String title) {
        ListView list = screen.findViewById(R.id.listView);
        // Calls the list's long-click listener directly for row 0, which is how the screen opens
        // its popup.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        MenuItem item = find(popup.getMenu(), title);
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(item);
    }

    /**
     * Searches depth-first: each item's title is checked before its submenu, and the first match
     * is returned. Returns null when nothing matches, so popup would then click null.
     */
    static MenuItem find(android.view.Menu menu, String title) {
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            if (item.getTitle().toString().equals(title)) return item;
            MenuItem inSubMenu = item.hasSubMenu() ? find(item.getSubMenu(), title) : null;
            if (inSubMenu != null) return inSubMenu;
        }
        return null;
    }

    static Intent shared(FolderContent screen) {
        // The screen is expected to wrap its send intent in a chooser. The returned intent is the
        // one carried inside as EXTRA_INTENT.
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void listsBookmarksAndTapOpensUrl() {
        addBookmark("fav_table", "Site", "https://example.org");
        FolderContent screen = open("fav_table", "Favorite");
        ListView list = screen.findViewById(R.id.listView);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Favorite", screen.getTitle().toString());

        // A tap on row 0 is expected to open the stored URL with ACTION_VIEW.
        list.performItemClick(null, 0, 0);
        Intent view = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://example.org", view.getDataString());
    }

    /**
     * Each is expected to be refused by the bookmark forms: empty, with no scheme, and containing
     * a space.
     */
    static final String[] BAD_URLS = {"", "example.org", "https://example.org/a b"};

    /** Types the texts into the fields of ids, in order, then clicks the button that follows them. */
    static void fill(Activity form, int[] ids, String... texts) {
        for (int i = 0; i < texts.length; i++) ((EditText) form.findViewById(ids[i])).setText(texts[i]);
        // The button id must come right after the field ids. For example, three texts with four
        // ids type into the first three and click ids[3].
        form.findViewById(ids[texts.length]).performClick();
    }

    @Test
    public void addFromMenuWithDefaultsAndUrlRule() {
        FolderContent screen = open("fav_table", "Favorite");
        screen.onOptionsItemSelected(new RoboMenuItem(R.id.item_add_bookmark));
        FormNewBookmark form = started(screen, FormNewBookmark.class);
        int[] ids = {R.id.b_edit_title, R.id.b_edit_url, R.id.b_edit_descr, R.id.b_btn_add};
        for (String url : BAD_URLS) {
            fill(form, ids, "Site", url, "d");
            assertEquals("URL is blank or invalid", ShadowToast.getTextOfLatestToast());
        }
        // No row was written for any of the refused URLs.
        assertEquals("", rows("fav_table"));

        // A blank title and an empty description are stored as "Untitled" and "No description".
        // The add form stays open, so the second fill reuses it.
        fill(form, ids, " ", "https://example.org", "");
        fill(form, ids, "Two", "http://two.org", "d");
        assertFalse(form.isFinishing());
        assertEquals("Untitled https://example.org No description;Two http://two.org d;", rows("fav_table"));
    }

    @Test
    public void editFromPopupWithUrlRule() {
        addBookmark("fav_table", "Site", "https://example.org");
        FolderContent screen = open("fav_table", "Favorite");
        popup(screen, "Edit");
        FormEditBookmark form = started(screen, FormEditBookmark.class);
        int[] ids = {R.id.e_edit_title, R.id.e_edit_url, R.id.e_edit_descr, R.id.e_btn_update};
        // The edit form opens prefilled with the stored URL.
        assertEquals("https://example.org", ((EditText) form.findViewById(R.id.e_edit_url)).getText().toString());
        fill(form, ids, "Site", "example.org", "d");
        assertEquals("URL is blank or invalid", ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());

        // A valid update closes the form and rewrites the single row in place rather than adding a
        // second one.
        fill(form, ids, "", "https://new.org", "");
        assertTrue(form.isFinishing());
        assertEquals("Untitled https://new.org No description;", rows("fav_table"));
    }

    @Test
    public void removeAfterConfirmDeletesRow() {
        addBookmark("fav_table", "Site", "https://example.org");
        FolderContent screen = open("fav_table", "Favorite");
        popup(screen, "Remove");
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // Cancelling the confirmation must leave the row in place.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertEquals("Site https://example.org d;", rows("fav_table"));

        popup(screen, "Remove");
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs work queued on the main looper, so the confirmed removal has taken effect before
        // the table and list are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", rows("fav_table"));
        assertEquals(0, ((ListView) screen.findViewById(R.id.listView)).getAdapter().getCount());
    }

    @Test
    public void moveToAnotherFolder() {
        addFolder("a1", "News");
        addBookmark("fav_table", "Site", "https://example.org");
        // Gives the row a date distinct from the insert default, so the check below shows that
        // moving carries the original date over.
        sql("UPDATE fav_table SET DATE_CREATED = ?", "1500000000123");
        FolderContent screen = open("fav_table", "Favorite");
        // Other folders appear by title in the popup, where find also looks inside submenus.
        // Choosing one moves the row out of fav_table and into that folder's table.
        popup(screen, "News");
        assertEquals("", rows("fav_table"));
        assertEquals("Site https://example.org d;", rows("a1"));
        assertEquals(1, ((ListView) open("a1", "News").findViewById(R.id.listView)).getAdapter().getCount());
        MyHelper helper = new MyHelper(RuntimeEnvironment.getApplication());
        Cursor c = helper.getReadableDatabase().rawQuery("SELECT DATE_CREATED FROM a1", null);
        assertTrue(c.moveToFirst());
        assertEquals("1500000000123", c.getString(0));
        c.close();
        helper.close();
    }

    @Test
    public void shareOneBookmark() {
        addBookmark("fav_table", "Site", "https://example.org");
        FolderContent screen = open("fav_table", "Favorite");
        popup(screen, "Share");
        Intent send = shared(screen);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("Site", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("https://example.org", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void shareFolderAndEmptyFolder() {
        FolderContent screen = open("fav_table", "Favorite");
        screen.onOptionsItemSelected(new RoboMenuItem(R.id.item_share1));
        // Sharing an empty folder sends the text "No Content".
        assertEquals("No Content", shared(screen).getStringExtra(Intent.EXTRA_TEXT));

        addBookmark("fav_table", "Site", "https://example.org");
        screen.onOptionsItemSelected(new RoboMenuItem(R.id.item_share1));
        // The bookmark was inserted after the screen opened, yet the shared text includes it. Each
        // bookmark contributes title, URL and description lines followed by a blank line, and the
        // subject is the folder title.
        Intent send = shared(screen);
        assertEquals("Site\nhttps://example.org\nd\n\n", send.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("Favorite", send.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void adBannerLoads() {
        FolderContent screen = open("fav_table", "Favorite");
        // Checks that opening the folder screen starts a banner ad request.
        assertTrue(((AdView) screen.findViewById(R.id.adView)).isLoading());
    }
}
