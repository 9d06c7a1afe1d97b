/*
 * Runs the gift-opening sequence: a randomly coloured box and ribbon that the player opens with
 * the open button or by tapping or scrolling the grey background. Opening shakes and shrinks the
 * box, flashes, swaps it for the reward amount and credits coins or gems. After a 0.3s delay it
 * rains confetti, plays the cash-in and shows a play button, plus a video-reward offer for
 * ordinary gifts. show(), showFromSaveMe() and showFromQuest() set giftFactor and the source flags
 * around resetDialog, which generates the gift. These flags later choose the credit source tag,
 * which manager records the collection and whether the video offer appears. cancel() first defers
 * to the reminder dialog, does nothing while the box is opening, and on closing may trigger the
 * reminder, tutorial, quest widget and gift widget.
 */
package com.lorriro.scribbleracer2.widgets.dialogs.giftdialogs;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.lorriro.scribbleracer2.Configuration;
import com.lorriro.scribbleracer2.Game;
import com.lorriro.scribbleracer2.NumberLabel;
import com.lorriro.scribbleracer2.actions.ActionUtils;
import com.lorriro.scribbleracer2.game.Shop;
import com.lorriro.scribbleracer2.gamestate.gifts.Gift;
import com.lorriro.scribbleracer2.widgets.CashIn;
import com.lorriro.scribbleracer2.widgets.ConfettiRain;
import com.lorriro.scribbleracer2.widgets.Flash;
import com.lorriro.scribbleracer2.widgets.RoundShadowButton;
import com.lorriro.scribbleracer2.widgets.ShadowButton;
import com.lorriro.scribbleracer2.widgets.dialogs.Dialog;
import com.lorriro.scribbleracer2.widgets.main.GameScreenUI;
import com.lorriro.scribbleracer2.widgets.main.gameover.Reward4Video;

public class GiftDialog extends Dialog {
	
	private Gift gift;
	/**
	 * Set when the opening animation starts, and collected is set once the reward is credited;
	 * between the two, cancel leaves the dialog open.
	 */
	private boolean opened = false;
	private boolean collected = false;
	/**
	 * A single random index picks from both arrays, so each box colour comes with its own ribbon
	 * colour; both hold 22 entries.
	 */
	private String[] giftColors = { // Box colors
			"ff0000", "aaff00", "00ffaa", "00aaff", "aa00ff", "ff00aa", "ff0000",
			"ff0000", "aaff00", "aaff00", "aaff00", "00ffaa", "00ffaa", "00ffaa",
			"00aaff", "00aaff", "00aaff", "00aaff", "ff00aa", "ff00aa", "ff00aa",
			"ff00aa"};
	private String[] giftRibbonColors = { // Ribbon colors, paired by index with giftColors
			"ffffff", "ffffff", "ffffff", "ffffff", "ffffff", "ffffff", "feff00",
			"00aaff", "ff0000", "00aaff", "ff00aa", "ff0000", "00aaff", "ff00aa",
			"feff00", "ff0000", "aaff00", "ff00aa", "feff00", "ffaa00", "00ffaa",
			"00aaff"};
	private boolean fromVideo = false; // from a video
	private boolean fromSaveMe = false; // from the save-me offer
	private boolean fromQuest = false; // no video, no reminder
	/**
	 * Passed to generateGift in setupGift; save-me gifts use 0.1, and the other entry points use
	 * 1.
	 */
	private float giftFactor = 1f; // how good can it be
	private GiftReminderDialog reminderDialog;
	
	// UI
	private GameScreenUI gameScreenUI;
	private Image giftImage;
	private Image giftRibbon;
	private Flash flash;
	private ConfettiRain confettiRain;
	private CashIn cashIn;
	/**
	 * setupGift assigns one of these to cashIn according to the gift's resource type.
	 */
	private CashIn cashInCoins;
	private CashIn cashInGems;
	private Table resourceTable;
	private NumberLabel resourceLabel;
	private Image resourceImage;
	private ShadowButton openBtn;
	private RoundShadowButton playBtn;
	private Reward4Video gift4Video;
	
	public GiftDialog(final Game game, Stage stage, Skin skin, GameScreenUI gameScreenUI) {
		super(game, stage);
		
		this.gameScreenUI = gameScreenUI;
		
		// The base listeners are replaced, so a background tap opens the gift rather than closing
		// the dialog. Key and mouse-move events are consumed only while the dialog is active.
		greyBG.clearListeners();
		greyBG.addListener(new InputListener() {
            @Override
			public boolean touchDown (InputEvent event, float x, float y, int pointer, int button) {
				// The first tap starts opening while collected is still false, so the dialog
				// stays. A tap after the celebration finds collected true and closes it.
				open();
				if (collected) {
					cancel();
				}
                return true;
            }
            @Override
			public boolean mouseMoved (InputEvent event, float x, float y) {
                return active;
            }
            @Override
			public boolean scrolled(InputEvent event, float x, float y, float amountX, float amountY) {
            	open();
            	if (collected){
            		cancel();
            	}

                return true;
            }
            @Override
			public boolean keyDown (InputEvent event, int keycode) {
                return active;
            }
            @Override
			public boolean keyUp (InputEvent event, int keycode) {
                return active;
            }
            @Override
			public boolean keyTyped (InputEvent event, char character) {
                return active;
            }
        });
		
		// Pack
		giftImage = new Image(skin.getDrawable("gift"));
		giftImage.setTouchable(Touchable.disabled);
		// The box is centred horizontally, with its vertical centre at y 0 of the dialog group.
		// The origin is centred so shaking and scaling pivot around the middle.
		giftImage.setPosition((Configuration.GAME_WIDTH - giftImage.getWidth()) * 0.5f, -giftImage.getHeight() * 0.5f);
		giftImage.setOrigin(giftImage.getWidth() * 0.5f, giftImage.getHeight() * 0.5f);
		
		// Ribbon
		giftRibbon = new Image(skin.getDrawable("giftRibbon"));
		giftRibbon.setTouchable(Touchable.disabled);
		// The ribbon starts on the box, and act() keeps its position and scale in step each frame.
		giftRibbon.setPosition(giftImage.getX(), giftImage.getY());
		giftRibbon.setOrigin(giftImage.getOriginX(), giftImage.getOriginY());
		
		// Flash
		flash = new Flash(game, stage, skin);
		
		// Confetti rain
		confettiRain = new ConfettiRain(game, stage, skin);
		
		// Cash in
		cashInCoins = new CashIn(game, stage, skin, "coin");
		cashInGems = new CashIn(game, stage, skin, "gem");
		
		// Resource
		resourceTable = new Table();
		resourceLabel = this.game.getFontManager().getFont("big").createNumberLabel(null);
		resourceImage = new Image(skin.getDrawable("coinBig"));
		resourceTable.add(resourceLabel);
		// The icon cell is fixed to the drawable's minimum size, so swapping between coin and gem
		// images keeps the layout stable.
		resourceTable.add(resourceImage).padBottom(10).space(10).width(resourceImage.getDrawable().getMinWidth()).height(resourceImage.getDrawable().getMinHeight());
		resourceTable.setTransform(true);
		
		// Open button
		openBtn = new ShadowButton(game, skin, ShadowButton.Size.M, Color.valueOf("aaff00"), false);
		openBtn.addToButton(
			this.game.getFontManager().getFont("standardLarge")
				.createLabel(this.game.getLanguagesManager().getString("open"))
		);
		openBtn.setPosition(
			(Configuration.GAME_WIDTH - openBtn.getWidth()) * 0.5f,
			-600
		);
		openBtn.addListener(new ChangeListener() {
            @Override
			public void changed(ChangeEvent event, Actor actor) {
				open();
			}
		});
		
		openBtn.setOrigin(openBtn.getWidth() * 0.5f, openBtn.getHeight() * 0.5f);
		// Transform must be enabled on a group for the scale actions that grow and shrink the
		// button to affect its children.
		openBtn.setTransform(true);
		
		// Play button
		playBtn = new RoundShadowButton(game, skin, ShadowButton.Size.L, skin.getDrawable("playIcon"), Color.valueOf("aaff00"), false);
		playBtn.addListener(new ChangeListener() {
            @Override
			public void changed(ChangeEvent event, Actor actor) {
				cancel();
			}
		});
		
		
		playBtn.setPosition(
			Configuration.GAME_WIDTH * 0.5f - playBtn.getWidth() * 0.5f,
			-780
		);
		
		playBtn.setTransform(true);
		
		// Gift for video reward
		gift4Video = new Reward4Video(game, skin, Shop.ResourceType.Gift, null);
		gift4Video.setGiftDialog(this);
		gift4Video.setTransform(true);
		gift4Video.setOrigin(gift4Video.getWidth() * 0.5f, gift4Video.getHeight() * 0.5f);
		gift4Video.setPosition(
			Configuration.GAME_WIDTH * 0.5f - gift4Video.getWidth() * 0.5f,
			-400
		);
		
		// Reminder dialog
		reminderDialog = new GiftReminderDialog(game, stage);
		
		// Add
		dialog.addActor(giftImage);
		dialog.addActor(giftRibbon);
		dialog.addActor(resourceTable);
		dialog.addActor(openBtn);
		dialog.addActor(playBtn);
		dialog.addActor(gift4Video);
	}
	
	// Open
	private void open() {
		// Guards against repeated taps, so the sequence and the credit run once per resetDialog.
		if (!opened) {
			opened = true;
			
			// Hide open btn
			ActionUtils.shrinkHideActor(openBtn, 0f);
			
			// Animate
			giftImage.clearActions();
			game.getCommonSoundEffects().playOpenSurprise();
			// The box shakes for 1.6s while shrinking to 0.75, then it is swapped for the reward
			// and credited. After 0.3s the celebration runs and collected is set.
			giftImage.addAction(Actions.sequence(
				Actions.parallel(
					ActionUtils.getShakeAction(game, 1.6f, 5),
					Actions.scaleTo(0.75f, 0.75f, 1.6f)
				),
				Actions.run(new Runnable(){ public void run() {
						// Flash
						flash.flash();
						
						// Hide pack & ribbon
						giftImage.setVisible(false);
						giftRibbon.setVisible(false);
						
						// Show resource
						resourceTable.setVisible(true);
						resourceTable.setScale(0f);
						resourceTable.addAction(Actions.scaleTo(1f, 1f, 0.5f, Interpolation.swingOut));
						
						// Add resource
						if (gift.getResourceType().equals(Shop.ResourceType.Coins)) {
							// The source tag is "gift" plus the first flag that holds, checked in
							// the order save-me, quest, video. For example a quest gift gives
							// "giftfromQuest", and an ordinary one gives plain "gift".
							game.getShop().addCoins(gift.getResourceValue(), true, "gift" + (fromSaveMe?"fromSaveMe":(fromQuest?"fromQuest":(fromVideo?"fromVideo":""))));
						}
						else if (gift.getResourceType().equals(Shop.ResourceType.Gems)){
							game.getShop().addGems(gift.getResourceValue(), true, "gift" + (fromSaveMe?"fromSaveMe":(fromQuest?"fromQuest":(fromVideo?"fromVideo":""))));
						}
						
						// Collect
						if (!fromVideo && !fromSaveMe && !fromQuest) {
							game.getGameState().getGiftManager().collectedGift(gift.getResourceType());
						}
						
						if (fromQuest) {
							game.getGameState().getQuestManager().collectedGift();
						}
					}}
				),
				Actions.delay(0.3f),
				Actions.run(new Runnable(){ public void run() {
						// Celebrate
						confettiRain.rain();
						// cashIn was chosen in setupGift, so the animation matches the credited
						// resource.
						cashIn.cashIn(1.5f, gift.getResourceValue());
						
						// After open
						collected = true;
						// collected becomes true only here, after the credit, and from then on
						// background taps and cancel close the dialog.
						showAfterButtons();
					}}
				)
			));
		}
	}
	
	// Show after button
	private void showAfterButtons() {
		// Show play button
		ActionUtils.growShowActor(playBtn, 0f);
		
		// Show video btn
		if (!fromVideo && !fromSaveMe && !fromQuest && game.getVideoAdManager().isAvailable()) {
			ActionUtils.growShowActor(gift4Video, 0.1f);
		}
	}
	
	@Override
	public void act(float dt) {
		super.act(dt);
		
		// Position ribbon
		giftRibbon.setPosition(giftImage.getX(), giftImage.getY());
		// The single-argument setScale applies the box's X scale to both axes, so the ribbon
		// follows the shrink and grow of the box.
		giftRibbon.setScale(giftImage.getScaleX());
	}
	
	public void showFromSaveMe() {
		// Clean start
		playBtn.setVisible(false);
		gift4Video.setVisible(false);
		gift4Video.setScale(0f);
		playBtn.setScale(0f);
		
		// Show dialog
		giftFactor = 0.1f;
		resetDialog(false);
		// The source flags are set after resetDialog, which resets only fromVideo.
		fromSaveMe = true;
		fromQuest = false;
		super.show();
	}
	
	public void showFromQuest() {
		// Clean start
		playBtn.setVisible(false);
		gift4Video.setVisible(false);
		gift4Video.setScale(0f);
		playBtn.setScale(0f);
		
		// Show dialog
		giftFactor = 1f;
		resetDialog(false);
		fromQuest = true;
		fromSaveMe = false;
		super.show();
	}
	
	@Override
	public void show() {
		// Clean start
		playBtn.setVisible(false);
		gift4Video.show();
		gift4Video.setVisible(false);
		gift4Video.setScale(0f);
		playBtn.setScale(0f);
		
		// Show dialog
		giftFactor = 1f;
		resetDialog(false);
		fromSaveMe = false;
		fromQuest = false;
		super.show();
	}
	
	/**
	 * Clears the opened and collected states, stores fromVideo, regrows the open button and the
	 * box, hides the reward and the play button, and generates a new gift.
	 */
	public void resetDialog(boolean fromVideo) {
		// Reset gift for video
		this.fromVideo = fromVideo;
		
		// Reset vars
		opened = false;
		collected = false;
		
		// Show buttons
		openBtn.setScale(0f);
		ActionUtils.growShowActor(openBtn, 0f);
		
		// Colors
		int colorIndex = game.getRandom().nextInt(giftColors.length);
		giftImage.getColor().set(Color.valueOf(giftColors[colorIndex]));
		giftRibbon.getColor().set(Color.valueOf(giftRibbonColors[colorIndex]));
		
		// Show pack
		giftImage.setScale(0f);
		ActionUtils.growShowActor(giftImage, 0f);
		giftImage.setVisible(true);
		
		// Show ribbon
		giftRibbon.setVisible(true);
		
		// Hide resource
		resourceTable.setVisible(false);
		
		// Hide play btn
		ActionUtils.shrinkHideActor(playBtn, 0f);
		
		// Gift
		setupGift();
	}
	
	private void setupGift() {
		// Any resource type other than coins is shown and cashed in as gems.
		gift = game.getGameState().getGiftManager().generateGift(giftFactor);
		if (gift.getResourceType().equals(Shop.ResourceType.Coins)) {
			resourceImage.setDrawable(skin.getDrawable("coinBig"));
			cashIn = cashInCoins;
		}
		else {
			resourceImage.setDrawable(skin.getDrawable("gemBig"));
			cashIn = cashInGems;
		}
		resourceLabel.setNumber(gift.getResourceValue());
		// The table is laid out first, so its width and height reflect the new number before it is
		// centred on the dialog.
		resourceTable.layout();
		resourceTable.setPosition((Configuration.GAME_WIDTH - resourceTable.getWidth()) * 0.5f, -(resourceTable.getHeight() * 0.5f));
	}
	
	@Override
	public boolean cancel() {
		boolean result = true;
		
		// Cancel reminder dialog first
		if (reminderDialog.cancel()) {
			return result;
		}
		
		// Take only if not opened or collected
		if (opened == false || collected == true) {
			result = true;
		
			// Might need to show a message
			if (active) {
				// Reminder dialog
				if (collected && game.getGameState().getGiftManager().getGiftCount() == 3 && !fromSaveMe && !fromQuest) {
					reminderDialog.show();
				}
				else {
					// Trigger tutorial event
					if (gameScreenUI != null) {
						game.getGameState().getTutorialManager().playAgain(gameScreenUI);
					}
				}
				
				// Trigger quest gift event
				if (game.getGameState().getGiftManager().getGiftCount() >= 4 && gameScreenUI != null && !fromSaveMe) { 
					gameScreenUI.getQuestWidget().show(0.2f);
				}
				
				// Show gift widget again
				if (gameScreenUI != null) {
					gameScreenUI.getGiftWidget().setSilent(false);
				}
			}
			
			// Close the dialog after the checks on active
			result = super.cancel();
		}
		
		return result;
	}

}
