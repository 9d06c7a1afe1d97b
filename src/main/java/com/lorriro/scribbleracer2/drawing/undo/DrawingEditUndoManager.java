/*
 * Keeps the edit history as commands tagged with step numbers, so the edit layer can be rebuilt by
 * copying a base layer and replaying the undo stack. Commands captured during a step carry
 * currentIndex, and increaseUndoIndex closes the step. Commands more than MAX_UNDO_STEPS steps old
 * are painted for good into baseLayer and dropped. undo moves the current step's commands to the
 * redo stack and rebuilds editLayer; redo replays them in their first order. initLayer has to run
 * before increaseUndoIndex, since updateBase paints into baseLayer.
 */
package com.lorriro.scribbleracer2.drawing.undo;

import com.badlogic.gdx.graphics.Color;
import com.lorriro.scribbleracer2.Game;
import com.lorriro.scribbleracer2.drawing.Drawing;
import com.lorriro.scribbleracer2.drawing.DrawingLayer;

import java.util.Iterator;
import java.util.Stack;

public class DrawingEditUndoManager {

    private DrawingLayer baseLayer;
    /**
     * Step number given to newly captured commands; starts at -1 and moves with increaseUndoIndex,
     * undo and redo.
     */
    private int currentIndex = -1;
    private Stack<DrawingEditCommand> undoStack = new Stack<DrawingEditCommand>();
    private Stack<DrawingEditCommand> redoStack = new Stack<DrawingEditCommand>();
    private DrawingLayer editLayer = null;
    /**
     * Highest step already merged into baseLayer; it never decreases.
     */
    private int baseIndex = -1;
    private Color tmpColor = new Color();

    //--- undo base ---
    private final int MAX_UNDO_STEPS = 5;

    public boolean isUndoAvailable() {
        return undoStack.size() > 0;
    }

    public boolean isRedoAvailable() {
        return redoStack.size() > 0;
    }

    //--- basics
    public synchronized void clear() {
        undoStack.clear();
        redoStack.clear();
    }

    public synchronized void captureRectLine(float x1, float y1, float x2, float y2, float width) {
        // A new capture after an undo drops the redo history and any command tagged with a step
        // above the current one.
        cleanStacks();
        undoStack.push(new DrawingEditRectLineCommand(x1, y1, x2, y2, width, currentIndex));
    }

    public synchronized void captureCircle(float x, float y, float radius) {
        cleanStacks();
        undoStack.push(new DrawingEditCircleCommand(x, y, radius, currentIndex));
    }

    public synchronized void captureColor(Color color) {
        cleanStacks();

        undoStack.push(new DrawingEditColorCommand(color, currentIndex));
    }

    private synchronized void cleanStacks() {
        redoStack.clear();

        while (!undoStack.isEmpty() && undoStack.peek().getUndoIndex() > currentIndex) {
            undoStack.pop();
        }
    }

    //-------------------------------------
    public void undo() {
        undo(false);
    }

    public synchronized void undo(boolean deleteLastStep) {
        // With currentIndex 3, the decrement gives 2 and every command tagged 3 at the top of the
        // stack is moved off it.
        currentIndex--;

        while (!undoStack.isEmpty() && undoStack.peek().getUndoIndex() > currentIndex) {
            // deleteLastStep throws the step away, so it cannot be redone.
            if(deleteLastStep) {
                undoStack.pop();
            } else {
                redoStack.push(undoStack.pop());
            }
        }

        recreateLayerFromUndoStack();
    }

    private synchronized void recreateLayerFromUndoStack() {
        if (editLayer != null) {
            // Replaying colour commands changes the layer's colour, so the user's current colour
            // is saved here and put back afterwards.
            tmpColor.set(editLayer.getColor());

            // Starts from the merged base so that only the remaining commands need replaying.
            editLayer.copyFrom(baseLayer);

            Iterator<DrawingEditCommand> it = undoStack.iterator();

            editLayer.beginPaintShapeBulk();
            while (it.hasNext()) {
                DrawingEditCommand cmd = it.next();
                cmd.execute(editLayer, false);
            }
            editLayer.endPaintShapeBulk();

            editLayer.setColor(tmpColor, false);
        }
    }

    public synchronized void redo() {
        currentIndex++;

        if (editLayer != null) {
            tmpColor.set(editLayer.getColor());

            editLayer.beginPaintShapeBulk();

            // Undo pushed each step's commands in reverse order, so the top of the redo stack is
            // the earliest command of the latest undone step; popping replays them in their first
            // order.
            while (!redoStack.isEmpty() && redoStack.peek().getUndoIndex() <= currentIndex) {
                DrawingEditCommand command = redoStack.pop();
                command.execute(editLayer, false);
                undoStack.push(command);
            }

            editLayer.endPaintShapeBulk();

            editLayer.setColor(tmpColor, false);
        }

    }

    //--- undo base ---
    public void increaseUndoIndex() {
        currentIndex++;
        updateBase();
    }

    private synchronized void updateBase() {
        //-- set base index and set all commands into baseindex
        baseIndex = Math.max(currentIndex - MAX_UNDO_STEPS, baseIndex);

        // The iterator runs from the bottom of the stack, the oldest commands, so it can stop at
        // the first command newer than baseIndex.
        Iterator<DrawingEditCommand> it = undoStack.iterator();
        baseLayer.beginPaintShapeBulk();
            while (it.hasNext()) {
                DrawingEditCommand command = it.next();
    
                if (command.getUndoIndex() <= baseIndex) {
                    command.execute(baseLayer, false);
                    it.remove();
                } else {
                    // command list is index sorted
                    break;
                }
            }
        baseLayer.endPaintShapeBulk();
    }

    public void initLayer(Game game, Drawing drawing, DrawingLayer editLayer) {
        this.editLayer = editLayer;

        // The base layer is created once and reused by later initLayer calls.
        if (baseLayer == null) {
            baseLayer = new DrawingLayer(game, drawing.getSettings());
        }

        // The base starts as a copy of the edit layer, so replaying onto it reproduces the layer's
        // current state.
        baseLayer.copyFrom(editLayer);
    }

    public void dispose() {
        if (baseLayer != null) {
            baseLayer.dispose();
            baseLayer = null;
        }

        clear();
    }
}
