/*
 * Wraps a tinted frame Button in a table with a drop shadow and an optional badge image. Content
 * is added to the button, and events fired at the card are forwarded to it. While the button is
 * not disabled and is either checked, or hovered with highlighting allowed, it is drawn 10 units
 * lower with the shadow hidden, as if pressed. Clicks also call the levels object's playClick.
 */
package app.hud;

import app.RacerGame;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

public class ShadowCard extends Table {

	Image 	shadowImage;
	Button 	mainButton;
	Image	badge;
	boolean highlighted = false;
	Color tint = new Color(1,1,1,1);
	Color disabledTint = new Color(0.8f, 0.8f, 0.8f, 1);
	float	padding = 10;
	
	public ShadowCard(final RacerGame game, Skin skinFactory, Color tintColor, Drawable iconDrawable, boolean canBeHighlighted) {
		super();

		Button.ButtonStyle style;
		if(tintColor!=null) {
			// ButtonStyle takes up, down and checked drawables, so without canBeHighlighted there
			// is no checked drawable.
			style = new Button.ButtonStyle(
					skinFactory.getDrawable("frame2"),
					skinFactory.getDrawable("frame2"),
					canBeHighlighted ? skinFactory.getDrawable("frame2") : null
			);

			mainButton = new Button(style);
			mainButton.getStyle().disabled = skinFactory.getDrawable("frame2");
			tint.set(tintColor);
			mainButton.setColor(tintColor);
		}
		else {
			style = new Button.ButtonStyle(
					skinFactory.getDrawable("frame2alpha"),
					skinFactory.getDrawable("frame2alpha"),
					canBeHighlighted ? skinFactory.getDrawable("frame2alpha") : null
			);
			mainButton	= new Button(style);
			mainButton.getStyle().disabled = skinFactory.getDrawable("frame2alpha");
		}
		// Also gates the hover case in isReady.
		highlighted = canBeHighlighted;
		mainButton.setTransform(true);

		if(iconDrawable!=null) {
			badge = new Image(iconDrawable);
            badge.setTouchable(Touchable.disabled);
			mainButton.addActor(badge);
			badge.setPosition(6,  3);
		}
		shadowImage = new Image(skinFactory.getDrawable("shadow"));
		shadowImage.setPosition(-48, -82);
		shadowImage.setTouchable(Touchable.disabled);

		addActor(shadowImage);
		addActor(mainButton);

		addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				game.getLevels().playClick();
			}
		});
	}

	@Override
	public float getPrefWidth() {
		return mainButton.getPrefWidth();
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {

		// Pressed cards sink down onto their shadow.
		float lastY = mainButton.getY();
		// Only the drawn position moves. lastY is restored after drawing, so layout and hit
		// testing keep the original Y.
		if(isReady()) {
			mainButton.setPosition(mainButton.getX(), lastY-padding);
			shadowImage.setVisible(false);
		} else {
			shadowImage.setVisible(true);
		}
		super.draw(batch, parentAlpha);
		mainButton.setPosition(mainButton.getX(), lastY);

	}

	@Override
	public boolean fire(Event event) {
		// Forwarding means listeners on mainButton receive events sent to the card.
		return mainButton.fire(event);
	}

	@Override
	public void setSize(float width, float height) {
		super.setSize(width, height);
		// The null checks cover calls made before the constructor has created these children. The
		// shadow is kept 122 units larger than the card.
		if(shadowImage!=null)
			shadowImage.setSize(width+122,height+122);
		if(mainButton!=null)
			mainButton.setSize(width, height);
		if(badge!=null) {
			badge.setSize(width - 9, height - 6);
		}
	}

	public void addContent(Actor actor) {
		addContentAnimated(actor, 0);
	}

	public Button getMainButton() { return mainButton; }

	public boolean isReady() {
		// Example: a highlightable button that is hovered but not checked is ready; the same
		// button when disabled is not, whatever its checked state.
		return !mainButton.isDisabled() && (mainButton.isChecked() || (mainButton.isOver() && highlighted));
	}

	@Override
	public float getHeight() {
		return mainButton.getHeight();
	}

	public void addContentAnimated(Actor content, float padding) {
		mainButton.add(content).pad(padding);
		// The card is at least 180 wide. The padding parameter shadows the field of the same name.
		setSize(Math.max(180, mainButton.getPrefWidth()), mainButton.getPrefHeight());
	}
}
