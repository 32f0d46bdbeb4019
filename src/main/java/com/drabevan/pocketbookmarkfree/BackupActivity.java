/*
 * Lets the user copy the app's database file to a backup file and copy it back. Both files are
 * resolved once in onCreate: the database path comes from MyHelper.DB_NAME, and the backup is a
 * file of the same name in the app's external files directory. Each of the two buttons calls copy
 * in the opposite direction, and copy reports the outcome with a toast.
 */
package com.drabevan.pocketbookmarkfree;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Backs up the database file to external storage, and restores it from there.
 */
public class BackupActivity extends AppCompatActivity {

    /**
     * Set in onCreate before the listeners are attached, so both click handlers can rely on them
     * being non-null.
     */
    File dbFile, backupFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_backup);

        dbFile = getDatabasePath(MyHelper.DB_NAME);
        backupFile = new File(getExternalFilesDir(null), MyHelper.DB_NAME);

        findViewById(R.id.btn_backup).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                copy(dbFile, backupFile, "Backup saved to "+backupFile);
            }
        });

        findViewById(R.id.btn_restore).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Restore is only attempted when a backup exists. Otherwise FileInputStream would
                // throw, and the user would see the generic error toast instead of this message.
                if(backupFile.exists()){
                    copy(backupFile, dbFile, "Restored");
                }else{
                    Toast.makeText(BackupActivity.this, "No backup found", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Streams the whole of from into to in 8 KiB chunks. FileOutputStream truncates to first, so a
     * restore replaces the database file rather than appending to it. Try-with-resources closes
     * both streams on success and on failure. The done text is shown only after the last chunk is
     * written; any IOException shows R.string.error instead.
     */
    private void copy(File from, File to, String done){
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
            byte[] buffer = new byte[8192];
            int n;
            // read returns -1 at end of file, which ends the loop. With a non-empty buffer it
            // never returns 0 before that.
            while((n = in.read(buffer)) > 0){
                out.write(buffer, 0, n);
            }
            Toast.makeText(this, done, Toast.LENGTH_SHORT).show();
        } catch (IOException e) {
            Toast.makeText(this, getString(R.string.error), Toast.LENGTH_SHORT).show();
        }
    }
}
