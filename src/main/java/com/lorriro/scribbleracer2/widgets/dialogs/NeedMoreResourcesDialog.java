/*
 * Tells the player they lack a resource and offers a way to get more. A title row shows a message
 * and a resource icon, followed by a get-more button and a cancel button. Get-more closes this
 * dialog and opens the given `ShopDialog`. Call `show(ResourceType)` rather than the inherited
 * `show()` so that both icons match the missing resource; otherwise the last icons set stay in
 * place.
 */
package com.lorriro.scribbleracer2.widgets.dialogs;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.lorriro.scribbleracer2.Configuration;
import com.lorriro.scribbleracer2.Game;
import com.lorriro.scribbleracer2.game.Shop;
import com.lorriro.scribbleracer2.widgets.ShadowButton;
import com.lorriro.scribbleracer2.widgets.dialogs.shopdialog.ShopDialog;

public class NeedMoreResourcesDialog extends Dialog {

	/**
	 * Icon next to the title text; `show(ResourceType)` swaps it together with `resourceImageBtn`.
	 */
	private Image resourceImageTitle;
	private Image resourceImageBtn;

	public NeedMoreResourcesDialog (Game game, Stage stage, final ShopDialog shopDialog) {
		super(game, stage);

		//title
		Table needMoreTable = new Table();
		needMoreTable.add(game.getFontManager().getFont("standardLarge").createLabel(game.getLanguagesManager().getString("youNeedMore")));
		resourceImageTitle = new Image(skin.getDrawable("coin"));
		needMoreTable.add(resourceImageTitle).padBottom(10);
		dialog.add(needMoreTable);
		dialog.row();

		//get more
		Table getMoreTable = new Table();
		ShadowButton getMoreBtn = new ShadowButton(game, skin, ShadowButton.Size.M, Color.valueOf("aaff00"), false);

		Label getMoreLabel = game.getFontManager().getFont("standardLarge").createLabel(game.getLanguagesManager().getString("getMore"));
		getMoreLabel.layout();

		resourceImageBtn = new Image(skin.getDrawable("coin"));
		// Sized to its drawable's minimum so that `getWidth()` is meaningful when the button width
		// is computed below.
		resourceImageBtn.setSize(resourceImageBtn.getMinWidth(), resourceImageBtn.getMinHeight());

		getMoreTable.add(getMoreLabel);
		getMoreTable.add(resourceImageBtn);

		getMoreBtn.addToButton(getMoreTable);

		getMoreBtn.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				// Starts hiding this dialog before the shop slides in, so the two are not both
				// active.
				cancel();

				shopDialog.show();
			}
		});

		//cancel
		ShadowButton cancelBtn = new ShadowButton(game, skin, ShadowButton.Size.M, Color.valueOf("00aaff"), false);
		Label cancelLabel = game.getFontManager().getFont("standardLarge").createLabel(game.getLanguagesManager().getString("cancel"));
		cancelLabel.layout();
		cancelBtn.addToButton(cancelLabel);

		cancelBtn.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				cancel();
			}
		});

		// The get-more label and its icon sit side by side, so their widths are summed before
		// being compared with the cancel label. The larger value plus 200 is used for both
		// buttons.
		float btnWidth = Math.max(getMoreLabel.getGlyphLayout().width + resourceImageBtn.getWidth(), cancelLabel.getGlyphLayout().width) + 200f;

		dialog.add(getMoreBtn).space(Configuration.UI_BORDER).expandX().prefWidth(btnWidth);
		dialog.row();
		dialog.add(cancelBtn).space(Configuration.UI_BORDER).expandX().prefWidth(btnWidth);
	}

	/**
	 * Coins select the "coin" drawable and Gems select "gem" for both icons. Any other type leaves
	 * the icons as they were, and the dialog is shown either way.
	 */
	public void show (Shop.ResourceType resourceType) {
		if (resourceType.equals(Shop.ResourceType.Coins)) {
			resourceImageTitle.setDrawable(skin.getDrawable("coin"));
			resourceImageBtn.setDrawable(skin.getDrawable("coin"));
		} else if (resourceType.equals(Shop.ResourceType.Gems)) {
			resourceImageTitle.setDrawable(skin.getDrawable("gem"));
			resourceImageBtn.setDrawable(skin.getDrawable("gem"));
		}

		super.show();
	}
}
