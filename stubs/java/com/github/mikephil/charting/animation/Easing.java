// Stand-in for MPAndroidChart, which no registry here serves: the easing MainActivity names.
package com.github.mikephil.charting.animation;

public enum Easing {
    EaseInOutQuad
}
