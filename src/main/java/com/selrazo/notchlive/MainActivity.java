/*
 * Runs the main screen, which sets up the image and the files that the wallpaper reads. On start,
 * if storage write permission is granted, it makes sure the NotchLive folder exists and shows any
 * saved thumbnail.png as a preview; otherwise it asks for the permission. It stores the real
 * display size in the "colors" preferences for the wallpaper and the settings screen. It opens the
 * shape picker until a shape has been saved. Three buttons start an image crop at screen size,
 * open the system live wallpaper chooser (only once a preview exists) and open settings. A
 * finished crop is decoded and written as PNG to the file the wallpaper draws.
 */
package com.selrazo.notchlive;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.Display;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class MainActivity extends AppCompatActivity {

    private ImageView image_view;
    private Bitmap finalimage;
    private boolean preview,shape_set;
    int screenH, screenW;
    private SharedPreferences colors;
    private SharedPreferences.Editor prefedit;
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        image_view = findViewById(R.id.imageView);
        preview = false;
        // The folder is checked only when the permission is granted; without it the request is
        // made and preview stays false, even if a thumbnail exists.
        if(checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            File folder = new File(Environment.getExternalStorageDirectory() + "/NotchLive/");
            File thumbnail = null;
            // A folder just created cannot hold a thumbnail, so thumbnail stays null and the
            // preview check is skipped.
            if (!folder.exists()) {
                folder.mkdir();
            } else {
                thumbnail = new File(folder, "thumbnail.png");
            }
            if (thumbnail != null && thumbnail.exists()) {
                // Decodes into a local variable, leaving the field finalimage unchanged; setting
                // preview to true unlocks the wallpaper button.
                Bitmap finalimage = BitmapFactory.decodeFile(thumbnail.getAbsolutePath());
                image_view.setImageBitmap(finalimage);
                preview = true;
            }
        } else {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    1);
        }
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        // getRealSize includes the system bars, so the stored size covers the whole panel that the
        // wallpaper fills.
        display.getRealSize(size);
        screenW = size.x;
        screenH = size.y;
        colors = getSharedPreferences("colors", MODE_PRIVATE);
        prefedit = colors.edit();
        prefedit.putInt("screenW", size.x);
        prefedit.putInt("screenH", size.y);
        prefedit.apply();
        shape_set = colors.getBoolean("shape_set", false);
        // Opens the shape picker on every launch until Select_shape has stored shape_set.
        if(!shape_set)
        {
            Intent intent = new Intent(this, Select_shape.class);
            startActivity(intent);
        }
    }

    public void on2Click(View v){
        // Sends the user to the system live wallpaper preview for CubeWallpaper only after an
        // image has been shown.
        if(preview) {
            Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
            intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                    new ComponentName(this, CubeWallpaper.class));
            startActivity(intent);
        }
        else
        {
            Toast.makeText(this, "Please select an image first", Toast.LENGTH_SHORT).show();
        }
    }

    public void on3clicl(View v){
        if(checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            // The crop is locked to the screen's aspect ratio and requested at screen size, which
            // matches the size draw() scales the image to.
            CropImage.activity()
                    .setGuidelines(CropImageView.Guidelines.ON)
                    .setRequestedSize(screenW, screenH)
                    .setFixAspectRatio(true)
                    .setAspectRatio(screenW, screenH)
                    .start(this);
        } else {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    1);
        }
    }

    public void on4Click(View v){
        Intent intent = new Intent(this, Settings.class);
        startActivity(intent);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than a crop are ignored; a cancelled or failed crop leaves resultUri null.
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            Uri resultUri = null;
            if (resultCode == RESULT_OK) {
                resultUri = result.getUri();
            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                Exception error = result.getError();
            }
            InputStream inputStream = null;
            try {
                if (resultUri != null) {
                    inputStream = getContentResolver().openInputStream(resultUri);
                }
            } catch (FileNotFoundException e) {
                // inputStream stays null, so the image decodes to null
            }
            finalimage = BitmapFactory.decodeStream(inputStream);
            try {
                if (inputStream != null) inputStream.close();
            } catch (IOException e) {
            }
            // An image that does not decode leaves the saved thumbnail and the preview as they were.
            if (finalimage != null) {
            // Writes to the same NotchLive/thumbnail.png path that the wallpaper decodes on each
            // draw; PNG is lossless, so the quality value 100 has no effect.
            File folder = new File(Environment.getExternalStorageDirectory() + "/NotchLive/");
            if (!folder.exists()) {
                folder.mkdir();
            }
            File thumbnail = new File(folder, "thumbnail.png");
            try {
                FileOutputStream out = new FileOutputStream(thumbnail);
                finalimage.compress(Bitmap.CompressFormat.PNG, 100, out);
                out.close();
                // The preview and the wallpaper button update only after the file is written; an
                // exception here leaves both as they were.
                image_view.setImageBitmap(finalimage);
                preview = true;
            } catch (Exception e) {
            }
        }
        }
    }
}
