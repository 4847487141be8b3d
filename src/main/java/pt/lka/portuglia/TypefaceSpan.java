package pt.lka.portuglia;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

/**
 * Span that draws its text with a font read from the assets, as the toolbar titles use it.
 */
public class TypefaceSpan extends MetricAffectingSpan {

    private Typeface mTypeface;

    /**
     * @param context       context whose assets hold the font
     * @param assetFontName file name of the font in the assets, e.g. "optima-medium.ttf"
     */
    public TypefaceSpan(Context context, String assetFontName) {
        mTypeface = Typeface.createFromAsset(context.getApplicationContext().getAssets(), assetFontName);
    }

    @Override
    public void updateMeasureState(TextPaint p) {
        p.setTypeface(mTypeface);
        // The subpixel flag keeps the measured width in step with the drawn one.
        p.setFlags(p.getFlags() | Paint.SUBPIXEL_TEXT_FLAG);
    }

    @Override
    public void updateDrawState(TextPaint tp) {
        tp.setTypeface(mTypeface);
        tp.setFlags(tp.getFlags() | Paint.SUBPIXEL_TEXT_FLAG);
    }
}
