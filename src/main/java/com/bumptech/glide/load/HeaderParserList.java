/*
 * Asks a list of image header parsers, in list order, for an image's orientation or type and
 * returns the first known answer. The stream variants wrap a stream that cannot mark in a pooled
 * buffered stream. They mark it once and reset it after every parser, so each parser reads from
 * the same starting byte. A null input returns the unknown value without asking any parser.
 */
package com.bumptech.glide.load;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;

import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream;

public final class HeaderParserList {
    public static int getOrientation(List<ImageHeaderParser> list, InputStream inputStream, final ArrayPool arrayPool) throws IOException {
        if (inputStream == null) {
            return ImageHeaderParser.UNKNOWN_ORIENTATION;
        }
        if (!inputStream.markSupported()) {
            // The wrapper draws its buffer from arrayPool, and all reads and resets below go
            // through it instead of the original stream.
            inputStream = new RecyclableBufferedInputStream(inputStream, arrayPool);
        }
        // The mark limit is 5 MiB; if a parser reads past it before the reset, the mark is
        // invalidated and the reset can fail.
        inputStream.mark(5242880);
        // An empty list skips the loop and returns the unknown orientation.
        int size = list.size();
        int orientation = ImageHeaderParser.UNKNOWN_ORIENTATION;
        for (int i = 0; i < size; i++) {
            ImageHeaderParser imageHeaderParser = list.get(i);
            try {
                // If a parser throws, the finally block still rewinds the stream and the exception
                // then propagates, so later parsers are not tried.
                orientation = imageHeaderParser.getOrientation(inputStream, arrayPool);
            } finally {
                inputStream.reset();
            }
            // The check comes after the reset, so the stream is rewound even on the pass that
            // stops the loop.
            if (orientation != ImageHeaderParser.UNKNOWN_ORIENTATION) {
                break;
            }
        }
        return orientation;
    }

    public static ImageHeaderParser.ImageType getType(List<ImageHeaderParser> list, InputStream inputStream, final ArrayPool arrayPool) throws IOException {
        if (inputStream == null) {
            return ImageHeaderParser.ImageType.UNKNOWN;
        }
        if (!inputStream.markSupported()) {
            inputStream = new RecyclableBufferedInputStream(inputStream, arrayPool);
        }
        inputStream.mark(5242880);
        int size = list.size();
        for (int i = 0; i < size; i++) {
            ImageHeaderParser imageHeaderParser = list.get(i);
            try {
                ImageHeaderParser.ImageType type = imageHeaderParser.getType(inputStream);
                if (type != ImageHeaderParser.ImageType.UNKNOWN) {
                    // Returning from inside try still runs the finally block, so the stream is
                    // back at the mark before the type is returned.
                    return type;
                }
            } finally {
                inputStream.reset();
            }
        }
        return ImageHeaderParser.ImageType.UNKNOWN;
    }

    /**
     * This variant does no rewinding between parsers: each one gets the same ByteBuffer object and
     * sees whatever position the previous parser left behind.
     */
    public static ImageHeaderParser.ImageType getType(List<ImageHeaderParser> list, ByteBuffer byteBuffer) throws IOException {
        if (byteBuffer == null) {
            return ImageHeaderParser.ImageType.UNKNOWN;
        }
        int size = list.size();
        for (int i = 0; i < size; i++) {
            ImageHeaderParser.ImageType type = list.get(i).getType(byteBuffer);
            if (type != ImageHeaderParser.ImageType.UNKNOWN) {
                return type;
            }
        }
        return ImageHeaderParser.ImageType.UNKNOWN;
    }
}
