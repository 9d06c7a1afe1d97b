package com.lorriro.scribbleracer2.gamestate;

/**
 * One leader board line: a player name and a score.
 */
public class LeaderBoardEntry {
    private String name;
    private int score;

    public LeaderBoardEntry(String name, int score) {
        this.name = name;
        this.score = score;
    }

    public String getName() {
        return name;
    }

    public int getScore() {
        return score;
    }
}
