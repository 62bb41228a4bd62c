/*
 * Checks that HeaderParserList, given a single DefaultImageHeaderParser and an LruArrayPool, reads
 * the image type of a small PNG and the type and EXIF orientation of a small JPEG. It also checks
 * the answers for a null stream and for a stream whose markSupported is false.
 */
package com.bumptech.glide.load;

import static org.junit.Assert.assertEquals;

import com.bumptech.glide.load.engine.bitmap_recycle.LruArrayPool;
import com.bumptech.glide.load.resource.bitmap.DefaultImageHeaderParser;

import java.io.ByteArrayInputStream;
import java.io.FilterInputStream;
import java.io.InputStream;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HeaderParserListTest {
    private final List<ImageHeaderParser> parsers = Collections.singletonList(new DefaultImageHeaderParser());
    private final LruArrayPool pool = new LruArrayPool();

    /**
     * Each int is narrowed to a byte, so values above 0x7F wrap to negatives, for example 0xFF
     * becomes -1.
     */
    private static byte[] bytes(int... values) {
        byte[] out = new byte[values.length];
        for (int i = 0; i < values.length; i++) out[i] = (byte) values[i];
        return out;
    }

    // PNG signature and an IHDR chunk whose colour type (byte 25) is 6: RGBA
    private static final byte[] PNG = bytes(0x89, 'P', 'N', 'G', 0x0D, 0x0A, 0x1A, 0x0A, 0, 0, 0, 13, 'I', 'H', 'D', 'R',
            0, 0, 0, 1, 0, 0, 0, 1, 8, 6, 0, 0, 0);

    // JPEG whose APP1 segment holds a big-endian EXIF block with orientation 6
    private static final byte[] JPEG = bytes(0xFF, 0xD8, 0xFF, 0xE1, 0, 34, 'E', 'x', 'i', 'f', 0, 0,
            'M', 'M', 0, 0x2A, 0, 0, 0, 8, 0, 1, 0x01, 0x12, 0, 3, 0, 0, 0, 1, 0, 6, 0, 0, 0, 0, 0, 0,
            0xFF, 0xD9);

    /**
     * Only markSupported is changed; the bytes read are the same as from a plain
     * ByteArrayInputStream.
     */
    private static InputStream unmarkable(byte[] data) {
        return new FilterInputStream(new ByteArrayInputStream(data)) {
            @Override
            public boolean markSupported() {
                return false;
            }
        };
    }

    @Test
    public void readsTypesAndOrientation() throws Exception {
        // Each call gets a new stream, because reading the header consumes bytes from the one it
        // is given.
        assertEquals(ImageHeaderParser.ImageType.PNG_A, HeaderParserList.getType(parsers, new ByteArrayInputStream(PNG), pool));
        assertEquals(ImageHeaderParser.ImageType.JPEG, HeaderParserList.getType(parsers, new ByteArrayInputStream(JPEG), pool));
        assertEquals(6, HeaderParserList.getOrientation(parsers, new ByteArrayInputStream(JPEG), pool));
    }

    @Test
    public void answersUnknownForNullStream() throws Exception {
        // A null stream gives -1 for the orientation and UNKNOWN for the type rather than
        // throwing.
        assertEquals(-1, HeaderParserList.getOrientation(parsers, null, pool));
        assertEquals(ImageHeaderParser.ImageType.UNKNOWN, HeaderParserList.getType(parsers, null, pool));
    }

    @Test
    public void wrapsStreamThatCannotMark() throws Exception {
        // The results expected from the unmarkable streams are the same as those from the markable
        // streams in readsTypesAndOrientation.
        assertEquals(6, HeaderParserList.getOrientation(parsers, unmarkable(JPEG), pool));
        assertEquals(ImageHeaderParser.ImageType.PNG_A, HeaderParserList.getType(parsers, unmarkable(PNG), pool));
    }
}
