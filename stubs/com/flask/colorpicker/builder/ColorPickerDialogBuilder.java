// Stand-in for the colour picker library, which no registry serves: only what NotchLive calls.
package com.flask.colorpicker.builder;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.flask.colorpicker.ColorPickerView;

/** Builds an AlertDialog around a {@link ColorPickerView}. */
public class ColorPickerDialogBuilder {

    private final AlertDialog.Builder builder;
    private final ColorPickerView picker;

    private ColorPickerDialogBuilder(Context context) {
        builder = new AlertDialog.Builder(context);
        picker = new ColorPickerView(context);
        builder.setView(picker);
    }

    public static ColorPickerDialogBuilder with(Context context) {
        return new ColorPickerDialogBuilder(context);
    }

    public ColorPickerDialogBuilder setTitle(String title) {
        builder.setTitle(title);
        return this;
    }

    public ColorPickerDialogBuilder initialColor(int color) {
        picker.setSelectedColor(color);
        return this;
    }

    /**
     * The wheel type is ignored and the stub always draws its circle of dots, whereas the library
     * picks its wheel renderer from this value.
     */
    public ColorPickerDialogBuilder wheelType(ColorPickerView.WHEEL_TYPE wheelType) {
        return this;
    }

    public ColorPickerDialogBuilder density(int density) {
        picker.setDensity(density);
        return this;
    }

    public ColorPickerDialogBuilder setPositiveButton(CharSequence text, final ColorPickerClickListener onClickListener) {
        builder.setPositiveButton(text, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                onClickListener.onClick(dialog, picker.getSelectedColor(), new Integer[]{picker.getSelectedColor()});
            }
        });
        return this;
    }

    public ColorPickerDialogBuilder setNegativeButton(CharSequence text, DialogInterface.OnClickListener onClickListener) {
        builder.setNegativeButton(text, onClickListener);
        return this;
    }

    public AlertDialog build() {
        return builder.create();
    }
}
