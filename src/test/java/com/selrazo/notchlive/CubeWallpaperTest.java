/*
 * Tests the live wallpaper by sending its drawing into a bitmap that the test can read pixel by
 * pixel. The test stores screen and bar sizes and four colours in the "colors" preferences and
 * writes a blue thumbnail. It then creates the engine, makes it visible and sends battery
 * broadcasts, checking after each one how long the bar is and what colour it has. The frame bitmap
 * is static, so it must be assigned before the engine first locks a canvas.
 */
package com.selrazo.notchlive;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.BatteryManager;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@Config(shadows = CubeWallpaperTest.ShadowSurfaceHolder.class)
public class CubeWallpaperTest extends AppTest {

    /** Robolectric's wallpaper surface hands out no canvas: this one paints into a bitmap. */
    @Implements(className = "com.android.internal.view.BaseSurfaceHolder")
    public static class ShadowSurfaceHolder {
        /**
         * Every lockCanvas wraps this same bitmap in a new Canvas, so nothing is cleared between
         * draws and each frame paints over the last one.
         */
        static Bitmap frame;

        @Implementation
        protected Canvas lockCanvas() {
            return new Canvas(frame);
        }

        /**
         * Posting does nothing, because the canvas has already drawn straight into the frame.
         */
        @Implementation
        protected void unlockCanvasAndPost(Canvas canvas) {
        }
    }

    private static void battery(int level, int status) {
        app().sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, level).putExtra(BatteryManager.EXTRA_STATUS, status));
        // Running the main looper until it is idle delivers the broadcast and any redraw it causes
        // before the caller reads pixels.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The bar starts at x 50, its left part is in the colour, and the photo shows past level% of 100. */
    private static void assertBar(int level, int color) {
        // All three probes sit on row 2, inside the bar's 20-pixel height. For level 20 the probes
        // are x 55 and x 67, which are coloured, and x 73, which must show the blue photo.
        assertEquals(color, ShadowSurfaceHolder.frame.getPixel(55, 2));
        assertEquals(color, ShadowSurfaceHolder.frame.getPixel(50 + level - 3, 2));
        assertEquals(Color.BLUE, ShadowSurfaceHolder.frame.getPixel(50 + level + 3, 2));
    }

    @Test
    public void drawsThePhotoAndTheBarCutAndTintedByTheBattery() throws Exception {
        // A 100-pixel bar makes level% of it exactly level pixels. The four colours let each
        // assertion tell which one the engine picked.
        colors().edit().putInt("screenW", 200).putInt("screenH", 400).putInt("barW", 100).putInt("barH", 20)
                .putInt("primary", Color.GREEN).putInt("secondary", Color.YELLOW)
                .putInt("tertiary", Color.RED).putInt("charging", Color.CYAN).commit();
        // The thumbnail has the screen's 1:2 shape, and the check at the far corner (199, 399)
        // shows that the photo covers the whole 200 by 400 frame.
        writeImage(thumbnail, 10, 20, Color.BLUE);
        ShadowSurfaceHolder.frame = Bitmap.createBitmap(200, 400, Bitmap.Config.ARGB_8888);
        WallpaperService.Engine engine = Robolectric.buildService(CubeWallpaper.class).create().get().onCreateEngine();
        engine.onVisibilityChanged(true);
        assertEquals(Color.BLUE, ShadowSurfaceHolder.frame.getPixel(199, 399));

        battery(20, BatteryManager.BATTERY_STATUS_DISCHARGING);
        assertBar(20, Color.RED);
        // An odd level only arms the next redraw.
        battery(51, BatteryManager.BATTERY_STATUS_DISCHARGING);
        assertBar(20, Color.RED);
        battery(80, BatteryManager.BATTERY_STATUS_DISCHARGING);
        assertBar(80, Color.GREEN);
        // Level 41 is odd, so it only arms a redraw, and 50 then draws. Yellow at 50, with red at
        // 20 and green at 80, shows that each level band has its own colour.
        battery(41, BatteryManager.BATTERY_STATUS_DISCHARGING);
        battery(50, BatteryManager.BATTERY_STATUS_DISCHARGING);
        assertBar(50, Color.YELLOW);
        // Only the status changes here, and the tint switches to the charging colour, so the
        // status and not only the level picks the colour.
        battery(50, BatteryManager.BATTERY_STATUS_CHARGING);
        assertBar(50, Color.CYAN);
    }
}
