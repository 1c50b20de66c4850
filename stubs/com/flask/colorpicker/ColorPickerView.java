// Stand-in for the colour picker library, which no registry serves: only what NotchLive calls.
package com.flask.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * A circle of colour dots: {@code density} rings from white at the centre to full colour at the
 * rim, with the hues around each ring. A touch selects the nearest dot and marks it.
 */
public class ColorPickerView extends View {

    /** Only the circle is drawn by the stand-in. */
    public enum WHEEL_TYPE { CIRCLE }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int density = 10;
    private int selectedColor = Color.WHITE;
    private float markX = -1, markY = -1;

    public ColorPickerView(Context context) {
        super(context);
        setMinimumHeight((int) (240 * context.getResources().getDisplayMetrics().density));
    }

    public void setDensity(int density) {
        this.density = Math.max(2, density);
        invalidate();
    }

    public void setSelectedColor(int color) {
        selectedColor = color;
        invalidate();
    }

    public int getSelectedColor() {
        return selectedColor;
    }

    private float ringStep() {
        return Math.min(getWidth(), getHeight()) / 2f / density;
    }

    private int dotsInRing(int ring) {
        return ring == 0 ? 1 : ring * 6;
    }

    private int dotColor(int ring, int dot) {
        return Color.HSVToColor(new float[]{360f * dot / dotsInRing(ring), ring / (density - 1f), 1f});
    }

    private float dotX(int ring, int dot) {
        return getWidth() / 2f + ring * ringStep() * (float) Math.cos(2 * Math.PI * dot / dotsInRing(ring));
    }

    private float dotY(int ring, int dot) {
        return getHeight() / 2f + ring * ringStep() * (float) Math.sin(2 * Math.PI * dot / dotsInRing(ring));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = ringStep() * 0.4f;
        paint.setStyle(Paint.Style.FILL);
        for (int ring = 0; ring < density; ring++) {
            for (int dot = 0; dot < dotsInRing(ring); dot++) {
                paint.setColor(dotColor(ring, dot));
                canvas.drawCircle(dotX(ring, dot), dotY(ring, dot), radius, paint);
            }
        }
        if (markX >= 0) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(radius / 3);
            paint.setColor(Color.BLACK);
            canvas.drawCircle(markX, markY, radius * 1.4f, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float best = Float.MAX_VALUE;
        for (int ring = 0; ring < density; ring++) {
            for (int dot = 0; dot < dotsInRing(ring); dot++) {
                float d = (float) Math.hypot(dotX(ring, dot) - event.getX(), dotY(ring, dot) - event.getY());
                if (d < best) {
                    best = d;
                    markX = dotX(ring, dot);
                    markY = dotY(ring, dot);
                    selectedColor = dotColor(ring, dot);
                }
            }
        }
        invalidate();
        return true;
    }
}
