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
    int widht;
    int height;
    private int mDefault = 50;
    int padiing = 5 ;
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
        int widt_Mode = MeasureSpec.getMode(widthMeasureSpec);
        int height_Mode = MeasureSpec.getMode(heightMeasureSpec);
        int widht_Size = MeasureSpec.getSize(widthMeasureSpec);
        int height_Size = MeasureSpec.getSize(heightMeasureSpec);
        if (widt_Mode == MeasureSpec.EXACTLY){
            widht = widht_Size;
        }else{
            widht = (mDefault * string.length()) + (padiing * string.length()) -padiing;
        }
        if (height_Mode == MeasureSpec.EXACTLY){
            height = height_Size;
        }else {
            height = 110;
        }
        setMeasuredDimension(widht,height);
        // The gradient runs down the box, so it is made once the size is known.
        LinearGradient shader = new LinearGradient(widht/2 , 0 , widht/2 , height ,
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
            canvas.drawRect(( widht + padiing) * i  , 0 , (( widht + padiing) * i  ) +  widht , height ,mPaint);
            String strings = String.valueOf(string.charAt(i));
            paint.getTextBounds(strings, 0, strings.length(), rect);//通过此方法获取外部矩形
            int textHeight = rect.height();
            int textWidth = rect.width();
            canvas.drawText(strings,-textWidth/2 + ( widht + padiing) * i + widht/2 , height / 2 + textHeight/2,paint);
        }
    }
}
