/*
 * Upgrade meter: a bar image with five step images 76 units apart starting at x 13 (13, 89, 165,
 * 241, 317), of which setLevel shows only the first level. A level of 0 or less shows none, and 5
 * or more shows all five.
 */
package app.ui.drawer.gadget;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

import java.util.ArrayList;

public class GadgetUpgradeBar extends Table {
    public ArrayList<Image> steps = new ArrayList<>();

    public GadgetUpgradeBar(Skin skin) {
        super();
        addActor(new Image(skin.getDrawable("gadgetUpgradeBar")));

        for (int i = 0; i < 5; i++) {
            Image image = new Image(skin.getDrawable("gadgetUpgradeStep"));
            image.setPosition(13 + i * 76, 9);
            addActor(image);
            steps.add(image);
        }
    }

    public void setLevel(int level) {
        for (int i = 0; i < 5; i++) {
            if (i < level) {
                steps.get(i).setVisible(true);
            } else {
                steps.get(i).setVisible(false);
            }
        }
    }
}
