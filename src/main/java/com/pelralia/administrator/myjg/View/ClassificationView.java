/*
 * Draws a column of filled rectangles, one per value passed to setProportion, each coloured from a
 * fixed table by its index. setProportion must be called before the view is first drawn.
 */
package com.pelralia.administrator.myjg.View;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class ClassificationView extends View {
    private Paint mPaint;
    private List<String> mList;
    private List<Integer> mData;
    /**
     * Opaque ARGB colours taken in row order, so a list passed to setProportion needs no more
     * entries than this table.
     */
    private int[] mColor = {0xFFFF0000,0xFF00FF00,0xFF000000,0xFF0000FF,0xFFFFFF00};
    public ClassificationView(Context context,AttributeSet attrs,int defStyleAttr){
        super(context,attrs,defStyleAttr);
        init();
    }
    public ClassificationView(Context context){
        this(context,null);
    }
    public ClassificationView(Context context, AttributeSet attrs){
        this(context,attrs,0);
    }

    public void init(){
        mPaint = new Paint();
        mList = new ArrayList<>();
        mList.add("木工");
        mList.add("水泥工");
        mList.add("瓦工");
        mList.add("钢筋工");
        mList.add("电工");
    }

    @Override
    protected void onDraw(Canvas canvas){
        super.onDraw(canvas);
        for(int i = 0 ; i < mData.size(); i++){
            mPaint.setColor(mColor[i]);
            // Row i spans x 50 to 150 and y 50+50i to 100+50i, so row 2 covers y 150 to 200 and
            // the rows touch without a gap.
            canvas.drawRect(50,50+i*50,150,100+i*50,mPaint);
        }

    }

    public void setWork(List<String> list){
        this.mList = list;
    }
    public void setProportion(List<Integer> list){
        this.mData = list;
    }
}
