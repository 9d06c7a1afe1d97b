/*
 * Callback through which ColorPalette reports its shared selected color.
 */
package app.drawing.panel;

import com.badlogic.gdx.graphics.Color;

public interface ColorListener {

    public void onColorChanged(Color color);
}
