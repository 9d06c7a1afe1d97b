/*
 * Gems version of RewardBar. The superclass receives the gems widget, the "gems" key, a colour and
 * sizing numbers. The overrides supply this level's gems reward for finishing, the score sum
 * required for it and the Gems resource type.
 */
package com.lorriro.scribbleracer2.widgets.main.gameover;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.lorriro.scribbleracer2.Game;
import com.lorriro.scribbleracer2.game.Level;
import com.lorriro.scribbleracer2.game.Shop;
import com.lorriro.scribbleracer2.widgets.CashIn;
import com.lorriro.scribbleracer2.widgets.ResourceWidget;

public class GemsRewardBar extends RewardBar {

    public GemsRewardBar(Game game, Level level, Skin uiSkin, ResourceWidget gemsWidget, CashIn cashIn) {
        super(game, level, uiSkin, gemsWidget, "gems", Color.valueOf("800055"), 50, 80, cashIn);

        plusLabelOffset.set(42, 65);
    }

    @Override
    int getRewardForFinishing() {
        return level.getLevelSettings().getGemsForFinishing();
    }

    @Override
    int getRequiredScoreSumForReward() {
        return level.getLevelSettings().getRequiredScoreSumForGems();
    }

    @Override
    Shop.ResourceType getType() {
        return Shop.ResourceType.Gems;
    }
}
