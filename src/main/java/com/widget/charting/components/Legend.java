package com.widget.charting.components;

/**
 * The chart's legend; the charts here have it switched off, so only its switch exists.
 */
public class Legend extends ComponentBase {
}
