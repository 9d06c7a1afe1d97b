/*
 * Fills a wheel of slots with drawings and unlocks one drawing for coins on each paid spin. reset
 * picks slotCount drawings at random from the available list, and the wheel's slots then ask for
 * thumbnails by index, which wraps modulo slotCount. canSpin charges the price, gets the newly
 * unlocked drawing and stores it as the last entry of slotDrawings, which getBackgroundThumbnail
 * and getLastDrawingThumbnail read. onSpinEnd then reports the unlock state to the screen's
 * upgrade panel and opens the chosen drawing. reset must run before any thumbnail is requested,
 * because every thumbnail method indexes slotDrawings.
 */
package app.spinwheel.picker;

import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.lorriro.scribbleracer2.drawing.DrawingsManager;
import com.lorriro.scribbleracer2.game.Shop;

import app.RacerGame;
import app.level.Drawing;
import app.drawing.panel.DrawingMenu;

import java.util.ArrayList;

public class DrawingPickerDialog extends WheelDialog {


    public DrawingMenu screen;
    public Drawing chosenDrawing;
    /**
     * Thumbnail methods read slotDrawings at index % slotCount, so slot index 23 reads entry 3;
     * reset fills exactly slotCount entries.
     */
    public int slotCount = 10;
    public ArrayList<Drawing> slotDrawings = new ArrayList<Drawing>();

    public DrawingPickerDialog(RacerGame game, DrawingMenu screen) {
        super(game);
        this.screen = screen;
    }

    @Override
    public Drawable getThumbnail(int index) {
        return game.getSkin().a("bgThumb" + slotDrawings.get(index % slotCount).getBackgroundIndex());
    }

    @Override
    public Drawable getSlotThumbnail(int index) {
        // Entries are compared by reference with the last one, which canSpin sets to the chosen
        // drawing. Any slot showing that drawing goes through getLastDrawingThumbnail, so it looks
        // locked unless the state is ALREADY_UNLOCKED.
        if (slotDrawings.size() == slotCount
                && slotDrawings.get(index % slotCount) == slotDrawings.get(slotCount - 1)) {
            return getLastDrawingThumbnail();
        } else {
            if (slotDrawings.get(index % slotCount).getState().isUnlocked()) {
                return slotDrawings.get(index % slotCount).getThumbnail().getDrawable(false);
            } else {
                return game.getSkin().a("lockedDrawingThumb");
            }
        }
    }

    @Override
    public void onSpinEnd() {
        // Only two outcomes act here. Any other unlock state, or OK with no chosenDrawing, changes
        // nothing on screen.
        if (game.getDrawings().getUnlockState() == DrawingsManager.UnlockState.ALREADY_UNLOCKED) {
            screen.getUpgradePanel().onAlreadyUnlocked();
        } else if (game.getDrawings().getUnlockState() == DrawingsManager.UnlockState.OK
                && chosenDrawing != null) {
            // spin() returns early while spinning is true, and the base class clears it just
            // before calling this method. Setting it again here blocks further spins until reset
            // clears it.
            spinning = true;
            screen.getUpgradePanel().onUnlocked();
            // This branch requires the state to be OK, so the second argument is false here.
            screen.openDrawing(chosenDrawing, game.getDrawings().getUnlockState() ==
                    DrawingsManager.UnlockState.ALREADY_UNLOCKED);
            game.getStages().getDrawingStage().update();
        }
    }


    @Override
    public Drawable getBackgroundThumbnail() {
        return game.getSkin().a("bgThumb" + slotDrawings.get(slotCount - 1).getBackgroundIndex());
    }


    @Override
    public Drawable getLastDrawingThumbnail() {
        if (game.getDrawings().getUnlockState() == DrawingsManager.UnlockState.ALREADY_UNLOCKED) {
            return slotDrawings.get(slotCount - 1).getThumbnail().getDrawable(false);
        } else {
            return game.getSkin().a("lockedDrawingThumb");
        }

    }

    @Override
    public void reset() {
        // Drawing without replacement: each picked entry is removed from drawings, so no entry
        // fills two slots. The list needs at least slotCount entries, or a later pass has nothing
        // left to pick from.
        ArrayList<Drawing> drawings = game.getDrawings().getAvailableDrawings();
        slotDrawings.clear();
        for (int i = 0; i < slotCount; i++) {
            int random = game.getRandom().nextInt(drawings.size());

            drawings.get(random).getThumbnail().getDrawable(false);

            slotDrawings.add(drawings.get(random));
            drawings.remove(random);

        }
        // The base reset refills the wheel slots, which read slotDrawings, so it must run after
        // the loop has filled the list.
        super.reset();
    }

    @Override
    public boolean canSpin() {
        // Called before the coin check, so the panel hears about a start even when the spin is
        // refused.
        screen.getUpgradePanel().onSpinStarted();

        Drawing unlockFrom = null;
        chosenDrawing = null;
        Drawing drawing = screen.getBoardPanel().getSelectedDrawing();
        // The selected drawing is passed on only when it is already unlocked; otherwise
        // unlockNextDrawing receives null.
        if (drawing.getState().isUnlocked()) {
            unlockFrom = drawing;
        }
        // The drawing limit serves as the coin price, and coins are spent only after the check
        // below passes.
        int price = game.getDrawings().getDrawingLimit();
        if (game.getShop().getCoins() >= price) {
            chosenDrawing = game.getDrawings().unlockNextDrawing(unlockFrom);
            game.getShop().spendCoins(price, "unlockDrawing");
            // The list stays at slotCount entries: the last one is dropped and chosenDrawing is
            // appended, so with slotCount 10 it lands at index 9.
            if (slotDrawings.size() == slotCount) {
                slotDrawings.remove(slotCount - 1);
            }
            slotDrawings.add(chosenDrawing);
            return true;
        } else {
            screen.getStatusPanel().showMissingResource(Shop.ResourceType.Coins);
            return false;
        }
    }


}
