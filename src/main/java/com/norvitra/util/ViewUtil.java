/*
 * One helper focuses an EditText and puts the cursor after its last character. The other shows a
 * fixed color-editor drawable in an ImageView, tinted with the given color.
 */
package com.norvitra.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Selection;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.norvitra.R;

public class ViewUtil {
    public static void moveCursorToEnd(EditText edit){
        edit.requestFocus();
        Selection.setSelection(edit.getText(),edit.getText().length());
    }


    public static void setTint(Context context,ImageView image,int color){
        // Always this one resource, whatever the ImageView showed before.
        final Drawable up = ContextCompat.getDrawable(context, R.drawable.ic_color_editor);

        final Drawable drawableUp = DrawableCompat.wrap(up);
        DrawableCompat.setTint(drawableUp, color);
        image.setImageDrawable(drawableUp);
    }
}
