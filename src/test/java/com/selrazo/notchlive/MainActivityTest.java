/*
 * Launches MainActivity with storage permission granted or withheld, then clicks its buttons and
 * feeds results back by hand. It checks the thumbnail shown in imageView and the real screen size
 * stored in "colors". It also checks that the shape dialog opens only while shape_set is unset.
 * The crop test starts the cropper from the intent MainActivity asked for and answers its image
 * request with a photo file. It then forwards the cropper's result to MainActivity.
 */
package com.selrazo.notchlive;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.ImageView;

import com.theartofdev.edmodo.cropper.CropImage;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityTest extends AppTest {

    /**
     * Assumes imageView holds a BitmapDrawable: any other drawable fails the cast, and an empty
     * view fails on null.
     */
    private static Bitmap shown(Activity activity) {
        return ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.imageView)).getDrawable()).getBitmap();
    }

    @Test
    public void launchShowsThumbnailStoresScreenAndAsksForShape() throws Exception {
        grantStorage();
        writeImage(thumbnail, 30, 60, Color.RED);
        MainActivity main = launch();
        assertEquals(Color.RED, shown(main).getPixel(15, 30));
        Point size = new Point();
        // getRealSize gives the whole display, including system bars, and the stored screen size
        // must match it.
        main.getWindowManager().getDefaultDisplay().getRealSize(size);
        assertEquals(size.x, colors().getInt("screenW", 0));
        assertEquals(size.y, colors().getInt("screenH", 0));
        // Nothing has set shape_set in this test, so launching goes straight on to Select_shape.
        assertEquals(Select_shape.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void launchWithoutPermissionAsksForIt() {
        // Without grantStorage the launch records a request for the write permission instead.
        ShadowActivity.PermissionsRequest request = shadowOf(launch()).getLastRequestedPermission();
        assertArrayEquals(new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, request.requestedPermissions);
    }

    @Test
    public void pickedImageIsCroppedToTheScreenSavedAndShown() throws Exception {
        grantStorage();
        // With shape_set already true, no shape dialog starts on launch.
        colors().edit().putBoolean("shape_set", true).commit();
        MainActivity main = launch();
        click(main, "Select image");
        Intent cropping = shadowOf(main).getNextStartedActivityForResult().intent;
        Activity cropper = start(cropping);
        Intent picking = shadowOf(cropper).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, picking.getAction());
        // The photo is 1000 by 100, far wider than the screen's shape, so the saved result only
        // matches the screen size if it was cut and sized for it.
        File photo = writeImage(new File(main.getCacheDir(), "photo.png"), 1000, 100, Color.BLUE);
        // The picker's answer goes to the cropper, and the cropper's result code and intent then
        // go back to MainActivity as the answer to its crop request.
        shadowOf(cropper).receiveResult(picking, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        shadowOf(main).receiveResult(cropping, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        Bitmap saved = BitmapFactory.decodeFile(thumbnail.getPath());
        assertEquals(main.screenW, saved.getWidth());
        assertEquals(main.screenH, saved.getHeight());
        assertEquals(main.screenW, shown(main).getWidth());
    }

    @Test
    public void cancelledCropWritesNothing() {
        grantStorage();
        MainActivity main = launch();
        click(main, "Select image");
        // A cancelled crop comes back with no data intent.
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertFalse(thumbnail.exists());
    }

    @Test
    public void setWallpaperNeedsAnImageThenOpensThePickerOnCubeWallpaper() throws Exception {
        grantStorage();
        colors().edit().putBoolean("shape_set", true).commit();
        MainActivity main = launch();
        click(main, "Set wallpaper");
        // With no thumbnail, the click only shows a toast and starts nothing.
        assertEquals("Please select an image first", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());

        writeImage(thumbnail, 30, 60, Color.RED);
        // A fresh activity is launched after the thumbnail exists, and its click now opens the
        // live wallpaper chooser aimed at CubeWallpaper.
        main = launch();
        click(main, "Set wallpaper");
        Intent picker = shadowOf(main).getNextStartedActivity();
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, picker.getAction());
        assertEquals(new ComponentName(main, CubeWallpaper.class),
                picker.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));
    }
}
