// Stand-in for the image cropper library, which no registry serves: only what NotchLive calls.
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Asks for an image, cuts the largest centred part of it that has the requested aspect ratio,
 * scales that to the requested size and returns it as a PNG file in the cache folder. It shows no
 * crop frame of its own.
 */
public class CropImageActivity extends Activity {

    private static final int PICK_IMAGE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), PICK_IMAGE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != RESULT_OK || data == null || data.getData() == null) {
            setResult(RESULT_CANCELED);
        } else {
            try {
                setResult(RESULT_OK, new Intent().setData(crop(data.getData())));
            } catch (Exception e) {
                setResult(CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE,
                        new Intent().putExtra(CropImage.EXTRA_ERROR, e));
            }
        }
        finish();
    }

    private Uri crop(Uri source) throws IOException {
        Bitmap image;
        try (InputStream in = getContentResolver().openInputStream(source)) {
            image = BitmapFactory.decodeStream(in);
        }
        if (image == null) {
            throw new IOException("Not an image: " + source);
        }
        Intent options = getIntent();
        int x = 0, y = 0, w = image.getWidth(), h = image.getHeight();
        int aspectX = options.getIntExtra("aspectX", 0), aspectY = options.getIntExtra("aspectY", 0);
        if (options.getBooleanExtra("fixAspectRatio", false) && aspectX > 0 && aspectY > 0) {
            if ((long) w * aspectY > (long) h * aspectX) {
                w = (int) ((long) h * aspectX / aspectY);
                x = (image.getWidth() - w) / 2;
            } else {
                h = (int) ((long) w * aspectY / aspectX);
                y = (image.getHeight() - h) / 2;
            }
        }
        Bitmap cropped = Bitmap.createBitmap(image, x, y, w, h);
        int width = options.getIntExtra("width", 0), height = options.getIntExtra("height", 0);
        if (width > 0 && height > 0) {
            cropped = Bitmap.createScaledBitmap(cropped, width, height, true);
        }
        File file = new File(getCacheDir(), "cropped.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            cropped.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }
}
