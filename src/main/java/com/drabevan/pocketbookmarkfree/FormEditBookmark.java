/*
 * Dialog-style form for editing one bookmark. The intent supplies the bookmark's unique key, table
 * name and current fields, which prefill the inputs. On submit, blank title and description get
 * defaults, the URL must pass URLUtil and contain no spaces, and the row with that UNIQUE_KEY is
 * updated before the form closes.
 */
package com.drabevan.pocketbookmarkfree;

import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

public class FormEditBookmark extends AppCompatActivity {

    EditText eTitle,eUrl,eDescr;
    Button update;

    MyHelper helper;
    String unique;
    String title;
    String url;
    String descr;
    String tName;
    SharedPreferences sp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle(getString(R.string.edit));

        sp = getSharedPreferences("THEME_SETTINGS",MODE_PRIVATE);
        // The theme is chosen before setContentView so the dialog layout uses it.
        if(sp.getBoolean("isDark",false)){
            setTheme(R.style.MyDialog2);
        }else{
            setTheme(R.style.MyDialog);
        }

        setContentView(R.layout.activity_form_edit_bookmark);

        helper = new MyHelper(this);

        // unique picks the row to update and tableName picks the folder table; every extra is read
        // unconditionally.
        unique = getIntent().getExtras().getString("unique");
        title = getIntent().getExtras().getString("title");
        url = getIntent().getExtras().getString("url");
        descr = getIntent().getExtras().getString("descr");
        tName = getIntent().getExtras().getString("tableName");

        eTitle = findViewById(R.id.e_edit_title);
        eUrl = findViewById(R.id.e_edit_url);
        eDescr = findViewById(R.id.e_edit_descr);
        eTitle.setText(title);
        eUrl.setText(url);
        eDescr.setText(descr);

        update = findViewById(R.id.e_btn_update);
        update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                validateData();
            }
        });


    }

    private void validateData(){

        String updatedTitle = eTitle.getText().toString().trim();
        String updatedUrl = eUrl.getText().toString().trim();
        String updatedDescr = eDescr.getText().toString().trim();



        // A blank title or description is replaced with a default rather than rejected, so only
        // the URL can block the update.
        if(updatedTitle.isEmpty()){
            updatedTitle="Untitled";
        }
        if(updatedDescr.isEmpty()){
            updatedDescr="No description";
        }



        if(!URLUtil.isValidUrl(updatedUrl) || updatedUrl.contains(" ")){
            Toast.makeText(this, getString(R.string.url_blank_or_invalid),Toast.LENGTH_SHORT).show();
        }else{

            submitToDatabase(updatedTitle,updatedUrl,updatedDescr);
        }

    }

    private void submitToDatabase(String updatedTitle,String updatedUrl,String updatedDescr){

        SQLiteDatabase db = helper.getWritableDatabase();
        // Only the title, URL and description change; ID, UNIQUE_KEY and DATE_CREATED keep their
        // values.
        db.execSQL("UPDATE "+tName+" SET SITE_TITLE=? , SITE_URL=? , DESCR=? WHERE UNIQUE_KEY=?",
                new Object[]{updatedTitle, updatedUrl, updatedDescr, unique});
        db.close();

        Toast.makeText(this, "Update success", Toast.LENGTH_SHORT).show();
        // Closing returns to FolderContent, whose onResume reloads the list with the new values.
        finish();

    }




}
