/*
 * Animates a GIF movie. setMovie records the start time, switches to software drawing and requests
 * a draw. Each onDraw then shows the frame for the time elapsed since that start, scales it to
 * fill the view and asks for the next frame. Without a movie, or with one of zero size, the plain
 * ImageView drawing is used.
 */
package com.qq.e.comm.plugin.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.widget.ImageView;

/** An ImageView that shows and animates a GIF movie, stretched to the view. */
public class GifImageView extends ImageView {
    private Movie movie;
    private long startTime;

    public GifImageView(Context context) {
        super(context);
    }

    public void setMovie(Movie movie) {
        this.movie = movie;
        startTime = SystemClock.uptimeMillis();
        // Movie draws only on a software canvas.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (movie == null || movie.width() <= 0 || movie.height() <= 0) {
            super.onDraw(canvas);
            return;
        }
        int duration = movie.duration();
        // Elapsed time wraps by the duration: with a 1000 ms movie and 2500 ms elapsed, the frame
        // at 500 ms is drawn; a zero duration pins the first frame.
        movie.setTime(duration > 0 ? (int) ((SystemClock.uptimeMillis() - startTime) % duration) : 0);
        canvas.save();
        canvas.scale((float) getWidth() / movie.width(), (float) getHeight() / movie.height());
        movie.draw(canvas, 0, 0);
        canvas.restore();
        // A still movie draws once; only an animated one keeps redrawing.
        if (duration > 0) {
            postInvalidateOnAnimation();
        }
    }
}
