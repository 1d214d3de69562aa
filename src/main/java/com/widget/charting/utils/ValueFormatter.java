package com.widget.charting.utils;

/**
 * Turns a chart value into the text drawn for it.
 */
public interface ValueFormatter {
    String getFormattedValue(float value);
}
