/*
 * Plays an MP3 by holding an Mpg123Decoder, an AudioDevice, the temporary file being decoded and a
 * PlayerThread, and hands playback control and spectrum-bin queries to that thread. There is no
 * constructor, so AudioPlayerFactory fills in the fields and the player works only after that.
 * play starts the thread on its first call and afterwards only sets its playing flag. dispose
 * releases all the resources once.
 */
package com.lorriro.scribbleracer2.audio.pcm;

import com.badlogic.gdx.audio.AudioDevice;
import com.badlogic.gdx.audio.io.Mpg123Decoder;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Disposable;

public class AudioPlayer implements Disposable, AudioPlayerInterface {
    protected Mpg123Decoder decoder;
    protected AudioDevice device;
    protected FileHandle fileHandle;
    protected PlayerThread thread;
    protected String fileName;
    protected boolean lowPassFiltered = false;
    protected boolean disposed = false;

    public boolean hasAudioEnded() {
        return thread.hasAudioEnded();
    }

    @Override
    public void play() {
        // The thread is started only when it is not alive; otherwise play behaves like resume.
        if(!thread.isAlive()) thread.start(); // start streaming in a thread
        else thread.setPlaying(true);
    }

    @Override
    public void pause() {
        thread.setPlaying(false);
    }

    @Override
    public void resume() {
        thread.setPlaying(true);
    }

    /**
     * Replaces the decoder with a fresh one on the same temporary file, so decoding restarts from
     * the file's start.
     */
    public void reset(){
        decoder.dispose();
        decoder = new Mpg123Decoder(fileHandle);
    }

    @Override
    public void dispose () {
        // The disposed flag makes repeated calls do nothing; deleting the file removes the
        // temporary copy made by the factory.
        if(!disposed) {
            if (thread != null) thread.dispose();
            device.dispose();
            decoder.dispose();
            fileHandle.delete();
            disposed = true;
        }
    }

    @Override
    public float getBin(int pos){
        // A player built without a thread reports 0 for every bin instead of failing.
        if(thread != null)
            return thread.getBin(pos);
        return 0.0f;
    }

    @Override
    public float getAvgBins(int index, int number) {
        if(thread != null)
            return thread.getAvgBins(index, number);
        return 0.0f;
    }

    /**
     * These hooks are empty in this implementation.
     */
    @Override
    public void update() {
    }

    @Override
    public void resumeMusicAfterVideoAd() {
    }

    @Override
    public void pauseMusicForVideoAd() {
    }
}
