/*
 * Shows a long run of slot indexes with only three recycled WheelSlot rows. startSpin gives a
 * hidden rotor actor an action. Each frame, a() adds the change in rotor.L() since the previous
 * frame to every slot, and any slot that passes below -190 is raised by 570 and given the next
 * index. resetSlots shows indexes 0 to 2; startSpin continues from 3.
 */
package app.spinwheel.picker;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

import app.RacerGame;

public class SpinningWheel extends Table {

    public Actor rotor;
    /**
     * The three rows are 190 apart: the constructor gives them second arguments -95, 95 and 285.
     */
    public WheelSlot[] slots = new WheelSlot[3];
    public float lastRotation = 0;

    public int nextSlotIndex;


    public SpinningWheel(RacerGame game, WheelDialog dialog) {
        for (int i = 0; i < 3; i++) {
            slots[i] = new WheelSlot(game, dialog);
            slots[i].c(0, i * 190 - 95);
            b(slots[i]);
        }

        e(true);
        e(190, 380 );
        a(game.getSkin().a("white"));


        c(0, 0, 0, 1);

        Image topShadow = new Image(game.getSkin().a("spinnerShadow"));
        topShadow.c(0, 380 - topShadow.z());
        b(topShadow);

        Image bottomShadow = new Image(game.getSkin().a("spinnerShadow"));
        bottomShadow.c(190, bottomShadow.z());
        bottomShadow.d(180);
        b(bottomShadow);

        Image wheelFrame = new Image(game.getSkin().a("frame2alpha"));
        wheelFrame.e(190, 380);
        b(wheelFrame);

        rotor = new Actor();
        b(rotor);

    }


    @Override
    public void a(float delta) {
        super.a(delta);
        // Only the change since the last frame is applied, so lastRotation must track rotor.L()
        // and is reset with it in startSpin.
        float smallRotation = rotor.L() - lastRotation;
        for (int i = 0; i < 3; i++) {
            slots[i].c(slots[i].K(), slots[i].L() + smallRotation);
            // A while loop rather than an if, because one large step can carry a slot past -190
            // more than once. Each pass adds 570 and uses up one index; for example, -200 becomes
            // 370.
            while (slots[i].L() < -190) {
                slots[i].c(slots[i].K(), slots[i].L() + 190 * 3);
                slots[i].setSlot(nextSlotIndex);
                nextSlotIndex++;
            }


        }

        lastRotation = rotor.L();
    }

    public void resetSlots() {
        nextSlotIndex = 0;
        for (int i = 0; i < 3; i++) {
            slots[i].setSlot(nextSlotIndex);
            nextSlotIndex++;
        }
    }

    public void startSpin() {
        rotor.c(0, 0);
        lastRotation = 0;
        // Indexes 0 to 2 are already shown after resetSlots. -190 * 28 spans 28 slot heights,
        // which gives 28 wraps and assigns indexes 3 to 30, including the stop index 29 that
        // WheelSlot treats specially.
        nextSlotIndex = 3;
        rotor.a(Actions.b(0, -190 * 28, 2.50f, Interpolation.g));

    }
}
