/*
 * Text view that loads the bundled Charukola font from assets in each of its three constructors,
 * so it gets that font whether it is created in code or inflated from XML.
 */
package com.alnoren.MobileChecker.helper;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class Bn_support_text extends AppCompatTextView {

    public Bn_support_text(Context context) {
        super(context);
        // The font is reloaded from assets on every construction; createFromAsset throws if the
        // asset file is absent.
        Typeface face = Typeface.createFromAsset(context.getAssets(),"fonts/Charukola.ttf");
        setTypeface(face);
    }

    public Bn_support_text(Context context, AttributeSet attrs) {
        super(context, attrs);
        Typeface face=Typeface.createFromAsset(context.getAssets(),"fonts/Charukola.ttf");
        setTypeface(face);
    }

    public Bn_support_text(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Typeface face=Typeface.createFromAsset(context.getAssets(),"fonts/Charukola.ttf");
        setTypeface(face);
    }

}
