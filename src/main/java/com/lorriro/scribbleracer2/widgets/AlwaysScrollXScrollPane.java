/*
 * A ScrollPane that always reports horizontal scrolling as enabled, whatever its widget's width.
 */
package com.lorriro.scribbleracer2.widgets;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;

public class AlwaysScrollXScrollPane extends ScrollPane {

	public AlwaysScrollXScrollPane(Actor widget) {
		super(widget);
	}

	@Override
	public boolean isScrollX() {
		return true;
	}
}
