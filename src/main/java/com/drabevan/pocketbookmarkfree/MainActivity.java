/*
 * Shows the folders as a grid and routes the user to the other screens. The grid is rebuilt from
 * the database in every onResume, so changes made on other screens appear on return without
 * passing results back. A tap passes the folder's table name and title to FolderContent. The
 * options menu opens the create-folder form and the Redirector screen, and toggles the theme by
 * storing "isDark" in the THEME_SETTINGS preferences and recreating the activity. The stored flag
 * is read in onCreate to pick the theme and in onCreateOptionsMenu to tick the menu item.
 */
package com.drabevan.pocketbookmarkfree;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

/**
 * The launcher: a grid of the folders, "Favorite" first. A tap opens a folder, a long press
 * renames it, and the menu creates a folder, opens the backup or switches the dark theme.
 */
public class MainActivity extends AppCompatActivity {

    GridView gridView;
    GridAdapter adapter;
    MyHelper helper;
    /**
     * Kept as a field because onCreateOptionsMenu and onOptionsItemSelected read and write the
     * same "isDark" flag that onCreate uses.
     */
    SharedPreferences sp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The theme must be applied before setContentView.
        sp = getSharedPreferences("THEME_SETTINGS",MODE_PRIVATE);
        if(sp.getBoolean("isDark",false)){
            setTheme(R.style.AppTheme2);
        }else{
            setTheme(R.style.AppTheme);
        }

        setContentView(R.layout.activity_main);

        helper = new MyHelper(this);
        // The adapter starts empty; onResume fills it, and onResume runs after onCreate before the
        // screen is shown.
        adapter = new GridAdapter(this, new ArrayList<GridData>());
        gridView = findViewById(R.id.gridView);
        gridView.setAdapter(adapter);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(MainActivity.this, FolderContent.class);
                // FolderContent relies on these two extras to know which table to show and what
                // title to use.
                intent.putExtra("tableName", adapter.getItem(position).tableName);
                intent.putExtra("folderTitle", adapter.getItem(position).folderTitle);
                startActivity(intent);
            }
        });

        gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Favorite, at position 0, is not in table_names and keeps its title.
                if(position > 0){
                    Intent intent = new Intent(MainActivity.this, FormRename.class);
                    intent.putExtra("currentTitle", adapter.getItem(position).folderTitle);
                    intent.putExtra("currentTable", adapter.getItem(position).tableName);
                    startActivity(intent);
                }
                // Returning true consumes the long press, including at position 0 where nothing is
                // started, so no ordinary tap is delivered after it.
                return true;
            }
        });
    }

    /**
     * Reloads the grid, so a folder created or renamed in a form shows on return.
     */
    @Override
    protected void onResume() {
        super.onResume();
        adapter.clear();
        // Favorite is added by hand with id 0, table fav_table and an empty date, because it has
        // no row in table_names. It therefore always sits at position 0, ahead of the folders read
        // below.
        adapter.add(new GridData(R.drawable.ic_folder, 0, "fav_table", "Favorite", ""));

        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor c = db.rawQuery("SELECT * FROM table_names", null);
        // Rows are added in the order the query returns them, which puts them at positions 1 and
        // up. A table_names with two rows, for example, gives a grid of three cells.
        while(c.moveToNext()){
            adapter.add(new GridData(R.drawable.ic_folder, c.getInt(c.getColumnIndex("ID")),
                    c.getString(c.getColumnIndex("TABLE_NAME")),
                    c.getString(c.getColumnIndex("FOLDER_TITLE")),
                    c.getString(c.getColumnIndex("DATE_CREATED"))));
        }
        // The cursor is closed before its database, since it reads from that connection.
        c.close();
        db.close();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        // Ticks the item from the stored flag, so that on a tap item.isChecked() reflects the
        // theme currently applied.
        menu.findItem(R.id.item_dark).setChecked(sp.getBoolean("isDark",false));
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case R.id.item_new_folder:
                startActivity(new Intent(this, FormCreateFolder.class));
                break;
            case R.id.item_backup:
                // Backup is reached through Redirector rather than BackupActivity directly. The
                // tests show Redirector starting BackupActivity only once its requested
                // permissions are all granted.
                startActivity(new Intent(this, Redirector.class));
                break;
            case R.id.item_dark:
                // The other screens read "isDark" before their setContentView.
                sp.edit().putBoolean("isDark", !item.isChecked()).apply();
                // Recreating reruns onCreate, which reads the new flag and applies the other theme
                // before the layout is inflated.
                recreate();
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
