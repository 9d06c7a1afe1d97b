/*
 * Callback that receives the selected color, both when it is registered with a ColorSelector and
 * on each new selection.
 */
package com.lorriro.scribbleracer2.widgets.drawing;

import com.badlogic.gdx.graphics.Color;

public interface ColorSelectorListener {
    void onColorSelected(Color color);
}
