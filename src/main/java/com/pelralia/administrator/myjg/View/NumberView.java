/*
 * Draws each character of a fixed string on its own rectangle, which is filled with a vertical
 * gradient. onMeasure takes exact specs as given and otherwise sizes the view from the string
 * length. It stores the result in the width and height fields and then builds the gradient shader
 * for that height. onDraw lays out the cells from those fields, so it depends on measurement
 * having run first.
 */
package com.pelralia.administrator.myjg.View;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

public class NumberView extends View {
    private Paint mPaint;
    private Rect rect;
    private Paint paint;
    private String string = "6";
    int width;
    int height;
    private int mDefault = 50;
    int padding = 5 ;
    public NumberView(Context context, AttributeSet attrs, int defStyleAttr){
        super(context, attrs,defStyleAttr);
        init();
    }
    public NumberView(Context context){
        this(context,null);
    }
    public NumberView(Context context, AttributeSet attrs){
        this(context,attrs,0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        if (widthMode == MeasureSpec.EXACTLY){
            width = widthSize;
        }else{
            // Wrap size is one 50-pixel slot per character with 5 pixels between slots: 50 for one
            // character, and 3*50 + 3*5 - 5 = 160 for three.
            width = (mDefault * string.length()) + (padding * string.length()) -padding;
        }
        if (heightMode == MeasureSpec.EXACTLY){
            height = heightSize;
        }else {
            // Fixed height used whenever the parent does not give an exact size.
            height = 110;
        }
        setMeasuredDimension(width,height);
        // The gradient runs down the box, so it is made once the size is known.
        LinearGradient shader = new LinearGradient(width/2 , 0 , width/2 , height ,
                Color.parseColor("#000000"),
                Color.parseColor("#494949"),
               Shader.TileMode.CLAMP);
        mPaint.setShader(shader);
    }

    @SuppressLint("ResourceType")
    public void init(){
        mPaint = new Paint();
        rect = new Rect();
        paint = new Paint();
        paint.setColor(Color.parseColor("#FDCA41"));
        paint.setTextSize(50);
        paint.setFakeBoldText(true);
        paint.setAntiAlias(true);
    }

    @Override
    protected void onDraw(Canvas canvas){
        super.onDraw(canvas);

        for(int i = 0; i < string.length(); i++){
            // Each cell is offset by the cell width plus padding, so with width 50 the second cell
            // spans x 55 to 105.
            canvas.drawRect(( width + padding) * i  , 0 , (( width + padding) * i  ) +  width , height ,mPaint);
            String digit = String.valueOf(string.charAt(i));
            paint.getTextBounds(digit, 0, digit.length(), rect);//通过此方法获取外部矩形
            int textHeight = rect.height();
            int textWidth = rect.width();
            // Shifting left by half the measured glyph width and down by half its height centres
            // the character in its cell.
            canvas.drawText(digit,-textWidth/2 + ( width + padding) * i + width/2 , height / 2 + textHeight/2,paint);
        }
    }
}
