package com.drabevan.pocketbookmarkfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;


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

    static SQLiteDatabase db() {
        return new MyHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
    }

    static void addBookmark(String table, String key, String title, String url) {
        ContentValues cv = new ContentValues();
        cv.put("UNIQUE_KEY", key);
        cv.put("SITE_TITLE", title);
        cv.put("SITE_URL", url);
        cv.put("DATE_CREATED", key);
        cv.put("DESCR", "d");
        db().insert(table, null, cv);
    }

    static String titles(String table) {
        Cursor c = db().rawQuery("SELECT SITE_TITLE FROM " + table + " ORDER BY ID", null);
        StringBuilder s = new StringBuilder();
        while (c.moveToNext()) s.append(c.getString(0)).append(';');
        c.close();
        return s.toString();
    }

    static FolderContent open(String table, String title) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FolderContent.class);
        intent.putExtra("tableName", table);
        intent.putExtra("folderTitle", title);
        return Robolectric.buildActivity(FolderContent.class, intent).setup().get();
    }

    /** Long-presses row 0 and taps the popup entry with that title, in the submenu too. */
    static void popup(FolderContent screen, String title) {
        ListView list = screen.findViewById(R.id.listView);
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        MenuItem item = find(popup.getMenu(), title);
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(item);
    }

    static MenuItem find(android.view.Menu menu, String title) {
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            if (item.getTitle().toString().equals(title)) return item;
            if (item.hasSubMenu() && find(item.getSubMenu(), title) != null) return find(item.getSubMenu(), title);
        }
        return null;
    }

    static Intent shared(FolderContent screen) {
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void listsBookmarksAndTapOpensUrl() {
        addBookmark("fav_table", "1500000000000", "Site", "https://example.org");
        FolderContent screen = open("fav_table", "Favorite");
        ListView list = screen.findViewById(R.id.listView);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Favorite", screen.getTitle().toString());

        list.performItemClick(null, 0, 0);
        Intent view = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://example.org", view.getDataString());
    }

    @Test
    public void addMenuOpensFormForThisTable() {
        FolderContent screen = open("fav_table", "Favorite");
        screen.onOptionsItemSelected(new RoboMenuItem(R.id.item_add_bookmark));
        Intent form = shadowOf(screen).getNextStartedActivity();
        assertEquals(FormNewBookmark.class.getName(), form.getComponent().getClassName());
        assertEquals("fav_table", form.getStringExtra("table"));
    }

    @Test
    public void editOpensFormWithTheRow() {
        addBookmark("fav_table", "1500000000000", "Site", "https://example.org");
        FolderContent screen = open("fav_table", "Favorite");
        popup(screen, "Edit");
        Intent form = shadowOf(screen).getNextStartedActivity();
        assertEquals(FormEditBookmark.class.getName(), form.getComponent().getClassName());
        assertEquals("1500000000000", form.getStringExtra("unique"));
        assertEquals("fav_table", form.getStringExtra("tableName"));
        assertEquals("https://example.org", form.getStringExtra("url"));
    }

    @Test
    public void removeAfterConfirmDeletesRow() {
        addBookmark("fav_table", "1500000000000", "Site", "https://example.org");
        FolderContent screen = open("fav_table", "Favorite");
        popup(screen, "Remove");
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertEquals("Site;", titles("fav_table"));

        popup(screen, "Remove");
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", titles("fav_table"));
        assertEquals(0, ((ListView) screen.findViewById(R.id.listView)).getAdapter().getCount());
    }

    @Test
    public void moveToAnotherFolder() {
        db().execSQL("INSERT INTO table_names(TABLE_NAME, FOLDER_TITLE, DATE_CREATED) VALUES ('a1', 'News', '1')");
        db().execSQL("CREATE TABLE a1(ID INTEGER PRIMARY KEY, UNIQUE_KEY TEXT, SITE_TITLE TEXT, SITE_URL TEXT, DATE_CREATED TEXT, DESCR TEXT)");
        addBookmark("fav_table", "1500000000000", "Site", "https://example.org");
        FolderContent screen = open("fav_table", "Favorite");
        popup(screen, "News");
        assertEquals("", titles("fav_table"));
        assertEquals("Site;", titles("a1"));
        open("a1", "News");
    }

    @Test
    public void shareOneBookmark() {
        addBookmark("fav_table", "1500000000000", "Site", "https://example.org");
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
        assertEquals("No Content", shared(screen).getStringExtra(Intent.EXTRA_TEXT));

        addBookmark("fav_table", "1500000000000", "Site", "https://example.org");
        screen.onOptionsItemSelected(new RoboMenuItem(R.id.item_share1));
        Intent send = shared(screen);
        assertEquals("Site\nhttps://example.org\nd\n\n", send.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("Favorite", send.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void adBannerLoads() {
        FolderContent screen = open("fav_table", "Favorite");
        assertEquals("Ad", ((TextView) screen.findViewById(R.id.adView)).getText().toString());
    }
}
