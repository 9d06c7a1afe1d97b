/*
 * Special offer button with an hours:minutes:seconds timer in which each label is paired with a
 * shadow label. The constructor calls buildTimer, which creates all ten labels once. While the
 * stage's special offer is active, each a(delta) call splits the remaining time into three fields,
 * rebuilds their text and copies text and position into the shadows through alignShadow.
 * startPulse attaches a separate action built from a leading 1f step and a repeating pair of steps
 * that target 0.97 and then 1.
 */
package app.hud;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.lorriro.scribbleracer2.widgets.ShadowButton;

import app.RacerGame;

public class SpecialOfferButton extends ShadowButton {

	public Table timerTable;

	public Label hoursLabel;
	public Label minutesLabel;
	public Label secondsLabel;
	public Label colonLabel1;
	public Label colonLabel2;

	/**
	 * Shadow copies, kept at +4 on K() and -4 on L() from their matching label.
	 */
	public Label hoursShadow;
	public Label minutesShadow;
	public Label secondsShadow;
	public Label colonShadow1;
	public Label colonShadow2;

	public RacerGame app;

	public SpecialOfferButton(RacerGame app, d.c.a.v.a.i.m skin) {
		super(skin.a("specialOffer"), skin.a("specialOffer"), skin.a("specialOfferShadow"), -47, -80, false);
		this.app = app;
		c(true);
		b(skin.a("specialOffer").a()*0.5f, skin.a("specialOffer").a()*0.5f);
		// Must follow the app assignment, because buildTimer takes every label style from
		// app.getSkins().
		buildTimer();
	}

	public final void buildTimer() {
		timerTable = new Table();
		hoursLabel = app.getSkins().getStyle("standardSmallMono").createLabel((String)null);
		minutesLabel = app.getSkins().getStyle("standardSmallMono").createLabel((String)null);
		secondsLabel = app.getSkins().getStyle("standardSmallMono").createLabel((String)null);
		colonLabel1 = app.getSkins().getStyle("standardSmallMono").createLabel(":");
		colonLabel2 = app.getSkins().getStyle("standardSmallMono").createLabel(":");
		hoursShadow = app.getSkins().getStyle("standardSmallMono").createLabel((String)null);
		minutesShadow = app.getSkins().getStyle("standardSmallMono").createLabel((String)null);
		secondsShadow = app.getSkins().getStyle("standardSmallMono").createLabel((String)null);
		colonShadow1 = app.getSkins().getStyle("standardSmallMono").createLabel(":");
		colonShadow2 = app.getSkins().getStyle("standardSmallMono").createLabel(":");
		hoursShadow.c(0, 0, 0, 1);
		minutesShadow.c(0, 0, 0, 1);
		secondsShadow.c(0, 0, 0, 1);
		colonShadow1.c(0, 0, 0, 1);
		colonShadow2.c(0, 0, 0, 1);
		timerTable.b(hoursShadow);
		timerTable.b(colonShadow1);
		timerTable.b(minutesShadow);
		timerTable.b(colonShadow2);
		timerTable.b(secondsShadow);
		timerTable.d(hoursLabel);
		timerTable.d(colonLabel1);
		timerTable.d(minutesLabel);
		timerTable.d(colonLabel2);
		timerTable.d(secondsLabel);
		timerTable.c(100, -50);
		b(timerTable);
	}

	@Override
	public void a(float delta) {
		super.a(delta);
		// When the offer is not active, the labels keep their last text.
		if (app.getStages().getSpecialOffer().isActive()) {
			// remaining offer time in seconds
			long duration = app.getStages().getSpecialOffer().getTimeLeft()/1000;
			// Example: 7384 s gives hours 2, minutes (7384 - 7200) / 60 = 3 and seconds 7384 -
			// 7200 - 180 = 4; hours never wrap, so 90000 s shows 25.
			long hours = duration / 3600;
			long minutes = (duration - 3600*hours) / 60;
			long seconds = duration - 3600*hours - 60*minutes;
			hoursLabel.X().c(0);
			hoursLabel.X().a(hours, 2);
			hoursLabel.i();
			minutesLabel.X().c(0);
			minutesLabel.X().a(minutes, 2);
			minutesLabel.i();
			secondsLabel.X().c(0);
			secondsLabel.X().a(seconds, 2);
			secondsLabel.i();
			// Runs after each label's text is rebuilt, so the shadows copy the new text and the
			// current position.
			alignShadow(hoursLabel, hoursShadow);
			alignShadow(minutesLabel, minutesShadow);
			alignShadow(secondsLabel, secondsShadow);
			// The colon text never changes, so these shadows need only the same +4/-4 position and
			// not alignShadow's text copy.
			colonShadow1.c(colonLabel1.K()+4, colonLabel1.L()-4);
			colonShadow2.c(colonLabel2.K()+4, colonLabel2.L()-4);
		}
	}

	/**
	 * Combines a leading 1f step with a pair that targets 0.97 over 0.2 and then 1 over 0.5, each
	 * with its own interpolation.
	 */
	public void startPulse() {
		a(Actions.b(Actions.b(1f),
				Actions.a(Actions.b(
						Actions.c(0.97f, 0.97f, 0.2f, Interpolation.j),
						Actions.c(1, 1, 0.5f, Interpolation.m)
						))));
	}

	/**
	 * Call only after the label's text is final, because the shadow takes a copy of the label's
	 * X() text.
	 */
	public final void alignShadow(Label label, Label shadow) {
		shadow.c(label.K()+4, label.L()-4);
		shadow.a(label.X());
	}

}
