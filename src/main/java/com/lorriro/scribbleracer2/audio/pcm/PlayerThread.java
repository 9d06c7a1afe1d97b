package com.lorriro.scribbleracer2.audio.pcm;

import com.lorriro.scribbleracer2.Game;

/**
 * Streams an AudioPlayer's decoder into its AudioDevice, CHUNK_FRAMES sample frames at a time,
 * and keeps the magnitude spectrum of the chunk last written as bins (CHUNK_FRAMES / 2 of them).
 * The player's decoder and device must be set before the thread is created.
 */
public class PlayerThread extends Thread {
    // CapturedBins assumes one capture per 2048 sample frames
    private static final int CHUNK_FRAMES = 2048;

    private Game game;
    private AudioPlayer player;
    private CapturedBins capturedBins;
    private short[] samples;
    private float[] real = new float[CHUNK_FRAMES];
    private float[] imag = new float[CHUNK_FRAMES];
    private float[] bins = new float[CHUNK_FRAMES / 2];
    private volatile boolean playing = true;
    private volatile boolean running = true;
    private volatile boolean audioEnded = false;

    public PlayerThread(Game game, AudioPlayer player) {
        this.game = game;
        this.player = player;
        samples = new short[CHUNK_FRAMES * player.decoder.getChannels()];
        capturedBins = new CapturedBins(this);
        setDaemon(true);
    }

    @Override
    public void run() {
        while (running) {
            if (!playing) {
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    return;
                }
                continue;
            }

            int read = player.decoder.readSamples(samples, 0, samples.length);
            if (read <= 0) {
                // At the end the thread waits; reset() and setPlaying(true) start it again.
                audioEnded = true;
                playing = false;
                capturedBins.writeToFile();
                continue;
            }
            audioEnded = false;

            computeBins(read);
            capturedBins.capture();
            // Blocks until the device has room, which paces the thread to the playback speed.
            player.device.writeSamples(samples, 0, read);
        }
    }

    /**
     * Mixes the chunk down to mono, scaled to -1..1 (missing frames count as silence), and stores
     * the FFT magnitudes divided by CHUNK_FRAMES / 2, so a full-scale sine gives about 1 in its bin.
     */
    private void computeBins(int read) {
        int channels = player.decoder.getChannels();
        for (int i = 0; i < CHUNK_FRAMES; i++) {
            float sum = 0;
            for (int c = 0; c < channels; c++) {
                int index = i * channels + c;
                if (index < read)
                    sum += samples[index];
            }
            real[i] = sum / channels / 32768f;
            imag[i] = 0;
        }

        fft(real, imag);

        float[] newBins = new float[bins.length];
        for (int i = 0; i < newBins.length; i++) {
            newBins[i] = (float) Math.sqrt(real[i] * real[i] + imag[i] * imag[i]) / (CHUNK_FRAMES / 2);
        }
        bins = newBins;
    }

    /**
     * In-place iterative radix-2 FFT; the length must be a power of two.
     */
    private static void fft(float[] re, float[] im) {
        int n = re.length;
        for (int i = 1, j = 0; i < n; i++) {
            int bit = n >> 1;
            for (; (j & bit) != 0; bit >>= 1)
                j ^= bit;
            j ^= bit;
            if (i < j) {
                float t = re[i]; re[i] = re[j]; re[j] = t;
                t = im[i]; im[i] = im[j]; im[j] = t;
            }
        }
        for (int len = 2; len <= n; len <<= 1) {
            double angle = -2 * Math.PI / len;
            float wRe = (float) Math.cos(angle);
            float wIm = (float) Math.sin(angle);
            for (int i = 0; i < n; i += len) {
                float curRe = 1, curIm = 0;
                for (int k = 0; k < len / 2; k++) {
                    int a = i + k;
                    int b = i + k + len / 2;
                    float tRe = re[b] * curRe - im[b] * curIm;
                    float tIm = re[b] * curIm + im[b] * curRe;
                    re[b] = re[a] - tRe;
                    im[b] = im[a] - tIm;
                    re[a] += tRe;
                    im[a] += tIm;
                    float nextRe = curRe * wRe - curIm * wIm;
                    curIm = curRe * wIm + curIm * wRe;
                    curRe = nextRe;
                }
            }
        }
    }

    public boolean hasAudioEnded() {
        return audioEnded;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }

    /**
     * Stops the loop and waits for it to end, so the caller can dispose the device and decoder
     * afterwards.
     */
    public void dispose() {
        running = false;
        playing = false;
        if (isAlive() && Thread.currentThread() != this) {
            try {
                join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /**
     * @return the bin at pos, 0 outside 0..CHUNK_FRAMES / 2 - 1
     */
    public float getBin(int pos) {
        float[] current = bins;
        if (pos < 0 || pos >= current.length)
            return 0.0f;
        return current[pos];
    }

    /**
     * @return the average of the number bins starting at index
     */
    public float getAvgBins(int index, int number) {
        if (number <= 0)
            return 0.0f;
        float sum = 0;
        for (int i = index; i < index + number; i++) {
            sum += getBin(i);
        }
        return sum / number;
    }

    public float getRate() {
        return player.decoder.getRate();
    }
}
