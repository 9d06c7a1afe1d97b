/*
 * Abstract button that shows a resource amount: a colored bar, the number, an icon with a shadow
 * and an optional spinning shine, and an add icon. Subclasses give the real amount through
 * getValue. act reads it every frame and either shows it minus valueOffset or counts up toward it.
 * setValue sizes the bar and places the icons around the number's width, growing rightward when
 * left is true and leftward otherwise. show and hide slide the inner container in or out, and
 * setClickable scales the add icon and switches touch input.
 */
package com.lorriro.scribbleracer2.widgets;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.lorriro.scribbleracer2.Configuration;
import com.lorriro.scribbleracer2.Game;
import com.lorriro.scribbleracer2.NumberLabel;

public abstract class ResourceWidget extends Button {

    protected Game game;
    /**
     * Holds all the visuals, so show and hide slide them while the button itself stays in place.
     */
    protected Table container;

    protected NumberLabel label;
    protected Image shadowImage;
    protected Image iconImage;
    private Image shineImage;
    protected Image addIcon;
    protected Image bar;

    /**
     * -1 makes the first setValue call with any other number pass the change check and lay out the
     * widget.
     */
    private int value = -1;
    /**
     * Subtracted from the icon position to place the shadow; it stays zero unless a subclass
     * changes it.
     */
    protected Vector2 shadowOffset = new Vector2();
    private boolean left = false;
    private boolean clickable = true;
    private boolean shown = false;
    /**
     * Amount taken off the displayed value while no count-up is running.
     */
    private int valueOffset = 0;
    private float visibleValue = 0;

    private float countUpStepPerSecond;
    /**
     * A count-up aims to last about 1.4 s, but never moves slower than 500 units per second.
     */
    private float maxCountUpTime = 1.4f;
    private float minCountUpStepPerSecond = 500;
    private boolean countingUp = false;

    public ResourceWidget(final Game game, Skin skin, String resourceName, Color barColor, boolean left) {
        this.game = game;
        this.left = left;

        // An empty style gives the button no background, so only its children are drawn.
        setStyle(new ButtonStyle());
        container = new Table();
        label = game.getFontManager().getFont("standardSmallMono").createNumberLabel(null);

        shadowImage = new Image(skin.getDrawable("resourceShadow"));
        shadowImage.setSize(shadowImage.getDrawable().getMinWidth(), shadowImage.getDrawable().getMinHeight());
        shadowImage.setTouchable(Touchable.disabled);

        iconImage = new Image(skin.getDrawable(resourceName + "Icon"));
        iconImage.setSize(iconImage.getDrawable().getMinWidth(), iconImage.getDrawable().getMinHeight());

        shineImage = new Image(skin.getDrawable("iconShine"));
        shineImage.setSize(shineImage.getDrawable().getMinWidth(), shineImage.getDrawable().getMinHeight());
        shineImage.setOrigin(shineImage.getWidth() * 0.5f, shineImage.getHeight() * 0.5f);
        // Spins the shine a full turn every 10 seconds, forever, even while it is hidden.
        shineImage.addAction(Actions.forever(Actions.rotateBy(-360, 10)));
        shineImage.setColor(1, 1, 1, 0.7f);
        shineImage.setVisible(false);

        iconImage.setOrigin(iconImage.getWidth() * 0.5f, iconImage.getHeight() * 0.5f);

        addIcon = new Image(skin.getDrawable("addIcon"));
        addIcon.setOrigin(addIcon.getDrawable().getMinWidth() * 0.5f, addIcon.getDrawable().getMinHeight() * 0.5f);

        bar = new Image(skin.getDrawable("barSmall"));
        bar.setColor(barColor);

        // Child order is draw order: the bar is drawn behind the label, and the shadow, the shine,
        // the icon and the add icon are drawn bottom to top.
        addActor(container);
        container.addActor(bar);
        container.addActor(label);
        container.addActor(shadowImage);
        container.addActor(shineImage);
        container.addActor(iconImage);
        container.addActor(addIcon);

        addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                game.getCommonSoundEffects().playClickSound();
            }
        });
    }

    public abstract int getValue();

    @Override
    public void act(float dt) {
        super.act(dt);

        // Each frame adds step times dt (e.g. 500/s at dt 0.016 adds 8), clamps the result to
        // getValue, and keeps counting only while it is still below.
        if (countingUp) {
            visibleValue += countUpStepPerSecond * dt;
            countingUp = false;
            visibleValue = Math.min(visibleValue, getValue());

            if (visibleValue < getValue()) {
                countingUp = true;
            }
        }
        else {
            // Outside a count-up, the shown value follows the real value minus the offset right
            // away.
            visibleValue = getValue() - valueOffset;
        }

        // Truncates to an int; setValue redoes the layout only when that int changes.
        setValue((int) visibleValue);
    }

    public float getBarWidth() {
        return bar.getWidth();
    }

    public int getVisibleValue() {
        return (int) visibleValue;
    }

    public void setValue(int value) {
        if (this.value != value) {
            this.value = value;

            label.setNumber(value);
            label.invalidateHierarchy();

            GlyphLayout gl = label.getGlyphLayout();
            // Measures the new text now so its width can drive the layout below.
            gl.setText(label.getStyle().font, label.getText());

            // Left mode grows rightward from X 0. Example: text 60 px wide gives a bar 60 +
            // UI_BORDER + 70 wide, and the icon is centered at 60 + UI_BORDER + 79.
            if (left) {
                label.setPosition(Configuration.UI_BORDER, -3);

                bar.setPosition(0, -bar.getDrawable().getMinHeight() * 0.5f);
                bar.setSize(gl.width + Configuration.UI_BORDER + 70, bar.getHeight());

                iconImage.setPosition(gl.width + Configuration.UI_BORDER + 79 - iconImage.getDrawable().getMinWidth() * 0.5f, -42);
                addIcon.setPosition(gl.width + Configuration.UI_BORDER + 85, -55);
            }
            else {
                // Right mode mirrors this into negative X, so the whole widget ends at X 0 and
                // grows to the left.
                label.setPosition(-gl.width - Configuration.UI_BORDER, -3);

                bar.setPosition(-gl.width - Configuration.UI_BORDER - 70, -bar.getDrawable().getMinHeight() * 0.5f);
                bar.setSize(gl.width + Configuration.UI_BORDER + 70, bar.getHeight());

                iconImage.setPosition(-gl.width - Configuration.UI_BORDER - 79 - iconImage.getDrawable().getMinWidth() * 0.5f, -42);
                addIcon.setPosition(-gl.width - Configuration.UI_BORDER - 132, -55);
            }

            shadowImage.setPosition(iconImage.getX() - shadowOffset.x, iconImage.getY() - shadowOffset.y);
            // Centers the shine on the icon whatever their sizes.
            shineImage.setPosition(
                iconImage.getX() - (shineImage.getWidth() - iconImage.getWidth()) * 0.5f,
                iconImage.getY() - (shineImage.getHeight() - iconImage.getHeight()) * 0.5f
            );
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        float y = getY();

        // A pressed, enabled button is drawn 10 px lower without its shadow; the Y is put back
        // after drawing, so this affects only how it looks.
        if (isPressed() && !isDisabled()) {
            setPosition(getX(), y - 10);
            shadowImage.setVisible(false);
        }
        else {
            shadowImage.setVisible(true);
        }

        super.draw(batch, parentAlpha);

        setPosition(getX(), y);
    }

    /**
     * shown changes at once, while visibility and touch change only after the delay; touch is
     * turned on only if the widget is clickable.
     */
    public void show(float delay) {
        shown = true;
        container.clearActions();

        container.addAction(Actions.sequence(
            Actions.delay(delay),
            Actions.run(new Runnable() {
                @Override
                public void run() {
                    setVisible(true);

                    if (clickable) {
                        setTouchable(Touchable.enabled);
                    }
                }
            }),
            Actions.moveTo(0, 0, 0.4f, Interpolation.circleOut)
        ));
    }
    public void hide(float delay) {
        shown = false;
        container.clearActions();

        // Left mode slides the container left by the add icon's right edge. In right mode
        // addIcon's X is negative, so negating it slides the container right.
        if (left) {
            container.addAction(Actions.sequence(
                Actions.delay(delay),
                Actions.moveTo(-addIcon.getX() - addIcon.getWidth() , 0, 0.1f, Interpolation.circleIn),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        setVisible(false);
                        setTouchable(Touchable.disabled);
                    }
                })
            ));
        }
        else {
            container.addAction(Actions.sequence(
                Actions.delay(delay),
                Actions.moveTo(-addIcon.getX(), 0, 0.1f, Interpolation.circleIn),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        setVisible(false);
                        setTouchable(Touchable.disabled);
                    }
                })
            ));
        }
    }

    public void forceHide() {
        shown = false;
        // Lays out for the current value first, because the hidden spot below depends on where the
        // add icon ends up.
        setValue(getValue());

        if (left) {
            container.setPosition(-addIcon.getX() - addIcon.getWidth(), 0);
            setTouchable(Touchable.disabled);
        }
        else {
            container.setPosition(-addIcon.getX(), 0);
            setTouchable(Touchable.disabled);
        }

        setVisible(false);
    }

    public boolean isShown() {
        return shown;
    }

    public void setClickable(boolean clickable, float delay) {
        // Only a real change animates: the add icon grows back with a swing over 0.4 s, or shrinks
        // to nothing over 0.1 s. Touch switches at once, without waiting for the delay.
        if (!this.clickable && clickable) {
            addIcon.clearActions();
            addIcon.addAction(Actions.sequence(
                Actions.delay(delay),
                Actions.scaleTo(1, 1, 0.4f, Interpolation.swingOut)
            ));

            setTouchable(Touchable.enabled);
        }
        else if (this.clickable && !clickable) {
            addIcon.clearActions();
            addIcon.addAction(Actions.sequence(
                Actions.delay(delay),
                Actions.scaleTo(0, 0, 0.1f, Interpolation.circleIn)
            ));

            setTouchable(Touchable.disabled);
        }

        this.clickable = clickable;
    }

    public void setIconColor(Color color) {
        iconImage.setColor(color);
    }

    public void setValueOffset(int valueOffset) {
        // Dropping the offset to zero starts a count-up animation towards the real value
        if (this.valueOffset > 0 && valueOffset == 0) {
            visibleValue = getValue() - this.valueOffset;
            // Example: value 1000 with offset 200 starts at 800 and steps at max(500, 1000 / 1.4 ≈
            // 714) ≈ 714 per second, so the 200 take about 0.28 s.
            countUpStepPerSecond = Math.max(minCountUpStepPerSecond, (visibleValue + this.valueOffset) / maxCountUpTime);
            countingUp = true;
        }

        // Any other change to the offset shows up on the next act without a count-up.
        this.valueOffset = valueOffset;
    }

    public void showShine() {
        shineImage.setVisible(true);
    }

    public void hideShine() {
        shineImage.setVisible(false);
    }
}
