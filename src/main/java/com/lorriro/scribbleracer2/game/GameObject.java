/*
 * Base for positioned, scalable, rotatable game objects: subclasses supply the transform
 * accessors, while this class runs their queued scene2d actions each frame. Actions are added to
 * the protected actions list, and update() advances each one and drops those whose act() returns
 * true.
 */
package com.lorriro.scribbleracer2.game;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;

import java.util.ArrayList;

public abstract class GameObject {
    public abstract Vector2 getPosition();
    public abstract void setPosition(float xPosition, float yPosition);
    public abstract float getAlpha();
    public abstract void setAlpha(float alpha);
    public abstract float getScale();
    public abstract void setScale(float scale);
    public abstract Vector2 getCenterPosition();
    public abstract void moveBy(float x, float y);

    public abstract void rotate(float v);

    protected ArrayList<Action> actions = new ArrayList<Action>();

    /**
     * Walks the list backwards so removing the current entry does not shift unvisited ones; the
     * size check covers an act() call that shortened the list.
     */
    public void update(float deltaTime) {
        for(int i = actions.size() - 1; i >= 0; i--) {
            if(actions.get(i).act(deltaTime)) {
                if(i < actions.size()) {
                    actions.remove(actions.get(i));
                }
            }
        }
    }
}
