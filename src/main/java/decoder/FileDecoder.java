/*
 * Accepts every File, since handles returns true for any input, and decode wraps the given File in
 * a new FileResource without reading it or using the size or options.
 */
package decoder;

import androidx.annotation.NonNull;

import i.Options;
import i.ResourceDecoder;

import java.io.File;

import k.Resource;

public class FileDecoder implements ResourceDecoder<File, File> {

    @Override
    public Resource<File> decode(@NonNull File source, int width, int height, @NonNull Options options) {
        return new FileResource(source);
    }

    @Override
    public boolean handles(@NonNull File source, @NonNull Options options) {
        return true;
    }
}
