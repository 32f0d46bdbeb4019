/*
 * Receives shared text from other apps and saves it as a bookmark. onCreate loads a folder list
 * into a spinner: a fixed Favorite entry for fav_table first, then each row of table_names. It
 * also prefills the title and URL from an ACTION_SEND intent's subject and text. Pressing add
 * fills in a default title and description, checks the URL, and inserts a row into the table of
 * the chosen folder before closing.
 */
package com.drabevan.pocketbookmarkfree;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ShareActivity extends AppCompatActivity {
    ArrayAdapter<String> adapter;
    Button add;
    MyHelper helper;
    /**
     * Order matters: index i here is spinner position i, which validateData uses to pick the
     * destination table.
     */
    List<TList> folderList;
    Spinner spinner;
    EditText title, url, descr;
    String[] folderNames;
    String action;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);


        helper=new MyHelper(this);
        action= getIntent().getAction();
        Intent intent= getIntent();


        folderList= new ArrayList<>();
        getFolderList();



        //-------------convert folder name into string array
        folderNames= new String[folderList.size()];
        // Copies titles in list order, so with table_names rows A and B the spinner shows
        // Favorite, A, B at positions 0, 1, 2.
        for(int i=0; i< folderList.size(); i++){
            folderNames[i]= folderList.get(i).folderTitle;

        }



        title= findViewById(R.id.s_edit_title);
        url= findViewById(R.id.s_edit_url);
        descr= findViewById(R.id.s_edit_descr);



        spinner= findViewById(R.id.spinner);
        spinner.setPrompt("Folders");
        spinner.setBackgroundColor(getResources().getColor(R.color.dark));
        spinner.setAdapter(new ArrayAdapter<String>(
                getApplicationContext(),
                android.R.layout.simple_spinner_dropdown_item,
                folderNames));


        add= findViewById(R.id.s_btn_add);


        // Only ACTION_SEND prefills fields; when launched any other way, the fields start as the
        // layout defines them.
        if (Intent.ACTION_SEND.equals(action)) {

            title.setText(intent.getStringExtra(Intent.EXTRA_SUBJECT));


            // EXTRA_TEXT is taken as the shared link; it is checked as a URL only when the user
            // saves.
            url.setText(intent.getStringExtra(Intent.EXTRA_TEXT));

        }

        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                validateData();
            }
        });



    }






    private void getFolderList() {
        // Clearing first keeps repeated calls from duplicating entries, and the Favorite entry
        // always lands at index 0.
        folderList.clear();
        folderList.add(new TList("fav_table", "Favorite"));


        SQLiteDatabase db=helper.getReadableDatabase();

        // TABLE_NAME names the table holding a folder's bookmarks; FOLDER_TITLE is the name shown
        // to the user.
        Cursor cursor= db.rawQuery("SELECT * FROM table_names", null);

        if(cursor.getCount() > 0){
            cursor.moveToFirst();

            do{
                String folderTitle= cursor.getString(cursor.getColumnIndex("FOLDER_TITLE"));
                String tableName= cursor.getString(cursor.getColumnIndex("TABLE_NAME"));
                TList l=new TList(tableName, folderTitle);
                folderList.add(l);


            }while(cursor.moveToNext());
        }
        db.close();
        cursor.close();
    }




    private void validateData() {
        // The spinner position indexes folderList directly; for example, position 0 resolves to
        // fav_table.
        String selectedFolder= folderList.get(spinner.getSelectedItemPosition()).tableName;
        String siteTitle= title.getText().toString().trim();
        String siteUrl= url.getText().toString().trim();
        String siteDescr= descr.getText().toString().trim();
        if(siteTitle.isEmpty()){
            siteTitle= "Untitled";
        }
        if(siteDescr.isEmpty()){
            siteDescr= "No description";
        }


        if(URLUtil.isValidUrl(siteUrl) && !siteUrl.contains(" ")){
            submitToDatabase(siteTitle, siteUrl, siteDescr, selectedFolder);

        }else{
            Toast.makeText(this, "URL is blank or Invalid", Toast.LENGTH_SHORT).show();
        }
    }

    private void submitToDatabase(String siteTitle, String siteUrl, String siteDescr, String selectedFolder) {
        SQLiteDatabase db= helper.getWritableDatabase();
        // Milliseconds since the epoch, stored as text, serve as both UNIQUE_KEY and DATE_CREATED.
        String uniqueKey= String.valueOf(new Date().getTime());

        ContentValues values=new ContentValues();
        values.put("UNIQUE_KEY", uniqueKey);
        values.put("SITE_TITLE", siteTitle);
        values.put("SITE_URL", siteUrl);
        values.put("DATE_CREATED", uniqueKey);
        values.put("DESCR", siteDescr);

        // selectedFolder is a table name, so the bookmark goes into that folder's own table.
        db.insert(selectedFolder, null, values);

        db.close();

        Toast.makeText(this, "Added", Toast.LENGTH_SHORT).show();

        //clear all

        title.setText("");
        url.setText("http://");
        descr.setText("");
        title.requestFocus();
        // The fields are reset first, then finish closes the activity and returns to the sharing
        // app.
        finish();


    }


    /**
     * Pairs a folder's display title with the table that holds its bookmarks.
     */
    class TList{
        String tableName, folderTitle;
        TList(String tableName, String folderTitle){
            this.tableName=tableName;
            this.folderTitle=folderTitle;
        }
    }
}
