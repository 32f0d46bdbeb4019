/*
 * Dialog-style form that creates a bookmark folder. validateData trims the name and rejects empty
 * input. checkDuplicate then compares the name with every FOLDER_TITLE in table_names.
 * addToDatabase records the folder in table_names, creates its own bookmark table, and closes the
 * form.
 */
package com.drabevan.pocketbookmarkfree;

import android.content.ContentValues;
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
import java.util.Date;
import java.util.List;

public class FormCreateFolder extends AppCompatActivity {


    EditText editFolder;
    Button btnCreate;
    MyHelper helper;

    SharedPreferences sp;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The theme is chosen before setContentView so the dialog layout uses it.
        sp = getSharedPreferences("THEME_SETTINGS",MODE_PRIVATE);
        if(sp.getBoolean("isDark",false)){
            setTheme(R.style.MyDialog2);
        }else{
            setTheme(R.style.MyDialog);
        }



        setContentView(R.layout.activity_form_create_folder);

        editFolder = findViewById(R.id.edit_folder_name);
        editFolder.requestFocus();
        btnCreate = findViewById(R.id.btn_create_folder);

        helper = new MyHelper(this);



        btnCreate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                validateData();

            }
        });



    }

    private void validateData(){

        String folder = editFolder.getText().toString().trim();

        // The name is trimmed first, so a name made only of spaces counts as empty.
        if(folder.length()>0){
        checkDuplicate(folder);}else {
            Toast.makeText(this, getString(R.string.filder_name_must_be_filled), Toast.LENGTH_SHORT).show();
        }

    }

    private void checkDuplicate(String folder) {

        List<String> nameList = new ArrayList<>();
        SQLiteDatabase db = helper.getReadableDatabase();

        Cursor cursor = db.rawQuery("SELECT FOLDER_TITLE FROM table_names" , null);
        if(cursor.getCount()>0){
            cursor.moveToFirst();
            do {
                String title = cursor.getString(cursor.getColumnIndex("FOLDER_TITLE"));
                nameList.add(title);
            }while (cursor.moveToNext());

            // The match is exact and case-sensitive, so "Work" and "work" count as different
            // folders.
            if(nameList.contains(folder)){
                Toast.makeText(this, "Folder name already exists.", Toast.LENGTH_SHORT).show();
            }else {
                addToDatabase(folder);
            }

        }else {
            // With no folders in table_names there is nothing to compare, so the name is accepted.
            addToDatabase(folder);
        }


        // This cleanup also runs after addToDatabase has called finish, because finish does not
        // return from this method.
        db.close();
        cursor.close();

    }

    private void addToDatabase(String folder){

        SQLiteDatabase db = helper.getWritableDatabase();
        long timeInMilliseconds=new Date().getTime();
        String createDate=String.valueOf(timeInMilliseconds);
        // Each folder gets its own table, named after its creation time
        String tableName = "a"+timeInMilliseconds;

        ContentValues cv=new ContentValues();
        cv.put("TABLE_NAME",tableName);
        cv.put("FOLDER_TITLE",folder);
        cv.put("DATE_CREATED",createDate);
        // The folder is registered in table_names before its table is created.
        db.insert("table_names",null,cv);

        // These columns are the ones FolderContent and the bookmark forms read and write; IF NOT
        // EXISTS leaves an existing table of the same name untouched.
        String createTableQuery="CREATE TABLE IF NOT EXISTS "+tableName+"(" +  "ID INTEGER PRIMARY KEY, " + "UNIQUE_KEY TEXT, " + "SITE_TITLE TEXT," + " SITE_URL TEXT," + " DATE_CREATED TEXT," + " DESCR TEXT);";
        db.execSQL(createTableQuery);

        Toast.makeText(this, "Folder Created "+folder, Toast.LENGTH_SHORT).show();

        db.close();
        finish();
    }



}
