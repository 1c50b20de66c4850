/*
 * Tests the Settings screen: the bar-size fields and their Apply button, the colour buttons that
 * open a picker dialog, and the shape preview. settings() reaches the screen from MainActivity
 * with shape_set already stored, so no shape dialog gets in the way. The colour and shape tests
 * build Settings directly through a controller, so they can pause and resume it.
 */
package com.selrazo.notchlive;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioButton;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class SettingsTest extends AppTest {

    private static Settings settings() {
        grantStorage();
        colors().edit().putBoolean("shape_set", true).commit();
        MainActivity main = launch();
        click(main, "Settings");
        return next(main);
    }

    @Test
    public void barSizeBelowTheScreenIsAppliedAndLargerOrEmptyIsRefused() {
        Settings settings = settings();
        View apply = settings.findViewById(R.id.button3);
        // Apply stays hidden until a size field is edited, and it hides again after a successful
        // apply.
        assertEquals(View.INVISIBLE, apply.getVisibility());
        ((EditText) settings.findViewById(R.id.editText)).setText("300");
        assertEquals(View.VISIBLE, apply.getVisibility());
        ((EditText) settings.findViewById(R.id.editText2)).setText("60");
        click(settings, "Apply");
        assertEquals(300, colors().getInt("barW", 0));
        assertEquals(60, colors().getInt("barH", 0));
        assertEquals(View.INVISIBLE, apply.getVisibility());

        ((EditText) settings.findViewById(R.id.editText)).setText(String.valueOf(colors().getInt("screenW", 0)));
        click(settings, "Apply");
        assertEquals("Please set smaller values", ShadowToast.getTextOfLatestToast());
        assertEquals(300, colors().getInt("barW", 0));

        ((EditText) settings.findViewById(R.id.editText)).setText("");
        click(settings, "Apply");
        assertEquals(300, colors().getInt("barW", 0));
    }

    @Test
    public void pickedColourIsSavedAndPaintedAndCancelSavesNothing() {
        ActivityController<Settings> controller = Robolectric.buildActivity(Settings.class).setup();
        click(controller.get(), "Primary");
        // The picker dialog is only shown, and so only found by getLatestAlertDialog, once the
        // main looper has run.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        View wheel = shadowOf(picker).getView();
        long now = SystemClock.uptimeMillis();
        // The rim's dot on the right is hue 0 at full saturation.
        wheel.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, wheel.getWidth() - 1, wheel.getHeight() / 2f, 0));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The looper must run again so the positive button's listener has stored the colour before
        // it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Color.RED, colors().getInt("primary", 0));
        ImageButton swatch = controller.get().findViewById(R.id.imageButton);
        assertEquals(Color.RED, ((ColorDrawable) swatch.getBackground()).getColor());

        click(controller.get(), "Charging");
        // Cancelling leaves the charging key unwritten.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertFalse(colors().contains("charging"));
    }

    @Test
    public void shapePreviewOpensSelectShapeAndShowsTheNewShape() {
        ActivityController<Settings> controller = Robolectric.buildActivity(Settings.class).setup();
        ImageButton preview = controller.get().findViewById(R.id.imageButton5);
        // With no shape stored yet, the preview shows b100.
        assertEquals(R.drawable.b100, shadowOf(preview.getDrawable()).getCreatedFromResId());
        click(controller.get(), "Shape");
        Select_shape dialog = start(shadowOf(controller.get()).getNextStartedActivityForResult().intent);
        ((RadioButton) dialog.findViewById(R.id.radioButton4)).setChecked(true);
        click(dialog, "Save");
        // Settings is paused and resumed, as it would be when the dialog closes, and that is when
        // the preview updates to the new shape.
        controller.pause().resume();
        assertEquals(R.drawable.b100c, shadowOf(preview.getDrawable()).getCreatedFromResId());
    }
}
