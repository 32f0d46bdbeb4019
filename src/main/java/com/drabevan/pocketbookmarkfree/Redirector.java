/*
 * Acts as a gate in front of BackupActivity. It opens that screen straight away when external
 * storage read and write access are already granted, or when the device predates runtime
 * permissions (API 23). Otherwise it asks the user for both. The answer arrives in
 * onRequestPermissionsResult, which opens the backup screen only when both are granted and
 * otherwise stays here after a denial toast.
 */
package com.drabevan.pocketbookmarkfree;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class Redirector extends AppCompatActivity {

    /**
     * Echoed back to onRequestPermissionsResult to tell this request apart; any value works as
     * long as both sides use the same one.
     */
    public static final int RequestPermissionCode  = 7;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_redirector);

        // Below Android 6.0 permissions are granted at install time, so no runtime check is
        // needed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            if (CheckingPermissionIsEnabledOrNot()){
                openBackup();
            }else {
                RequestMultiplePermission();
            }
        }else{
           openBackup();
        }

    }

    // Check All Needed Permission
    public boolean CheckingPermissionIsEnabledOrNot() {
        int FirstPermissionResult = ContextCompat.checkSelfPermission(getApplicationContext(), READ_EXTERNAL_STORAGE);
        int SecondPermissionResult = ContextCompat.checkSelfPermission(getApplicationContext(), WRITE_EXTERNAL_STORAGE);

        // Both must be granted; if either is missing, the user is sent through the request.
        return FirstPermissionResult == PackageManager.PERMISSION_GRANTED &&
                SecondPermissionResult == PackageManager.PERMISSION_GRANTED;
    }


    private void RequestMultiplePermission() {

        // Creating String Array with Permissions.
        ActivityCompat.requestPermissions(Redirector.this,

                new String[]{READ_EXTERNAL_STORAGE,
                        WRITE_EXTERNAL_STORAGE }, RequestPermissionCode);

    }
    // Calling On Request Permissions Result.
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case RequestPermissionCode:

                // An empty result array means the request was interrupted or cancelled; then
                // nothing happens and this screen stays open.
                if (grantResults.length > 0) {
                    // Results follow the order of the requested array: index 0 is read access,
                    // index 1 is write access.
                    boolean ReadExternalPermission = grantResults[0]
                            == PackageManager.PERMISSION_GRANTED;

                    boolean WriteExternalPermission = grantResults[1]
                            == PackageManager.PERMISSION_GRANTED;

                    if (ReadExternalPermission && WriteExternalPermission) {
                        Toast.makeText(Redirector.this, "Permission Granted", Toast.LENGTH_LONG).show();
                        openBackup();
                    }
                    else {

                        Toast.makeText(Redirector.this, "Permission Denied", Toast.LENGTH_LONG).show();

                    }
                }
                break;
        }
    }


    /**
     * finish removes this gate from the back stack, so pressing Back in the backup screen does not
     * land here and rerun the check.
     */
    private void openBackup() {
        startActivity(new Intent(this, BackupActivity.class));
        finish();
    }
}
