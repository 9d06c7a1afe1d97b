/*
 * A white full-screen flash. fadeOut adds the overlay to the stage, turns it opaque in 0.05 s,
 * fades it back to transparent over 0.25 s, then removes it. Clearing actions first restarts a
 * flash that is already under way.
 */
package app.hud;

import app.RacerGame;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

public class TransitionOverlay extends Table {
	private Stage stage;

	public TransitionOverlay(final RacerGame game, final Stage stage, Skin skin) {
		this.stage = stage;
		setBackground(skin.getDrawable("white"));
		setColor(1,1,1,0);
		setFillParent(true);
	}

	public void fadeOut() {
		stage.addActor(this);
		clearActions();
		addAction(Actions.sequence(Actions.alpha(1, 0.05f),Actions.alpha(0,0.25f),Actions.run(new Runnable() {
			@Override
			public void run() {
				remove();
			}
		})));
	}
}
