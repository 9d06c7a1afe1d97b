/*
 * Base for panels shown in the drawer; setContent calls refresh each time one is shown.
 */
package com.lorriro.scribbleracer2.widgets.main.slidingdrawer;

import com.badlogic.gdx.scenes.scene2d.ui.Table;

public abstract class SlidingDrawerView extends Table {
    public abstract void refresh();
}
