/*
 * Decodes one stored blob from a buffer as a name string, a content-type string, an offset and a
 * size as longs, then the payload.
 */
package app.daltalix.store;

import app.metadata.BaseDecoder;

import app.decoder.DecodeRequest;

import app.media.DecodedBlob;

import app.util.ByteReader;

import java.nio.ByteBuffer;
import java.util.Arrays;

public final class BlobDecoder extends BaseDecoder {
    @Override public DecodedBlob decode(DecodeRequest ctx, ByteBuffer buffer) {
        byte[] data = buffer.array();
        ByteReader r = new ByteReader(buffer.limit(), data);
        final String name = r.readString();
        final String contentType = r.readString();
        final long offset = r.readLong();
        final long size = r.readLong();
        // The payload is every byte left between the reader's position and the buffer limit, so an
        // empty tail gives an empty array.
        final byte[] bytes = Arrays.copyOfRange(r.data, r.position, r.limit);
        return new DecodedBlob(new DecodedBlob.Entry[]{new BlobEntry(name, contentType, offset, size, bytes)});
    }

    public BlobDecoder() {
        super(0);
    }
}
