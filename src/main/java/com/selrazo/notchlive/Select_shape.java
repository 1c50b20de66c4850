/*
 * Lets the user pick one of three notch shapes. save_shape stores the drawable and the bar width
 * and height that match the checked radio button, sets shape_set and closes the screen.
 */
package com.selrazo.notchlive;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.RadioGroup;

public class Select_shape extends AppCompatActivity {

    private RadioGroup radioGroup;
    private SharedPreferences colors;
    private SharedPreferences.Editor prefedit;
    private int barx, bary;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_shape);
        // Together with the empty onBackPressed, this means the screen can be left only through
        // save_shape.
        setFinishOnTouchOutside(false);
        colors = getSharedPreferences("colors", MODE_PRIVATE);
        radioGroup = findViewById(R.id.shape_radio);
    }

    public void save_shape(View v) {
        int id = radioGroup.getCheckedRadioButtonId();
        prefedit = colors.edit();
        if(id == R.id.radioButton) {
            prefedit.putInt("shape", R.drawable.a100);
            prefedit.putInt("barW", 375);
            prefedit.putInt("barH", 102);
            prefedit.putBoolean("shape_set", true);
            // commit writes synchronously, so the values are stored before finish hands control
            // back to a screen that reads them.
            prefedit.commit();
        }
        else if(id == R.id.radioButton3) {
            prefedit.putInt("shape", R.drawable.a100b);
            prefedit.putInt("barW", 340);
            prefedit.putInt("barH", 102);
            prefedit.putBoolean("shape_set", true);
            prefedit.commit();
        }
        else if(id == R.id.radioButton4) {
            prefedit.putInt("barW", 490);
            prefedit.putInt("barH", 100);
            prefedit.putInt("shape", R.drawable.a100c);
            prefedit.putBoolean("shape_set", true);
            prefedit.commit();
        }
        // With no button checked nothing is stored, and MainActivity opens this screen again on
        // its next launch.
        finish();
    }

    @Override
    public void onBackPressed() {
        // do nothing
    }
}
