/*
 * Loads the typeface from assets each time one is built. Only the XML inflation constructor
 * exists, so code cannot create it from a Context alone.
 */
package com.solvafen.views;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

/**
 * Edit text in the Brandon Regular typeface from assets/fonts.
 */
public class EditTextBrandonReg extends AppCompatEditText {

    public EditTextBrandonReg(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/Brandon_reg.ttf"));
    }
}
