/*
 * A single wheel row that stacks a frame, a background image and a drawing image, and fetches both
 * drawables from the dialog by slot index.
 */
package app.spinwheel.picker;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

import app.RacerGame;

public class WheelSlot extends Table {

    public WheelDialog dialog;
    public Image drawingImage;
    public Image backgroundImage;
    public Image frame;

    public WheelSlot(RacerGame game, WheelDialog dialog) {
        this.dialog = dialog;
        frame = new Image(game.getSkin().a("frame2alpha"));
        frame.e(190, 190);
        b(frame);

        // Neither image has a drawable until setSlot is called, which resetSlots does for every
        // row.
        backgroundImage = new Image();

        backgroundImage.c(6, 3);
        backgroundImage.e(181, 184);
        b(backgroundImage);
        drawingImage = new Image();
        drawingImage.e(190, 190);
        b(drawingImage);
    }


    /**
     * In DrawingPickerDialog, the two methods used for index 29 read the last entry of
     * slotDrawings, where canSpin places the unlocked drawing. Every other index uses the
     * per-index methods, which wrap modulo slotCount.
     */
    public void setSlot(int slotIndex) {
        // Index 29 is the slot the wheel stops on
        if (slotIndex == 29) {
            drawingImage.setDrawable(dialog.getLastDrawingThumbnail());
            backgroundImage.setDrawable(dialog.getBackgroundThumbnail());
        } else {
            drawingImage.setDrawable(dialog.getSlotThumbnail(slotIndex));
            backgroundImage.setDrawable(dialog.getThumbnail(slotIndex));

        }
    }
}
