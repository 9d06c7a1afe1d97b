/*
 * A second-order recursive low-pass or high-pass filter on 16-bit samples. The constructor works
 * out the coefficients from the cutoff frequency, the sample rate and the resonance. Each Update
 * call feeds one sample and stores the new output, which getValue then returns. The history arrays
 * keep state between calls, so samples must be fed in order, with one stream per filter.
 */
package com.lorriro.scribbleracer2.audio.pcm;

public class Filter {

    public enum PassType {
        Highpass,
        Lowpass
    }

    private float resonance;
    private float frequency;
    private int sampleRate;
    private PassType passType;

    private short[] inputHistory = new short[2];
    private short[] outputHistory = new short[3];

    private float c, a1, a2, a3, b1, b2;
    public float value;

    public Filter(float frequency, int sampleRate, PassType passType, float resonance) {
        this.resonance = resonance;
        this.frequency = frequency;
        this.sampleRate = sampleRate;
        this.passType = passType;

        switch (passType) {
            case Lowpass:
                // c comes from the tangent of pi times the cutoff over the sample rate. For
                // example, 1000 Hz at 44100 Hz gives tan(0.0712) ≈ 0.0714, so c ≈ 14.0.
                c = 1.0f / (float) Math.tan(Math.PI * frequency / sampleRate);
                a1 = 1.0f / (1.0f + resonance * c + c * c);
                a2 = 2f * a1;
                a3 = a1;
                b1 = 2.0f * (1.0f - c * c) * a1;
                b2 = (1.0f - resonance * c + c * c) * a1;
                break;
            case Highpass:
                // High-pass uses the tangent itself rather than its reciprocal, and flips the sign
                // of a2 and of the b1 term.
                c = (float) Math.tan(Math.PI * frequency / sampleRate);
                a1 = 1.0f / (1.0f + resonance * c + c * c);
                a2 = -2f * a1;
                a3 = a1;
                b1 = 2.0f * (c * c - 1.0f) * a1;
                b2 = (1.0f - resonance * c + c * c) * a1;
                break;
        }
    }

    public  void Update(short newInput) {
        // Output is a weighted sum of the new input, the two previous inputs and the two previous
        // outputs. Java narrows the float to int and then keeps the low 16 bits, so results
        // outside the short range wrap rather than clamp.
        short newOutput = (short)(a1 * newInput + a2 * inputHistory[0] + a3 * inputHistory[1]
                - b1 * outputHistory[0] - b2 * outputHistory[1]);

        // The histories shift only after the output is computed, so that calculation sees the
        // samples from the previous step.
        inputHistory[1] = inputHistory[0];
        inputHistory[0] = newInput;

        outputHistory[2] = outputHistory[1];
        outputHistory[1] = outputHistory[0];
        outputHistory[0] = newOutput;
    }

    public short getValue() {
        return outputHistory[0];
    }
}
