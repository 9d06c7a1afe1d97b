/*
 * Shows a like count as a 50 by 50 icon followed by the number. It reports a fixed height of 50
 * and a width cached whenever the count changes.
 */
package app.drawing.panel;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

import app.RacerGame;

public class LikesLabel extends Table {
    private Label likesLabel;
    /**
     * The -1 start makes the first setLikes call fill the text, even for 0.
     */
    private int likeCount = -1;
    private float labelWidth = 0f;

    public LikesLabel(RacerGame game, Skin skin) {
        likesLabel = game.getSkins().getLabelStyle("standardSmallMono").newLabel((String)null);
        add(new Image(skin.getDrawable("likes"))).size(50, 50);
        add(likesLabel).padLeft(5f);
    }

    @Override
    public float getWidth() {
        // Re-measures the layout but returns the width cached by setLikes, which is 0 before the
        // first call.
        likesLabel.getGlyphLayout().setText(likesLabel.getStyle().font, likesLabel.getText());
        return labelWidth;
    }

    @Override
    public float getHeight() {
        return 50;
    }

    public void setLikes(int likes){
        if(likeCount != likes) {
            likeCount = likes;
            likesLabel.getText().setLength(0);
            likesLabel.getText().append(likes);
            likesLabel.getGlyphLayout().setText(likesLabel.getStyle().font, likesLabel.getText());
            // Width is text width + 5 padding + 50 icon; text 40 wide gives 95.
            labelWidth =  likesLabel.getGlyphLayout().width + 5f + 50f;

            likesLabel.invalidate();
        }
    }
}
