/*
 * Builds Android colour filters from one slider amount. Each method turns the amount into a 4x5
 * ColorMatrix and wraps it in a ColorMatrixColorFilter. The fifth column of the matrix is an
 * offset added after the 4x4 multiply. The methods hold no state, and each call returns a
 * standalone filter; nothing here combines two adjustments into one matrix.
 */
package retouch.bodyeditor.photoeditor.perfect.me.body.shape.editor.bodyShape.bodyretouch.Extras.AdjustmentColor;

import android.graphics.ColorFilter;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;

/**
 * Colour filters for the adjustment sliders. Each amount runs from -100 to 100 and 0 gives the
 * identity matrix, so the photo is drawn unchanged.
 */
public class ColorFilterGenerator {

    /** Adds value to each of R, G and B: -100 darkens by 100 levels of 255, 100 lightens. */
    public static ColorFilter adjustBrightness(int value) {
        // The offset column adds value to the R, G and B rows. Results are clamped to 0..255, so
        // with value 100 a channel of 200 ends at 255, not 300.
        ColorMatrix cm = new ColorMatrix(new float[]{
                1, 0, 0, 0, value,
                0, 1, 0, 0, value,
                0, 0, 1, 0, value,
                0, 0, 0, 1, 0});
        return new ColorMatrixColorFilter(cm);
    }

    /** Scales each channel around mid grey by 1 + value / 100: -100 gives flat grey, 100 doubles. */
    public static ColorFilter adjustContrast(int value) {
        float scale = 1 + value / 100f;
        // This offset keeps 128 fixed. For value 50, scale is 1.5 and translate is -64, so 128
        // stays 128 and 200 becomes 236. For -100, scale 0 and translate 128 turn every channel
        // into 128.
        float translate = (1 - scale) * 128f;
        ColorMatrix cm = new ColorMatrix(new float[]{
                scale, 0, 0, 0, translate,
                0, scale, 0, 0, translate,
                0, 0, scale, 0, translate,
                0, 0, 0, 1, 0});
        return new ColorMatrixColorFilter(cm);
    }

    /** Saturation 1 + value / 100: -100 gives grey, 100 doubles the colour. */
    public static ColorFilter adjustSaturation(int value) {
        ColorMatrix cm = new ColorMatrix();
        // setSaturation(0) removes all colour and 1 is the identity, so value 0 leaves the photo
        // as it is.
        cm.setSaturation(1 + value / 100f);
        return new ColorMatrixColorFilter(cm);
    }

    /** Multiplies R, G and B by 2^(value / 100): -100 halves them, 100 doubles them. */
    public static ColorFilter adjustExposure(int value) {
        // Value 0 gives gain 1, so nothing changes. Value 50 gives about 1.414, so a channel of
        // 100 becomes about 141; alpha keeps scale 1.
        float gain = (float) Math.pow(2, value / 100f);
        ColorMatrix cm = new ColorMatrix();
        cm.setScale(gain, gain, gain, 1);
        return new ColorMatrixColorFilter(cm);
    }

    /** Rotates the hue by value * 1.8 degrees, keeping luminance: -100 and 100 are half a turn. */
    public static ColorFilter adjustHue(int value) {
        // Multiplying by 1.8 maps -100..100 onto -180..180 degrees.
        double angle = Math.toRadians(value * 1.8f);
        float cos = (float) Math.cos(angle);
        float sin = (float) Math.sin(angle);
        float lr = 0.213f, lg = 0.715f, lb = 0.072f;
        // At angle 0, cos is 1 and sin is 0. The first row is then lr + (1 - lr) = 1, lg - lg = 0
        // and lb - lb = 0, and the same holds for the other rows, so the matrix reduces to
        // identity. The alpha row and the offsets stay untouched at every angle.
        ColorMatrix cm = new ColorMatrix(new float[]{
                lr + cos * (1 - lr) + sin * (-lr), lg + cos * (-lg) + sin * (-lg), lb + cos * (-lb) + sin * (1 - lb), 0, 0,
                lr + cos * (-lr) + sin * 0.143f, lg + cos * (1 - lg) + sin * 0.140f, lb + cos * (-lb) + sin * (-0.283f), 0, 0,
                lr + cos * (-lr) + sin * (-(1 - lr)), lg + cos * (-lg) + sin * lg, lb + cos * (1 - lb) + sin * lb, 0, 0,
                0, 0, 0, 1, 0});
        return new ColorMatrixColorFilter(cm);
    }

    /** Scales R, G and B by r / 255, g / 255 and b / 255, so white (255, 255, 255) changes nothing. */
    public static ColorFilter adjustTemperature(int r, int g, int b) {
        ColorMatrix cm = new ColorMatrix();
        // Example: r, g, b of 255, 165, 80 keep red, scale green by about 0.647 and blue by about
        // 0.314. An input below 255 can only darken its channel, never brighten it.
        cm.setScale(r / 255f, g / 255f, b / 255f, 1);
        return new ColorMatrixColorFilter(cm);
    }
}
