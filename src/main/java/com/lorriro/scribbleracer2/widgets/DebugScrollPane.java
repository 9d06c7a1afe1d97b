package com.lorriro.scribbleracer2.widgets;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;

/**
 * Scroll pane of the drawing chooser; it adds nothing to ScrollPane.
 */
public class DebugScrollPane extends ScrollPane {

	public DebugScrollPane(Actor widget) {
		super(widget);
	}
}
