/*
 * Draws a live wallpaper: the saved image fills the screen, and a tinted notch-shaped bar at the
 * top center is cut in width to the battery percentage. onCreateEngine loads colors, bar size,
 * screen size and shape from the "colors" preferences into service fields that the engine reads on
 * each draw. While the wallpaper is visible, the engine listens for battery broadcasts, and it
 * stops listening when hidden. The receiver redraws when charging starts or stops, and once for
 * each even battery level. draw() decodes the NotchLive/thumbnail.png image from external storage,
 * scales it to the stored screen size and draws the cropped bar over it.
 */
package com.selrazo.notchlive;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.BatteryManager;
import android.os.Environment;
import android.os.Handler;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import java.io.File;

/**
 * Settings live in fields shared with the engine, so values saved later reach the wallpaper only
 * when a new engine is created.
 */
public class CubeWallpaper extends WallpaperService {

    /**
     * Battery percentage from the last broadcast, starting at 100 until the first one arrives.
     */
    private int level = 100;
    private Paint paint;
    private int shape,barx,bary;
    private int screenH,screenW;
    private int color1, color2, color3,color4;
    private float cropper = 1080;
    /**
     * plugged holds the last charging state seen, so only a change redraws; updated marks that the
     * current even level has been drawn.
     */
    private boolean isCharging, updated,plugged;
    private int paintx;
    private int bar;
    private IntentFilter ifilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);

    public CubeWallpaper() {
        super();
        paint= new Paint();
    }

    public final Handler mHandler = new Handler();

    private class DemoWallpaperEngine extends Engine {

        private BroadcastReceiver mReceiver;
        private boolean mVisible = false;

        private DemoWallpaperEngine() {
            mReceiver = new BatteryBroadcastReceiver();
        }

        public class BatteryBroadcastReceiver extends BroadcastReceiver {
            private final static String BATTERY_LEVEL = "level";
            @Override
            public void onReceive(Context context, Intent batteryStatus) {
                // The level extra is used directly as a percentage, and a missing extra reads as
                // 0.
                level = batteryStatus.getIntExtra(BATTERY_LEVEL, 0);
                int status = batteryStatus.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
                isCharging = status == BatteryManager.BATTERY_STATUS_CHARGING;
                // Plugging in redraws once with the charging color and sets updated, so the
                // even-level check below skips this broadcast.
                if(isCharging && !plugged) {
                    draw();
                    updated=true;
                    plugged=true;
                }
                // Unplugging redraws with a level color and clears updated, which lets the
                // even-level check redraw right after when the level is even.
                if(!isCharging && plugged){
                    draw();
                    updated=false;
                    plugged=false;
                }
                // Redraws once per even level: 58 draws and sets updated, repeated broadcasts at
                // 58 do nothing, 57 clears updated and 56 draws again.
                if(level % 2 == 0 & !updated) {
                    updated=true;
                    draw();
                }
                if(level % 2 != 0) {
                    updated=false;
                }
            }
        }

        public final Runnable mUpdateDisplay = new Runnable() {
            @Override
            public void run() {
                registerReceiver(mReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
                draw();
            }
        };

        public void draw(){
            SurfaceHolder holder = getSurfaceHolder();
            File imgFile = new  File( Environment.getExternalStorageDirectory() +"/NotchLive/", "thumbnail.png");
            Bitmap photo = BitmapFactory.decodeFile(imgFile.getPath());
            Bitmap notch = BitmapFactory.decodeResource(getApplicationContext().getResources(),shape);
            // Centers the bar with integer division, for example 1080/2 - 375/2 = 540 - 187 = 353.
            paintx = screenW  / 2 - barx / 2;
            // visible bar width follows the battery level
            cropper = barx * (level/100f);
            // Levels 0 to 30 use the tertiary color, 31 to 74 the secondary and 75 up the primary;
            // SRC_IN paints the bar's opaque pixels in that color, so the shape keeps its outline.
            if(level<31) {
                paint.setColorFilter(new PorterDuffColorFilter(color3, PorterDuff.Mode.SRC_IN));
            }
            else if(level<75){
                paint.setColorFilter(new PorterDuffColorFilter(color2, PorterDuff.Mode.SRC_IN));
            }
            else {
                paint.setColorFilter(new PorterDuffColorFilter(color1, PorterDuff.Mode.SRC_IN));
            }
            // Charging overrides whichever level color was set above.
            if (isCharging) {
                paint.setColorFilter(new PorterDuffColorFilter(color4, PorterDuff.Mode.SRC_IN));
            }
            Canvas canvas = null;
            try {
                // lockCanvas can return null when the surface is not ready, and then nothing is
                // drawn; the finally block posts a locked canvas even if drawing throws.
                canvas = holder.lockCanvas();

                if (canvas != null) {
                    canvas.drawBitmap(Bitmap.createScaledBitmap(photo,screenW,screenH,false), 0, 0, null);
                    // The notch image is scaled to barx by bary, then cut from its left edge to
                    // the rounded cropper width: at level 50 with barx 375 the visible part is 188
                    // pixels wide, drawn at the top edge.
                    canvas.drawBitmap(Bitmap.createBitmap(Bitmap.createScaledBitmap(notch,barx,bary,true), 0, 0,Math.round(cropper), bary), paintx, 0, paint);
                }
            } finally {
                if (canvas != null) {
                    holder.unlockCanvasAndPost(canvas);
                }
            }

            mHandler.removeCallbacks(mUpdateDisplay);
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            this.mVisible = visible;
            // Draws first, then registers the receiver; because the battery broadcast is sticky,
            // registering delivers the current status to onReceive at once.
            if (visible) {
                draw();
                registerReceiver(mReceiver,new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
            } else {
                mHandler.removeCallbacks(mUpdateDisplay);
                unregisterReceiver(mReceiver);
            }
        }

        @Override
        public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            draw();
        }

        @Override
        public void onSurfaceDestroyed(SurfaceHolder holder) {
            super.onSurfaceDestroyed(holder);
            mVisible = false;
            mHandler.removeCallbacks(mUpdateDisplay);
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            mVisible = false;
            mHandler.removeCallbacks(mUpdateDisplay);
        }
    }

    @Override
    public Engine onCreateEngine() {
        // Reloads every setting each time the system creates an engine, using the same defaults as
        // Settings.
        updated=false;
        SharedPreferences colors;
        colors = this.getApplicationContext().getSharedPreferences("colors", MODE_PRIVATE);
        color1 = colors.getInt("primary",0xFF18FF00);
        color2 = colors.getInt("secondary",0xFFFF9600);
        color3 = colors.getInt("tertiary",0xFFff0000);
        color4 = colors.getInt("charging",0xFF00D8FF);
        bar = colors.getInt("thickness",105);
        barx  = colors.getInt("barW",375);
        bary   = colors.getInt("barH",105);
        screenW = colors.getInt("screenW",1080);
        screenH = colors.getInt("screenH",2280);
        shape = colors.getInt("shape",R.drawable.a100);
        return new DemoWallpaperEngine();
    }

}
