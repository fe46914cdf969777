/*
 * Transforms a bitmap into a resulting bitmap and signals failure by throwing b_2.
 */
package image;

import Ih.b_2;

import android.graphics.Bitmap;

public interface BitmapTransformer {
   Bitmap transform(Bitmap bitmap) throws b_2;
}
