/*
 * A round Button whose style uses "roundBtnUp" and "roundBtnDown" drawables with the size
 * appended, plus a size-specific shadow image and an optional icon centered on the up drawable. A
 * change listener switches the icon between pressedColor and normalColor, and the g override picks
 * disabledColor or baseColor depending on n0(). Each draw decides whether to show the shadow or
 * shift down by pressOffset, and restores the position afterwards. Every click also reports to
 * game.getLevels().onButtonClicked().
 */
package app.hud;

import app.RacerGame;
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
import com.lorriro.scribbleracer2.widgets.ShadowButton;

public class RoundIconButton extends Button {

public Image iconImage = null;

public boolean keepShadow  = false;

public Image shadowImage;
public Color baseColor = new Color();
public Color disabledColor = new Color(1,1,1,1);

public Color pressedColor;
public Color normalColor;

public float pressOffset = 10f;

public RoundIconButton(RacerGame game, Skin skin, ShadowButton.Size size, Drawable icon, Color c, boolean keepShadow) {
    super(

            new Button.ButtonStyle(skin.a("roundBtnUp"+size), skin.a("roundBtnDown"+size), keepShadow ? skin.a("roundBtnDown"+size) : null));

    k0().h = skin.a("roundBtnUp"+size);

    this.keepShadow = keepShadow;

    baseColor.b(c);
    b(c);

    c(true);

    // Only sizes L, M, S and C assign shadowImage, and the lines below use it without a null
    // check, so the constructor needs one of these sizes.
    if (size == ShadowButton.Size.L) {
        shadowImage = new Image(skin.a("roundBtnShadow"));
        shadowImage.c(-46f,-78f);
    } else if (size == ShadowButton.Size.M) {
        shadowImage = new Image(skin.a("roundBtnShadowM"));
        shadowImage.c(-46f,-80f);
    } else if (size == ShadowButton.Size.S || size == ShadowButton.Size.C) {
        shadowImage = new Image(skin.a("roundBtnShadowS"));
        shadowImage.c(-46f, -79f);
    }

    b(J()*0.5f, z()*0.5f);

    shadowImage.a(Touchable.disabled);

    b(shadowImage);

    // iconImage stays null without an icon, yet the listener, setIconTint and setColors call it
    // unguarded, so those paths need an icon to have been given.
    if (icon != null) {
        iconImage = new Image(icon);

        // center the icon on the button's up drawable
        iconImage.c((k0().a.b()-icon.b())*0.5f, (k0().a.a()-icon.a())*0.5f);
        b(iconImage);


    }

    b(new ChangeListener() {
        @Override
        public void a(ChangeListener.ChangeEvent event, Actor actor) {
            // A color is applied only when its field is set, so before setColors the listener
            // leaves the icon tint alone.
            if (m0()) {
                if (pressedColor != null) {
                    iconImage.b(pressedColor);
                }
            } else {
                if (normalColor != null) {
                    iconImage.b(normalColor);
                }
            }
        }
    });

    b(new ClickListener() {
        @Override
        public void b(InputEvent event, float x, float y) {
            // super runs first, then the click is reported to the levels object on every click.
            super.b(event, x, y);
            game.getLevels().onButtonClicked();
        }
    });
}

public void setIconTint(Color color) {
    iconImage.b(color);
}

@Override
public void g(boolean pressed) {
    // baseColor is a copy of the constructor's color c, so later changes to the caller's Color
    // object do not reach it.
    super.g(pressed);
    if (n0()) {
        b(disabledColor);
    } else {
        b(baseColor);
    }
}

public void setPressOffset(float pressOffset) {
    this.pressOffset = pressOffset;
}

public void setColors(Color pressedColor, Color normalColor) {
    this.pressedColor = pressedColor;
    this.normalColor = normalColor;

    // The matching color is applied at once for the current m0() state, rather than waiting for
    // the next change event.
    if (m0()) {
        iconImage.b(this.pressedColor);
    } else {
        iconImage.b(this.normalColor);
    }
}

@Override
public void a(Batch batch, float parentAlpha) {
    // draw lowered and without shadow while pressed, then restore the position
    float l = L();
    // Because && binds tighter than ||, n0() alone forces the shadow branch. Otherwise the button
    // is lowered only while p0() is true and m0() with keepShadow is not: with pressOffset 10 and
    // L() at 100 it draws at 90.
    if (!p0() && (!m0() || !keepShadow) || n0()) {
        shadowImage.b(true);
    } else {
        c(K(), l - pressOffset);
        shadowImage.b(false);
    }

    super.a(batch, parentAlpha);
    // Restoring the saved value keeps the lowering confined to drawing, so the next frame starts
    // again from 100.
    c(K(), l);
}

}
