/*
 * Shows a round main button that toggles a panel of extra buttons. Opening scales the panel in and
 * pops each sub-button in turn, and closing reverses this. While the panel is open, a translucent
 * full-screen layer behind it catches clicks and closes it. The isOpen flag, read by the main
 * button listener and handleBackButton, decides between open and close, and sub-buttons must be
 * added through addButton before open does anything.
 */
package com.lorriro.scribbleracer2.widgets.main;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.lorriro.scribbleracer2.Configuration;
import com.lorriro.scribbleracer2.Game;
import com.lorriro.scribbleracer2.widgets.RoundShadowButton;
import com.lorriro.scribbleracer2.widgets.ShadowButton;

import java.util.ArrayList;

public class ExpandableButton extends Table {

	private RoundShadowButton mainButton;
	private Table expandTable;
	private ArrayList<RoundShadowButton> subButtons = new ArrayList<RoundShadowButton>();
	private boolean isOpen = false;
	private Skin skin;
	private Table greyedBg;
	private Vector2 originOffset = new Vector2(0.0f, 0.0f);

	public ExpandableButton(Game game, Skin skin, ShadowButton.Size size, Drawable drawable, Color bgColor, Color expandColor, boolean toggle) {
		super();

		this.skin = skin;

		mainButton = new RoundShadowButton(game, skin, size, drawable, bgColor, toggle);
		mainButton.setDisplaceY(5);

		this.setTransform(true);
		this.setOrigin(mainButton.getWidth() * 0.5f, mainButton.getHeight() * 0.5f);


		mainButton.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				if (isOpen) {
					close();
				} else {
					open();
				}
			}
		});

		expandTable = new Table();
		expandTable.setBackground(skin.getDrawable("expandBg"));
		expandTable.setColor(expandColor);
		expandTable.setTransform(true);
		expandTable.setOrigin(73, skin.getDrawable("expandBg").getMinHeight() * 0.5f);
		expandTable.setScale(0.0f);
		expandTable.setSize(560, skin.getDrawable("expandBg").getMinHeight());
		expandTable.setPosition(-8, -8);
		Table dummyTable = new Table();
		// The first cell is an empty spacer at least 148 wide, so sub-buttons start to its right.
		expandTable.add(dummyTable).minWidth(148);

		expandTable.setVisible(false);

		greyedBg = new Table();
		greyedBg.setBackground(skin.getDrawable("greyalpha"));
		greyedBg.setSize(1, 1);
		greyedBg.setColor(1, 1, 1, 0);
		// Tables by default pass touches only to their children; enabling touch lets the empty
		// layer itself receive clicks.
		greyedBg.setTouchable(Touchable.enabled);
		greyedBg.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				close();
			}
		});

		addActor(greyedBg);
		addActor(expandTable);
		addActor(mainButton);

	}

	/**
	 * The reported size covers only the main button, so layouts that place this widget ignore the
	 * larger panel and layer.
	 */
	@Override
	public float getHeight() {
		return mainButton.getHeight();
	}

	@Override
	public float getWidth() {
		return mainButton.getWidth();
	}

	public void addButton(RoundShadowButton button) {
		expandTable.add(button).padBottom(3).left().expandX().padRight(8).padLeft(Configuration.UI_BORDER - 8);
		button.setDisplaceY(0);
		button.setScale(0.0f);
		button.setOrigin(button.getMinWidth() * 0.5f, button.getMinHeight() * 0.5f);
		// Widens the panel to fit the new cell, while the height stays fixed at the background's
		// minimum height.
		expandTable.setSize(expandTable.getMinWidth(), skin.getDrawable("expandBg").getMinHeight());

		subButtons.add(button);
	}

	public void setOriginOffset(float x, float y) {
		originOffset.set(x, y);
		greyedBg.setPosition(-this.getX() - originOffset.x, -this.getY() - originOffset.y);
	}

	@Override
	public void setPosition(float x, float y) {
		super.setPosition(x, y);
		// Cancels the widget's own position so the layer's corner lands at minus the offset in
		// parent coordinates. For example, x 100, y 50 and offset 0 put it at -100, -50, which is
		// the parent's origin.
		greyedBg.setPosition(-x - originOffset.x, -y - originOffset.y);
	}

	protected void open() {
		// With no sub-buttons nothing happens and isOpen stays false, so the next press tries to
		// open again.
		if (subButtons.size() > 0) {

			expandTable.setVisible(true);
			isOpen = true;
			expandTable.clearActions();
			expandTable.addAction(Actions.scaleTo(1.0f, 1.0f, 0.3f, Interpolation.swingOut));
			for (int i = 0; i < subButtons.size(); i++) {
				subButtons.get(i).clearActions();
				// Staggered start: button 0 begins growing after 0.1 s and button 2 after 0.3 s.
				subButtons.get(i).addAction(Actions.sequence(Actions.delay(i * 0.1f + 0.1f), Actions.scaleTo(1.0f, 1.0f, 0.4f, Interpolation.swingOut)));
			}

			greyedBg.setSize(Configuration.FULL_GAME_WIDTH, Configuration.FULL_GAME_HEIGHT);
			greyedBg.setVisible(true);
			greyedBg.clearActions();
			greyedBg.addAction(Actions.fadeIn(0.2f));

			// This is set after the scale action is queued, and the action reads its start scale
			// when it first runs, so the panel grows from 0.5 rather than 0.
			expandTable.setScale(0.5f);

			// setZIndex clamps to the last position, so this widget draws over its siblings.
			this.setZIndex(1000);    // bring to top
		}
	}

	protected void close() {
		isOpen = false;

		expandTable.clearActions();
		expandTable.addAction(Actions.sequence(Actions.scaleTo(0.0f, 0.0f, 0.2f, Interpolation.circleIn), Actions.run(new Runnable() {
			@Override
			public void run() {
				expandTable.setVisible(false);
				for (int i = 0; i < subButtons.size(); i++) {
					subButtons.get(i).setScale(0.0f);
				}
				// At 0.2 s the panel is hidden, all sub-buttons snap to scale 0, and then the
				// subclass hook runs.
				finishedClose();
			}
		})));
		for (int i = 0; i < subButtons.size(); i++) {
			subButtons.get(i).clearActions();
			subButtons.get(i).addAction(Actions.sequence(Actions.delay(i * 0.1f), Actions.scaleTo(0.0f, 0.0f, 0.4f, Interpolation.circleIn)));
		}
		greyedBg.clearActions();
		greyedBg.addAction(Actions.sequence(Actions.fadeOut(0.2f), Actions.run(new Runnable() {
			@Override
			public void run() {
				greyedBg.setSize(1, 1);
				greyedBg.setVisible(false);
			}
		})));
	}

	protected void finishedClose() {

	}

	/**
	 * Returns true when the press was used to close the panel, and false when the panel was
	 * already closed.
	 */
	public boolean handleBackButton() {
		boolean isListening = false;
		if (isOpen) {
			close();
			isListening = true;
		}
		return isListening;
	}

	public RoundShadowButton getMainButton() {
		return mainButton;
	}

}
