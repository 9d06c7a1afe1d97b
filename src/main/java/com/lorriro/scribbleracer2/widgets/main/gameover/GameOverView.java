/*
 * Game-over overlay for a run. show() reveals a grey full-screen backdrop, the score, the
 * difficulty and the stored best. It then picks at most one reward offer and plays either the
 * high-score celebration or the game-over sound. act() counts the displayed score up toward the
 * run's score each frame and feeds the same progress into whichever reward bar is visible, while
 * hide() puts everything back. The active flag ties these together: act only animates and draw
 * only renders while it is true. The play button and the back button both reset the level's play
 * controller and hand over to the tutorial manager's playAgain.
 */
package com.lorriro.scribbleracer2.widgets.main.gameover;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.lorriro.scribbleracer2.Configuration;
import com.lorriro.scribbleracer2.Game;
import com.lorriro.scribbleracer2.NumberLabel;
import com.lorriro.scribbleracer2.game.Level;
import com.lorriro.scribbleracer2.game.Shop;
import com.lorriro.scribbleracer2.widgets.CashIn;
import com.lorriro.scribbleracer2.widgets.CoinsWidget;
import com.lorriro.scribbleracer2.widgets.ConfettiRain;
import com.lorriro.scribbleracer2.widgets.GemsWidget;
import com.lorriro.scribbleracer2.widgets.RoundShadowButton;
import com.lorriro.scribbleracer2.widgets.ShadowButton;
import com.lorriro.scribbleracer2.widgets.main.GameScreenUI;

public class GameOverView extends Table {

    private Game game;
    private Level level;
    private GemsWidget gemsWidget;
    private GameScreenUI gameScreenUI;

    /**
     * Gates both act's animation and draw; show sets it and hide clears it.
     */
    private boolean active = false;
    /**
     * Displayed score, kept fractional so small per-frame increments add up; it is cast to int
     * only for the label.
     */
    private float visibleScore = 0;
    /**
     * Upper bound on count-up time in seconds. The step rate is score / 1.4 unless that falls
     * below the 5000-per-second floor, so a score of 14000 takes 1.4 s while 2000 takes 0.4 s.
     */
    private float maxScoreCountUpTime = 1.4f;
    /**
     * Computed once per show from the run's score.
     */
    private float countUpStepPerSecond;
    private float minScoreCountUpStepPerSecond = 5000;
    /**
     * Set by show when the run matches the stored best; it adds the "best" tag to shared
     * screenshots.
     */
    private boolean highScore = false;

    private RoundShadowButton playBtn;
    private RoundShadowButton shareBtn;
    private NumberLabel scoreLabel;
    private Label difficultyLabel;
    private Label bestHeadLabel;
    private NumberLabel bestLabel;
    private Label personalBestLabel;
    private Image bestShine;
    private Table greyedBg;

    private ConfettiRain confettiRain;
    private CashIn cashInCoins;
    private CashIn cashInGems;
    private GemsRewardBar gemsRewardBar;
    private CoinsRewardBar coinsRewardBar;
    private GemsForNextLevelHint gemsForNextLevelHint;
    private Reward4Video coins4Video;
    private Reward4Video gems4Video;
    private Reward4Invites gems4Invites;

    /**
     * Cycles through 0 to 5 across show calls; at 5 the invite offer is preferred over the video.
     */
    private int videoInviteCounter = 0;


    public GameOverView(Game game, Stage stage, final Level level, Skin uiSkin, GemsWidget gemsWidget, CoinsWidget coinsWidget, final GameScreenUI gameScreenUI) {
        this.game = game;
        this.level = level;
        this.gemsWidget = gemsWidget;
        this.gameScreenUI = gameScreenUI;

        playBtn = new RoundShadowButton(game, uiSkin, ShadowButton.Size.L, uiSkin.getDrawable("playIcon"), Color.valueOf("aaff00"), false);
        playBtn.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                level.getPlayController().reset();
                game.getGameState().getTutorialManager().playAgain(gameScreenUI);
            }
        });
        // Raised by the banner height so the button stays above the ad banner that show displays
        // at its end.
        playBtn.setPosition(Configuration.GAME_WIDTH * 0.5f - playBtn.getWidth() * 0.5f, 100 + game.getAdmob().getBannerHeight());

        shareBtn = new RoundShadowButton(game, uiSkin, ShadowButton.Size.M, uiSkin.getDrawable("shareIconSmall"), Color.valueOf("00aaff"), false);
        shareBtn.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                game.getShareManager().shareScreenshot((Configuration.FULL_GAME_WIDTH - Configuration.GAME_WIDTH) * 0.5f, 800, Configuration.GAME_WIDTH, 820, "#ScribbleRacer2", false, "score", highScore ? "best" : "");
            }
        });
        shareBtn.setPosition(Configuration.UI_BORDER, Configuration.FULL_GAME_HEIGHT - shareBtn.getHeight() - Configuration.UI_BORDER);

        scoreLabel = game.getFontManager().getFont("bigMono").createNumberLabel(null);
        scoreLabel.setPosition(0, 1330 - 26);

        difficultyLabel = game.getFontManager().getFont("little").createLabel(null);
        difficultyLabel.setPosition(0, 1237);

        bestHeadLabel = game.getFontManager().getFont("little").createLabel(game.getLanguagesManager().getString("personalBest"));
        // The glyph layout is filled before positioning so its width can centre the label
        // horizontally; the same set-then-centre pattern repeats for every label here.
        bestHeadLabel.getGlyphLayout().setText(bestHeadLabel.getStyle().font, bestHeadLabel.getText());
        bestHeadLabel.setPosition(Configuration.GAME_WIDTH * 0.5f - bestHeadLabel.getGlyphLayout().width * 0.5f, 1000 - 50);

        bestLabel = game.getFontManager().getFont("standardSmall").createNumberLabel(null);
        bestLabel.setPosition(0, 930);

        personalBestLabel = game.getFontManager().getFont("big").createLabel(game.getLanguagesManager().getString("personalBest") + "!");
        personalBestLabel.getGlyphLayout().setText(personalBestLabel.getStyle().font, personalBestLabel.getText());
        personalBestLabel.setPosition(Configuration.GAME_WIDTH * 0.5f - personalBestLabel.getGlyphLayout().width * 0.5f, 1400);


        bestShine = new Image(uiSkin.getDrawable("bestShine"));
        bestShine.setSize(bestShine.getDrawable().getMinWidth(), bestShine.getDrawable().getMinHeight());
        // Centred on the score label's y, with the origin at its middle so the endless rotation
        // spins it in place.
        bestShine.setPosition((Configuration.GAME_WIDTH - bestShine.getWidth()) * 0.5f, scoreLabel.getY() - bestShine.getHeight() * 0.5f);
        bestShine.setOrigin(bestShine.getWidth() * 0.5f, bestShine.getHeight() * 0.5f);

        // A full -360 degree turn every 150 seconds, repeated forever.
        bestShine.addAction(Actions.forever(Actions.rotateBy(-360, 150)));

        greyedBg = new Table();
        greyedBg.setBackground(uiSkin.getDrawable("greyalpha"));
        // Starts 1x1 and transparent; show stretches it over the whole screen.
        greyedBg.setSize(1,1);
        greyedBg.setColor(1, 1, 1, 0);
        // Touchable with a listener so that, while it is full-screen, it takes touches aimed at
        // actors beneath the overlay.
        greyedBg.setTouchable(Touchable.enabled);
        greyedBg.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
            }
        });

        confettiRain = new ConfettiRain(game, stage, uiSkin);

        cashInCoins = new CashIn(game, stage, uiSkin, "coin");
        cashInGems = new CashIn(game, stage, uiSkin, "gem");
        gemsRewardBar = new GemsRewardBar(game, level, uiSkin, gemsWidget, cashInGems);
        gemsRewardBar.setPosition(Configuration.GAME_WIDTH * 0.5f - gemsRewardBar.getWidth() * 0.5f, 1110);
        coinsRewardBar = new CoinsRewardBar(game, level, uiSkin, coinsWidget, cashInCoins);
        // The coins bar shares the gems bar's spot; show makes only one of them visible.
        coinsRewardBar.setPosition(gemsRewardBar.getX(), gemsRewardBar.getY());

        gemsForNextLevelHint = new GemsForNextLevelHint(game, uiSkin, gemsWidget, level, gameScreenUI);

        coins4Video = new Reward4Video(game, uiSkin, Shop.ResourceType.Coins, cashInCoins);
        coins4Video.setPosition(Configuration.GAME_WIDTH * 0.5f - coins4Video.getWidth() * 0.5f, 600);
        gems4Video = new Reward4Video(game, uiSkin, Shop.ResourceType.Gems, cashInGems);
        // Both video offers and the invite offer share one spot; each show reveals at most one of
        // them.
        gems4Video.setPosition(coins4Video.getX(), coins4Video.getY());

        gems4Invites = new Reward4Invites(game, uiSkin, Shop.ResourceType.Gems, cashInGems);
        gems4Invites.setPosition(coins4Video.getX(), coins4Video.getY());

        // Order of addition is drawing order, so the grey backdrop goes first and sits behind
        // everything else.
        addActor(greyedBg);
        addActor(bestShine);
        addActor(personalBestLabel);
        addActor(scoreLabel);
        addActor(difficultyLabel);
        addActor(gemsRewardBar);
        addActor(coinsRewardBar);
        addActor(bestHeadLabel);
        addActor(bestLabel);
        addActor(gemsForNextLevelHint);
        addActor(playBtn);
        addActor(shareBtn);
        addActor(coins4Video);
        addActor(gems4Video);
        addActor(gems4Invites);

        // Starts with every part hidden; active is already false here.
        forceHide();
    }

    /**
     * Same reset as hide, except that active and the confetti are left untouched; it is called
     * only from the constructor.
     */
    private void forceHide() {
        greyedBg.setSize(1,1);
        greyedBg.setColor(1, 1, 1, 0);
        greyedBg.setVisible(false);
        playBtn.setVisible(false);
        shareBtn.setVisible(false);
        scoreLabel.setVisible(false);
        difficultyLabel.setVisible(false);
        bestHeadLabel.setVisible(false);
        bestLabel.setVisible(false);
        gemsRewardBar.setVisible(false);
        coinsRewardBar.setVisible(false);
        bestShine.setVisible(false);
        personalBestLabel.setVisible(false);
        gemsForNextLevelHint.setVisible(false);
        gemsWidget.setValueOffset(0);
        coins4Video.setVisible(false);
        gems4Video.setVisible(false);
        gems4Invites.setVisible(false);
    }

    @Override
    public void act(float delta) {
        super.act(delta);

        // Runs only while the shown number lags the run's score. Once it catches up, or when the
        // score is 0 or the view is inactive, the else branch tells both bars every frame that the
        // count-up is over.
        if (active && visibleScore < level.getPlayController().getScore()) {
            visibleScore += countUpStepPerSecond * delta;
            // Clamped so the last frame lands exactly on the score instead of overshooting.
            visibleScore = Math.min(visibleScore, level.getPlayController().getScore());
            scoreLabel.setNumber((int) visibleScore);
            scoreLabel.invalidateHierarchy();
            scoreLabel.getGlyphLayout().setText(scoreLabel.getStyle().font, scoreLabel.getText());
            // Re-centred every frame because the text width grows with the digit count.
            scoreLabel.setPosition(Configuration.GAME_WIDTH * 0.5f - scoreLabel.getGlyphLayout().width * 0.5f, scoreLabel.getY());

            // Bar progress starts at the stored score sum minus this run's score and reaches the
            // full sum when the count-up ends. For example, a sum of 50000, a score of 8000 and a
            // shown score of 3000 give 45000.
            if (gemsRewardBar.isVisible()) gemsRewardBar.setVisibleScoreSum(level.getLevelMetaData().getScoreSum() - level.getPlayController().getScore() + (int) visibleScore);
            if (coinsRewardBar.isVisible()) coinsRewardBar.setVisibleScoreSum(level.getLevelMetaData().getScoreSum() - level.getPlayController().getScore() + (int) visibleScore);
        }
        else {
            gemsRewardBar.finishedCountUp();
            coinsRewardBar.finishedCountUp();
        }

        // Gems still missing for the next level, measured against the widget's animated value so
        // the hint follows gem cash-ins; zero or less switches the hint to its ready state.
        if (active) gemsForNextLevelHint.setValue(game.getGameState().getLevelsManager().getCostsForNextLevel() - gemsWidget.getVisibleValue());
    }

    public void show() {
        active = true;
        greyedBg.setSize(Configuration.GAME_WIDTH, Configuration.FULL_GAME_HEIGHT);
        greyedBg.setVisible(true);
        greyedBg.setColor(1, 1, 1, 1);
        playBtn.setVisible(true);
        shareBtn.setVisible(true);
        // The count-up restarts from zero each time the overlay opens.
        visibleScore = 0;
        scoreLabel.setNumber(0);
        scoreLabel.invalidateHierarchy();
        scoreLabel.getGlyphLayout().setText(scoreLabel.getStyle().font, scoreLabel.getText());
        scoreLabel.setPosition(Configuration.GAME_WIDTH * 0.5f - scoreLabel.getGlyphLayout().width * 0.5f, scoreLabel.getY());
        // At least 5000 points per second, or fast enough to finish in 1.4 seconds, as traced at
        // the field.
        countUpStepPerSecond = Math.max(minScoreCountUpStepPerSecond, level.getPlayController().getScore() / maxScoreCountUpTime);
        scoreLabel.setVisible(true);
        // Heading text with the mode name appended; a mode outside 0 to 2 leaves only the heading.
        difficultyLabel.setText(game.getLanguagesManager().getString("difficulty"));
        switch (game.getGameState().getDifficultyManager().getDifficultyMode()) {
            case 0: difficultyLabel.getText().append(game.getLanguagesManager().getString("easy")); break;
            case 1: difficultyLabel.getText().append(game.getLanguagesManager().getString("normal")); break;
            case 2: difficultyLabel.getText().append(game.getLanguagesManager().getString("hard")); break;
        }
        difficultyLabel.getGlyphLayout().setText(difficultyLabel.getStyle().font, difficultyLabel.getText());
        difficultyLabel.setPosition(Configuration.GAME_WIDTH * 0.5f - difficultyLabel.getGlyphLayout().width * 0.5f, difficultyLabel.getY());
        difficultyLabel.setVisible(true);
        bestHeadLabel.setVisible(true);
        // The best shown is the one stored for the current difficulty mode.
        bestLabel.setNumber(level.getLevelMetaData().getBestScore(game.getGameState().getDifficultyManager().getDifficultyMode()));
        bestLabel.invalidateHierarchy();
        bestLabel.getGlyphLayout().setText(bestLabel.getStyle().font, bestLabel.getText());
        bestLabel.setPosition(Configuration.GAME_WIDTH * 0.5f - bestLabel.getGlyphLayout().width * 0.5f, bestLabel.getY());
        bestLabel.setVisible(true);
        highScore = false;
        // A new best is recognised when this run's score equals the stored best for the current
        // mode; that switches on the shine, the banner, the confetti and the high-score sound.
        if (level.getPlayController().getScore() == level.getLevelMetaData().getBestScore(game.getGameState().getDifficultyManager().getDifficultyMode())) {
            bestShine.setVisible(true);
            personalBestLabel.setVisible(true);
            confettiRain.rain();
            game.getCommonSoundEffects().playHighScoreSound();
            highScore = true;
        }
        else {
            game.getCommonSoundEffects().playGameOverSound();
        }
        // The gems hint appears only while exactly one level is unlocked.
        if (game.getGameState().getLevelsManager().getUnlockedCount() == 1) gemsForNextLevelHint.setVisible(true);
        // Both bars are hidden first, then the level decides whether coins or gems are the current
        // reward.
        gemsRewardBar.setVisible(false);
        coinsRewardBar.setVisible(false);
        if (!level.getLevelMetaData().isCurrentRewardGems()) coinsRewardBar.show();
        else gemsRewardBar.show();
        boolean preferVideo = true;
        // every few game overs the invite offer gets its turn instead of the video
        if (videoInviteCounter >= 5 && game.getInvitesManager().isInvitationPossible() && !gems4Invites.isRequiredInvitationCompleted()) preferVideo = false;
        // Falls back to the invite offer when the video is not preferred or no video ad is
        // available.
        if (preferVideo && game.getVideoAdManager().isAvailable()) {
            if (game.getGameState().getReward4VideoManager().isGems4Video()) gems4Video.show(); else coins4Video.show();
        }
        else {
            if (game.getInvitesManager().isInvitationPossible() && !gems4Invites.isRequiredInvitationCompleted()) gems4Invites.show();
        }
        // Incremented after the choice and wrapped from 6 back to 0.
        videoInviteCounter++;
        if (videoInviteCounter > 5) videoInviteCounter = 0;
        game.getAdmob().show();
    }

    /**
     * Returns every part to its hidden state, clears active so act and draw stop, and stops the
     * confetti.
     */
    public void hide() {
        active = false;
        greyedBg.setSize(1,1);
        greyedBg.setColor(1, 1, 1, 0);
        greyedBg.setVisible(false);
        playBtn.setVisible(false);
        shareBtn.setVisible(false);
        scoreLabel.setVisible(false);
        difficultyLabel.setVisible(false);
        bestHeadLabel.setVisible(false);
        bestLabel.setVisible(false);
        gemsRewardBar.setVisible(false);
        coinsRewardBar.setVisible(false);
        bestShine.setVisible(false);
        personalBestLabel.setVisible(false);
        gemsForNextLevelHint.setVisible(false);
        gemsWidget.setValueOffset(0);
        coins4Video.setVisible(false);
        gems4Video.setVisible(false);
        gems4Invites.setVisible(false);
        confettiRain.hide();
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // Nothing, children included, is drawn while inactive.
        if (active) super.draw(batch, parentAlpha);
    }

    public boolean isActive() {
        return active;
    }

    /**
     * Returns true when the back press was consumed by restarting the run, which happens only
     * while the overlay is active; otherwise the caller keeps handling it.
     */
    public boolean handleBackButton() {
        if (isActive()) {
            level.getPlayController().reset();
            game.getGameState().getTutorialManager().playAgain(gameScreenUI);
            return true;
        }
        else return false;
    }
}
