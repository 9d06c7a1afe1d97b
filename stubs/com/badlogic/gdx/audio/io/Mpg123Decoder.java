/*
 * Stand-in for com.badlogic.gdx.audio.io.Mpg123Decoder of libGDX's gdx-audio extension, which no
 * package registry serves. It has only the members the game calls, and it hands the MP3 decoding
 * on to javazoom's JLayer (com.badlogicgames.jlayer:jlayer, brought by gdx-backend-lwjgl3).
 */
package com.badlogic.gdx.audio.io;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.GdxRuntimeException;

import javazoom.jl.decoder.Bitstream;
import javazoom.jl.decoder.BitstreamException;
import javazoom.jl.decoder.Header;
import javazoom.jl.decoder.MP3Decoder;
import javazoom.jl.decoder.OutputBuffer;

/**
 * Decodes an MP3 file frame by frame into interleaved 16-bit samples.
 */
public class Mpg123Decoder {
    private final Bitstream bitstream;
    private final MP3Decoder decoder = new MP3Decoder();
    private final OutputBuffer outputBuffer;
    private final int channels;
    private final int rate;
    // bytes of the last decoded frame not handed out yet (little-endian 16-bit samples)
    private int frameLength = 0;
    private int framePosition = 0;

    public Mpg123Decoder(FileHandle file) {
        bitstream = new Bitstream(file.read());
        try {
            Header header = bitstream.readFrame();
            if (header == null) throw new GdxRuntimeException("Empty MP3: " + file);
            channels = header.mode() == Header.SINGLE_CHANNEL ? 1 : 2;
            rate = header.getSampleRate();
            outputBuffer = new OutputBuffer(channels, false);
            decoder.setOutputBuffer(outputBuffer);
            decodeFrame(header);
        } catch (BitstreamException e) {
            throw new GdxRuntimeException("Error reading MP3: " + file, e);
        }
    }

    /**
     * Reads up to numSamples interleaved samples into samples, starting at offset.
     * @return the number of samples read, 0 at the end of the file
     */
    public int readSamples(short[] samples, int offset, int numSamples) {
        int read = 0;
        while (read < numSamples) {
            if (framePosition >= frameLength) {
                if (!nextFrame()) break;
                continue;
            }
            byte[] buffer = outputBuffer.getBuffer();
            samples[offset + read] = (short) ((buffer[framePosition] & 0xff) | (buffer[framePosition + 1] << 8));
            framePosition += 2;
            read++;
        }
        return read;
    }

    private boolean nextFrame() {
        try {
            Header header = bitstream.readFrame();
            if (header == null) return false;
            decodeFrame(header);
            return true;
        } catch (BitstreamException e) {
            return false;
        }
    }

    private void decodeFrame(Header header) {
        try {
            decoder.decodeFrame(header, bitstream);
        } catch (Exception ignored) {
            // a damaged frame is skipped
        }
        bitstream.closeFrame();
        frameLength = outputBuffer.reset();
        framePosition = 0;
    }

    public int getChannels() {
        return channels;
    }

    public int getRate() {
        return rate;
    }

    public void dispose() {
        try {
            bitstream.close();
        } catch (BitstreamException ignored) {
        }
    }
}
