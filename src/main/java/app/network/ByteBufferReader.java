/*
 * Copies the buffer's remaining bytes into a string with the platform default charset, which
 * advances the position to the limit.
 */
package app.network;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

public class ByteBufferReader {
    public String readToString(ByteBuffer byteBuffer) {
        byte[] bytes = new byte[byteBuffer.remaining()];
        try {
            byteBuffer.get(bytes);
        } catch (BufferUnderflowException e) {
            byteBuffer.rewind();
            byteBuffer.get(bytes, 0, byteBuffer.limit() - byteBuffer.position());
        }
        return new String(bytes);
    }
}
