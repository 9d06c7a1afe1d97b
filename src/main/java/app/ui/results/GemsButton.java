/*
 * Gem counterpart of CoinsButton. It makes the same base-class call with the "gems" key, its own
 * colour and numbers and the gem collect widget, and reads goal and reward amount from the
 * profile's gem reward settings and its type from Gems.
 */
package app.ui.results;

import com.lorriro.scribbleracer2.game.Shop;

import app.RacerGame;
import app.game.Level;
import app.hud.CoinCollectWidget;
import app.hud.SlidingPanel;
import d.c.a.v.a.i.m;

public class GemsButton extends ResourceRewardBar {

    public GemsButton(final RacerGame game, final Level session , m skin,
                      SlidingPanel slidingPanel, CoinCollectWidget gemWidget) {
        super(game, session, skin, slidingPanel, "gems", d.c.a.r.b_2.a("800055"), 50, 80, gemWidget);

        offset.c( 42 , 65);

    }

    @Override
    public int getGoal() {
        return profile.getRewards().getGemGoal();
    }

    @Override
    public int getRewardAmount() {
        return profile.getRewards().getGemReward();
    }

    @Override
    public Shop.ResourceType getResourceType() {
        return Shop.ResourceType.Gems;
    }

}
