/*
 * Draws a ring chart: each angle passed to setInt becomes a stroked arc, laid end to end around an
 * oval inset from the edges, with a fixed title centred inside. setInt stores the lists and
 * invalidates the view; onDraw draws nothing, title included, until setInt has supplied angles.
 */
package com.pelralia.administrator.myjg.View;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import java.util.List;

public class CircularView extends View{
    private Paint mPaint;
    /**
     * Used both as the stroke width and as the oval inset, which keeps the stroke, centred on the
     * arc path, inside the view.
     */
    private int mWidth = 15;
    private Paint paint;
    private int mSize = 12;
    private String title = "工种占比";
    private List<Integer> mList;
    /**
     * Hex digits without the leading '#', one per angle, matched to mList by index.
     */
    private List<String> mColor;
    private int num;

    public CircularView(Context context,AttributeSet attrs,int defStyleAttr){
        super(context, attrs,defStyleAttr);
        init(context);
    }
    public CircularView(Context context){
        this(context,null);
    }
    public CircularView(Context context, AttributeSet attrs){
        this(context,attrs,0);
    }

    public void init(Context context){
        mPaint = new Paint();
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setAntiAlias(true);
        mPaint.setStrokeWidth(mWidth);
        mPaint.setStrokeCap(Paint.Cap.BUTT);

        paint = new Paint();
        paint.setColor(Color.parseColor("#0D99E2"));
        paint.setTextSize(mSize);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setFakeBoldText(true);
    }

    @SuppressLint("NewApi")
    @Override
    protected void onDraw(Canvas canvas){
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        if(mList == null){
            return;
        }

        // Each arc starts at the sum of all earlier angles, so angles 90, 120 and 150 start at 0,
        // 90 and 210.
        for(int i = 0 ; i < mList.size(); i++){
            mPaint.setColor(Color.parseColor("#"+mColor.get(i)));
            num =0;
            if(i ==0){
                canvas.drawArc(mWidth,mWidth,width-mWidth,height-mWidth,0,mList.get(i),false,mPaint);
            }else{
                for(int b = 0 ; b < i ; b++){
                    num = num + mList.get(b);
                }
                canvas.drawArc(mWidth,mWidth,width-mWidth,height-mWidth,num,mList.get(i),false,mPaint);
            }
        }
        Rect rect = new Rect();
        paint.getTextBounds(title, 0, title.length(), rect);//通过此方法获取外部矩形
        int textHeight = rect.height();
        // Placing the baseline half the text height below the middle leaves the title roughly
        // centred vertically.
        canvas.drawText(title,width / 2 , height/2 + textHeight/2,paint);

    }

    /**
     * Angles are in degrees, and colors needs at least as many entries as angles.
     */
    public void setInt(List<Integer> angles,List<String> colors){
        this.mList = angles;
        this.mColor = colors;
        num = 0;
        invalidate();
    }

}
