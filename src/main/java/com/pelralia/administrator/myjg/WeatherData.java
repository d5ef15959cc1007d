package com.pelralia.administrator.myjg;

/**
 * The weather and the newest app version the server announces; Gson fills the fields from the
 * JSON keys of the same names.
 */
public class WeatherData {
    private String weather;
    private String temperature;
    /** The versionCode of the newest app; above the installed one, the update is offered. */
    private int newVersionFlag;
    /** What the update dialog says. */
    private String mContext;
    private String apkUrl;

    public String getWeather() {
        return weather;
    }

    public String getTemperature() {
        return temperature;
    }

    public int getNewVersionFlag() {
        return newVersionFlag;
    }

    public String getmContext() {
        return mContext;
    }

    public String getApkUrl() {
        return apkUrl;
    }
}
