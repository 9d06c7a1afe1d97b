/*
 * Cross-fades between two backgrounds using two stacked tables that fill their parent. Each
 * setBackground call flips showFirst, and only the top table (panels[1]) animates. It either fades
 * in over its new drawable, or fades out to reveal the new drawable placed on panels[0].
 */
package app.hud;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

public class FlipPanel extends Table {
	Table panels[];
	float duration;
	boolean showFirst = true;

	public FlipPanel(Drawable bg, float duration) {
		super();
		panels = new Table[2];
		setFillParent(true);
		this.duration = duration;
		for(int i=0; i<2; i++) {
			panels[i] = new Table();
			panels[i].setFillParent(true);
			panels[i].setBackground(bg);
			addActor(panels[i]);
		}
		panels[0].setVisible(true);
		panels[1].setVisible(true);

	}

	@Override
	public void setBackground(Drawable background){
		showFirst = !showFirst;

		panels[1].clearActions();
		if(showFirst) {
			panels[1].setBackground(background);
			panels[1].addAction(Actions.fadeIn(duration));
		} else {
			panels[0].setBackground(background);
			panels[1].addAction(Actions.fadeOut(duration));
		}
	}
}
