/*
 * Loads the typeface from assets each time one is built. Only the XML inflation constructor
 * exists, so code cannot create it from a Context alone.
 */
package com.solvafen.views;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

/**
 * Button in the Brandon Regular typeface from assets/fonts.
 */
public class ButtonBrandonReg extends AppCompatButton {

    public ButtonBrandonReg(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/Brandon_reg.ttf"));
    }
}
