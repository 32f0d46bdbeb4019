/*
 * Lets the user give a folder a new display title. onCreate themes the dialog, reads the target
 * table name from the launching intent and loads every existing folder title into folderList. The
 * button then trims the input, rejects blanks, skips titles already in that list, and otherwise
 * updates the matching table_names row before closing.
 */
package com.drabevan.pocketbookmarkfree;

import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

public class FormRename extends AppCompatActivity {
    /**
     * currentTable is the TABLE_NAME key of the row to update; both values come from the launching
     * intent's extras.
     */
    String currentTitle, currentTable;
    EditText editRename;
    Button btnRename;
    MyHelper helper;
    /**
     * Titles of all folders, read once in onCreate and used to refuse a new title equal to an
     * existing one; ArrayList.contains makes this an exact, case-sensitive match.
     */
    ArrayList<String> folderList;
    SharedPreferences sp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getString(R.string.rename));
        sp= getSharedPreferences("THEME_SETTINGS", MODE_PRIVATE);
        // The theme must be chosen before setContentView so the inflated layout picks it up; the
        // dark flag defaults to false when it was never saved.
        if(sp.getBoolean("isDark", false)){
            setTheme(R.style.MyDialog2);
        }else setTheme(R.style.MyDialog);
        setContentView(R.layout.activity_form_rename);

        // The starting intent is expected to carry both extras.
        currentTitle= getIntent().getExtras().getString("currentTitle");
        currentTable= getIntent().getExtras().getString("currentTable");
        editRename= findViewById(R.id.edit_folder_rename);
        btnRename= findViewById(R.id.btn_rename_folder);
        helper= new MyHelper(this);
        folderList= new ArrayList<>();



        getFolderList();


        //click event!!
        btnRename.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                renameFolder();
            }
        });





    }


    private void renameFolder() {
        // Trimming means "  Work " is saved as "Work", and an all-space entry counts as empty.
        String title= editRename.getText().toString().trim();

        if(title.isEmpty()){
            Toast.makeText(this, getString(R.string.must_enter), Toast.LENGTH_SHORT).show();
            editRename.requestFocus();

        }else {
            if(folderList.contains(title))
            {
                // name already taken: nothing is changed
            }else{
                submitData(title);

            }
        }


    }




    private void submitData(String newTitle) {
        SQLiteDatabase db= helper.getWritableDatabase();
        // Bound arguments keep the new title out of the SQL text; only FOLDER_TITLE changes for
        // rows whose TABLE_NAME equals currentTable, and the table itself keeps its name.
        db.execSQL("UPDATE table_names SET FOLDER_TITLE=? WHERE TABLE_NAME=?", new Object[]{newTitle, currentTable});
        Toast.makeText(this, "Rename success", Toast.LENGTH_SHORT).show();
        db.close();
        // Returns to the calling screen once the row is written.
        finish();
    }


    private void getFolderList() {

        SQLiteDatabase db= helper.getReadableDatabase();
        Cursor cursor=db.rawQuery("SELECT FOLDER_TITLE FROM table_names", null);

        // moveToFirst on an empty cursor has no row to read; with zero rows folderList stays empty
        // and any non-blank title is accepted.
        if(cursor.getCount() > 0){
            cursor.moveToFirst();

            do{
                String folderTitle=cursor.getString(cursor.getColumnIndex("FOLDER_TITLE"));
                folderList.add(folderTitle);

            }while(cursor.moveToNext());

        }
        db.close();
        cursor.close();
    }
}
