/*
 * Every stop's audio is silence of a whole number of seconds, not a recording; size(3) is 44 +
 * 24000 = 24044 bytes, the length of silence(3).
 */
package stubserver;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

/**
 * Part of the local stand-in for the app's backend (see {@link StubServer}): the tours' audio, a
 * quiet WAV recording (8 kHz, 8-bit mono PCM) of the length the tour data gives each stop.
 */
final class Wav {

    private static final int SAMPLE_RATE = 8000;
    private static final int HEADER = 44;

    private Wav() {
    }

    static int size(int seconds) {
        return HEADER + seconds * SAMPLE_RATE;
    }

    static byte[] silence(int seconds) {
        int samples = seconds * SAMPLE_RATE;
        ByteBuffer wav = ByteBuffer.allocate(size(seconds)).order(ByteOrder.LITTLE_ENDIAN);
        wav.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + samples);
        wav.put("WAVE".getBytes(StandardCharsets.US_ASCII));
        wav.put("fmt ".getBytes(StandardCharsets.US_ASCII)).putInt(16)
                .putShort((short) 1)              // PCM
                .putShort((short) 1)              // mono
                .putInt(SAMPLE_RATE)
                .putInt(SAMPLE_RATE)              // bytes a second
                .putShort((short) 1)              // bytes a sample
                .putShort((short) 8);             // bits a sample
        wav.put("data".getBytes(StandardCharsets.US_ASCII)).putInt(samples);
        // 8-bit PCM is unsigned: 128 is silence.
        for (int i = 0; i < samples; i++) wav.put((byte) 128);
        return wav.array();
    }
}
