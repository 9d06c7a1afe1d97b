/*
 * Builds and drives the end-of-race results overlay: score count-up, difficulty, personal best,
 * reward bars, next-level panel, a video or invite offer, promo panel, and play and share buttons.
 * The constructor creates each child, places it and adds it, then calls hideAll. show sets
 * resultsShown and brings up the pieces that apply. The a(float delta) override counts scoreShown
 * toward the race score and feeds the reward bars, and the batch override passes to the superclass
 * only while resultsShown is true. resetToStart clears the shown state again.
 */
package app.ui.results;

import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.lorriro.scribbleracer2.game.Shop;
import com.lorriro.scribbleracer2.widgets.ShadowButton;

import app.GameConfig;
import app.GroupedNumberLabel;
import app.RacerGame;
import app.game.Level;
import app.hud.CoinCollectWidget;
import app.hud.CoinsPanel;
import app.hud.ConfettiWidget;
import app.hud.HudManager;
import app.hud.RoundIconButton;
import app.hud.effects.CrossPromoPanel;
import app.ui.menu.MainMenu;
import d.c.a.v.a.i.e_2;
import d.c.a.v.a.i.h_2;
import d.c.a.v.a.i.m;

public class ResultScreen extends Table {

    /**
     * scoreSpeed is the larger of this floor and score / speedDivisor. Example: a score of 14000
     * gives 10000, so the count-up takes 1.4 of summed delta. A score of 3500 gives 2500, so the
     * floor of 5000 applies and the count-up takes 0.7.
     */
    public float minScoreSpeed = 5000f;
    public float scoreSpeed;
    public double scoreShown;
    public float speedDivisor = 1.4f;

    /**
     * Counts calls to show and wraps after 5. When it reads 5 before the increment, the video
     * offer can give way to the invite button.
     */
    public int spinCount = 0;

    public boolean resultsShown = false;
    public boolean isNewBest = false;

    public RacerGame game;
    public HudManager hud;
    public MainMenu nextScreen;
    public Level session;

    public GroupedNumberLabel scoreLabel;
    public h_2 bestLabel;
    public GroupedNumberLabel subtitleLabel;
    public h_2 bestTextLabel;

    public e_2 bestShine;

    /**
     * Holds the ConfettiWidget, which show launches on a new best and resetToStart fades out.
     */
    public ConfettiWidget inviteButton;

    public CoinCollectWidget coinButton;
    public CoinCollectWidget gemButton;
    public GemsButton gemsButton;
    public CoinsButton coinsButton;

    public NextLevelPanel nextLevelPanel;

    public RewardVideoButton coinsShop;
    public RewardVideoButton gemsShop;
    public InviteButton giftShop;
    public CrossPromoPanel bonusPanel;

    public h_2 difficultyLabel;

    public Table dimOverlay;
    public RoundIconButton playButton;
    public RoundIconButton shareButton;

    public ResultScreen( final RacerGame game , d.c.a.v.a.g_2 stage , final Level session , m skin ,
                         HudManager hudManager , CoinsPanel coinsPanel , final MainMenu mainMenu ) {

        this.game = game;
        this.session = session;
        this.hud = hudManager;
        this.nextScreen = mainMenu;

        playButton = new RoundIconButton(game, skin, ShadowButton.Size.L,
                skin.a("playIcon"), d.c.a.r.b_2.a("aaff00"), false);

        // Same reset-then-switch sequence as onPlayPressed, but without its resultsShown check.
        playButton.b(new d.c.a.v.a.j.c_2() {
            @Override
            public void a(d.c.a.v.a.j.c_2.a_2 event, d.c.a.v.a.b_2 actor) {
                session.getRaceState().reset();
                game.getStages().getScreens().setScreen(mainMenu);
            }
        });

        playButton.c( (GameConfig.WIDTH * 0.5f) - (playButton.J() * 0.5f) ,
                game.getController().getBottomInset() + 100);

        shareButton = new RoundIconButton(game, skin, ShadowButton.Size.M,
                skin.a("shareIconSmall"), d.c.a.r.b_2.a("00aaff"), false);

        shareButton.b(new d.c.a.v.a.j.c_2() {
            @Override
            public void a(d.c.a.v.a.j.c_2.a_2 event, d.c.a.v.a.b_2 actor) {
                // The last capture argument is "best" only when the latest show found a new best,
                // read through isBestShown.
                game.getPhysics().startCapture(
                        (GameConfig.SCREEN_WIDTH - GameConfig.WIDTH)*0.5f, 800, GameConfig.WIDTH, 820,
                        "#ScribbleRacer2", false, "score", isBestShown(ResultScreen.this) ? "best" : "");
            }
        });

        shareButton.c( GameConfig.MARGIN , GameConfig.HEIGHT - shareButton.z() - GameConfig.MARGIN);

        scoreLabel = game.getSkins().getFont("bigMono").createNumberLabel( null );
        scoreLabel.c(0, 1304);

        difficultyLabel = game.getSkins().getFont("little").createLabel((String) null);
        difficultyLabel.c(0 , 1237 );

        bestLabel = game.getSkins().getFont("little").createLabel(game.getStrings().get("personalBest"));
        bestLabel.V().a(bestLabel.W().a,
                bestLabel.X());
        bestLabel.c((GameConfig.WIDTH * 0.5f) - (bestLabel.V().b * 0.5f), 950 );

        subtitleLabel = game.getSkins().getFont("standardSmall").createNumberLabel( null );
        subtitleLabel.c(0, 930);

        bestTextLabel = game.getSkins().getFont("big").
                createLabel(game.getStrings().get("personalBest")+"!");
        bestTextLabel.V().a(bestTextLabel.W().a,
                bestTextLabel.X());
        bestTextLabel.c((GameConfig.WIDTH * 0.5f) - (bestTextLabel.V().b * 0.5f), 1400 );

        bestShine = new e_2(skin.a("bestShine"));
        bestShine.e( bestShine.U().b(),
                bestShine.U().a());
        // Uses scoreLabel's L(), so scoreLabel must be placed before this line.
        bestShine.c((GameConfig.WIDTH - bestShine.J()) * 0.5f, (scoreLabel.L() - (bestShine.z()*0.5f)) );
        bestShine.b( bestShine.J() * 0.5f, bestShine.z() * 0.5f );
        bestShine.a(d.c.a.v.a.h.a_2.a(d.c.a.v.a.h.a_2.d(-360, 150)));

        dimOverlay = new Table();
        dimOverlay.a(skin.a("greyalpha"));
        dimOverlay.e( 1 , 1);
        dimOverlay.c(1, 1, 1, 0);
        // Touchable.enabled lets the overlay receive touch input. The listener added next
        // overrides no methods.
        dimOverlay.a(Touchable.enabled);
        dimOverlay.b(new d.c.a.v.a.j.d_2() { });

        inviteButton = new ConfettiWidget(game, stage, skin);

        coinButton = new CoinCollectWidget(game, stage, skin, "coin");
        gemButton = new CoinCollectWidget(game, stage, skin, "gem");

        // gemsButton and coinsButton share one spot, with coinsButton copying gemsButton's K() and
        // L(). show refreshes only one of them.
        gemsButton = new GemsButton(game, session , skin, hudManager , gemButton);
        gemsButton.c( (GameConfig.WIDTH * 0.5f) - (gemsButton.J() * 0.5f) , 1110);

        coinsButton = new CoinsButton(game, session, skin, coinsPanel , coinButton);
        coinsButton.c( (gemsButton.K()) , (gemsButton.L()) );

        nextLevelPanel = new NextLevelPanel(game, skin, hudManager , session, mainMenu);

        // coinsShop, gemsShop and giftShop all share coinsShop's spot. show refreshes or activates
        // at most one of them.
        coinsShop = new RewardVideoButton(game, skin, Shop.ResourceType.Coins, coinButton);
        coinsShop.c( (GameConfig.WIDTH * 0.5f) - (coinsShop.J() * 0.5f) , 600 );

        gemsShop = new RewardVideoButton(game, skin, Shop.ResourceType.Gems, gemButton);

        gemsShop.c( (coinsShop.K()) , (coinsShop.L()) );

        // Built with the Gems type, so it shows the gems icon and plays its collect animation on
        // gemButton.
        giftShop = new InviteButton(game, skin, Shop.ResourceType.Gems, gemButton);
        giftShop.c( (coinsShop.K()) , (coinsShop.L()) );

        bonusPanel = new CrossPromoPanel(game);
        bonusPanel.c( 40 ,
                game.getController().getBottomInset() + 20 );

        bonusPanel.c(true);
        bonusPanel.d(10);

        b(dimOverlay);
        b(bestShine);
        b(bestTextLabel);
        b(scoreLabel);
        b(difficultyLabel);
        b(gemsButton);
        b(coinsButton);
        b(bestLabel);
        b(subtitleLabel);
        b(nextLevelPanel);
        b(playButton);
        b(shareButton);
        b(coinsShop);
        b(gemsShop);
        b(giftShop);
        b(bonusPanel);

        // resultsShown is still false from its initializer here, so the batch override draws
        // nothing until show is called.
        hideAll();

    }

    /**
     * Unlike resetToStart, this leaves resultsShown, the confetti and the promo panel's state
     * untouched.
     */
    public final void hideAll() {
        dimOverlay.e(1, 1);
        dimOverlay.c(1, 1, 1, 0);
        dimOverlay.b(false);

        playButton.b(false);
        shareButton.b(false);

        scoreLabel.b(false);
        difficultyLabel.b(false);
        bestLabel.b(false);
        subtitleLabel.b(false);
        gemsButton.b(false);
        coinsButton.b(false);

        bestShine.b(false);
        bestTextLabel.b(false);

        nextLevelPanel.b(false);

        hud.f(0);

        coinsShop.b(false);
        gemsShop.b(false);

        giftShop.b(false);

        bonusPanel.b(false);
    }

    /**
     * Returns false without acting when results are not shown, so the caller can handle play
     * itself. Otherwise it resets race state and switches to the main menu screen.
     */
    public boolean onPlayPressed() {
        if(isShown()) {

            session.getRaceState().reset();

            game.getStages().getScreens().setScreen(nextScreen);

            return true;

        } else {

            return false;

        }
    }

    /**
     * Clearing resultsShown also stops the score count-up and the drawing. Unlike hideAll, this
     * also fades out the confetti and hides the promo.
     */
    public void resetToStart() {
        resultsShown = false;
        dimOverlay.e(1, 1);
        dimOverlay.c(1, 1, 1, 0);
        dimOverlay.b(false);

        playButton.b(false);
        shareButton.b(false);

        scoreLabel.b(false);
        difficultyLabel.b(false);
        bestLabel.b(false);
        subtitleLabel.b(false);
        gemsButton.b(false);
        coinsButton.b(false);

        bestShine.b(false);
        bestTextLabel.b(false);

        nextLevelPanel.b(false);

        hud.f(0);

        coinsShop.b(false);
        gemsShop.b(false);

        giftShop.b(false);

        inviteButton.fadeOut();

        bonusPanel.hidePromo();
    }

    public boolean isShown() {
        return resultsShown;
    }

    public void show() {

        resultsShown = true;
        dimOverlay.e(GameConfig.WIDTH , GameConfig.HEIGHT);
        dimOverlay.b(true);
        dimOverlay.c(1, 1, 1, 1);

        playButton.b(true);
        shareButton.b(true);

        /* Track score from 0 */
        scoreShown = 0;
        scoreLabel.setNumber(0);
        scoreLabel.i();
        // The label is recentred after each number change: x is half of WIDTH minus half of V().b,
        // and y keeps L().
        scoreLabel.V().a(scoreLabel.W().a, scoreLabel.X());
        scoreLabel.c((GameConfig.WIDTH * 0.5f) - (scoreLabel.V().b * 0.5f) , scoreLabel.L() );
        scoreSpeed = Math.max(minScoreSpeed , session.getRaceState().getScore() / speedDivisor);

        scoreLabel.b(true);

        difficultyLabel.a( game.getStrings().get("difficulty") );
        // A difficulty value other than 0, 1 or 2 leaves the second part of the label unchanged.
        switch( game.getStages().getSettings().getDifficulty() ) {
            case 0:
                difficultyLabel.X().a(game.getStrings().get("easy"));
                break;
            case 1:
                difficultyLabel.X().a(game.getStrings().get("normal"));
                break;
            case 2:
                difficultyLabel.X().a(game.getStrings().get("hard"));
                break;
        }
        difficultyLabel.V().a( difficultyLabel.W().a ,
                difficultyLabel.X() );
        difficultyLabel.c((GameConfig.WIDTH * 0.5f) - (difficultyLabel.V().b * 0.5f) , difficultyLabel.L() );
        difficultyLabel.b(true);

        bestLabel.b(true);
        subtitleLabel.setNumber( session.getStats().getBest(game.getStages().getSettings().getDifficulty()));
        subtitleLabel.i();
        subtitleLabel.V().a(subtitleLabel.W().a , subtitleLabel.X());
        subtitleLabel.c( (GameConfig.WIDTH * 0.5f)-(subtitleLabel.V().b*0.5f) , subtitleLabel.L() );
        subtitleLabel.b(true);

        isNewBest=false;

        // A new best is detected when the score equals the stored best for the current difficulty,
        // so an equal score also counts as a new best.
        if(session.getRaceState().getScore() == session.getStats().getBest(game.getStages().getSettings().getDifficulty())) {
            /* New personal best for this difficulty */
            bestShine.b(true);
            bestTextLabel.b(true);
            inviteButton.launch();

            game.getLevels().onNewBest();

            isNewBest = true;

        } else {
            game.getLevels().onFinished();
        }

        if(game.getStages().getProgress().getLevel() == 1) {
            /* Next level progress is only shown on level 1 */
            nextLevelPanel.b(true);
        }

        /* Animate increasing resources */
        gemsButton.b(false);
        coinsButton.b(false);

        // Exactly one reward bar is refreshed: coins until gems are unlocked, and gems after that.
        if(!session.getStats().isGemsUnlocked()) {
            coinsButton.refresh();
        } else {
            gemsButton.refresh();
        }

        /* Every 1 in 6 times, show differently */
        boolean showVideoButton = true;

        // Example: on the sixth call spinCount is 5. If the HUD manager is available and fewer
        // than 5 invites have been sent, the invite button replaces the video offer. When video is
        // disabled, the invite branch is tried on every call.
        if(spinCount >= 5 &&
                game.getHudManager().isAvailable() &&
                !giftShop.isUnlocked()) {
            showVideoButton = false;
        }

        if(showVideoButton && game.getPreferences().isVideoEnabled()) {
            /* Check for video */
            if(game.getStages().getRewardVideos().offersGems()) {
                gemsShop.refresh();
            } else {
                coinsShop.refresh();
            }


        } else if(game.getHudManager().isAvailable() &&
                !giftShop.isUnlocked()) {
            giftShop.activate();

        }

        bonusPanel.showPromo();

        // Increment, then wrap: the value reads 0 to 5 at the check above, and 6 becomes 0, so the
        // cycle repeats every six calls.
        spinCount++;

        if(spinCount > 5) {
            spinCount = 0;
        }

        game.getController().onResultsShown();
    }

    @Override
    public void a(float delta) {
        super.a(delta);

        // Counts up only while shown and below the race score. delta times scoreSpeed is added and
        // then clamped so the last step lands exactly on the score. Example: score 7000, speed
        // 5000 and delta 0.5 give 2500, then 5000, then 7000.
        if(resultsShown && scoreShown < session.getRaceState().getScore()) {
            scoreShown+= (delta*scoreSpeed);

            scoreShown = Math.min(scoreShown, session.getRaceState().getScore());

            scoreLabel.setNumber((long) scoreShown);
            scoreLabel.i();

            scoreLabel.V().a(scoreLabel.W().a, scoreLabel.X());
            scoreLabel.c((GameConfig.WIDTH * 0.5f) - (scoreLabel.V().b * 0.5f) , scoreLabel.L() );

            // The bars receive totalScore minus this race's score plus scoreShown. They climb in
            // step with the label and end at totalScore. Only a bar whose N() is true is updated.
            if(gemsButton.N()) {
                gemsButton.updateProgress(
                        (session.getStats().getTotalScore() - session.getRaceState().getScore())+((long)scoreShown));
            }

            if(coinsButton.N()) {
                coinsButton.updateProgress(
                        (session.getStats().getTotalScore() - session.getRaceState().getScore())+((long)scoreShown));
            }

        } else {
            // Runs whenever the count-up is idle, including on every call after it finishes.
            gemsButton.stopEffects();
            coinsButton.stopEffects();
        }

        if(resultsShown) {
            // The goal is next-level points minus the HUD's level points. Zero or below triggers
            // the panel's completed layout.
            nextLevelPanel.setProgress(game.getStages().getProgress().getNextLevelPoints() - hud.getLevelPoints());
        }

    }

    @Override
    public void a(d.c.a.r.o.a_2 batch, float parentAlpha) {
        if(resultsShown) {
            super.a(batch, parentAlpha);
        }
    }

    /**
     * The share listener reads isNewBest through this static accessor from inside its anonymous
     * class.
     */
    public static boolean isBestShown(ResultScreen instance) {
        return instance.isNewBest;
    }
}
