/*
 * Wraps a byte array as a v_2<byte[]>. get returns the stored array, b returns its length and c
 * returns byte[].class. recycle does nothing.
 */
package app.resource;

import androidx.annotation.NonNull;

import e0.i_2;

import k.v_2;

public class ByteArrayResource implements v_2<byte[]> {
    private final byte[] data;

    public ByteArrayResource(byte[] data) {
        this.data = i_2.d(data);
    }

    @NonNull
    @Override
    public byte[] get() {
        return data;
    }

    @Override
    public int b() {
        return data.length;
    }

    @NonNull
    @Override
    public Class<byte[]> c() {
        return byte[].class;
    }

    @Override
    public void recycle() {}
}
