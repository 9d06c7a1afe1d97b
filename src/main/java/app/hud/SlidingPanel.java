/*
 * An abstract Button whose content Table holds a colored bar, a number label, an icon with a
 * shadow and a shine, and an add icon; rightSide mirrors the layout. Each frame a(delta) works out
 * a display value from getMaxValue() and targetValue and passes it to setValue, which re-lays out
 * the bar and icons only when the number changes. The value is normally max minus target, but
 * after setTarget drops from a positive target to zero it counts up at scrollSpeed. show, hide and
 * slideOut animate content between 0 and an addIcon-based x, the same x that updateContentPosition
 * sets directly. open decides whether show and setOpen pass Touchable.enabled.
 */
package app.hud;

import app.GameConfig;
import app.GroupedNumberLabel;
import app.RacerGame;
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

public abstract class SlidingPanel extends Button {

/**
 * Starting at -1 lets the first setValue call with any other value lay out the panel.
 */
public int lastValue = -1;

public float scrollSpeed;

public Table content;
public Image shadowIcon;
public Image iconImage;
public Image addIcon;
public Image shineIcon;

public Image barImage;
public GroupedNumberLabel valueLabel;

public RacerGame game;

/**
 * The shadow icon sits at the icon's position minus this vector, and nothing in this class changes
 * it from zero.
 */
public Vector2 offset = new Vector2();

public boolean rightSide = false;
public boolean open = true;
public boolean animating = false;

public int targetValue = 0;
public float scrollPosition = 0;
public float speedFactor = 1.4f;
public float minSpeed = 500f;
public boolean scrolling = false;

public SlidingPanel(RacerGame game, Skin skin, String resourceName, Color barColor, boolean rightSide) {

    this.game = game;
    this.rightSide = rightSide;

    a(new Button.ButtonStyle());

    content = new Table();

    valueLabel = game.getSkins().get("standardSmallMono").createNumberLabel((String)null);

    shadowIcon = new Image(skin.a("resourceShadow"));
    shadowIcon.e(shadowIcon.U().b(), shadowIcon.U().a());
    shadowIcon.a(Touchable.disabled);

    iconImage = new Image(skin.a(resourceName+"Icon"));
    iconImage.e(iconImage.U().b(), iconImage.U().a());

    shineIcon = new Image(skin.a("iconShine"));
    shineIcon.e(shineIcon.U().b(), shineIcon.U().a());
    shineIcon.b(shineIcon.J() * 0.5f, shineIcon.z() * 0.5f);
    shineIcon.a(Actions.a(Actions.d(-360f,10f)));
    shineIcon.c(1f,1f,1f,0.7f);
    shineIcon.b(false);

    iconImage.b(iconImage.J() * 0.5f, iconImage.z() * 0.5f);

    addIcon = new Image(skin.a("addIcon"));
    addIcon.b(addIcon.U().b() * 0.5f, addIcon.U().a() * 0.5f);


    barImage = new Image(skin.a("barSmall"));
    barImage.b(barColor);

    b(content);
    content.b(barImage);
    content.b(valueLabel);
    content.b(shadowIcon);
    content.b(shineIcon);
    content.b(iconImage);
    content.b(addIcon);

    b(new ClickListener() {
        @Override
        public void b(InputEvent event, float x, float y) {
            super.b(event, x, y);
            game.getLevels().onButtonClicked();
        }
    });
}

public static boolean isOpen(SlidingPanel slidingPanel) {
    return slidingPanel.open;
}

public abstract int getMaxValue();

public void setIconColor(Color color) {
    iconImage.b(color);
}

/**
 * Returns true only when the value changed and the layout was redone, and false for a repeat
 * value.
 */
public boolean setValue(int newValue) {
    if (lastValue != newValue) {
        lastValue = newValue;

        valueLabel.setNumber(newValue);
        valueLabel.i();

        GlyphLayout barSize = valueLabel.V();

        // This measures the label's current text with its font, so barSize.b is the text width
        // used by every placement below.
        barSize.a(valueLabel.W().a, valueLabel.X());

        // With text width 100 and margin m, the right side starts the bar at 0 with width m + 170
        // and places the icon at m + 179 minus half the icon width. The left side mirrors this,
        // with the label at -m - 100 and the bar starting at -m - 170.
        if (rightSide) {
            valueLabel.c(GameConfig.margin, -3f);

            barImage.c(0,-barImage.U().a() * 0.5f);
            barImage.e(barSize.b + GameConfig.margin+70,barImage.z());

            iconImage.c(GameConfig.margin+barSize.b+79-iconImage.U().b() * 0.5f,-42f);
            addIcon.c(GameConfig.margin+barSize.b+85,-55f);
        } else {
            valueLabel.c(-GameConfig.margin - barSize.b,-3f);
            barImage.c(-GameConfig.margin - barSize.b - 70,-barImage.U().a() * 0.5f);
            barImage.e(barSize.b + GameConfig.margin+70,barImage.z());

            iconImage.c(-GameConfig.margin-barSize.b-79-iconImage.U().b() * 0.5f,-42f);
            addIcon.c(-GameConfig.margin-barSize.b-132,-55f);
        }

        shadowIcon.c(iconImage.K()-offset.x, iconImage.L()-offset.y);
        // The shine is centered on the icon: a 60-wide icon with a 100-wide shine puts the shine
        // 20 left of the icon's x.
        shineIcon.c(iconImage.K()-(shineIcon.J()-iconImage.J())*0.5f, iconImage.L()-(shineIcon.z()-iconImage.z())*0.5f);

        return true;
    } else {
        return false;
    }
}

public void setTarget(int value) {
    // when the target drops to zero, count the displayed value up to the maximum
    if (targetValue > 0 && value == 0) {
        // With max 1000 and a previous target of 300, counting starts at 700. The speed is
        // max(500, 1000 / 1.4 ≈ 714.3) units per second, so 1000 is reached in about 0.42 s. Only
        // a positive target dropping to 0 triggers this.
        scrollPosition = getMaxValue() -targetValue;
        scrollSpeed = Math.max(minSpeed,(scrollPosition +targetValue)/ speedFactor);
        scrolling = true;
    }
    // The assignment comes after the check, so the check compares against the previous target.
    targetValue = value;
}

public void slideOut(float delay) {
    if (rightSide) {
        // The right side slides to -addIcon.K() - addIcon.J() and the left side to -addIcon.K(),
        // the same x values updateContentPosition sets. The Runnable then calls b(false) and
        // passes Touchable.disabled.
        content.a(Actions.b(Actions.b(delay),Actions.b(-addIcon.K() -addIcon.J(),0f,0.1f, Interpolation.j),Actions.a(new Runnable() {
            @Override
            public void run() {
                b(false);
                a(Touchable.disabled);
            }
        })));
    } else {
        content.a(Actions.b(Actions.b(delay), Actions.b(-addIcon.K(), 0f, 0.1f, Interpolation.j), Actions.a(new Runnable() {
            @Override
            public void run() {
                b(false);
                a(Touchable.disabled);
            }
        })));
    }
}

public void hide(float delay) {
    // animating is false after hide and reset and true after show, and isAnimating reports it.
    animating = false;
    content.t();
    slideOut(delay);
}

public void show(float delay) {
    animating = true;
    content.t();
    content.a(Actions.b(Actions.b(delay),Actions.a(new Runnable() {
        @Override
        public void run() {
            b(true);
            if (isOpen(SlidingPanel.this)) {
                // Touchable.enabled is passed only for an open panel, so a panel closed through
                // setOpen(false) stays disabled after showing.
                a(Touchable.enabled);
            }
        }
    }),Actions.b(0f,0f, 0.4f, Interpolation.k)));
}

public void reset() {
    animating = false;
    // setValue may return false here if the max is already displayed; the next a(delta) recomputes
    // the value from targetValue anyway.
    setValue(getMaxValue());
    updateContentPosition();
    a(Touchable.disabled);
    b(false);
}

public float getBarWidth() {
    return barImage.J();
}

public int getScrollPosition() {
    // The fractional part is truncated, so 711.9 reads as 711.
    return (int)scrollPosition;
}

public void stopShine() {
    shineIcon.b(false);
}

public boolean isAnimating() {
    return animating;
}

public void updateContentPosition() {
    if (rightSide) {
        content.c(-addIcon.K() -addIcon.J(),0f);
    } else {
        content.c(-addIcon.K(),0f);
    }
}

public void startShine() {
    shineIcon.b(true);
}

@Override
public void a(float delta) {
    super.a(delta);

    if (scrolling) {
        // Continuing the example, 700 + 0.016 × 714.3 gives 711.4. The value is clamped at the
        // max, and scrolling stays on only while it is still below the max.
        scrollPosition += delta*scrollSpeed;
        scrolling = false;
        scrollPosition = Math.min(scrollPosition,getMaxValue());
        if (scrollPosition < getMaxValue()) {
            scrolling = true;
        }
    } else {
        // Outside a count-up the value follows the target directly: max 1000 and target 250 give
        // 750.
        scrollPosition = getMaxValue() -targetValue;
    }

    // Called every frame; setValue's change check keeps unchanged values from redoing the layout.
    setValue((int) scrollPosition);
}

@Override
public void a(Batch batch, float parentAlpha) {
    // draw lowered and without shadow while pressed, then restore the position
    float l = L();
    // The lowering here is a fixed 10, and n0() cancels it.
    if (p0() && !n0()) {
        c(K(),l-10f);
        shadowIcon.b(false);
    } else {
        shadowIcon.b(true);
    }

    super.a(batch, parentAlpha);
    c(K(),l);
}

public void setOpen(boolean open, float delay) {
    final float fadeTime = 0.4f;

    // Only a real change of open does anything besides storing the flag. Opening runs addIcon to 1
    // over 0.4 with Interpolation.m and passes Touchable.enabled; closing runs it to 0 over 0.1
    // with Interpolation.j and passes Touchable.disabled.
    if (!this.open && open) {
        addIcon.t();
        addIcon.a(Actions.b(Actions.b(delay),Actions.c(1f,1f,fadeTime, Interpolation.m)));
        a(Touchable.enabled);
    } else if (this.open && !open) {
        addIcon.t();
        addIcon.a(Actions.b(Actions.b(delay),Actions.c(0f,0f,0.1f, Interpolation.j)));
        a(Touchable.disabled);
    }
    this.open = open;
}

}
