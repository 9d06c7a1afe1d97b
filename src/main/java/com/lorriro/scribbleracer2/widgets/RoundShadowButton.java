/*
 * Builds a round scene2d button from skin drawables chosen by size, with an optional centered icon
 * and a separate shadow image. The constructor picks the up, down and checked drawables, adds the
 * shadow and the icon as children, and adds two listeners: one recolors the icon when the checked
 * state changes, the other plays a click sound. At draw time the button is moved down by displaceY
 * and its shadow is hidden while pressed, or while checked if checkable. It is then moved back, so
 * its stored position does not change. setDisabled swaps the tint between the constructor color
 * and opaque white.
 */
package com.lorriro.scribbleracer2.widgets;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.lorriro.scribbleracer2.Game;

public class RoundShadowButton extends Button {
    protected Image shadow;
    protected Image image = null;

    private boolean checkable = false;

    /**
     * Tint restored when the button is re-enabled. It is filled with Color.set, so later changes
     * to the caller's Color object do not reach it.
     */
    private Color enabledColor = new Color();
    private Color disabledColor = new Color(1, 1, 1, 1);

    private Color iconCheckedColor;
    private Color iconUncheckedColor;

    private float displaceY = 10;

    /**
     * The checked drawable is the down drawable only when checkable, so a non-checkable button
     * looks the same whether checked or not.
     */
    public RoundShadowButton(final Game game, Skin skin, ShadowButton.Size size, Drawable image, Color color, boolean checkable) {
        // DRAWABLES
        super(new ButtonStyle(skin.getDrawable("roundBtnUp" + size), skin
                .getDrawable("roundBtnDown" + size), checkable ? skin.getDrawable("roundBtnDown" + size) : null));

        // A disabled button shows the up drawable; the dimmed look comes only from the tint set in
        // setDisabled.
        getStyle().disabled = skin.getDrawable("roundBtnUp" + size);

        // checkable
        this.checkable = checkable;

        // enabled color
        enabledColor.set(color);

        // COLOR
        setColor(color);

        // TRANSFORM
        setTransform(true);

        // SHADOW
        if (size == ShadowButton.Size.L) {
            // The shadow sits below and to the left of the button, and each size uses its own
            // shadow drawable and vertical offset.
            shadow = new Image(skin.getDrawable("roundBtnShadow"));
            shadow.setPosition(-46, -78);
        } else if (size == ShadowButton.Size.M) {
            shadow = new Image(skin.getDrawable("roundBtnShadowM"));
            shadow.setPosition(-46, -80);
        } else if (size == ShadowButton.Size.S || size == ShadowButton.Size.C) {
            shadow = new Image(skin.getDrawable("roundBtnShadowS"));
            shadow.setPosition(-46, -79);
        }

        // ORIGIN
        setOrigin(getWidth() * 0.5f, getHeight() * 0.5f);

        // NON TOUCHABLE SHADOW
        shadow.setTouchable(Touchable.disabled);

        // ADD SHADOW
        addActor(shadow);

        // IMAGE
        if (image != null) {
            this.image = new Image(image);
            // Centers the icon on the up drawable, for example an up width of 200 and an icon
            // width of 80 give x = (200 - 80) * 0.5 = 60.
            this.image.setPosition(
                    (getStyle().up.getMinWidth() - image.getMinWidth()) * 0.5f,
                    (getStyle().up.getMinHeight() - image.getMinHeight()) * 0.5f);
            addActor(this.image);
        }

        // Applies the colors stored by setIconColor(Color, Color) whenever the checked state
        // changes; a null color for the new state leaves the icon tint as it is.
        addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                if (isChecked()) {
                    if (iconCheckedColor != null) {
                        RoundShadowButton.this.image.setColor(iconCheckedColor);
                    }
                } else {
                    if (iconUncheckedColor != null) {
                        RoundShadowButton.this.image.setColor(iconUncheckedColor);
                    }
                }
            }
        });

        addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                game.getCommonSoundEffects().playClickSound();
            }
        });
    }

    /**
     * Stores both colors for the change listener and applies the one matching the current checked
     * state right away, so the icon is correct before any toggle.
     */
    public void setIconColor(Color checkedColor, Color uncheckedColor) {
        iconCheckedColor = checkedColor;
        iconUncheckedColor = uncheckedColor;

        if (isChecked()) {
            image.setColor(iconCheckedColor);
        } else {
            image.setColor(iconUncheckedColor);
        }
    }

    /**
     * Tints the icon directly and leaves the stored checked and unchecked colors untouched, so a
     * non-null stored color takes over again on the next check change.
     */
    public void setIconColor(Color color) {
        image.setColor(color);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        float originY = getY();

        // The shift lasts only for this draw call. Y is restored after super.draw, so hit testing
        // and layout keep the resting position.
        if ((isPressed() || (isChecked() && checkable)) && !isDisabled()) {
            setPosition(getX(), originY - displaceY);
            shadow.setVisible(false);
        } else {
            shadow.setVisible(true);
        }

        super.draw(batch, parentAlpha);

        setPosition(getX(), originY);
    }

    @Override
    public void setDisabled(boolean isDisabled) {
        super.setDisabled(isDisabled);

        if (isDisabled()) {
            setColor(disabledColor);
        } else {
            setColor(enabledColor);
        }
    }

    public void setDisplaceY(float displaceY) {
        this.displaceY = displaceY;
    }
}
