/*
 * Shows a modal prompt that asks whether the player wants a reminder for the next free gift, with
 * a live minutes-and-seconds countdown to that gift. The constructor builds a title row, the
 * prompt text, and two buttons. The yes button turns the notification manager's reminder on and
 * the no button turns it off; each logs its choice to analytics and closes the dialog. In this
 * class, closing happens only through those buttons, because the grey background's listeners are
 * replaced with ones that consume input without cancelling. `act` recomputes the countdown from
 * the gift manager every frame.
 */
package com.lorriro.scribbleracer2.widgets.dialogs.giftdialogs;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.lorriro.scribbleracer2.Configuration;
import com.lorriro.scribbleracer2.Game;
import com.lorriro.scribbleracer2.widgets.ShadowButton;
import com.lorriro.scribbleracer2.widgets.dialogs.Dialog;

public class GiftReminderDialog extends Dialog {

    /**
     * Minutes and seconds sit in their own labels, apart from the fixed ":" label, so that `act`
     * can rewrite just the digits each frame.
     */
    private Label minutesLabel;
    private Label secondsLabel;
    private Label separatorLabel;


    public GiftReminderDialog(final Game game, Stage stage) {
        super( game, stage );

        Table timeTable = new Table();
        // Created with no text; the first call to `act` fills in the digits.
        minutesLabel = game.getFontManager().getFont( "standardLargeMono" ).createLabel( null );
        secondsLabel = game.getFontManager().getFont( "standardLargeMono" ).createLabel( null );
        separatorLabel = game.getFontManager().getFont( "standardLargeMono" ).createLabel( ":" );
        timeTable.add( minutesLabel );
        timeTable.add( separatorLabel );
        timeTable.add( secondsLabel );

        Table titleTable = new Table();
        titleTable.add( game.getFontManager().getFont( "standardLarge" ).createLabel( game.getLanguagesManager().getString( "freeGiftIn" ) ) );
        titleTable.add( timeTable ).space( 50 );

        dialog.add( titleTable );
        dialog.row();

        // Text
        dialog.add( game.getFontManager().getFont( "big" ).createLabel(  game.getLanguagesManager().getString( "remind" ) ) );
        dialog.row();

        Table yesTable = new Table();
        ShadowButton yesBtn = new ShadowButton( game, skin, ShadowButton.Size.M, Color.valueOf( "aaff00" ), false );
        Label yesLabel = game.getFontManager().getFont( "standardLarge" ).createLabel( game.getLanguagesManager().getString( "yes" ) );
        // Laying out the label now makes its glyph layout width valid for the button width sum
        // below.
        yesLabel. layout();
        Image notificationImage = new Image( skin.getDrawable( "notificationsIcon" ) );
        // Sizing the icon to its drawable's minimum size gives `getWidth` a real value for the
        // button width sum.
        notificationImage.setSize( notificationImage.getMinWidth(),  notificationImage.getMinHeight() );
        yesTable.add( yesLabel );
        yesTable.add( notificationImage ).space( 10 );
        yesBtn.addToButton( yesTable );
        yesBtn.addListener( new ChangeListener() {
            @Override
            public void changed( ChangeEvent event, Actor actor ) {
                // Turns the reminder on before closing, so the choice is stored even though the
                // dialog goes away in the same handler.
                game.getGameState().getNotificationManager().enableNotification( true );
                game.getGoogleAnalytics().trackRemindGiftYes();
                cancel();
            }
        } );

        ShadowButton noBtn = new ShadowButton( game, skin, ShadowButton.Size.M, Color.valueOf( "00aaff" ), false );
        Label noLabel = game.getFontManager().getFont( "standardLarge" ).createLabel( game.getLanguagesManager().getString( "no" ) );
        noLabel. layout();
        noBtn.addToButton( noLabel );
        noBtn.addListener( new ChangeListener() {
            @Override
            public void changed( ChangeEvent event, Actor actor ) {
                // Mirrors the yes handler: the reminder is explicitly turned off and the choice is
                // logged before closing.
                game.getGameState().getNotificationManager().enableNotification( false );
                game.getGoogleAnalytics().trackRemindGiftNo();
                cancel();
            }
        } );

        // Both buttons share the width of the wider content plus 100 on each side, so they match.
        // For example, a yes label of 80 plus a 40 icon gives 120, which beats a no label of 60,
        // and the result is 120 + 200 = 320.
        float btnWidth = Math.max( yesLabel.getGlyphLayout().width + notificationImage.getWidth(), noLabel.getGlyphLayout().width ) + 100 * 2;

        // Yes
        dialog.add( yesBtn ).space( Configuration.UI_BORDER).expandX().prefWidth( btnWidth );
        dialog.row();
        // No
        dialog.add( noBtn ).space( Configuration.UI_BORDER ).expandX().prefWidth( btnWidth );

        // Grey BG swallow all user inputs
        greyBG.clearListeners();
        // Clearing first removes whatever listeners were already on the background. Without that,
        // only the two buttons could not be the sole way to dismiss the dialog.
        greyBG.addListener( new InputListener() {
            // Touches and scrolls on the background are always consumed, so they neither close the
            // dialog nor reach actors underneath.
            public boolean touchDown( InputEvent event, float x, float y,
                                      int pointer, int button ) {
                return true;
            }

            @Override
            public boolean mouseMoved( InputEvent event, float x, float y ) {
                // Mouse moves and key events are consumed only while the dialog is active;
                // otherwise they pass through.
                return active;
            }

            @Override
            public boolean scrolled( InputEvent event, float x, float y, float amountX, float amountY ) {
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
    }

    @Override
    public void act( float delta ) {
        super.act( delta );
        // The time to the next gift is divided by 1000, so it is treated as milliseconds and
        // truncated to whole seconds.
        long seconds = game.getGameState().getGiftManager().getTimeToNextGift() / 1000;
        long minutes = seconds / 60;
        // Splits the total into minutes and leftover seconds: 125000 ms gives 125 s, which is 2
        // minutes and 125 - 120 = 5 seconds.
        seconds = seconds - (minutes * 60 );

        // Clamping happens after the split, so an overdue gift shows zeros. For example, -65000 ms
        // gives -65 s, which splits into -1 minutes and -5 seconds, and both are clamped to 0.
        minutes = Math.max( 0, minutes );
        seconds = Math.max( 0, seconds );

        minutesLabel.getText().setLength( 0 );
        // The text buffer is cleared and refilled in place, with the number padded to at least two
        // digits. Values of 100 or more minutes still print in full.
        minutesLabel.getText().append( minutes, 2 );
        // The hierarchy is invalidated so the enclosing tables re-lay out when the text length
        // changes.
        minutesLabel.invalidateHierarchy();

        secondsLabel.getText().setLength( 0 );
        secondsLabel.getText().append( seconds, 2 );
        secondsLabel.invalidateHierarchy();
    }
}
