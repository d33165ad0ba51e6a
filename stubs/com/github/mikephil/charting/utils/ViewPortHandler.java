// Stand-in for MPAndroidChart 2.x, which no registry serves. Nothing is drawn, so it holds
// no bounds; the formatters only receive it.
package com.github.mikephil.charting.utils;

public class ViewPortHandler {
}
