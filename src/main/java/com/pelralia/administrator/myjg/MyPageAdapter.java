/*
 * Turns each ColumnChartData of the list into one ColumnChartView page of a ViewPager. The pager
 * calls getCount for the number of pages, instantiateItem to build a chart and add it to the
 * container, and destroyItem to remove it. The chart view is also the page's key object, so
 * isViewFromObject compares by identity.
 */
package com.pelralia.administrator.myjg;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import lecho.lib.hellocharts.model.ColumnChartData;
import lecho.lib.hellocharts.view.ColumnChartView;

/**
 * One column chart page per ColumnChartData of the list.
 */
public class MyPageAdapter extends PagerAdapter {
    private final Context context;
    /**
     * The list is held by reference, not copied, so changes the caller makes to it show up at the
     * next getCount.
     */
    private final List<ColumnChartData> list;

    public MyPageAdapter(Context context, List<ColumnChartData> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ColumnChartView chart = new ColumnChartView(context);
        chart.setColumnChartData(list.get(position));
        container.addView(chart);
        return chart;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the chart view returned by instantiateItem, so the cast always holds.
        container.removeView((View) object);
    }

    // The pages are rebuilt on every change, so none is kept when the list changes.
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
