/*
 * Tests the launcher's folder grid and the create-folder and rename forms, starting the app from
 * the intent the launcher would send. The grid only reloads in onResume, so tests call
 * pause().resume() after a form closes before reading folder titles. Forms are started from the
 * main activity's queued start requests through FolderContentTest.started and filled through
 * FolderContentTest.fill.
 */
package com.drabevan.pocketbookmarkfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

/** Jobs 1, 2, 3 and 13: the folder grid of the launcher and the folder forms it opens. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * A new controller is built for each test, since JUnit creates one test instance per test
     * method.
     */
    ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, AppStart.launcher()).setup();

    <T extends Activity> T next(Class<T> type) {
        return FolderContentTest.started(main.get(), type);
    }

    static void type(Activity form, int field, String text, int button) {
        // Types text into one field and clicks button; fill requires the button id right after the
        // field id.
        FolderContentTest.fill(form, new int[]{field, button}, text);
    }

    GridView grid() {
        return main.get().findViewById(R.id.gridView);
    }

    /**
     * Joins the grid's titles in order, each followed by ';'. The initial grid gives "Favorite;".
     */
    String folders() {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < grid().getAdapter().getCount(); i++) {
            s.append(((GridData) grid().getAdapter().getItem(i)).folderTitle).append(';');
        }
        return s.toString();
    }

    FormCreateFolder newFolder() {
        main.get().onOptionsItemSelected(new RoboMenuItem(R.id.item_new_folder));
        return next(FormCreateFolder.class);
    }

    @Test
    public void createdFolderShowsAndOpens() {
        assertEquals(MainActivity.class.getName(), AppStart.launcher().getComponent().getClassName());
        assertEquals("Favorite;", folders());
        FormCreateFolder form = newFolder();
        // The surrounding spaces are expected to be dropped, so the grid then shows "News".
        type(form, R.id.edit_folder_name, " News ", R.id.btn_create_folder);
        assertTrue(form.isFinishing());
        main.pause().resume();
        assertEquals("Favorite;News;", folders());

        // Position 1 is the first folder after Favorite. The opened screen must carry its title
        // and an "a..." table name, and rows would fail if that table had not been created.
        grid().performItemClick(null, 1, 0);
        FolderContent folder = next(FolderContent.class);
        assertEquals("News", folder.folderTitle);
        assertTrue(folder.tableName.startsWith("a"));
        assertEquals("", FolderContentTest.rows(folder.tableName));
    }

    @Test
    public void blankOrTakenFolderNameIsRefused() {
        FormCreateFolder form = newFolder();
        type(form, R.id.edit_folder_name, "  ", R.id.btn_create_folder);
        assertEquals("Folder name must be filled", ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());

        // Creates "News" once so that the next attempt with the same name is refused.
        type(newFolder(), R.id.edit_folder_name, "News", R.id.btn_create_folder);
        form = newFolder();
        type(form, R.id.edit_folder_name, "News", R.id.btn_create_folder);
        assertEquals("Folder name already exists.", ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());
        main.pause().resume();
        // The refused duplicate leaves exactly one News cell.
        assertEquals("Favorite;News;", folders());
    }

    @Test
    public void renameFromLongPress() {
        type(newFolder(), R.id.edit_folder_name, "News", R.id.btn_create_folder);
        type(newFolder(), R.id.edit_folder_name, "Work", R.id.btn_create_folder);
        main.pause().resume();

        // A long press on Favorite at position 0 must start no screen.
        grid().getOnItemLongClickListener().onItemLongClick(grid(), null, 0, 0);
        assertEquals(null, shadowOf(main.get()).getNextStartedActivity());
        grid().getOnItemLongClickListener().onItemLongClick(grid(), null, 1, 0);
        FormRename form = next(FormRename.class);
        assertEquals("News", form.currentTitle);
        type(form, R.id.edit_folder_rename, " ", R.id.btn_rename_folder);
        assertEquals("You must enter a name", ShadowToast.getTextOfLatestToast());
        // Renaming to a title another folder already has is refused, and the form stays open.
        type(form, R.id.edit_folder_rename, "Work", R.id.btn_rename_folder);
        assertFalse(form.isFinishing());
        type(form, R.id.edit_folder_rename, "Reading", R.id.btn_rename_folder);
        assertTrue(form.isFinishing());
        main.pause().resume();
        // The renamed folder keeps its place before Work, so the grid order follows table_names
        // rather than the titles.
        assertEquals("Favorite;Reading;Work;", folders());
    }

    @Test
    public void darkThemeSwitch() {
        assertEquals(R.style.AppTheme, main.get().getThemeResId());
        main.get().onOptionsItemSelected(new RoboMenuItem(R.id.item_dark));
        // Lets the queued recreate run, after which the activity reports the dark theme.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(RuntimeEnvironment.getApplication()
                .getSharedPreferences("THEME_SETTINGS", 0).getBoolean("isDark", false));
        assertEquals(R.style.AppTheme2, main.get().getThemeResId());
        grid().performItemClick(null, 0, 0);
        // A screen opened after the switch also starts with the dark theme.
        assertEquals(R.style.AppTheme2, next(FolderContent.class).getThemeResId());
    }
}
