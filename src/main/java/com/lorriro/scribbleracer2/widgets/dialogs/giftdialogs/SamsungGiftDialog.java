/*
 * Runs a one-time gift-opening sequence on Samsung builds: a gift box that, once opened, grants a
 * fixed coin and gem reward. `maybeShow` opens the dialog only on that build and only while the
 * gift manager has not recorded the gift as collected. `show` resets every actor through
 * `resetDialog` and `setupGift` and silences the main screen's gift widget. The open button or a
 * tap on the background then runs `open` exactly once. That method shakes and shrinks the gift,
 * reveals the reward tables, credits the shop, and marks the gift collected; after a short delay
 * it starts the confetti and cash-in effects and shows the play button. `cancel` refuses to close
 * until that last step sets `collected`.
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
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Align;
import com.lorriro.scribbleracer2.Configuration;
import com.lorriro.scribbleracer2.Game;
import com.lorriro.scribbleracer2.NumberLabel;
import com.lorriro.scribbleracer2.actions.ActionUtils;
import com.lorriro.scribbleracer2.widgets.CashIn;
import com.lorriro.scribbleracer2.widgets.ConfettiRain;
import com.lorriro.scribbleracer2.widgets.Flash;
import com.lorriro.scribbleracer2.widgets.RoundShadowButton;
import com.lorriro.scribbleracer2.widgets.ShadowButton;
import com.lorriro.scribbleracer2.widgets.dialogs.Dialog;
import com.lorriro.scribbleracer2.widgets.main.GameScreenUI;

public class SamsungGiftDialog extends Dialog {
    /**
     * Guards `open` so that repeated taps during the animation cannot start it twice or grant the
     * reward twice.
     */
    private boolean opened = false;
    /**
     * Set only at the end of the opening sequence, after rewards are granted and effects start.
     * `cancel` checks it before allowing the dialog to close.
     */
    private boolean collected = false;

    private GameScreenUI gameScreenUI;

    private Table titleTable;
    private Label titleLabel;
    private Image titleImage;

    private Image giftImage;
    private Image giftRibbon;

    private Flash flash;

    private ConfettiRain confettiRain;

    private CashIn cashInCoins;
    private CashIn cashInGems;

    private Table coinsResourceTable;
    private NumberLabel coinsResourceLabel;
    private Image coinsResourceImage;

    private Table gemsResourceTable;
    private NumberLabel gemsResourceLabel;
    private Image gemsResourceImage;

    private ShadowButton openBtn;

    private RoundShadowButton playBtn;

    public SamsungGiftDialog( final Game game, Stage stage, Skin skin, GameScreenUI gameScreenUI ) {
        super( game, stage );

        this.gameScreenUI = gameScreenUI;

        // Grey BG for canceling
        greyBG.clearListeners();
        // Background input drives the dialog instead of closing it right away: the first tap opens
        // the gift, and taps that arrive after `collected` is true close it.
        greyBG.addListener( new InputListener() {
            public boolean touchDown( InputEvent event, float x, float y,
                                      int pointer, int button ) {
                // `open` is a no-op after the first call. During the roughly 1.9 second animation,
                // before `collected` is set, taps therefore do nothing.
                open();
                if ( collected ) {
                    cancel();
                }
                return true;
            }

            @Override
            public boolean mouseMoved( InputEvent event, float x, float y ) {
                return active;
            }

            @Override
            public boolean scrolled( InputEvent event, float x, float y, float amountX, float amountY ) {
                // A scroll behaves exactly like a tap, so any wheel or trackpad input can also
                // open and then dismiss the gift.
                open();
                if ( collected ) {
                    cancel();
                }
                return true;
            }

            @Override
            public boolean keyDown( InputEvent event, int keycode ) {
                return active;
            }

            @Override
            public boolean keyUp( InputEvent event, int keycode ) {
                return active;
            }

            @Override
            public boolean keyTyped( InputEvent event, char character ) {
                return active;
            }
        } );

        // title
        titleTable = new Table();
        titleLabel = game.getFontManager().getFont( "standardLarge" ).createLabel( game.getLanguagesManager().getString( "samsungGiftTitle" ) );
        titleImage = new Image( skin.getDrawable( "samsungGift" ) );
        titleLabel.setAlignment( Align.center );
        titleTable.add( titleLabel );
        titleTable.add( titleImage ).padBottom( 10 ).space( 30 ).
                width( titleImage.getDrawable().getMinWidth() ).
                height( titleImage.getDrawable().getMinHeight() );
        titleTable.setPosition( Configuration.GAME_WIDTH * 0.5f, 500 );

        // gift
        giftImage = new Image( skin.getDrawable( "gift" ) );
        giftImage.setTouchable( Touchable.disabled );
        // Centres the gift horizontally and puts its vertical centre on y = 0 of the dialog group.
        // The centred origin makes the later scaling shrink it about its middle.
        giftImage.setPosition( ( Configuration.GAME_WIDTH - giftImage.getWidth() ) * 0.5f, -giftImage.getHeight() * 0.5f );
        giftImage.setOrigin( giftImage.getWidth() * 0.5f, giftImage.getHeight() * 0.5f );
        giftRibbon = new Image( skin.getDrawable( "giftRibbon" ) );
        giftRibbon.setTouchable( Touchable.disabled );
        // The ribbon is a separate image that copies the gift's position and origin. From then on
        // `act` keeps it in place.
        giftRibbon.setPosition( giftImage.getX(), giftImage.getY() );
        giftRibbon.setOrigin( giftImage.getOriginX(), giftImage.getOriginY() );

        // flash and confetti
        flash = new Flash( game, stage, skin );
        confettiRain = new ConfettiRain( game, stage, skin );
        cashInCoins = new CashIn( game, stage, skin, "coin" );
        cashInGems = new CashIn( game, stage, skin, "gem" );

        // resources revealed after opening
        coinsResourceTable = new Table();
        coinsResourceLabel = game.getFontManager().getFont( "big" ).createNumberLabel( null );
        coinsResourceImage = new Image( skin.getDrawable( "coinBig" ) );
        coinsResourceTable.add( coinsResourceLabel );
        coinsResourceTable.add( coinsResourceImage ).padBottom( 10 ).space( 10 ).
                width( coinsResourceImage.getDrawable().getMinWidth() ).
                height( coinsResourceImage.getDrawable().getMinHeight() );
        // Transform is enabled so that the scale-from-zero pop in `open` affects the table and its
        // children.
        coinsResourceTable.setTransform( true );

        gemsResourceTable = new Table();
        gemsResourceLabel = game.getFontManager().getFont( "big" ).createNumberLabel( null );
        gemsResourceImage = new Image( skin.getDrawable( "gemBig" ) );
        gemsResourceTable.add( gemsResourceLabel );
        gemsResourceTable.add( gemsResourceImage ).padBottom( 10 ).space( 10 ).
                width( gemsResourceImage.getDrawable().getMinWidth() ).
                height( gemsResourceImage.getDrawable().getMinHeight() );
        gemsResourceTable.setTransform( true );

        // buttons
        // open
        openBtn = new ShadowButton( game, skin, ShadowButton.Size.M, Color.valueOf( "aaff00" ), false );
        openBtn.addToButton( game.getFontManager().getFont( "standardLarge" ).createLabel( game.getLanguagesManager().getString( "open" ) ) );
        // The open and play buttons are placed below the gift at fixed offsets, horizontally
        // centred by their own widths.
        openBtn.setPosition( ( Configuration.GAME_WIDTH - openBtn.getWidth() ) * 0.5f, -600 );
        openBtn.addListener( new ChangeListener() {
            @Override
            public void changed( ChangeEvent event, Actor actor ) {
                open();
            }
        } );
        // A centred origin with transform enabled lets the grow and shrink helpers scale the
        // button about its middle.
        openBtn.setOrigin( openBtn.getWidth() * 0.5f, openBtn.getHeight() * 0.5f );
        openBtn.setTransform( true );

        // play
        playBtn = new RoundShadowButton( game, skin, ShadowButton.Size.L, skin.getDrawable( "playIcon" ), Color.valueOf( "aaff00" ), false );
        playBtn.addListener( new ChangeListener() {
            @Override
            public void changed( ChangeEvent event, Actor actor ) {
                // The play button appears only once `collected` is true, so this cancel normally
                // closes the dialog.
                cancel();
            }
        } );
        playBtn.setPosition( Configuration.GAME_WIDTH * 0.5f - playBtn.getWidth() * 0.5f, -780 );
        playBtn.setTransform( true );


        dialog.addActor( titleTable );
        dialog.addActor( giftImage );
        dialog.addActor( giftRibbon );
        dialog.addActor( coinsResourceTable );
        dialog.addActor( gemsResourceTable );
        dialog.addActor( openBtn );
        dialog.addActor( playBtn );
    }

    private void open() {
        if ( !opened ) {
            opened = true;

            // Hides the open button at once because it has no further use after the gift starts
            // opening.
            ActionUtils.shrinkHideActor( openBtn, 0 );

            // Gift open animation
            giftImage.clearActions();
            game.getCommonSoundEffects().playOpenSurprise();
            // The gift shakes and scales down to 0.75 over the same 1.6 seconds. Then the first
            // run step swaps in the rewards, there is a 0.3 second pause, and the second run step
            // starts the effects and ends the sequence.
            giftImage.addAction( Actions.sequence( Actions.parallel( ActionUtils.getShakeAction( game, 1.6f, 5 ),
                            Actions.scaleTo( 0.75f, 0.75f, 1.6f ) ),
                    Actions.run( new Runnable() {
                        @Override
                        public void run() {
                            flash.flash();

                            // Hide gift
                            giftImage.setVisible( false );
                            giftRibbon.setVisible( false );

                            // Reveal resources
                            coinsResourceTable.setVisible( true );
                            // Each reward table starts at scale 0 and overshoots back to full size
                            // over 0.5 seconds with swing-out easing.
                            coinsResourceTable.setScale( 0 );
                            coinsResourceTable.addAction( Actions.scaleTo( 1, 1, 0.5f, Interpolation.swingOut ) );
                            gemsResourceTable.setVisible( true );
                            gemsResourceTable.setScale( 0 );
                            gemsResourceTable.addAction( Actions.scaleTo( 1, 1, 0.5f, Interpolation.swingOut ) );

                            // Add resources
                            // Coins
                            game.getShop().addCoins( 15000, true, "giftSamsungStarterPack" );
                            // Gems
                            game.getShop().addGems( 50, true, "giftSamsungStarterPack" );

                            // Records the gift in the gift manager, so `maybeShow` will not show
                            // the dialog again once the collected check returns true.
                            game.getGameState().getGiftManager().collectSamsungGfit();
                        }
                    } ),
                    Actions.delay( 0.3f ),
                    Actions.run( new Runnable() {
                        @Override
                        public void run() {
                            confettiRain.rain();
                            // Coins
                            cashInCoins.cashIn( 1.5f, 15000 );
                            // Gems
                            cashInGems.cashIn( 2, 50 );
                            // Set only after the effects start, so the dialog cannot be closed
                            // before the reward has been credited.
                            collected = true;
                            showAfterButtons();
                        }
                    } ) )
            );
        }
    }

    @Override
    public void act( float delta ) {
        super.act( delta );
        // Copying the gift's position and X scale every frame makes the ribbon follow any action
        // that moves or scales the gift.
        giftRibbon.setPosition( giftImage.getX(), giftImage.getY() );
        giftRibbon.setScale( giftImage.getScaleX() );
    }

    private void showAfterButtons() {
        ActionUtils.growShowActor( playBtn, 0 );
    }

    public void maybeShow() {
        // Shows the dialog only when both conditions hold; otherwise the call does nothing.
        if ( game.isSamsungVersion() && !game.getGameState().getGiftManager().isCollectedSamsungGift() ) {
            show();
        }
    }

    public void show() {
        // The play button is hidden and zeroed before the reset, so it cannot be pressed or flash
        // into view while the dialog opens.
        playBtn.setVisible( false );
        playBtn.setScale( 0 );
        resetDialog();
        // The main screen's gift widget stays silenced until `cancel` succeeds while active.
        gameScreenUI.getGiftWidget().setSilent( true );
        super.show();
    }

    public void resetDialog() {
        // Clearing both flags re-enables `open` and blocks `cancel` again, so a repeat `show`
        // starts the sequence from the beginning.
        opened = false;
        collected = false;
        openBtn.setScale( 0 );
        // Setting scale 0 before `growShowActor` makes the open button and the gift grow in from
        // nothing.
        ActionUtils.growShowActor( openBtn, 0 );
        giftImage.getColor().set( 1, 1, 1, 1 );
        // Restores the ribbon's fixed tint and the gift's opaque white colour in case earlier
        // actions changed them.
        giftRibbon.getColor().set( 0.917f, 0.11f, 0.141f, 1 );
        giftImage.setScale( 0 );
        ActionUtils.growShowActor( giftImage, 0 );
        giftImage.setVisible( true );
        giftRibbon.setVisible( true );
        // The reward tables stay hidden until the first run step in `open` shows them.
        coinsResourceTable.setVisible( false );
        gemsResourceTable.setVisible( false );

        ActionUtils.shrinkHideActor( playBtn, 0 );

        setupGift();
    }

    private void setupGift() {
        // setup all hidden resource components
        coinsResourceLabel.setNumber( 15000 );
        coinsResourceTable.layout();
        gemsResourceLabel.setNumber( 50 );
        gemsResourceTable.layout();

        // position
        coinsResourceTable.setPosition( Configuration.GAME_WIDTH * 0.5f, -100 );
        // The gems table is centred using its measured width and height. The coins table is
        // anchored at the screen's horizontal centre instead.
        gemsResourceTable.setPosition( ( Configuration.GAME_WIDTH - gemsResourceTable.getWidth() ) * 0.5f, -gemsResourceTable.getHeight() * 0.5f + 100 );
    }

    public boolean cancel() {
        // Before collection, the close request is refused and the current active state is returned
        // unchanged, so the dialog stays up.
        if ( collected ) {
            if ( active && gameScreenUI != null ) {
                // Un-silences the gift widget only when the dialog is actually open and a screen
                // UI was supplied, then lets the parent close the dialog.
                gameScreenUI.getGiftWidget().setSilent( false );
            }
            return super.cancel();
        } else {
            return active;
        }
    }

}
