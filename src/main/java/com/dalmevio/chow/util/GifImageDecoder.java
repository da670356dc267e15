package com.dalmevio.chow.util;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Decodes every frame of a GIF (87a/89a) into full-size ARGB bitmaps, with transparency,
 * interlacing and the frame disposal methods applied. Used by {@link ParseGif}.
 */
public class GifImageDecoder {
    /** read() result: the whole stream decoded. */
    public static final int STATUS_OK = 0;
    /** read() result: the stream ended early or has a bad block; the frames decoded so far stay. */
    public static final int STATUS_FORMAT_ERROR = 1;

    private static final int MAX_STACK_SIZE = 4096;

    private final List<Bitmap> frames = new ArrayList<Bitmap>();
    private final List<Integer> delays = new ArrayList<Integer>();

    private byte[] data;
    private int pos;

    private int width;
    private int height;
    private int[] globalTable;
    private int bgIndex;

    // graphic control extension of the next image
    private int disposal;
    private boolean transparency;
    private int transIndex;
    private int delay;

    private int[] canvas;

    /**
     * Decodes the GIF in {@code is} (the stream is read to its end and closed).
     *
     * @return {@link #STATUS_OK}, or {@link #STATUS_FORMAT_ERROR} when it is not a GIF or is cut
     * short
     * @throws IOException when reading the stream fails
     */
    public int read(InputStream is) throws IOException {
        frames.clear();
        delays.clear();
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buf = new byte[16384];
            int n;
            while ((n = is.read(buf)) > 0) {
                bos.write(buf, 0, n);
            }
            data = bos.toByteArray();
        } finally {
            is.close();
        }
        pos = 0;
        try {
            return decode();
        } catch (ArrayIndexOutOfBoundsException e) {
            return STATUS_FORMAT_ERROR;
        } finally {
            data = null;
            canvas = null;
        }
    }

    /** Number of frames decoded by the last read(). */
    public int getFrameCount() {
        return frames.size();
    }

    /** Frame {@code n} (0-based), or null when there is no such frame. */
    public Bitmap getFrame(int n) {
        if (n < 0 || n >= frames.size()) {
            return null;
        }
        return frames.get(n);
    }

    /** Display time of frame {@code n} in milliseconds, or -1 when there is no such frame. */
    public int getDelay(int n) {
        if (n < 0 || n >= delays.size()) {
            return -1;
        }
        return delays.get(n);
    }

    private int decode() {
        if (data.length < 13 || data[0] != 'G' || data[1] != 'I' || data[2] != 'F') {
            return STATUS_FORMAT_ERROR;
        }
        pos = 6;
        width = readShort();
        height = readShort();
        int packed = readByte();
        bgIndex = readByte();
        readByte(); // pixel aspect ratio
        if ((packed & 0x80) != 0) {
            globalTable = readColorTable(2 << (packed & 7));
        }
        if (width <= 0 || height <= 0) {
            return STATUS_FORMAT_ERROR;
        }
        canvas = new int[width * height];
        while (pos < data.length) {
            int code = readByte();
            if (code == 0x2C) {
                readImage();
                disposal = 0;
                transparency = false;
                delay = 0;
            } else if (code == 0x21) {
                int label = readByte();
                if (label == 0xF9) {
                    readByte(); // block size (4)
                    int p = readByte();
                    disposal = (p & 0x1c) >> 2;
                    transparency = (p & 1) != 0;
                    delay = readShort() * 10;
                    transIndex = readByte();
                    readByte(); // terminator
                } else {
                    skipBlocks();
                }
            } else if (code == 0x3B) {
                return STATUS_OK;
            } else {
                return STATUS_FORMAT_ERROR;
            }
        }
        return frames.isEmpty() ? STATUS_FORMAT_ERROR : STATUS_OK;
    }

    private void readImage() {
        int ix = readShort();
        int iy = readShort();
        int iw = readShort();
        int ih = readShort();
        int packed = readByte();
        boolean interlace = (packed & 0x40) != 0;
        int[] table = globalTable;
        if ((packed & 0x80) != 0) {
            table = readColorTable(2 << (packed & 7));
        }
        if (table == null) {
            table = new int[256];
        }
        int[] before = disposal == 3 ? canvas.clone() : null;
        byte[] pixels = decodeLzw(iw * ih);

        int pass = 1;
        int inc = 8;
        int iline = 0;
        for (int i = 0; i < ih; i++) {
            int line = i;
            if (interlace) {
                if (iline >= ih) {
                    pass++;
                    switch (pass) {
                        case 2:
                            iline = 4;
                            break;
                        case 3:
                            iline = 2;
                            inc = 4;
                            break;
                        default:
                            iline = 1;
                            inc = 2;
                            break;
                    }
                }
                line = iline;
                iline += inc;
            }
            int y = iy + line;
            if (y < 0 || y >= height) {
                continue;
            }
            for (int x = 0; x < iw; x++) {
                int cx = ix + x;
                if (cx < 0 || cx >= width) {
                    continue;
                }
                int index = pixels[i * iw + x] & 0xff;
                if (transparency && index == transIndex) {
                    continue;
                }
                if (index < table.length) {
                    canvas[y * width + cx] = table[index];
                }
            }
        }
        Bitmap frame = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        frame.setPixels(canvas, 0, width, 0, 0, width, height);
        frames.add(frame);
        delays.add(delay);

        if (disposal == 2) {
            // restore the frame's area to the background (transparent when the frame uses it)
            int fill = 0;
            if (!transparency && globalTable != null && bgIndex < globalTable.length) {
                fill = globalTable[bgIndex];
            }
            for (int y = Math.max(0, iy); y < Math.min(height, iy + ih); y++) {
                Arrays.fill(canvas, y * width + Math.max(0, ix), y * width + Math.min(width, ix + iw), fill);
            }
        } else if (disposal == 3 && before != null) {
            canvas = before;
        }
    }

    /** LZW-decodes the image data sub-blocks into {@code npix} colour indexes. */
    private byte[] decodeLzw(int npix) {
        byte[] out = new byte[npix];
        int dataSize = readByte();
        int clear = 1 << dataSize;
        int endOfInformation = clear + 1;
        int available = clear + 2;
        int oldCode = -1;
        int codeSize = dataSize + 1;
        int codeMask = (1 << codeSize) - 1;
        short[] prefix = new short[MAX_STACK_SIZE];
        byte[] suffix = new byte[MAX_STACK_SIZE];
        byte[] pixelStack = new byte[MAX_STACK_SIZE + 1];
        for (int code = 0; code < clear; code++) {
            suffix[code] = (byte) code;
        }
        byte[] block = readBlocks();
        int bi = 0;
        int datum = 0;
        int bits = 0;
        int first = 0;
        int top = 0;
        int pi = 0;
        while (pi < npix) {
            if (top == 0) {
                if (bits < codeSize) {
                    if (bi >= block.length) {
                        break;
                    }
                    datum += (block[bi++] & 0xff) << bits;
                    bits += 8;
                    continue;
                }
                int code = datum & codeMask;
                datum >>= codeSize;
                bits -= codeSize;
                if (code > available || code == endOfInformation) {
                    break;
                }
                if (code == clear) {
                    codeSize = dataSize + 1;
                    codeMask = (1 << codeSize) - 1;
                    available = clear + 2;
                    oldCode = -1;
                    continue;
                }
                if (oldCode == -1) {
                    pixelStack[top++] = suffix[code];
                    oldCode = code;
                    first = code;
                    continue;
                }
                int inCode = code;
                if (code == available) {
                    pixelStack[top++] = (byte) first;
                    code = oldCode;
                }
                while (code > clear) {
                    pixelStack[top++] = suffix[code];
                    code = prefix[code];
                }
                first = suffix[code] & 0xff;
                if (available >= MAX_STACK_SIZE) {
                    break;
                }
                pixelStack[top++] = (byte) first;
                prefix[available] = (short) oldCode;
                suffix[available] = (byte) first;
                available++;
                if ((available & codeMask) == 0 && available < MAX_STACK_SIZE) {
                    codeSize++;
                    codeMask += available;
                }
                oldCode = inCode;
            }
            top--;
            out[pi++] = pixelStack[top];
        }
        return out;
    }

    /** Reads data sub-blocks up to the zero-length terminator and returns their joined bytes. */
    private byte[] readBlocks() {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        int size;
        while ((size = readByte()) > 0) {
            bos.write(data, pos, Math.min(size, data.length - pos));
            pos += size;
        }
        return bos.toByteArray();
    }

    private void skipBlocks() {
        int size;
        while ((size = readByte()) > 0) {
            pos += size;
        }
    }

    private int[] readColorTable(int ncolors) {
        int[] table = new int[256];
        for (int i = 0; i < ncolors; i++) {
            int r = readByte();
            int g = readByte();
            int b = readByte();
            table[i] = 0xff000000 | (r << 16) | (g << 8) | b;
        }
        return table;
    }

    private int readByte() {
        return data[pos++] & 0xff;
    }

    private int readShort() {
        int lo = readByte();
        return lo | (readByte() << 8);
    }
}
