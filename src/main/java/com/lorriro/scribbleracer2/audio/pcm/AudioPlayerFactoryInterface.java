/*
 * Lets callers get an audio player for a named file without knowing which factory builds it.
 */
package com.lorriro.scribbleracer2.audio.pcm;

import com.lorriro.scribbleracer2.Game;

public interface AudioPlayerFactoryInterface {
    AudioPlayerInterface createAudioPlayer(Game game, String fileName);
}
