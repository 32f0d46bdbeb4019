/*
 * Dialog-style form that adds bookmarks to the folder table named by the "table" extra. Input is
 * checked the same way as in the edit form: blank title and description get defaults, and the URL
 * must be valid and free of spaces. Each accepted entry is inserted with the current time as its
 * key, and the form then resets so another bookmark can be entered.
 */
package com.drabevan.pocketbookmarkfree;

import android.content.ContentValues;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Date;

public class FormNewBookmark extends AppCompatActivity {

    String table;
    EditText title,url,descr;
    Button add;

    MyHelper helper;
    SharedPreferences sp;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle(getString(R.string.new1));
        sp = getSharedPreferences("THEME_SETTINGS",MODE_PRIVATE);
        // The theme is chosen before setContentView so the dialog layout uses it.
        if(sp.getBoolean("isDark",false)){
            setTheme(R.style.MyDialog2);
        }else{
            setTheme(R.style.MyDialog);
        }

        setContentView(R.layout.activity_form_new_bookmark);

        // The table comes from the extra "table", which FolderContent sets when starting this
        // form.
        table=getIntent().getExtras().getString("table");
        helper = new MyHelper(this);

        title= findViewById(R.id.b_edit_title);
        url= findViewById(R.id.b_edit_url);
        descr=findViewById(R.id.b_edit_descr);


        add=findViewById(R.id.b_btn_add);
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                validateData();
            }
        });


    }

    private void validateData(){

        String enteredTitle = title.getText().toString().trim();
        String enteredUrl = url.getText().toString().trim();
        String enteredDescr = descr.getText().toString().trim();



        // A blank title or description is filled with a default, so only an invalid URL stops the
        // insert.
        if(enteredTitle.isEmpty()){
            enteredTitle="Untitled";
        }
        if(enteredDescr.isEmpty()){
            enteredDescr="No description";
        }



        // A string that URLUtil accepts may still contain spaces, so spaces are rejected
        // separately.
        if(!URLUtil.isValidUrl(enteredUrl) || enteredUrl.contains(" ")){
            Toast.makeText(this, getString(R.string.url_blank_or_invalid),Toast.LENGTH_SHORT).show();
        }else{

            submitToDatabase(enteredTitle,enteredUrl,enteredDescr);
        }

    }

    private void submitToDatabase(String enteredTitle,String enteredUrl,String enteredDescr){

        SQLiteDatabase db = helper.getWritableDatabase();
        // The creation time doubles as the bookmark's unique key
        String id = String.valueOf(new Date().getTime());

        ContentValues cv = new ContentValues();
        cv.put("UNIQUE_KEY",id);
        cv.put("SITE_TITLE",enteredTitle);
        cv.put("SITE_URL",enteredUrl);
        // DATE_CREATED gets the same millisecond string, which FolderContent later parses and
        // formats for display.
        cv.put("DATE_CREATED",id);
        cv.put("DESCR",enteredDescr);

        // No ID is supplied, so the table assigns one.
        db.insert(table,null,cv);
        db.close();

        Toast.makeText(this, "Added", Toast.LENGTH_SHORT).show();

        title.setText("");
        url.setText("http://");
        descr.setText("");
        title.requestFocus();


    }



}
