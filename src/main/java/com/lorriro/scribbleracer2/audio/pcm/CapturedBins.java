/*
 * Records the 64 spectrum bins of a PlayerThread on each capture call and writes them all to
 * pcm.dat. Capturing is off unless CAPTURE_BINS is set to true in the code. While it is off,
 * capture records nothing and returns false, and writeToFile does nothing. writeToFile clears the
 * flag first, so it writes at most once and later captures stop.
 */
package com.lorriro.scribbleracer2.audio.pcm;

import com.badlogic.gdx.Gdx;

import java.io.DataOutputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

public class CapturedBins {
    private boolean CAPTURE_BINS = false; // turn true to write captured bins to pcm.dat
    private List<float[]> bins = new ArrayList<>();
    private PlayerThread thread;
    private float deltaTimePerCapture;

    public CapturedBins(PlayerThread thread){
        this.thread = thread;
        this.deltaTimePerCapture = 2048 / thread.getRate();
    }

    public boolean capture(){
        if (CAPTURE_BINS) {
            // Bins 0 to 63 are read in order, giving one fixed-size snapshot per call.
            float[] currentBins = new float[64];
            for (int i = 0; i < currentBins.length; i++) {
                currentBins[i] = thread.getBin(i);
            }
            // The list grows by one 64-float array for each call while capturing is on.
            bins.add(currentBins);
        }
        return CAPTURE_BINS;
    }

    public void writeToFile(){
        if (CAPTURE_BINS) {
            CAPTURE_BINS = false;
            Gdx.app.log("CaptureBins", "finished capture bins: " + bins.size());
            try {
                // The path is relative to the working directory. DataOutputStream writes each
                // float as 4 big-endian bytes, so each snapshot takes 256 bytes; for example, 100
                // snapshots make a 25600-byte file.
                DataOutputStream os = new DataOutputStream(new FileOutputStream("pcm.dat"));
                int i, j;
                for (i = 0; i < bins.size(); i++) {
                    for (j = 0; j < 64; j++) {
                            os.writeFloat(bins.get(i)[j]);
                    }
                }
                os.close();
            } catch (Exception e) {
                // Failures are only logged, and the capture flag stays cleared.
                Gdx.app.log("CaptureBins", "error writing captured bins file: " + e.getMessage());
            }
        }
    }
}
