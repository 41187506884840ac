/*
 * Stand-in for the pikolo colour picker library, which no registry serves: the listener that
 * HSLColorPicker reports picked colours to.
 */
package com.madrapps.pikolo.listeners;

public interface OnColorSelectionListener {
    void onColorSelected(int color);

    void onColorSelectionStart(int color);

    void onColorSelectionEnd(int color);
}
