package com.pelralia.administrator.myjg;

import java.util.Calendar;

public class Utils {
    private static final String[] WEEK = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

    /**
     * Today's weekday as the week label shows it, 星期一 to 星期日.
     */
    public static String StringData() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        return WEEK[calendar.get(Calendar.DAY_OF_WEEK) - 1];
    }
}
