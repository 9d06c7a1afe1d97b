/*
 * Counts lives in memory, starting full at 40, and keeps a deadline 30 minutes (1000 * 60 * 30 =
 * 1,800,000 ms) ahead for the next lives refill. Nothing here is persisted or refills lives; other
 * code reads the remaining time and the fixed price.
 */
package com.lorriro.scribbleracer2.gamestate;

import com.lorriro.scribbleracer2.Game;

public class LivesManager {
    private Game game;
    private long nextLivesTime;
    private final int fullLives = 40;
    private int lives;

    public LivesManager(Game game) {
        this.game = game;
        nextLivesTime = System.currentTimeMillis() + 1000 * 60 * 30;
        lives = fullLives;
    }

    public long getTimeToNextLives() {
        // Clamped at 0, so callers never see a negative wait once the deadline has passed.
        return Math.max(0, nextLivesTime - System.currentTimeMillis());
    }

    public int getFillLivesPrice() {
        return 5;
    }

    public void resetNextLivesTimer() {
        nextLivesTime = System.currentTimeMillis() + 1000 * 60 * 30;
    }

    public void decreaseLives() {
        // The timer restarts only when a life is taken from a full stock. Further losses keep the
        // running countdown.
        boolean wasFull = isFull();
        lives--;
        if (wasFull)
            resetNextLivesTimer();
    }

    public int getLives() {
        return lives;
    }

    public boolean isFull() {
        return lives >= fullLives;
    }
}
