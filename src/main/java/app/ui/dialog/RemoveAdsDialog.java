/*
 * Builds a promotional dialog opened from the main menu. It holds a centred message, a row showing
 * the number 10 next to a gem image, and a play button that dismisses it. Its children are added
 * to content with explicit coordinates rather than table rows. Showing calls h(true) on the
 * owner's settings panel, and dismissing a visible dialog calls h(false).
 */
package app.ui.dialog;

import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.lorriro.scribbleracer2.widgets.ShadowButton;

import app.RacerGame;
import app.GameConfig;
import app.GroupedNumberLabel;
import app.actions.ActionUtils;
import app.hud.CoinCollectWidget;
import app.hud.RoundIconButton;
import app.ui.menu.MainMenu;
import d.c.a.v.a.Actor;
import d.c.a.v.a.Stage;
import d.c.a.v.a.i.Cell;
import d.c.a.v.a.i.Image;
import d.c.a.v.a.i.Label;
import d.c.a.v.a.i.Skin;
import d.c.a.v.a.j.ChangeListener;

public class RemoveAdsDialog extends BaseDialog
{
    public RoundIconButton playButton;

    public CoinCollectWidget gemBuyButton;
    public Table gemRow;
    public GroupedNumberLabel gemCountLabel;
    public Image gemImage;

    public Table messageTable;
    public Label titleLabel;

    /**
     * dismiss allows a null owner, but showAnimated uses it without a check, so the owner must be
     * set before the dialog is shown.
     */
    public MainMenu owner;

    public RemoveAdsDialog(RacerGame game, Stage stage, Skin atlasSkin, MainMenu owner)
    {
        super(game, stage);

        this.owner = owner;

        messageTable = new Table();
        titleLabel = game.getSkins().get("standardLarge").createLabel(game.getStrings().get("removeAdsDialogTitle"));
        titleLabel.d(1); // center
        messageTable.d(titleLabel);
        messageTable.j0();

        Label label = game.getSkins().get("little").createLabel(game.getStrings().get("removeAdsDialogMsg"));
        label.d(1); // center
        messageTable.d(label);
        messageTable.c(GameConfig.worldWidth * .5f, 500);

        gemBuyButton = new CoinCollectWidget(game, stage, atlasSkin, "gem");

        gemRow = new Table();
        gemCountLabel = game.getSkins().get("big").createNumberLabel(null);
        // This value and the second argument of gemBuyButton.animate in showAnimated are both 10.
        gemCountLabel.setValue(10);
        gemImage = new Image(atlasSkin.a("gemBig"));
        gemRow.d(gemCountLabel);

        Cell<?> cell = gemRow.d(gemImage);
        cell.f(10);
        cell.m(10);
        cell.p(gemImage.U().b());
        // The image's cell is sized from the image's own U() values.
        cell.a(gemImage.U().a());

        gemRow.c(true);
        gemRow.c(GameConfig.worldWidth * .5f, 0);

        playButton = new RoundIconButton(game, atlasSkin, ShadowButton.Size.L, atlasSkin.a("playIcon"), d.c.a.r.Color.a("aaff00"), false);
        playButton.b(new ChangeListener() {
            @Override
            public void a(ChangeEvent event, Actor actor)
            {
                dismiss();
            }
        });
        // x is half the world width minus half the button's J(); with worldWidth 720 and J() 200
        // this gives 260. y is fixed at -680.
        playButton.c(GameConfig.worldWidth * .5f - playButton.J() * .5f, -680);
        playButton.c(true);

        content.b(messageTable);
        content.b(gemRow);
        content.b(playButton);
    }

    @Override
    public boolean dismiss()
    {
        if (shown)
        {
            // Checking shown means h(false) runs only when a visible dialog closes; super.dismiss
            // checks shown again and starts the hide.
            if (owner != null)
            {
                owner.getSettingsPanel().h(false);
            }
        }
        return super.dismiss();
    }

    @Override
    public void showAnimated()
    {
        // The play button is reset with e(0) before showWithFade runs on it each time the dialog
        // opens.
        playButton.e(0);
        ActionUtils.showWithFade(playButton, 0);

        owner.getSettingsPanel().h(true);

        super.showAnimated();
        // Called after the base show has added the dialog to the stage.
        gemBuyButton.animate(1, 10);
    }
}
