/*
 * Builds an AudioPlayer for an asset. It copies the internal file to a temporary location and
 * opens an MP3 decoder on that copy. It then opens an audio device that matches the decoder's
 * sample rate and channel count. On Android the copy goes under the game's internal storage path,
 * and elsewhere under external storage.
 */
package com.lorriro.scribbleracer2.audio.pcm;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.AudioDevice;
import com.badlogic.gdx.audio.io.Mpg123Decoder;
import com.badlogic.gdx.files.FileHandle;
import com.lorriro.scribbleracer2.Game;

public class AudioPlayerFactory implements AudioPlayerFactoryInterface {
    public AudioPlayerInterface createAudioPlayer(Game game, String fileName){
        AudioPlayer audioPlayer = null;
        FileHandle fileHandle;
        if(Gdx.app.getType() == Application.ApplicationType.Android)
            fileHandle = Gdx.files.absolute(game.getFileUtils().getInternalStoragePath() + "/tmp/" + fileName);
        else
            fileHandle = Gdx.files.external("tmp/" + fileName);
        // Copy the internal asset to a temporary file that the decoder reads from
        Gdx.files.internal(fileName).copyTo(fileHandle);
        Mpg123Decoder decoder = new Mpg123Decoder(fileHandle);

        // The second argument is true only when the decoder reports exactly one channel, which
        // requests a mono device.
        AudioDevice device = Gdx.audio.newAudioDevice(decoder.getRate(), decoder.getChannels() == 1);
        if(device != null){
            audioPlayer = new AudioPlayer();
            audioPlayer.fileName = fileName;
            audioPlayer.device = device;
            audioPlayer.decoder = decoder;
            audioPlayer.fileHandle = fileHandle;
            // The thread is created after the other fields are assigned, so the player it receives
            // is already filled in.
            audioPlayer.thread = new PlayerThread(game, audioPlayer);
        } else {
            // When no device is available, the decoder and the temporary copy are released and the
            // caller gets null.
            decoder.dispose();
            fileHandle.delete();
        }
        return audioPlayer;
    }
}
