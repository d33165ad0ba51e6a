// Stand-in for MPAndroidChart 2.x, which no registry serves. It draws nothing.
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
}
