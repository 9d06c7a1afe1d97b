/*
 * Drives a sliding gift panel from the gift timer and re-lays it out on every frame in act. While
 * the timer runs, the panel stays closed and shows an inactive icon with an hours:minutes:seconds
 * countdown. Once the timer is ready, a free-gift label replaces the countdown and the panel
 * opens. A repeating wobble on the icon then runs claimTask, which may call
 * game.getLevels().show(). In both states the bar and icon are sized to the text width, and the
 * shadow icon follows the icon.
 */
package app.hud;

import app.GameConfig;
import app.RacerGame;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

public class GiftButton extends SlidingPanel {

	Skin iconFactory;
	/**
	 * Lets the inactive drawable be set once per countdown period instead of every frame. The
	 * ready branch clears this flag, so the next countdown swaps the icon back.
	 */
	boolean inactiveIconShown = false;
	boolean claimable = false;
	boolean freeGift = false;
	/**
	 * Kept so that act can test whether the wobble is already on the icon, and so that show and
	 * the countdown branch can remove it.
	 */
	Action bounceAction;

	Table timerTable;
	Label hoursLabel;
	Label minutesLabel;
	Label secondsLabel;
	Label firstColonLabel;
	Label secondColonLabel;
	Label freeGiftLabel;

	public GiftButton(RacerGame game, Skin skinFactory, boolean freeGift) {
		super(game, skinFactory, "gift", Color.valueOf("cc0000"), true);
		this.iconFactory = skinFactory;
		this.freeGift = freeGift;
		offset.set(46, 77);

		timerTable = new Table();
		hoursLabel = game.getSkins().getLabelStyle("standardSmallMono").createLabel((String) null);
		minutesLabel = game.getSkins().getLabelStyle("standardSmallMono").createLabel((String) null);
		secondsLabel = game.getSkins().getLabelStyle("standardSmallMono").createLabel((String) null);
		firstColonLabel = game.getSkins().getLabelStyle("standardSmallMono").createLabel(":");
		secondColonLabel = game.getSkins().getLabelStyle("standardSmallMono").createLabel(":");

		timerTable.add(hoursLabel);
		timerTable.add(firstColonLabel);
		timerTable.add(minutesLabel);
		timerTable.add(secondColonLabel);
		timerTable.add(secondsLabel);


		freeGiftLabel = game.getSkins().getLabelStyle("standardSmallMono").createLabel(game.getStrings().get("freeGift"));
		freeGiftLabel.pack();

		content.addActor(timerTable);
		content.addActor(freeGiftLabel);
		// The inherited value label and add icon stay hidden; this panel shows the countdown or
		// the free-gift label instead.
		valueLabel.setVisible(false);
		addIcon.setVisible(false);

	}

	public void setClaimable(boolean iclaimable) {
		this.claimable = iclaimable;
	}

	@Override
	public void show(float delay) {
		super.show(delay);

		// Removing the wobble here means that, if the timer is ready, the next act builds a fresh
		// one, so showing restarts the cycle from its first delay.
		iconImage.setRotation(0);
		iconImage.removeAction(bounceAction);
	}

	@Override
	public int getMaxValue() { return 1234; }

	@Override
	public void act(float dt) {
		super.act(dt);

		if(game.getStages().getGiftTimer().isReady()) {
			timerTable.setVisible(false);
			freeGiftLabel.setVisible(true);
			setOpen(false, 0);
			inactiveIconShown = false;

			// The bar is the label's text width plus padding plus 70. The icon is centred 79 units
			// past that width. The panel is closed before resizing and reopened with zero duration
			// after.
			float mockWidth = freeGiftLabel.getGlyphLayout().width + GameConfig.padding;
			barImage.setSize(mockWidth + 70, barImage.getHeight());
			freeGiftLabel.setPosition(GameConfig.padding, -30);
			iconImage.setPosition(mockWidth + 79 - iconImage.getDrawable().getMinWidth() * 0.5f, -42);
			setOpen(true,0);


			// Start the wobbling icon animation unless it is already running.
			if(!iconImage.getActions().contains(bounceAction, true)) {
				iconImage.setRotation(0);
				final Action delay1 = Actions.delay(0.25f);
				final Action left1 = Actions.rotateBy(-15, 0.1f);
				final Action right1 = Actions.rotateBy(15, 0.1f);
				final Action def = Actions.rotateTo(0, 0.1f, Interpolation.swingOut);
				final Action delay2 = Actions.delay(1.25f);
				// One cycle lasts 2.2 s: a 0.25 s wait, claimTask, three 0.2 s left-right wobbles,
				// a 0.1 s swing back upright, then 1.25 s of rest. claimTask therefore runs once
				// per cycle.
				bounceAction = Actions.forever(Actions.sequence(
						delay1,
						Actions.run(claimTask),
						Actions.repeat(
								3,
								Actions.sequence(left1, right1)
						),
						def,
						delay2
				));
				iconImage.addAction(bounceAction);

				iconImage.setDrawable(iconFactory.getDrawable("giftIcon"));
			}

		} else {

			if(!inactiveIconShown) {
				iconImage.setDrawable(iconFactory.getDrawable("giftIconInactive"));
				inactiveIconShown = true;
			}
			setOpen(false, 0);

			// Example: 3,725,000 ms remaining gives time 3725 s, hours 1, minutes (3725 - 3600) /
			// 60 = 2 and seconds 3725 - 3600 - 120 = 5. This shows as 01:02:05, because each value
			// is zero-padded to two digits.
			final long time = game.getStages().getGiftTimer().getRemainingMillis() / 1000;

			timerTable.setVisible(true);
			freeGiftLabel.setVisible(false);

			final float mockWidth;
			final long hoursValue = time / 3600;

			final long minutesValue = (time - hoursValue*3600) / 60;
			hoursLabel.getText().setLength(0);
			hoursLabel.getText().append(hoursValue, 2);
			hoursLabel.invalidate();
			minutesLabel.getText().setLength(0);
			minutesLabel.getText().append(minutesValue, 2);
			minutesLabel.invalidate();

			secondsLabel.getText().setLength(0);
			secondsLabel.getText().append(time - hoursValue * 3600 - minutesValue * 60, 2);
			secondsLabel.invalidate();

			hoursLabel.pack();
			minutesLabel.pack();
			secondsLabel.pack();

			// Width of the countdown text, used below for the timer position, the bar width and
			// the icon position.
			mockWidth = hoursLabel.getGlyphLayout().width + minutesLabel.getGlyphLayout().width + secondsLabel.getGlyphLayout().width + firstColonLabel.getPrefWidth() + secondColonLabel.getPrefWidth();

			timerTable.setPosition(GameConfig.padding + mockWidth*0.5f, -3);

			barImage.setSize(mockWidth + GameConfig.padding + 70, barImage.getHeight());
			iconImage.setPosition(mockWidth + GameConfig.padding + 79 - iconImage.getDrawable().getMinWidth() * 0.5f, -42);


			// Stops any wobble left over from the ready state and stands the icon upright.
			iconImage.setRotation(0);
			iconImage.removeAction(bounceAction);



		}

		// Runs after either branch has moved the icon, so the shadow tracks it every frame at the
		// inherited offset.
		shadowIcon.setPosition(iconImage.getX() - offset.x, iconImage.getY() - offset.y);
	}

	Runnable claimTask = new Runnable() {
		@Override
		public void run() {
			// Does nothing unless the panel is animating, and nothing while claimable is set.
			// Otherwise it shows the levels screen when the daily offer is closed, or always when
			// this is the free-gift button.
			if(!isAnimating()) return;
			if (claimable) return;
			if (!game.getStages().getDailyOffer().isOpen() || freeGift){
				game.getLevels().show();
			}
		}
	};
}
