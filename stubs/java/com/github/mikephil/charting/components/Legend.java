// Stand-in for MPAndroidChart, which no registry here serves: the chart's legend settings.
// The stand-in PieChart draws no legend.
package com.github.mikephil.charting.components;

public class Legend {
    public enum LegendForm {
        EMPTY
    }

    public void setForm(LegendForm form) {
    }

    public void setTextSize(float textSize) {
    }
}
