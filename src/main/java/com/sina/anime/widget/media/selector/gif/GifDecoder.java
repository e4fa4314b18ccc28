/*
 * Decodes a GIF stream into a list of full-canvas bitmaps with per-frame delays. read resets
 * state, parses the header and global palette, and then readContents walks the blocks. Control
 * extensions set the next frame's disposal, transparency and delay. Each image block goes through
 * readBitmap, which LZW-decodes palette indices in decodeImageData and composites them over the
 * previous canvas in renderFrame. Fields carry state between these steps, and resetFrameState
 * passes the finished frame's geometry to the next frame, so the methods only work in this order
 * on one stream. status records the first failure and stops further parsing.
 */
package com.sina.anime.widget.media.selector.gif;

import android.graphics.Bitmap;

import java.io.InputStream;
import java.util.Vector;

public class GifDecoder {
    /**
     * With the default 0 every frame is decoded; passing FIRST_FRAME to setFrameIndex before read
     * stops after the first image.
     */
    public static int defaultFrameIndex = 0;
    public static int FIRST_FRAME = 1;
    /**
     * 0 means no error; read sets 1 for malformed or truncated data and 2 for a null stream.
     */
    protected int status;
    protected InputStream input;
    protected int width;
    protected int height;
    protected boolean hasGlobalColorTable;
    protected int globalColorTableSize;
    /**
     * Palettes are always 256 ints whatever their declared size, and slots past that size stay 0.
     */
    protected int[] globalColorTable;
    /**
     * Palette for the frame being decoded: the local table when the frame has one, otherwise the
     * global table itself rather than a copy.
     */
    protected int[] activeColorTable;
    protected int bgIndex;
    protected int bgColor;
    protected int previousBgColor;
    protected int pixelAspectRatio;
    protected boolean hasLocalColorTable;
    protected int[] localColorTable;
    protected boolean interlaced;
    protected int localColorTableSize;
    protected int imageX;
    protected int imageY;
    protected int imageWidth;
    protected int imageHeight;
    protected Bitmap image;
    protected Bitmap prevImage;
    /**
     * Overwritten by the loop count of a NETSCAPE2.0 extension when the stream has one.
     */
    protected int repeatCount = 1;
    protected int currentFrame = 0;
    /**
     * Holds one data sub-block, whose length byte allows at most 255 bytes.
     */
    protected byte[] block = new byte[256];
    protected int blockSize = 0;
    /**
     * Disposal method of the frame being read; lastDispose holds the previous frame's value and
     * decides how renderFrame prepares the canvas.
     */
    protected int dispose = 0;
    protected int lastDispose = 0;
    protected boolean transparency = false;
    protected int delay = 0;
    protected int transIndex;
    protected int lastImageX;
    protected int lastImageY;
    protected int lastImageWidth;
    protected int lastImageHeight;
    protected int frameCount;
    /**
     * LZW work buffers. The dictionary tables are allocated once with 4096 entries and reused for
     * later frames, and indexPixels grows only when a frame needs more pixels.
     */
    protected byte[] indexPixels;
    protected short[] prefix;
    protected byte[] suffix;
    protected byte[] pixelStack;
    protected Vector<GifFrame> frames;
    private int frameIndex = GifDecoder.defaultFrameIndex;

    /**
     * Builds the full canvas for the current frame. It starts from prevImage when the previous
     * frame set a disposal, clears or restores according to that disposal, then writes this
     * frame's pixels into its rectangle. Pixels whose palette colour is 0 are left unchanged, so
     * transparent indices show what lay beneath.
     */
    protected void renderFrame() {
        int[] dest = new int[this.width * this.height];
        // lastDispose 0, the value after a frame with no control extension, leaves the canvas all
        // zero.
        if (this.lastDispose > 0) {
            if (this.lastDispose == 3) {
                // frameCount already counts this frame and frames holds only earlier ones, so for
                // the third frame n is 1 and getFrame(0) is the canvas shown before the second
                // frame was drawn; for the second frame there is no such canvas and this one
                // starts empty.
                int n = this.frameCount - 2;
                if (n > 0) {
                    this.prevImage = this.getFrame(n - 1);
                } else {
                    this.prevImage = null;
                }
            }

            if (this.prevImage != null) {
                this.prevImage.getPixels(dest, 0, this.width, 0, 0, this.width, this.height);
                // Disposal 2 paints the previous frame's rectangle, clipped to the canvas, with
                // the background colour, or with 0 when this frame declares transparency.
                if (this.lastDispose == 2) {
                    int n;
                    if (!this.transparency) {
                        n = this.previousBgColor;
                    } else {
                        n = 0;
                    }

                    for (int i = 0; i < this.lastImageHeight; ++i) {
                        int y = this.lastImageY + i;
                        if (y >= this.height) {
                            break;
                        }
                        int rowStart = y * this.width;
                        int k = rowStart + this.lastImageX;

                        for (int n2 = rowStart + Math.min(this.width, this.lastImageX + this.lastImageWidth); k < n2; ++k) {
                            dest[k] = n;
                        }
                    }
                }
            }
        }

        int ipass = 1;
        int inc = 8;
        int iline = 0;

        for (int i = 0; i < this.imageHeight; ++i) {
            int line = i;
            if (this.interlaced) {
                if (iline >= this.imageHeight) {
                    ++ipass;
                    switch (ipass) {
                        case 2:
                            iline = 4;
                            break;
                        case 3:
                            iline = 2;
                            inc = 4;
                            break;
                        case 4:
                            iline = 1;
                            inc = 2;
                            break;
                        default:
                            break;
                    }
                }

                line = iline;
                iline += inc;
            }

            int ypos = this.imageY + line;
            if (ypos < this.height) {
                int k = ypos * this.width;
                int dx = k + this.imageX;
                int dlim = dx + this.imageWidth;
                // Clips the row at the canvas's right edge; sx is recomputed from i for each row,
                // so the clipped source pixels are simply skipped.
                if (this.width + k < dlim) {
                    dlim = k + this.width;
                }

                int sx = this.imageWidth * i;
                while (dx < dlim) {
                    int index = this.indexPixels[sx++] & 0xff;
                    // Real palette entries carry an opaque alpha, so only the zeroed transparent
                    // slot or an unused slot past the declared size yields 0.
                    int color = this.activeColorTable[index];
                    // 透明色不覆盖
                    if (color != 0) {
                        dest[dx] = color;
                    }
                    dx++;
                }
            }
        }
        // RGB_565 drops alpha; the result replaces image, which readBitmap then stores as this
        // frame.
        this.image = Bitmap.createBitmap(dest, this.width, this.height, Bitmap.Config.RGB_565);
    }

    /**
     * Returns null for any index outside 0 to frameCount-1.
     */
    public Bitmap getFrame(int n) {
        return !(n >= 0) || !(n < this.frameCount) ? null : this.frames.elementAt(n).bitmap;
    }

    /**
     * Returns status, which is 0 only when parsing finished cleanly. A stream that ends without
     * its terminator byte makes readByte return -1, which readContents treats as an unknown block,
     * so status becomes 1 while the frames decoded before that point stay in frames.
     */
    public int read(InputStream is) {
        this.reset();
        if (is != null) {
            this.input = is;
            this.readHeader();
            if (!this.hasError()) {
                this.readContents();
                if (this.frameCount < 0) {
                    this.status = 1;
                }
            }
        } else {
            this.status = 2;
        }

        try {
            is.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return this.status;
    }

    // LZW 解码，得到当前帧的颜色索引
    protected void decodeImageData() {
        int nullCode = -1;
        int npix = this.imageWidth * this.imageHeight;
        if (this.indexPixels == null || this.indexPixels.length < npix) {
            this.indexPixels = new byte[npix];
        }

        if (this.prefix == null) {
            this.prefix = new short[4096];
        }

        if (this.suffix == null) {
            this.suffix = new byte[4096];
        }

        if (this.pixelStack == null) {
            this.pixelStack = new byte[4097];
        }

        int dataSize = this.readByte();
        // The minimum code size must be 0 to 11 so that the clear code and every code built from
        // it fit in the 4096-entry tables.
        if (dataSize < 0 || dataSize > 11) {
            this.status = 1;
            return;
        }
        // With dataSize 8, clear is 256, the end code 257, the first free code 258, and codes
        // start 9 bits wide with mask 511.
        int clear = 1 << dataSize;
        int eoi = clear + 1;
        int available = clear + 2;
        int code_size = dataSize + 1;
        int code_mask = (1 << code_size) - 1;

        for (int code = 0; code < clear; ++code) {
            this.prefix[code] = 0;
            this.suffix[code] = (byte) code;
        }

        int old_code = nullCode;
        int pi = 0;
        int top = 0;
        int bits = 0;
        int count = 0;
        int datum = 0;
        int bi = 0;
        int first = 0;
        int pixi = 0;

        while (pi < npix) {
            if (top == 0) {
                if (bits < code_size) {
                    if (count == 0) {
                        count = this.readBlock();
                        if (count <= 0) {
                            break;
                        }
                        bi = 0;
                    }

                    // Bytes from the sub-blocks are added above the bits already held, so codes
                    // are read least significant bit first, across block boundaries.
                    datum += (this.block[bi] & 0xff) << bits;
                    bits += 8;
                    ++bi;
                    --count;
                    continue;
                }

                int code = datum & code_mask;
                datum >>= code_size;
                bits -= code_size;
                // A code beyond the next free slot cannot be valid, and the end code finishes the
                // frame; either way the unfilled pixels become index 0 below.
                if (code > available || code == eoi) {
                    break;
                }

                // Clear restores the starting width and forgets the built codes; the next code is
                // then emitted as it is.
                if (code == clear) {
                    code_size = dataSize + 1;
                    code_mask = (1 << code_size) - 1;
                    available = clear + 2;
                    old_code = nullCode;
                    continue;
                }

                if (old_code == nullCode) {
                    this.pixelStack[top++] = this.suffix[code];
                    old_code = code;
                    first = code;
                    continue;
                }

                int inCode = code;
                // A code equal to the next free slot is not built yet; it must be the previous
                // string plus that string's first character, so first is pushed and old_code's
                // chain is expanded.
                if (code == available) {
                    this.pixelStack[top++] = (byte) first;
                    code = old_code;
                }

                // Walks the chain backwards, pushing characters in reverse so that popping them
                // below yields them in order.
                while (code > clear) {
                    this.pixelStack[top++] = this.suffix[code];
                    code = this.prefix[code];
                }

                first = this.suffix[code] & 0xff;
                // Decoding stops once the table holds 4096 entries, rather than writing past the
                // arrays.
                if (available >= 4096) {
                    break;
                }

                this.pixelStack[top++] = (byte) first;
                this.prefix[available] = (short) old_code;
                this.suffix[available] = (byte) first;
                ++available;
                // The width grows when the free slot reaches a power of two: at available 512 with
                // mask 511, code_size becomes 10 and mask 1023.
                if ((available & code_mask) == 0 && available < 4096) {
                    ++code_size;
                    code_mask += available;
                }

                old_code = inCode;
            }

            // One pixel is popped per outer iteration, and new codes are read only once the stack
            // is empty.
            --top;
            this.indexPixels[pixi++] = this.pixelStack[top];
            ++pi;
        }

        // Pads the rest of the frame with index 0 when the data stopped early.
        while (pixi < npix) {
            this.indexPixels[pixi++] = 0;
        }

    }

    protected boolean hasError() {
        return this.status != 0;
    }

    /**
     * Starts a new stream with no frames, no error status and no palettes.
     */
    protected void reset() {
        this.status = 0;
        this.frameCount = 0;
        this.frames = new Vector<>();
        this.globalColorTable = null;
        this.localColorTable = null;
    }

    /**
     * Returns the next byte, 0 to 255, or -1 at end of stream; only an exception sets status.
     */
    protected int readByte() {
        int curByte = 0;

        try {
            curByte = this.input.read();
        } catch (Exception ex) {
            this.status = 1;
        }

        return curByte;
    }

    /**
     * Reads a length byte and then that many bytes into block, returning how many arrived; fewer
     * than announced sets status 1. A length of 0 marks the end of a block sequence and returns 0.
     */
    protected int readBlock() {
        this.blockSize = this.readByte();
        int n = 0;
        if (this.blockSize > 0) {
            try {
                int count;
                for (; n < this.blockSize && (count = this.input.read(this.block, n, this.blockSize - n)) != -1; n += count) {
                    ;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            if (n < this.blockSize) {
                this.status = 1;
            }
        }

        return n;
    }

    /**
     * Reads ncolors RGB triples into a 256-entry table with full alpha, so bytes 0x12, 0x34, 0x56
     * become 0xFF123456. Returns null and sets status 1 when the stream is short.
     */
    protected int[] readColorTable(int ncolors) {
        int nbytes = 3 * ncolors;
        int[] tab = null;
        byte[] c = new byte[nbytes];

        int nread = 0;
        try {
            int count;
            while (nread < nbytes && (count = this.input.read(c, nread, nbytes - nread)) != -1) {
                nread += count;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        if (nread < nbytes) {
            this.status = 1;
        } else {
            tab = new int[256];
            int i = 0;

            for (int j = 0; i < ncolors; tab[i++] = -16777216 | (c[j++] & 255) << 16 | (c[j++] & 255) << 8 | c[j++] & 255) {
                ;
            }
        }

        return tab;
    }

    /**
     * Dispatches on each block's introducer byte until the end byte 59, an error or, in
     * first-frame mode, the first image. Zero bytes between blocks are skipped.
     */
    protected void readContents() {
        boolean done = false;

        while (!done && !this.hasError()) {
            int code = this.readByte();
            if (code != 0) {
                switch (code) {
                    // The label after 33 selects the handler: 249 goes to readGraphicControl, 255
                    // reads an application block whose first 11 bytes name it, and any other
                    // extension is skipped sub-block by sub-block.
                    case 33:
                        code = this.readByte();
                        switch (code) {
                            case 249:
                                this.readGraphicControl();
                                break;
                            case 255:
                                this.readBlock();
                                String app = "";

                                for (int i = 0; i < 11; ++i) {
                                    app = app + (char) this.block[i];
                                }

                                if (app.equals("NETSCAPE2.0")) {
                                    this.readNetscapeExt();
                                } else {
                                    this.skipBlocks();
                                }
                                break;
                            default:
                                this.skipBlocks();
                        }
                        break;
                    case 44:
                        this.readBitmap();
                        // 只解码第一帧时，读到第一帧即结束
                        if (this.frameIndex == FIRST_FRAME) {
                            done = true;
                        }
                        break;
                    case 59:
                        done = true;
                        break;
                    default:
                        // Any other byte, including -1 at end of stream, ends parsing with status
                        // 1.
                        this.status = 1;
                }
            }
        }

    }

    /**
     * Reads the control block that comes before a frame. After its length byte, the packed byte
     * gives disposal in bits 2 to 4 and transparency in bit 0, followed by the delay, the
     * transparent index and the terminator. A disposal of 0 is stored as 1, so only frames without
     * this block reach renderFrame with disposal 0.
     */
    protected void readGraphicControl() {
        this.readByte();
        int packed = this.readByte();
        this.dispose = (packed & 28) >> 2;
        if (this.dispose == 0) {
            this.dispose = 1;
        }

        this.transparency = (packed & 1) != 0;
        // The delay field counts hundredths of a second, so multiplying by 10 gives milliseconds;
        // 5 becomes 50.
        this.delay = this.readShort() * 10;
        this.transIndex = this.readByte();
        this.readByte();
    }

    /**
     * Needs six header bytes starting with GIF in any letter case, then the logical screen. The
     * background colour is looked up only when a global palette was read and bgIndex falls inside
     * it.
     */
    protected void readHeader() {
        String id = "";

        for (int header = 0; header < 6; ++header) {
            id = id + (char) this.readByte();
        }

        if (!id.toUpperCase().startsWith("GIF")) {
            this.status = 1;
        } else {
            this.readLogicalScreen();
            if (this.hasGlobalColorTable && !this.hasError()) {
                this.globalColorTable = this.readColorTable(this.globalColorTableSize);
                if (this.globalColorTable != null && this.bgIndex >= 0
                        && this.bgIndex < this.globalColorTable.length) {
                    this.bgColor = this.globalColorTable[this.bgIndex];
                }
            }

        }
    }

    /**
     * Reads the image descriptor: position and size, then a packed byte whose bit 7 marks a local
     * palette, bit 6 marks interlacing and low three bits give the palette size.
     */
    protected void readBitmap() {
        this.imageX = this.readShort();
        this.imageY = this.readShort();
        this.imageWidth = this.readShort();
        this.imageHeight = this.readShort();
        // readShort is negative only when the stream ended, and 65535 by 65535 would overflow an
        // int pixel count, so either case marks the frame as unusable.
        if (this.imageX < 0 || this.imageY < 0 || this.imageWidth < 0 || this.imageHeight < 0
                || (long) this.imageWidth * this.imageHeight > Integer.MAX_VALUE) {
            this.status = 1;
        }
        int packed = this.readByte();
        this.hasLocalColorTable = (packed & 128) != 0;
        this.interlaced = (packed & 64) != 0;
        // The size is 2 shifted left by the low bits: 0 gives 2 colours, 7 gives 256.
        this.localColorTableSize = 2 << (packed & 7);
        if (this.hasLocalColorTable) {
            this.localColorTable = this.readColorTable(this.localColorTableSize);
            this.activeColorTable = this.localColorTable;
        } else {
            this.activeColorTable = this.globalColorTable;
            // When the global palette is in use and its background index equals the transparent
            // index, the background colour becomes 0, so disposal 2 later clears to 0.
            if (this.bgIndex == this.transIndex) {
                this.bgColor = 0;
            }
        }

        int transp = 0;
        boolean hasTransIndex = this.transparency && this.activeColorTable != null
                && this.transIndex >= 0 && this.transIndex < this.activeColorTable.length;
        // The transparent entry is zeroed so renderFrame skips it, and restored after rendering
        // because a global palette is shared with later frames that may use another index.
        if (hasTransIndex) {
            transp = this.activeColorTable[this.transIndex];
            this.activeColorTable[this.transIndex] = 0;
        }

        if (this.activeColorTable == null) {
            this.status = 1;
        }

        if (!this.hasError()) {
            this.decodeImageData();
            this.skipBlocks();
            if (!this.hasError()) {
                ++this.frameCount;
                this.image = Bitmap.createBitmap(this.width, this.height, Bitmap.Config.RGB_565);
                this.renderFrame();
                this.frames.addElement(new GifFrame(this.image, this.delay));
                if (hasTransIndex) {
                    this.activeColorTable[this.transIndex] = transp;
                }

                // Runs after the frame is stored, so the next frame's disposal sees this frame's
                // rectangle and canvas.
                this.resetFrameState();
            }
        }
    }

    /**
     * Reads the canvas size, requiring both values to be positive. Then it reads the packed byte,
     * whose bit 7 marks a global palette and low three bits give its size, followed by the
     * background index and aspect ratio.
     */
    protected void readLogicalScreen() {
        this.width = this.readShort();
        this.height = this.readShort();
        if (this.width <= 0 || this.height <= 0
                || (long) this.width * this.height > Integer.MAX_VALUE) {
            this.status = 1;
        }
        int packed = this.readByte();
        this.hasGlobalColorTable = (packed & 128) != 0;
        this.globalColorTableSize = 2 << (packed & 7);
        this.bgIndex = this.readByte();
        this.pixelAspectRatio = this.readByte();
    }

    /**
     * Reads the extension's sub-blocks; one that starts with 1 carries the loop count,
     * little-endian, in its next two bytes, so 1, 0x05, 0x00 gives 5.
     */
    protected void readNetscapeExt() {
        do {
            this.readBlock();
            if (this.block[0] == 1) {
                int b1 = this.block[1] & 255;
                int b2 = this.block[2] & 255;
                this.repeatCount = b2 << 8 | b1;
            }
        } while (this.blockSize > 0 && !this.hasError());

    }

    /**
     * Little-endian: bytes 0x10 then 0x01 give 0x0110, or 272. If either byte is -1 at end of
     * stream, the result is negative.
     */
    protected int readShort() {
        return this.readByte() | this.readByte() << 8;
    }

    /**
     * Saves this frame's disposal, rectangle, canvas and background for the next renderFrame. It
     * then clears the values a control extension sets, so a frame without one gets disposal 0, no
     * transparency and delay 0.
     */
    protected void resetFrameState() {
        this.lastDispose = this.dispose;
        this.lastImageX = this.imageX;
        this.lastImageY = this.imageY;
        this.lastImageWidth = this.imageWidth;
        this.lastImageHeight = this.imageHeight;
        this.prevImage = this.image;
        this.previousBgColor = this.bgColor;
        this.dispose = 0;
        this.transparency = false;
        this.delay = 0;
        this.localColorTable = null;
    }

    /**
     * Consumes sub-blocks up to the zero-length terminator; a -1 length at end of stream also
     * stops it without setting status.
     */
    protected void skipBlocks() {
        do {
            this.readBlock();
        } while (this.blockSize > 0 && !this.hasError());

    }

    /**
     * Only FIRST_FRAME changes behaviour, and it must be set before read.
     */
    public void setFrameIndex(int frameIndex) {
        this.frameIndex = frameIndex;
    }

    /**
     * One decoded full canvas and its delay in milliseconds.
     */
    public static class GifFrame {

        public Bitmap bitmap;

        public int delay;

        public GifFrame(Bitmap im, int del) {
            this.bitmap = im;
            this.delay = del;
        }

    }
}
