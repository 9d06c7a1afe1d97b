/*
 * Coin variant of the resource reward bar. It passes the "coins" key, a fixed colour, two numeric
 * arguments and the coin collect widget to the base class, and answers goal, reward amount and
 * resource type from the profile's coin reward settings.
 */
package app.ui.results;

import com.lorriro.scribbleracer2.game.Shop;

import app.RacerGame;
import app.game.Level;
import app.hud.CoinCollectWidget;
import app.hud.SlidingPanel;
import d.c.a.v.a.i.m;

public class CoinsButton extends ResourceRewardBar {

    public CoinsButton(final RacerGame game, final Level session , m skin,
                       SlidingPanel slidingPanel, CoinCollectWidget coinWidget) {
        super(game, session, skin, slidingPanel, "coins", d.c.a.r.b_2.a("805500"), 47, 81, coinWidget);

        offset.c( 45 , 75);

    }

    @Override
    public int getGoal() {
        return profile.getRewards().getCoinGoal();
    }

    @Override
    public int getRewardAmount() {
        return profile.getRewards().getCoinReward();
    }

    @Override
    public Shop.ResourceType getResourceType() {
        return Shop.ResourceType.Coins;
    }

}
