/*
 * Edits the values in the "colors" preferences that the wallpaper reads: four tint colors, bar
 * width and height, and the notch shape. onCreate loads them with the wallpaper's defaults, shows
 * each color as a button background and shows a preview drawable for the stored shape. Editing
 * either size field reveals the apply button, and apply_dimensions checks the values against the
 * stored screen size before saving them. Each color chooser commits the picked color and recreates
 * the activity, so onCreate reloads it. onResume refreshes the shape preview after a return from
 * Select_shape.
 */
package com.selrazo.notchlive;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.builder.ColorPickerClickListener;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;

public class Settings extends AppCompatActivity {

    SharedPreferences colors;
    SharedPreferences.Editor prefedit;
    ImageButton image1, image2, image3,image4,image5;
    EditText editW, editH;
    int color1, color2, color3,color4, barW, barH, screenW, screenH, shape, shape2;
    Button applyButt;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        colors = getSharedPreferences("colors", MODE_PRIVATE);
        // One editor serves the whole screen, and the color choosers and apply_dimensions all
        // write through it.
        prefedit = colors.edit();
        // These defaults match the wallpaper's, so a color never saved shows as the one the
        // wallpaper draws.
        color1 = colors.getInt("primary",0xFF18FF00);
        color2 = colors.getInt("secondary",0xFFFF9600);
        color3 = colors.getInt("tertiary",0xFFff0000);
        color4 = colors.getInt("charging",0xFF00D8FF);
        barW  = colors.getInt("barW",375);
        barH   = colors.getInt("barH",105);
        screenW = colors.getInt("screenW",1080);
        screenH = colors.getInt("screenH",2280);
        // Must run before image5 is set, because it fills shape2.
        getShape();
        image1 = findViewById(R.id.imageButton);
        image2 = findViewById(R.id.imageButton2);
        image3 = findViewById(R.id.imageButton3);
        image4 = findViewById(R.id.imageButton4);
        image5 = findViewById(R.id.imageButton5);

        image1.setBackgroundColor(color1);
        image2.setBackgroundColor(color2);
        image3.setBackgroundColor(color3);
        image4.setBackgroundColor(color4);
        image5.setImageResource(shape2);
        editH =  findViewById(R.id.editText2);
        editW =  findViewById(R.id.editText);
        applyButt =  findViewById(R.id.button3);
        editW.setText(String.valueOf(barW));
        editH.setText(String.valueOf(barH));
        // Any edit in either field shows the apply button again; it is hidden only after a valid
        // save.
        editH.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                applyButt.setVisibility(View.VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        editW.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                applyButt.setVisibility(View.VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    @Override
    public void onResume(){
        super.onResume();
        // Re-reads the shape on return from Select_shape, which has already committed its choice.
        getShape();
        image5.setImageResource(shape2);
    }

    /**
     * Maps each stored bar drawable to its b-prefixed preview drawable; a shape outside the three
     * known ones leaves shape2 unchanged.
     */
    public void getShape(){
        shape = colors.getInt("shape", R.drawable.a100);
        if(shape == R.drawable.a100)
            shape2=R.drawable.b100;
        else if(shape == R.drawable.a100b)
            shape2 = R.drawable.b100b;
        else if(shape == R.drawable.a100c)
            shape2 = R.drawable.b100c;
    }

    public void apply_dimensions(View v) {
        // Both values must be strictly smaller than the stored screen size, for example on a
        // 1080-wide screen 1079 passes and 1080 is rejected. A rejected pair is not saved at all,
        // nor is a pair with an empty field or a number too big for an int.
        boolean flag;
        try {
            // The non-short-circuit & runs both comparisons, so both fields are always parsed and
            // a bad value in either one reaches the catch.
            flag = (Integer.valueOf(editW.getText().toString()) < screenW)
                    & (Integer.valueOf(editH.getText().toString()) < (screenH));
        } catch (NumberFormatException e) {
            flag = false;
        }
        if(flag) {
            applyButt.setVisibility(View.INVISIBLE);
            // Parsing again here cannot fail, since the same text has just passed the check.
            prefedit.putInt("barW", Integer.valueOf(editW.getText().toString()));
            prefedit.putInt("barH", Integer.valueOf(editH.getText().toString()));
            prefedit.apply();
        }
        else{
            Toast.makeText(this, "Please set smaller values", Toast.LENGTH_SHORT).show();
        }

    }

    public void shape_set(View v) {
        Intent intent = new Intent(this, Select_shape.class);
        // onResume updates the shape preview when this screen comes back to the front.
        startActivityForResult(intent, 1);
    }

    /**
     * Opens a color wheel starting at the current primary color. On ok, i is the chosen color; it
     * is committed and the activity recreated, so onCreate reloads it into the button background
     * and into the next dialog's starting color. Cancel only dismisses the dialog and stores
     * nothing.
     */
    public void primary_color_chooser(View v) {
        ColorPickerDialogBuilder
                .with(this)
                .setTitle("Choose color")
                .initialColor(color1)
                .wheelType(ColorPickerView.WHEEL_TYPE.CIRCLE)
                .density(12)
                .setPositiveButton("ok", new ColorPickerClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int i, Integer[] lst) {
                        prefedit.putInt("primary", i);
                        prefedit.commit();
                        recreate();
                    }
                })
                .setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .build()
                .show();
    }

    /**
     * Same flow as primary_color_chooser, storing the secondary color that the wallpaper uses for
     * levels 31 to 74.
     */
    public void sec_color_chooser(View v) {
        ColorPickerDialogBuilder
                .with(this)
                .setTitle("Choose color")
                .initialColor(color2)
                .wheelType(ColorPickerView.WHEEL_TYPE.CIRCLE)
                .density(12)
                .setPositiveButton("ok", new ColorPickerClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int i, Integer[] lst) {
                        prefedit.putInt("secondary", i);
                        prefedit.commit();
                        recreate();
                    }
                })
                .setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .build()
                .show();
    }

    /**
     * Same flow, storing the tertiary color that the wallpaper uses for levels up to 30.
     */
    public void tertiary_color_chooser(View v) {
        ColorPickerDialogBuilder
                .with(this)
                .setTitle("Choose color")
                .initialColor(color3)
                .wheelType(ColorPickerView.WHEEL_TYPE.CIRCLE)
                .density(12)
                .setPositiveButton("ok", new ColorPickerClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int i, Integer[] lst) {
                        prefedit.putInt("tertiary", i);
                        prefedit.commit();
                        recreate();
                    }
                })
                .setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .build()
                .show();
    }

    /**
     * Same flow, storing the charging color, which replaces the level colors while the battery
     * charges.
     */
    public void charge_color_chooser(View v) {
        ColorPickerDialogBuilder
                .with(this)
                .setTitle("Choose color")
                .initialColor(color4)
                .wheelType(ColorPickerView.WHEEL_TYPE.CIRCLE)
                .density(12)
                .setPositiveButton("ok", new ColorPickerClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int i, Integer[] lst) {
                        prefedit.putInt("charging", i);
                        prefedit.commit();
                        recreate();
                    }
                })
                .setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .build()
                .show();
    }
}
