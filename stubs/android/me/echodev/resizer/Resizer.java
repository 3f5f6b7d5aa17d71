// Stand-in for the Resizer library (no registry serves it): decodes an image, scales it so its
// longest side is at most the target length, and writes a JPEG at the given quality to the cache.
package me.echodev.resizer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class Resizer {
    private final Context context;
    private int targetLength = 1080;
    private int quality = 80;
    private File sourceImage;

    public Resizer(Context context) {
        this.context = context;
    }

    public Resizer setTargetLength(int targetLength) {
        this.targetLength = targetLength;
        return this;
    }

    public Resizer setQuality(int quality) {
        this.quality = quality;
        return this;
    }

    public Resizer setSourceImage(File sourceImage) {
        this.sourceImage = sourceImage;
        return this;
    }

    public File getResizedFile() throws IOException {
        Bitmap source = BitmapFactory.decodeFile(sourceImage.getAbsolutePath());
        if (source == null) {
            throw new IOException("Not an image: " + sourceImage);
        }
        int width = source.getWidth();
        int height = source.getHeight();
        float scale = Math.min(1f, (float) targetLength / Math.max(width, height));
        Bitmap scaled = Bitmap.createScaledBitmap(source, Math.max(1, Math.round(width * scale)),
                Math.max(1, Math.round(height * scale)), true);
        String name = sourceImage.getName().replaceFirst("\\.[^.]*$", "");
        File out = new File(context.getCacheDir(), name + "_resized.jpg");
        try (OutputStream stream = new FileOutputStream(out)) {
            scaled.compress(Bitmap.CompressFormat.JPEG, quality, stream);
        }
        return out;
    }
}
