/*
 * A single score value of 300 for the tutorial.
 */
package com.lorriro.scribbleracer2.balancing;

public class Scores {
    public static final int TUTORIAL = 300;
}
