/*
 * A carousel card for one Drawing that shows either the drawing's thumbnail or one of two lock
 * images, and asks the carousel to select it when changed. It registers as the drawing's listener
 * only after a thumbnail drawable comes back, so onThumbnailReady can swap in the final drawable.
 * unloadThumbnail reverses this by clearing the image, disposing the thumbnail and removing the
 * listener.
 */
package app.ui.drawing;

import app.RacerGame;
import app.effects.Effects;
import app.level.Drawing;
import app.level.DrawingListener;
import app.hud.ShadowCard;
import d.c.a.t.Interpolation;
import d.c.a.v.a.Actor;
import d.c.a.v.a.h.Actions;
import d.c.a.v.a.i.Image;
import d.c.a.v.a.i.Skin;
import d.c.a.v.a.j.ChangeListener;
import d.c.a.v.a.j.Drawable;

public class PageItem extends ShadowCard implements DrawingListener {

    public RacerGame game;
    public Image thumbnailImage;
    public Drawing drawing;
    public Skin skin;

    public PageItem(RacerGame game, Skin skin, Drawing drawing, final PageCarousel carousel, DrawingScreen2 screen) {
        // The card background is chosen per world, as "bgThumb" plus the world.
        super(game, skin, null, skin.a("bgThumb" + drawing.getWorld()), false);
        this.drawing = drawing;
        this.skin = skin;
        this.game = game;
        thumbnailImage = new Image();
        thumbnailImage.e(190, 190);
        f(thumbnailImage);
        e(190, 190);
        b(new ChangeListener() {
            @Override
            public void a(ChangeListener.ChangeEvent event, Actor actor) {
                carousel.selectItem(PageItem.this);
            }
        });

    }

    // Shows the thumbnail of an unlocked drawing or a lock image; returns false while the thumbnail is still loading.
    public boolean updateThumbnail(boolean force) {
        // Without force, this runs only while thumbnailImage.U() returns null. Lock images and
        // skipped calls return true.
        if (force || thumbnailImage.U() == null) {
            if (drawing.getState().isLevelUnlocked() && drawing.getState().isUnlocked() && !drawing.getState().isUnlocking()) {
                d.c.a.v.a.j.l thumb = drawing.getThumbnail().getDrawable(false);
                thumbnailImage.a(thumb);
                if (thumb != null) {
                    drawing.addListener(PageItem.this);
                    return true;
                } else {
                    // A null drawable is still set on the image, which keeps U() null, so a later
                    // unforced call tries again.
                    return false;
                }
            } else {
                if (!drawing.getState().isLevelUnlocked()) {
                    thumbnailImage.a(skin.a("lockedLevelDrawingThumb"));
                } else {
                    thumbnailImage.a(skin.a("lockedDrawingThumb"));
                }
            }
        }
        return true;
    }

    @Override
    public void onThumbnailReady() {
        // This passes true to getDrawable, where updateThumbnail passes false.
        thumbnailImage.a(drawing.getThumbnail().getDrawable(true));
    }

    public void release() {
        unloadThumbnail();
    }

    public void refreshAnimated() {
        t();
        a(Actions.b(
                Actions.a(new Runnable() {
                    @Override
                    public void run() {
                        updateThumbnail(true);
                    }
                }),
                Actions.c(1f, 1f, 0.1f, Interpolation.m)
        ));
    }

    public Drawing getDrawing() {
        return drawing;
    }

    public void playUnlockEffect() {
        // After a 0.5-second delay, the sparkle effect and the 0.75 action run together over 1.6
        // seconds.
        a(Actions.b(
                Actions.b(0.5f),
                Actions.a(
                        Effects.sparkle(game, 1.6f, 5f),
                        Actions.c(0.75f, 0.75f, 1.6f)
                )
        ));
    }

    public void unloadThumbnail() {
        thumbnailImage.a((Drawable) null);
        drawing.getThumbnail().dispose();
        drawing.removeListener(PageItem.this);
    }


}
