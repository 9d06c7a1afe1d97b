/*
 * Two small counts used for balancing gifts: 4 for quests and 3 for the reminder notification.
 */
package com.lorriro.scribbleracer2.balancing;

public class Gifts {
    public static final int START_QUESTS = 4;
    public static final int START_REMINDER_NOTIFICATION = 3;
}
