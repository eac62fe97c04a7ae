/*
 * Collects written bytes in a list of byte arrays, so growing adds a larger chunk instead of
 * copying earlier data. count is the total written and bufferStart is the stream offset where
 * currentBuffer begins, so count - bufferStart is the next free slot in it. Both write methods
 * fill that chunk and call ensureCapacity when it runs out. toByteArray and toString join the
 * chunks back into exactly count bytes, and writes and reads lock on the instance.
 */
package app.bytes;

import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;

public final class ChunkedByteBuffer extends OutputStream {
    public static final byte[] EMPTY = new byte[0];
    public final ArrayList<byte[]> buffers = new ArrayList<>();
    public byte[] currentBuffer;
    public int index;
    public int bufferStart;
    public int count;

    public ChunkedByteBuffer() {
        synchronized (this) {
            ensureCapacity(1024);
        }
    }

    /**
     * Switches currentBuffer to a chunk with free space; callers hold the lock. A new chunk is the
     * larger of double the last one and min minus the old bufferStart: writing 3000 bytes into a
     * fresh stream fills the first 1024, then calls this with 3000, giving a 3000-byte chunk at
     * bufferStart 1024.
     */
    public final void ensureCapacity(int min) {
        if (index < (buffers.size() - 1)) {
            bufferStart += currentBuffer.length;
            index++;
            currentBuffer = buffers.get(index);
            return;
        }

        // Need a new buffer
        int newCapacity;
        if (currentBuffer == null) {
            newCapacity = min;
            bufferStart = 0;
        } else {
            newCapacity = Math.max(
                    currentBuffer.length << 1,
                    min - bufferStart);
            bufferStart += currentBuffer.length;
        }
        index++;
        currentBuffer = new byte[newCapacity];
        buffers.add(currentBuffer);
    }

    public final synchronized byte[] toByteArray() {
        if (count == 0) {
            return EMPTY;
        }

        byte[] newBuf = new byte[count];
        int pos = 0;
        int remaining = count;
        for (byte[] buf : buffers) {
            // The last chunk is only partly filled, so copying stops once count bytes are taken.
            int c = Math.min(buf.length, remaining);
            System.arraycopy(buf, 0, newBuf, pos, c);
            pos += c;
            remaining -= c;
            if (remaining == 0) {
                break;
            }
        }
        return newBuf;
    }

    @Override
    public final void close() {}

    @Override
    public final String toString() {
        return new String(toByteArray(), Charset.defaultCharset());
    }

    @Override
    public final void write(byte[] buffer, int offset, int length) {
        // The final sum check catches offset + length overflowing int.
        if ((offset < 0) || (offset > buffer.length) || (length < 0) ||
                ((offset + length) > buffer.length) || ((offset + length) < 0)) {
            throw new IndexOutOfBoundsException();
        } else if (length == 0) {
            return;
        }
        synchronized (this) {
            int newCount = count + length;
            int remaining = length;
            int inBufferPos = count - bufferStart;
            while (remaining > 0) {
                int c = Math.min(remaining, currentBuffer.length - inBufferPos);
                System.arraycopy(buffer, offset + length - remaining, currentBuffer, inBufferPos, c);
                remaining -= c;
                if (remaining > 0) {
                    ensureCapacity(newCount);
                    inBufferPos = 0;
                }
            }
            count = newCount;
        }
    }

    @Override
    public final synchronized void write(int oneByte) {
        int inBufferPos = count - bufferStart;
        if (inBufferPos == currentBuffer.length) {
            ensureCapacity(count + 1);
            inBufferPos = 0;
        }
        currentBuffer[inBufferPos] = (byte) oneByte;
        count++;
    }
}
