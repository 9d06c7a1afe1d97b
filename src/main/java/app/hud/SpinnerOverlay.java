/*
 * Overlay sized to the spinnerWhiteSmall region, holding one spinner image whose b receives -300
 * times each delta. showSpinner and hideSpinner each call t() first and then queue opposite
 * chains: show starts with a 0.2 step before true and 1,1 over 0.2, while hide goes to 0,0 over
 * 0.2 and then false.
 */
package app.hud;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

public class SpinnerOverlay extends Table {

	public Image spinnerImage;

	public SpinnerOverlay(d.c.a.v.a.i.m skin) {
		spinnerImage = new Image(skin.a("spinnerWhiteSmall"));
		d(spinnerImage);
		e(skin.a("spinnerWhiteSmall").b(), skin.a("spinnerWhiteSmall").a());
		spinnerImage.b(J()*0.5f, z()*0.5f);
		b(false);
		e(0f);
		c(true);
		b(J()*0.5f, z()*0.5f);
	}

	@Override
	public void a(float delta) {
		super.a(delta);
		spinnerImage.b(delta*-300);
	}

	public void hideSpinner() {
		t();
		a(Actions.b(
				Actions.c(0f, 0f, 0.2f),
				Actions.a(false)));
	}

	public void showSpinner() {
		t();
		a(Actions.b(
				Actions.b(0.2f),
				Actions.a(true),
				Actions.c(1f, 1f, 0.2f)));
	}

}
