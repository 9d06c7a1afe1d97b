/*
 * Builds a button that asks the player to invite friends and pays 25 gems once the HUD manager
 * reports five or more invites. The constructor stacks a friends icon, an arrow and a
 * resource-type icon, then builds a table with the label and a small icon. It registers a listener
 * whose event starts an invite through the HUD manager, and each invite callback either grants the
 * reward or rewrites the label with the count still needed. ResultScreen calls isUnlocked to
 * decide whether to offer the button, and calls activate to start the orange and green loop and
 * set the label.
 */
package app.ui.results;

import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.lorriro.scribbleracer2.game.Shop;
import com.lorriro.scribbleracer2.widgets.ShadowButton;

import app.RacerGame;
import app.hud.CoinCollectWidget;
import game.progress.invites.InviteCallback;
import d.c.a.v.a.i.e_2;
import d.c.a.v.a.i.h_2;
import d.c.a.v.a.i.m;

public class InviteButton extends ShadowButton {

    public d.c.a.r.b_2 orangeColor;
    public d.c.a.r.b_2 greenColor;
    public RacerGame game;
    public e_2 resourceIcon;
    public Table content;
    public h_2 inviteLabel;

    public InviteButton(final RacerGame game, m skin,
                        final Shop.ResourceType type, final CoinCollectWidget collectWidget) {
        super(game, skin, Size.M, d.c.a.r.b_2.a("aaff00"), false);
        this.game = game;

        // These two colours are the ones the looping action in activate alternates between.
        // greenColor is built from the same string passed to the superclass.
        orangeColor = d.c.a.r.b_2.a("ffaa00");
        greenColor = d.c.a.r.b_2.a("aaff00");

        inviteLabel = game.getSkins().getFont("standardSmall").createLabel(game.getStrings().get("invite"));

        setContentWithPadding(new e_2(skin.a("friends")), 10);
        setContentWithPadding(new e_2(skin.a("arrowTiny")), 10);

        // Only the Coins, Gems and Gift types pick icons. Any other type leaves resourceIcon null,
        // which the table step below checks. Gift reuses the small gem icon.
        if(type == Shop.ResourceType.Coins) {
            setContentWithPadding(new e_2(skin.a("coinsIcon")), 10);
            resourceIcon = new e_2(skin.a("coinSmall"));
        } else if(type == Shop.ResourceType.Gems) {
            setContentWithPadding(new e_2(skin.a("gemsIcon")), 10);
            resourceIcon = new e_2(skin.a("gemSmall"));
        } else if(type == Shop.ResourceType.Gift) {
            setContentWithPadding(new e_2(skin.a("giftIcon")), 10);
            resourceIcon = new e_2(skin.a("gemSmall"));
        }
        
        button.b(button.J() * 0.5f, button.z() * 0.5f);

        content = new Table();
        content.d( inviteLabel );

        // Skipped when the type matched none of the three branches above, so the table then holds
        // only the label.
        if(resourceIcon != null) {
            d.c.a.v.a.i.c_2 cell = content.d(resourceIcon);
            cell.p(resourceIcon.U().b());
            cell.a(resourceIcon.U().a());
            cell.m(10);

            cell.f(8);
        }

        content.c( button.J() * 0.5f, button.z() + 32f );

        b(content);

        b(new d.c.a.v.a.j.c_2() {

            @Override
            public void a(d.c.a.v.a.j.c_2.a_2 event, d.c.a.v.a.b_2 actor) {
                game.getHudManager().invite(new InviteCallback() {

                    @Override
                    public void onInvited(int callbackId) {
                        // The payout and label change run on any callback where the invited count
                        // is at least 5, and below that the label is only refreshed. Example:
                        // after the fourth invite the label shows 1 remaining; the fifth invite
                        // reaches 5 and adds 25 gems with the "reward4invitations" tag.
                        if(game.getHudManager().getInvitedCount() >= 5) {
                            game.getShop().addGems(25, true, "reward4invitations");

                            collectWidget.animateCollect(1, 25);
                            getInviteLabel(InviteButton.this).a(game.getStrings().get("youEarned")+"25");
                            getProgressBar(InviteButton.this).b(false);
                            getSmallIcon(InviteButton.this).b(false);
                        } else {
                            refreshInviteLabel(InviteButton.this);
                        }
                    }

                });
            }

        });

    }

    public boolean isUnlocked() {
        // Unlocked means no invites remain. A count of 5 gives 0 and a count of 6 gives -1, and
        // both return true.
        int invitesRemaining = 5 - game.getHudManager().getInvitedCount();
        if(invitesRemaining <= 0) {
            return true;
        }
        return false;
    }

    public void activate() {
        b(true);
        button.b(true);
        shadow.b(true);

        updateInviteLabel();

        /* Start flashing orange and green continuously */
        button.t();
        button.a(d.c.a.v.a.h.a_2.a( d.c.a.v.a.h.a_2.a(d.c.a.v.a.h.a_2.a(orangeColor), d.c.a.v.a.h.a_2.b(0.5f),
                        d.c.a.v.a.h.a_2.a(greenColor), d.c.a.v.a.h.a_2.b(0.5f))));

    }

    public final void updateInviteLabel() {
        // The text depends on 5 minus the invited count. At 5 it uses the first-invite string,
        // from 2 to 4 the plural "more friends" string, and at 1 the singular one. At 0 or below
        // no branch matches and the label keeps its earlier text.
        int invitesRemaining = 5 - game.getHudManager().getInvitedCount();

        if(invitesRemaining == 5) {
            inviteLabel.a(game.getStrings().get("invite")+invitesRemaining+
                    game.getStrings().get("inviteFriendsToEarn")+"25" );

        } else if(invitesRemaining > 1) {
            inviteLabel.a(game.getStrings().get("invite")+invitesRemaining+
                    game.getStrings().get("inviteMoreFriendsToEarn")+"25" );

        } else if(invitesRemaining == 1) {
            inviteLabel.a(game.getStrings().get("invite")+invitesRemaining+
                    game.getStrings().get("inviteMoreFriendToEarn")+"25" );

        }
    }

    /**
     * The anonymous invite callback uses these static accessors through InviteButton.this.
     * getProgressBar returns the button field and getSmallIcon returns the shadow field.
     */
    public static h_2 getInviteLabel(InviteButton instance) {
        return instance.inviteLabel;
    }

    public static d.c.a.v.a.i.a_2 getProgressBar(InviteButton instance) {
        return instance.button;
    }

    public static e_2 getSmallIcon(InviteButton instance) {
        return instance.shadow;
    }

    public static void refreshInviteLabel(InviteButton instance) {
        instance.updateInviteLabel();
    }

}
