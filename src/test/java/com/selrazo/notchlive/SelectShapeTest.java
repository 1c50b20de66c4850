/*
 * Opens the shape dialog that a first launch starts. With a shape checked, Save stores that
 * shape's drawable, its bar size and the shape_set flag, then closes. With none checked, Save
 * closes and stores nothing.
 */
package com.selrazo.notchlive;

import android.widget.RadioButton;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class SelectShapeTest extends AppTest {

    @Test
    public void checkedShapeIsSavedWithItsBarSizeAndTheDialogCloses() {
        Select_shape dialog = next(launch());
        // Back is swallowed, so the dialog stays open until Save.
        dialog.onBackPressed();
        assertFalse(dialog.isFinishing());
        ((RadioButton) dialog.findViewById(R.id.radioButton3)).setChecked(true);
        click(dialog, "Save");
        assertTrue(dialog.isFinishing());
        assertEquals(R.drawable.a100b, colors().getInt("shape", 0));
        assertEquals(340, colors().getInt("barW", 0));
        assertEquals(102, colors().getInt("barH", 0));
        assertTrue(colors().getBoolean("shape_set", false));
    }

    @Test
    public void noCheckedShapeClosesAndSavesNothing() {
        Select_shape dialog = next(launch());
        click(dialog, "Save");
        assertTrue(dialog.isFinishing());
        assertFalse(colors().contains("shape"));
        assertFalse(colors().getBoolean("shape_set", false));
    }
}
