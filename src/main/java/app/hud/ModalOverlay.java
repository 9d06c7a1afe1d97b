/*
 * A full-screen white layer that starts fully transparent and consumes every touchDown, so actors
 * beneath it stay inert. fadeIn adds it to the stage and fades it to opaque; fadeOut fades it away
 * and then removes it.
 */
package app.hud;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

public class ModalOverlay extends Table {
	private Stage stage;

	public ModalOverlay(final Stage stage, Skin skin) {
		this.stage  = stage;
		setBackground(skin.getDrawable("white"));
		setColor(1,1,1,0);
		setFillParent(true);
		setTouchable(Touchable.enabled);
		// Swallow all touches so nothing below the overlay reacts.
		addListener(new InputListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				return true;
			}
		});
	}

	public void fadeIn(final Runnable onShow) {
		stage.addActor(this);
		// Clearing actions cancels a pending fadeOut, so its remove cannot take the overlay off
		// the stage just after it is re-added.
		clearActions();

		// With a callback the fade takes 0.2 s, and onShow runs once it completes.
		if (onShow!=null) {
			addAction(
				Actions.sequence(
					Actions.alpha(1, 0.2f),
					Actions.run(onShow)
				)
			);
		} else {
			addAction(Actions.alpha(1, 0.25f));
		}
	}

	public void fadeOut() {
		addAction(Actions.sequence(Actions.alpha(0, 0.2f),Actions.run(new Runnable() {
			@Override
			public void run() {
				remove();
			}
		})));
	}

}
