/*
 * Wheel that spends coins to unlock a random drawing. init picks ten distinct unlock candidates to
 * show on the reels. prepareSpin checks the coin balance, unlocks a random drawing (passing the
 * active drawing as the one to avoid), charges the price and puts the result in the last slot, the
 * one the spinner shows as winner. finishedSpin reads the drawings manager's unlock state to offer
 * a retry or hand the drawing to the screen.
 */
package com.lorriro.scribbleracer2.widgets.spinthewheel;

import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.lorriro.scribbleracer2.Game;
import com.lorriro.scribbleracer2.drawing.Drawing;
import com.lorriro.scribbleracer2.drawing.DrawingsManager;
import com.lorriro.scribbleracer2.game.Shop;
import com.lorriro.scribbleracer2.widgets.drawing.DrawingScreenUI;

import java.util.ArrayList;

public class SpinTheWheelDrawing extends SpinTheWheel {

    private DrawingScreenUI drawingScreenUI;
    /**
     * Number of reel slots; after prepareSpin, index drawingsCount - 1 holds the winning drawing.
     */
    private int drawingsCount = 10;
    private ArrayList<Drawing> spinningDrawings = new ArrayList<Drawing>();
    private Drawing unlockedDrawing;

    public SpinTheWheelDrawing(Game game, DrawingScreenUI drawingScreenUI) {
        super(game);
        this.drawingScreenUI = drawingScreenUI;
    }

    @Override
    public void init() {
        ArrayList<Drawing> unlockCandidates = game.getDrawingsManager().getUnlockCandidates();
        spinningDrawings.clear();
        for(int i = 0; i < drawingsCount; ++i) {
            // Each pick is removed from the candidates so no drawing repeats. This needs at least
            // ten candidates, since nextInt throws when the list is empty.
            int randomDrawingIndex = game.getRandom().nextInt(unlockCandidates.size());
            unlockCandidates.get(randomDrawingIndex).getDrawingThumb().getThumbDrawable(false);
            spinningDrawings.add(unlockCandidates.get(randomDrawingIndex));
            unlockCandidates.remove(randomDrawingIndex);
        }
        // Called last so the spinner reads the freshly filled list.
        super.init();
    }

    @Override
    public boolean prepareSpin() {
        drawingScreenUI.getSpinTheWheelDialog().hideTryAgain();
        unlockedDrawing = null;
        Drawing avoidDrawing = drawingScreenUI.getDrawingChooser().getActiveDrawing();
        // Only an unlocked active drawing is passed as the one to avoid; otherwise null is passed.
        if (!avoidDrawing.getState().isUnlocked())
            avoidDrawing = null;

        int drawingsPrice = game.getDrawingsManager().getDrawingPrice();
        if (game.getShop().getCoins() >= drawingsPrice) {
            unlockedDrawing = game.getDrawingsManager().unlockRandomDrawing(avoidDrawing);
            game.getShop().subtractCoins(drawingsPrice, "unlockDrawing");

            // Swaps out the last pick so the list keeps ten entries with the winner at index 9;
            // after init the size is 10, index 9 is removed and the winner is added back at 9.
            if (spinningDrawings.size() == drawingsCount)
                spinningDrawings.remove(drawingsCount - 1);
            spinningDrawings.add(unlockedDrawing);

            return true;
        } else {
            // Returning false stops the base class from starting the spin.
            drawingScreenUI.getNeedMoreResourcesDialog().show(Shop.ResourceType.Coins);
            return false;
        }
    }

    @Override
    public void finishedSpin() {
        if (game.getDrawingsManager().getUnlockState() == DrawingsManager.UnlockState.ALREADY_UNLOCKED) {
            drawingScreenUI.getSpinTheWheelDialog().showTryAgain();
        } else if (game.getDrawingsManager().getUnlockState() == DrawingsManager.UnlockState.OK && unlockedDrawing != null) {
            // Keeps the wheel locked after a successful unlock so further touches do nothing while
            // the dialog closes.
            spinning = true;
            drawingScreenUI.getSpinTheWheelDialog().cancel();
            // This branch requires the OK state, so the flag passed here is false.
            drawingScreenUI.unlockDrawing(unlockedDrawing, game.getDrawingsManager().getUnlockState() ==
                            DrawingsManager.UnlockState.ALREADY_UNLOCKED);
            game.getGameState().getTutorialManager().clickedFreeDrawing();
        }
    }

    @Override
    public Drawable getEntryImage(int index) {
        // A reel index maps to a slot by index % 10; index 19 maps to slot 9, the winner, so with
        // a full list it shows the winning image. Unlocked drawings show their thumb and locked
        // ones a placeholder.
        if (spinningDrawings.size() == drawingsCount && spinningDrawings.get(index % drawingsCount) == spinningDrawings.get(drawingsCount-1))
            return getWinningEntryImage();
        else if (spinningDrawings.get(index % drawingsCount).getState().isUnlocked())
            return spinningDrawings.get(index % drawingsCount).getDrawingThumb().getThumbDrawable(false);
        else
            return game.getSharedSkin().getDrawable("lockedDrawingThumb");
    }

    @Override
    public Drawable getEntryBackground(int index) {
        return game.getSharedSkin().getDrawable("bgThumb" + spinningDrawings.get(index % drawingsCount).getLevelId());
    }

    @Override
    public Drawable getWinningEntryImage() {
        // The winning drawing's thumb shows only in the ALREADY_UNLOCKED state; otherwise the
        // locked placeholder is shown.
        if (game.getDrawingsManager().getUnlockState() == DrawingsManager.UnlockState.ALREADY_UNLOCKED)
            return spinningDrawings.get(drawingsCount - 1).getDrawingThumb().getThumbDrawable(false);
        else
            return game.getSharedSkin().getDrawable("lockedDrawingThumb");
    }

    @Override
    public Drawable getWinningEntryBackground() {
        // The background name is built from the level id, so level 2 gives "bgThumb2".
        return game.getSharedSkin().getDrawable("bgThumb" + spinningDrawings.get(drawingsCount-1).getLevelId());
    }
}
