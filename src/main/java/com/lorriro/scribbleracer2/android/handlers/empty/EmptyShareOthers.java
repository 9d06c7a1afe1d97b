package com.lorriro.scribbleracer2.android.handlers.empty;

import com.lorriro.scribbleracer2.handlers.ShareOthersInterface;

/**
 * No app to share with: the screenshot stays where ShareManager wrote it.
 */
public class EmptyShareOthers implements ShareOthersInterface {
    @Override
    public void shareScreenshot(String caption) {

    }
}
