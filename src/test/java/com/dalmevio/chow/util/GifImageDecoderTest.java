package com.dalmevio.chow.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GifImageDecoderTest {

    @Test
    public void decodesTheFramePixels() throws Exception {
        // Left half red; right half green above y 15 and blue below. The three sampled pixels hit
        // one region each.
        BufferedImage image = new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 30; y++) {
            for (int x = 0; x < 40; x++) {
                image.setRGB(x, y, x < 20 ? 0xFF0000 : (y < 15 ? 0x00FF00 : 0x0000FF));
            }
        }
        ByteArrayOutputStream gif = new ByteArrayOutputStream();
        ImageIO.write(image, "gif", gif);

        GifImageDecoder decoder = new GifImageDecoder();
        assertEquals(GifImageDecoder.STATUS_OK, decoder.read(new ByteArrayInputStream(gif.toByteArray())));
        assertEquals(1, decoder.getFrameCount());
        Bitmap frame = decoder.getFrame(0);
        assertEquals(40, frame.getWidth());
        assertEquals(30, frame.getHeight());
        // Pixels come back as ARGB with full alpha, such as 0xFFFF0000 for red.
        assertEquals(0xFFFF0000, frame.getPixel(3, 25));
        assertEquals(0xFF00FF00, frame.getPixel(30, 2));
        assertEquals(0xFF0000FF, frame.getPixel(39, 29));
        // An index past the last frame gives null rather than an exception.
        assertNull(decoder.getFrame(1));
    }

    @Test
    public void rejectsWhatIsNotAGif() throws Exception {
        GifImageDecoder decoder = new GifImageDecoder();
        // Input that is not a GIF yields STATUS_FORMAT_ERROR and no frames.
        assertEquals(GifImageDecoder.STATUS_FORMAT_ERROR, decoder.read(new ByteArrayInputStream("hello".getBytes("UTF-8"))));
        assertEquals(0, decoder.getFrameCount());
    }
}
