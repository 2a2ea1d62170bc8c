// A working replacement of the wave loading view library, written for this project: fills the
// lower part of the view to a progress of 0 to 100 and draws a centre title.
package me.itangqi.waveloadingview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class WaveLoadingView extends View {
    int progressValue;
    String centerTitle;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public WaveLoadingView(Context context) {
        super(context);
    }

    public WaveLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setProgressValue(int progress) {
        progressValue = progress;
        invalidate();
    }

    public void setCenterTitle(String title) {
        centerTitle = title;
        invalidate();
    }

    /**
     * A still, flat fill, unlike the library's animated wave.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        canvas.drawColor(Color.rgb(227, 242, 253));
        paint.setColor(Color.rgb(33, 150, 243));
        int p = Math.max(0, Math.min(100, progressValue));
        canvas.drawRect(0, h - h * p / 100f, w, h, paint);
        if (centerTitle != null) {
            paint.setColor(Color.rgb(13, 71, 161));
            paint.setTextSize(Math.max(12, Math.min(w, h) / 5f));
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(centerTitle, w / 2f, (h - paint.ascent() - paint.descent()) / 2f, paint);
        }
    }
}
