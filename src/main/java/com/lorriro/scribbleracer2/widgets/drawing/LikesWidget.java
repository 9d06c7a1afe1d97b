/*
 * Shows a likes icon next to a number, for layout in a parent Table. setLikes rebuilds the label's
 * text and caches the widget width, which getWidth returns instead of the width the Table
 * computed. The height is always reported as 50 to match the icon size.
 */
package com.lorriro.scribbleracer2.widgets.drawing;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.lorriro.scribbleracer2.Game;

public class LikesWidget extends Table {
    private Image likesImage;
    private Label label;
    /**
     * Starting at -1 ensures that a first call with 0 still fills the label and width.
     */
    private int likes = -1;
    private float width = 0;

    public LikesWidget(Game game, Skin skin) {
        label = game.getFontManager().getFont("standardSmallMono").createLabel(null);
        likesImage = new Image(skin.getDrawable("likes"));
        add(likesImage).size(50, 50);
        add(label).padLeft(5);
    }

    public void setLikes(int newLikes) {
        if (likes != newLikes) {
            this.likes = newLikes;
            // Rewrites the label's own StringBuilder in place rather than building a new string.
            this.label.getText().setLength(0);
            this.label.getText().append(newLikes);
            this.label.getGlyphLayout().setText(label.getStyle().font, label.getText());
            // The width is the text width plus the 5 padding plus the 50 icon; for example, text
            // measuring 30 gives 85.
            width = label.getGlyphLayout().width + 5 + 50;
            // Tells the parent layout to ask for sizes again after the text changed.
            this.label.invalidateHierarchy();
        }
    }

    @Override
    public float getWidth() {
        this.label.getGlyphLayout().setText(label.getStyle().font, label.getText());
        return width;
    }

    @Override
    public float getHeight() {
        return 50;
    }
}
