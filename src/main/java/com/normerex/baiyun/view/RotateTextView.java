/*
 * TextView that draws its text rotated 45 degrees clockwise about its centre. Only drawing is
 * rotated; measuring and layout use the unrotated bounds.
 */
package com.normerex.baiyun.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.TextView;

public class RotateTextView extends TextView {
public RotateTextView(Context context) {
        super(context);
    }

    public RotateTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

        @Override
        protected void onDraw(Canvas canvas) {
            // The centre uses integer division, so a width of 101 gives 50.
            canvas.rotate(45,this.getMeasuredWidth()/2,this.getMeasuredHeight()/2);
            super.onDraw(canvas);
        }
        }
