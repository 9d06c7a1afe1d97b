/*
 * Builds a dialog telling the player they lack a resource. It shows a message row with an icon, a
 * "get more" button that dismisses and opens the shop screen, and a cancel button. refreshIcons
 * sets both icons to the coin or gem region and then shows the dialog, so it is the call that
 * opens the dialog with matching icons.
 */
package app.ui.dialog;

import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.lorriro.scribbleracer2.game.Shop;
import com.lorriro.scribbleracer2.widgets.ShadowButton;

import app.RacerGame;
import app.GameConfig;
import app.shop.purchase.ShopScreen;
import d.c.a.v.a.Actor;
import d.c.a.v.a.Stage;
import d.c.a.v.a.i.Cell;
import d.c.a.v.a.i.Image;
import d.c.a.v.a.i.Label;
import d.c.a.v.a.j.ChangeListener;

public class NotEnoughCoinsDialog extends BaseDialog
{
    /**
     * Both icons are kept as fields so refreshIcons can replace their drawables after
     * construction.
     */
    public Image leftCoinIcon;
    public Image rightCoinIcon;

    public NotEnoughCoinsDialog(RacerGame game, Stage stage, final ShopScreen shopScreen)
    {
        super(game, stage);

        Table t = new Table();
        Label youNeedLabel = game.getSkins().get("standardLarge").createLabel(game.getStrings().get("youNeedMore"));
        t.d(youNeedLabel);
        leftCoinIcon = new Image(skin.a("coin"));
        t.d(leftCoinIcon).f(10);

        content.d(t);
        content.j0();

        t = new Table();
        final ShadowButton getMoreButton = new ShadowButton(game, skin, ShadowButton.Size.M, d.c.a.r.Color.a("aaff00"), false);
        Label getMore = game.getSkins().get("standardLarge").createLabel(game.getStrings().get("getMore"));
        getMore.T();
        rightCoinIcon = new Image(skin.a("coin"));
        rightCoinIcon.e(rightCoinIcon.b(), rightCoinIcon.a());
        t.d(getMore);
        t.d(rightCoinIcon);
        getMoreButton.f(t);
        getMoreButton.b(new ChangeListener() {
            @Override
            public void a(ChangeEvent event, Actor actor)
            {
                // Dismisses first, so this dialog's hide and the shop's show start in the same
                // handler call.
                dismiss();
                shopScreen.showAnimated();
            }
        });
        final ShadowButton dontBuyButton = new ShadowButton(game, skin, ShadowButton.Size.M, d.c.a.r.Color.a("00aaff"), false);
        Label tryAgain = game.getSkins().get("standardLarge").createLabel(game.getStrings().get("cancel"));
        tryAgain.T();
        dontBuyButton.f(tryAgain);
        dontBuyButton.b(new ChangeListener() {
            @Override
            public void a(ChangeEvent event, Actor actor)
            {
                dismiss();
            }
        });

        // The icon's J() is added because the "get more" button holds both the label and the icon.
        // For example, a label of 250, an icon of 60 and a cancel label of 200 give 510.
        float max_btn_width = Math.max(getMore.V().b + rightCoinIcon.J(), tryAgain.V().b) + 200;

        Cell<?> cell = content.d(getMoreButton);
        cell.m(GameConfig.buttonPadding);
        cell.e();
        cell.k(max_btn_width);
        content.j0();

        cell = content.d(dontBuyButton);
        cell.m(GameConfig.buttonPadding);
        cell.e();
        cell.k(max_btn_width);
    }

    public void refreshIcons(Shop.ResourceType type)
    {
        // A null type throws a NullPointerException here. A type that is neither Coins nor Gems
        // keeps the icons last set, and the dialog is still shown.
        if (type.equals(Shop.ResourceType.Coins))
        {
            leftCoinIcon.a(skin.a("coin"));
            rightCoinIcon.a(skin.a("coin"));
        }
        else if (type.equals(Shop.ResourceType.Gems))
        {
            leftCoinIcon.a(skin.a("gem"));
            rightCoinIcon.a(skin.a("gem"));
        }

        // This class does not override showAnimated, so this is the same base show.
        super.showAnimated();
    }
}
