/*
 * Stand-in for the opencore AMR-NB encoder io.kvh.media.amr.AmrEncoder: its native library cannot run
 * here, so nothing is encoded: encode writes no bytes and returns 0.
 */
package io.kvh.media.amr;

public class AmrEncoder {

    /** AMR-NB bit rates, in the order of their mode numbers (MR122 = 12.2 kbit/s). */
    public enum Mode {
        MR475, MR515, MR59, MR67, MR74, MR795, MR102, MR122, MRDTX
    }

    public static void init(int dtx) {
    }

    /** Returns the number of bytes written to out: always 0 here. */
    public static int encode(int mode, short[] in, byte[] out) {
        return 0;
    }

    public static void exit() {
    }
}
