/*
 * Playback control, spectrum-bin queries, disposal and video-ad hooks that each audio player
 * provides.
 */
package com.lorriro.scribbleracer2.audio.pcm;

public interface AudioPlayerInterface {
    void play();
    void pause();
    void resume();
    void update();
    float getBin(int pos);
    public float getAvgBins(int index, int number);
    void dispose();
    void resumeMusicAfterVideoAd();
    void pauseMusicForVideoAd();
}
