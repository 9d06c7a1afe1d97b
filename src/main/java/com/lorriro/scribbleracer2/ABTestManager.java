/*
 * Assigns A/B test groups; every test id currently gets group 0.
 */
package com.lorriro.scribbleracer2;

public class ABTestManager {
    public static int TEST_ID_CONNECT_GAME_SERVICES_ON_START = 0;

    public int getGroupId(int testId) {
        return 0;
    }
}
