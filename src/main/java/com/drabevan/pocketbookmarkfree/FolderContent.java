/*
 * Shows the bookmarks stored in one folder's SQLite table and lets the user open, share, edit,
 * remove or move them. onCreate reads the table name and folder title from the intent extras.
 * fillListView loads every row of that table into the adapter, and onResume calls it again so
 * changes made in the edit and new-bookmark forms show up on return. A long press opens a popup
 * whose actions read the row's fields from the adapter at the pressed position, write to the
 * database, and reload the list. The Move To submenu comes from getFolderList, which must run
 * first so that folderList maps folder titles to table names.
 */
package com.drabevan.pocketbookmarkfree;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.Date;

public class FolderContent extends AppCompatActivity {

    MyHelper helper;

    ListView listView;
    ArrayList <ListData> arrayList;
    ArrayList <TableNames> folderList;

    ListAdapter adapter;

    String tableName;
    String folderTitle;
    SharedPreferences sp;
    AdView adview;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // The theme has to be set before setContentView so the inflated views use it; isDark
        // defaults to false, which gives AppTheme.
        sp = getSharedPreferences("THEME_SETTINGS",MODE_PRIVATE);
        if(sp.getBoolean("isDark",false)){
            setTheme(R.style.AppTheme2);
        }else{
            setTheme(R.style.AppTheme);
        }


        getSupportActionBar().setDisplayHomeAsUpEnabled(true);


        setContentView(R.layout.activity_folder_content);


        adview=  findViewById(R.id.adView);
        new AdScript(this,adview);


        helper = new MyHelper(this);
        // Both extras are read unconditionally, so the launching intent must carry them; tableName
        // names the table that every query below reads or writes.
        tableName= getIntent().getExtras().getString("tableName");
        folderTitle= getIntent().getExtras().getString("folderTitle");


        listView =  findViewById(R.id.listView);
        arrayList = new ArrayList<>();

        // The adapter wraps arrayList, so adapter.clear and adapter.add change that same list.
        adapter = new ListAdapter(this, arrayList);
        listView.setAdapter(adapter);

        folderList = new ArrayList<>();


        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


                // A tap opens the row's URL with ACTION_VIEW; a row whose URL is empty does
                // nothing.
                String webUrl=adapter.getItem(position).url;

                if(!webUrl.isEmpty()) {


                    Intent browserIntent = new Intent(Intent.ACTION_VIEW);
                    browserIntent.setData(Uri.parse(webUrl));
                    startActivity(browserIntent);



                }


            }
        });


        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

                // Returning true consumes the long press, so a plain click is not delivered for
                // the same touch.
                showPopupMenu(view, position);

                return true;
            }
        });


        // onResume also calls fillListView, so on first launch the list is built twice; the second
        // pass clears and rebuilds the same rows.
        fillListView();

        setTitle(folderTitle);
    }



    private void fillListView(){

        // Clearing first makes every call a full rebuild rather than an append, which is why it
        // can follow every change.
        adapter.clear();

        int id = 0;
        String unique = null;
        String title = null;
        String url = null;
        String date = null;
        String longDate = null;
        String descr = null;


        SQLiteDatabase db =  helper.getReadableDatabase();
        // When the table has no rows, the do/while is skipped and the list stays empty.
        Cursor c= db.rawQuery("SELECT * FROM "+tableName , null);

        if(c.getCount()>0){

            c.moveToFirst();

            do{

                id = c.getInt( c.getColumnIndex("ID") );
                unique = c.getString( c.getColumnIndex("UNIQUE_KEY") );
                title = c.getString( c.getColumnIndex("SITE_TITLE") );
                url = c.getString( c.getColumnIndex("SITE_URL") );
                longDate = c.getString( c.getColumnIndex("DATE_CREATED") );
                descr = c.getString( c.getColumnIndex("DESCR") );


                // DATE_CREATED holds epoch milliseconds as text; for example "0" parses to 0 and
                // is shown as the epoch in the device locale, while a non-numeric value would
                // throw NumberFormatException here.
                Date dateConvert =new Date(Long.valueOf(longDate));
                date=dateConvert.toLocaleString();



                ListData data = new ListData(R.drawable.ic_bookmark_blue ,id ,unique , title , url , date, descr);
                data.longDate = longDate;
                adapter.add(data);
                adapter.notifyDataSetChanged();





            }while (c.moveToNext());

        }

        db.close();
        c.close();

    }


    /**
     * Rebuilds folderList from table_names so that moveBookmark can turn folder titles into table
     * names.
     */
    private void getFolderList(){

        String folderTitle = null;
        String tableName = null;
        String dateCreated = null;
        int id = 0;

        SQLiteDatabase db =  helper.getReadableDatabase();
        folderList.clear();

        // The Favorite entry is added by hand ahead of the rows read from table_names, so the list
        // always starts with the title Favorite mapped to fav_table.
        folderList.add(new TableNames(0,"fav_table","Favorite",""));

        Cursor c= db.rawQuery("SELECT * FROM table_names" , null);
        if(c.getCount()>0){





            c.moveToFirst();

            do{



                id = c.getInt( c.getColumnIndex("ID") );
                tableName = c.getString( c.getColumnIndex("TABLE_NAME") );
                folderTitle = c.getString( c.getColumnIndex("FOLDER_TITLE") );
                dateCreated = c.getString( c.getColumnIndex("DATE_CREATED") );

                if(!this.folderTitle.equals(tableName)) {

                    TableNames names = new TableNames(id, tableName, folderTitle, dateCreated);
                    folderList.add(names);
                }
            }while (c.moveToNext());

        }
        c.close();

    }


    private void showPopupMenu(View view, final int position) {
        // The folder list is reloaded on every long press, so folders created since the last press
        // appear under Move To.
        getFolderList();
        PopupMenu popup = new PopupMenu(this, view);
        Menu menu = popup.getMenu();

        SubMenu smoveTo = menu.addSubMenu("Move To");

        // The current folder is left out by title, so the submenu offers only other folders as
        // destinations.
        for (TableNames obj : folderList) {

            if(!obj.folderTitle.equals(folderTitle))
            smoveTo.add(obj.folderTitle);
        }

        // The fixed list_popup items are inflated after the submenu, so they come after Move To in
        // the menu.
        popup.getMenuInflater().inflate(R.menu.list_popup, menu);

        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {


                // Dispatch goes by title text: the fixed action titles are checked first, and only
                // a title that matches none of them reaches moveBookmark as a destination folder.
                String action = item.getTitle().toString();

                if(action.equals("Remove")){
                    removeBookmark(tableName,position);
                }

                else if(action.equals("Edit")){
                    editBookmark(tableName,position);
                }

                else if(action.equals("Move To")){

                }

                else if(action.equals("Share")){
                    // position was captured when the popup was built, so every action works on the
                    // row that was long-pressed.
                    shareUrl(position);
                }


                else {
                    // Any other title is a destination folder from the "Move To" submenu
                    moveBookmark(folderTitle, action, position);
                }


                return false;
            }
        });


        popup.show();
    }

    private void shareUrl(int position){
        String title = adapter.getItem(position).title;
        String url = adapter.getItem(position).url;

        // Sends the bookmark's title as the subject and its URL as the body through a chooser.
        Intent share = new Intent();
        share.setAction(Intent.ACTION_SEND);
        share.putExtra(Intent.EXTRA_SUBJECT,title);
        share.putExtra(Intent.EXTRA_TEXT,url);
        share.setType("text/plain");
        startActivity(Intent.createChooser(share,getString(R.string.share_to)));

    }

    private void removeBookmark(final String table, final int position){


        // Deletion happens only from the positive button; the negative button just closes the
        // dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.confirmation));
        builder.setMessage(getString(R.string.are_you_sure));
        builder.setPositiveButton(R.string.remove,new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                removeFromDb(table,position);

            }
        });

        builder.setNegativeButton(getString(R.string.no),new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

            }
        });

        AlertDialog dialog = builder.create();
        dialog.show();








    }
    private void removeFromDb(String table,int position){
        // The row is matched by UNIQUE_KEY, not ID, and the list is reloaded afterward so adapter
        // positions match the table again.
        String unique = adapter.getItem(position).unique;

        SQLiteDatabase db = helper.getWritableDatabase();
        db.execSQL("DELETE FROM "+table+" WHERE UNIQUE_KEY=?", new Object[]{unique});

        Toast.makeText(this, "Removed", Toast.LENGTH_SHORT).show();

        db.close();
        fillListView();
    }

    private void editBookmark(String table,int position){

        String unique = adapter.getItem(position).unique;
        String title = adapter.getItem(position).title;
        String url = adapter.getItem(position).url;
        String descr = adapter.getItem(position).descr;


        Intent intent = new Intent(FolderContent.this,FormEditBookmark.class);
        intent.putExtra("unique",unique);
        intent.putExtra("title",title);
        intent.putExtra("url",url);
        intent.putExtra("tableName",table);
        intent.putExtra("descr",descr);
        startActivity(intent);



    }

    /**
     * Copies the bookmark at position into the destination folder's table and deletes it from the
     * current one; both folders are given by title and resolved through folderList, so
     * getFolderList must have run first.
     */
    private void moveBookmark(String thisFolder,String destFolder,int position){



        // These names stay in use only if a title is not found in folderList.
        String fromTable= "favorite";
        String toTable = "favorite";

        String unique = adapter.getItem(position).unique;
        int id = adapter.getItem(position).id;
        String title = adapter.getItem(position).title;
        String url = adapter.getItem(position).url;
        // ListData.longDate holds DATE_CREATED as stored, so the move keeps it unchanged.
        String longDate = adapter.getItem(position).longDate;
        String descr = adapter.getItem(position).descr;




        // A single pass resolves both titles; for example, moving from a folder titled Work to
        // Favorite sets toTable to fav_table from the first entry, and fromTable to Work's table
        // name.
        for (int i = 0; i < folderList.size(); i++) {

            String folderName = folderList.get(i).folderTitle;

            if(folderName.equals(thisFolder)){
                fromTable = folderList.get(i).tableName;}

            if(folderName.equals(destFolder)){
                toTable = folderList.get(i).tableName;}


        }



        SQLiteDatabase db = helper.getWritableDatabase();

        // ID is not copied, so the destination table supplies its own, while UNIQUE_KEY carries
        // over so the bookmark keeps its identity.
        ContentValues cv = new ContentValues();
        cv.put("UNIQUE_KEY",unique);
        cv.put("SITE_TITLE",title);
        cv.put("SITE_URL",url);
        cv.put("DATE_CREATED",longDate);
        cv.put("DESCR",descr);
        // The insert into the destination comes before the delete from the source.
        db.insert(toTable,null,cv);


        db.execSQL("DELETE FROM "+fromTable+" WHERE UNIQUE_KEY=?", new Object[]{unique});


        db.close();

        Toast.makeText(this, "Move success", Toast.LENGTH_SHORT).show();
        // Reloading drops the moved row from this folder's list.
        fillListView();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
// Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.list_main_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {


        switch (item.getItemId()){

            // The new-bookmark form reads the table from the extra "table", while the edit form
            // reads "tableName".
            case R.id.item_add_bookmark:

                Intent intent = new Intent(FolderContent.this,FormNewBookmark.class);
                intent.putExtra("table",tableName);
                startActivity(intent);


                break;


            case R.id.item_share1:

                shareBookmarks();

                break;
        }


        return super.onOptionsItemSelected(item);
    }


    /**
     * Builds one plain-text message listing every bookmark in this folder and shares it with the
     * folder title as subject.
     */
    private void shareBookmarks(){

        final String subject =folderTitle;


        String title = null;
        String url =null;


        String content="";


        SQLiteDatabase db =  helper.getReadableDatabase();
        Cursor c= db.rawQuery("SELECT * FROM "+tableName , null);
        if(c.getCount()>0){

            c.moveToFirst();

            do{


                title = c.getString( c.getColumnIndex("SITE_TITLE") );
                url = c.getString( c.getColumnIndex("SITE_URL") );
                String descr = c.getString( c.getColumnIndex("DESCR") );

                // Each row adds its title, URL and description on separate lines followed by a
                // blank line; two rows give eight lines.
                content=content+title+"\n"+url+"\n"+descr+"\n\n" ;



            }while (c.moveToNext());

        }else {
            // An empty folder still shares a message, with the text "No Content".
            content="No Content";
        }

        db.close();
        c.close();

        // Any exception while starting the chooser is caught and reported with the error toast.
        try{
            Intent share = new Intent();
            share.setAction(Intent.ACTION_SEND);
            share.setType("text/plain");
            share.putExtra(Intent.EXTRA_TEXT,content);
            share.putExtra(Intent.EXTRA_SUBJECT,subject);
            startActivity(Intent.createChooser(share,getString(R.string.share_to)));


        }catch(Exception e){
            Toast.makeText(FolderContent.this, getString(R.string.error), Toast.LENGTH_SHORT).show();
        }




    }


    /**
     * One list row. date is the formatted display string, and longDate the stored epoch millis.
     */
    class ListData{

        int id;
        int icon;
        String title;
        String url;
        String unique;
        String date;
        String longDate;
        String descr;




        ListData(int icon, int id, String unique, String title, String url, String date, String descr){

            this.id=id;
            this.icon=icon;
            this.unique=unique;
            this.title=title;
            this.url=url;
            this.date=date;
            this.descr=descr;




        }

    }

    /**
     * One row of table_names, pairing a folder's internal table name with the title the user sees.
     */
    class TableNames{

        int id;
        String tableName;
        String folderTitle;
        String dateCreated;

        TableNames(int id, String tableName, String folderTitle, String dateCreated){

            this.id=id;
            this.tableName=tableName;
            this.folderTitle=folderTitle;
            this.dateCreated=dateCreated;


        }


    }


    /**
     * Draws each ListData with list_layout and reuses row views through a ViewHolder stored in the
     * view's tag.
     */
    class ListAdapter extends ArrayAdapter<ListData>{

        public ListAdapter(Context context, ArrayList<ListData> listDataArrayList) {
            super(context, 0, listDataArrayList);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ListData listData = getItem(position);

            ViewHolder viewHolder;

            // A new row is inflated and its child views looked up only when no recycled view is
            // passed in; a recycled view already carries its holder.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                LayoutInflater inflater = LayoutInflater.from(getContext());
                convertView = inflater.inflate(R.layout.list_layout, parent, false);
                viewHolder.icon = convertView.findViewById(R.id.img_list_icon);
                viewHolder.title = convertView.findViewById(R.id.txt_list_title);
                viewHolder.url = convertView.findViewById(R.id.txt_list_url);
                viewHolder.descr = convertView.findViewById(R.id.txt_list_descr);

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }


            viewHolder.icon.setImageResource(listData.icon);
            viewHolder.title.setText(listData.title);
            viewHolder.url.setText(listData.url);
            // The description view shows the formatted creation date, not descr.
            viewHolder.descr.setText(listData.date);



            return convertView;
        }

        private class ViewHolder {
            private ImageView icon;
            private TextView title;
            private TextView url;
            private TextView descr;


        }



    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads after returning from the edit or new-bookmark forms, which write to the table
        // directly.
        fillListView();
    }





}
