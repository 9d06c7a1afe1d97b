/*
 * Holds a position and rotation pair in public fields, keeping the given Vector2 reference rather
 * than a copy.
 */
package com.lorriro.scribbleracer2.game.track;

import com.badlogic.gdx.math.Vector2;

public class TrackBorder {
  public Vector2 position;
  public float rotation;

  public TrackBorder(Vector2 position, float rotation) {
    this.position = position;
    this.rotation = rotation;
  }
}
