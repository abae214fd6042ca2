/*
 * Custom view that animates a rotating model bitmap drifting across the screen, with a fading
 * trail of line pairs behind it. onLayout sets the size, speed and starting point. Each onDraw
 * moves the model one step along its heading and calls invalidate again, so drawing loops for as
 * long as the view is neither idle nor paused. When the next step would take the model too far off
 * screen, a random heading back toward the view is chosen. startAnimation leaves the idle state,
 * IdleTask calls it after a delayed check, and setPaused restarts redraws on unpause.
 */
package crocodile8008.planet2072.android;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import java.util.Random;

import crocodile8008.planet2072.PlanetGame;
import crocodile8008.planet2072.android.util.AppLog;
import crocodile8008.planet2072.world.Trail;
import crocodile8008.planet2072.world.TrailPoint;

public class MainBackgroud extends View {

   private int width;
   private int height;
   private Bitmap modelBitmap;
   private Rect destRect;
   private float centerX;
   private float centerY;
   private int radius;
   private float angle;
   private float sinAngle,cosAngle;
   /**
    * Pixels moved per frame, derived from the tile-sized radius in onLayout.
    */
   private float speed;
   private Paint paint;
   private long frame;
   private Trail rays;
 private Random random;
  /**
   * Set by onLayout; until then width, height, radius and speed are still zero, so onDraw neither
   * draws nor moves.
   */
  private boolean ready;
    private long lastTime;
    private InvalidateTask invalidator;
    private boolean paused;
    /**
     * Starts true, so onDraw renders a single static frame until startAnimation clears it.
     */
    boolean idle = true;

   public MainBackgroud(Context context,AttributeSet set){
        super(context,set);
        init();
    }

    public MainBackgroud(Context context) {
        super(context);
        init();
    }

    public MainBackgroud(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Walks the trail from its cursor and wraps around, so the point at the cursor is drawn fully
     * transparent and each following point more opaque. It then records the position every fifth
     * frame and draws the bitmap rotated by the heading.
     */
    private void drawRays(Canvas canvas) {
        int j = rays.cursor;
        // Integer division: radius 60 gives f1 = 10 and f2 = 20, so each stroke runs from one
        // sixth to one third of the radius away from the point.
        float f1 = (radius / 6);
        float f2 = f1 * 2;
        for (int i = 0; i < rays.points.length; ++i) {
            TrailPoint tp = rays.points[j];
            // With 30 points, i = 0 gives alpha 0 and i = 29 gives about 123, so the trail never
            // exceeds half opacity.
            float amplitude = 255f * (1f / rays.points.length * i) / 2;
            paint.setARGB((int) amplitude, 0, 0, 0);

            float cos = (float) Math.cos(Math.toRadians(tp.alpha));
            float sin = (float) Math.sin(Math.toRadians(tp.alpha));
            float x = sin * f1;
            float y = cos * f1;
            // The two strokes lie on opposite sides of the point, along the direction given by the
            // point's stored angle.
            canvas.drawLine(tp.x - y, tp.y - x, tp.x - (cos * f2), tp.y - (sin * f2), paint);
            canvas.drawLine(tp.x + y, tp.y + x, tp.x + (cos * f2), tp.y + (sin * f2), paint);
            ++j;
            if (j >= rays.points.length) {
                j = 0;
            }
        }
        if (frame % 5 == 0) {
            rays.push(centerX, centerY, angle);
        }

        // The bitmap is scaled into a square one radius wide, centred on the model position.
        destRect.set((int) centerX - radius / 2, (int) centerY - radius / 2,
                (int) centerX + radius / 2, (int) centerY + radius / 2);
        // Rotating back by the same angle keeps later drawing on this canvas unrotated.
        canvas.rotate(angle, centerX, centerY);
        canvas.drawBitmap(modelBitmap, null, destRect, null);
        canvas.rotate(- angle, centerX, centerY);
    }

    private void init() {
        // In the layout editor nothing is loaded, and onDraw and onLayout return early for the
        // same case.
        if (isInEditMode()) {
            return;
        }

        modelBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.model1);
        destRect = new Rect();
        random = new Random();
        // Heading 90 degrees gives sin 1 and cos 0, so the model first moves right at a constant
        // y, from its start left of the view.
        angle = 90;
        sinAngle = (float) Math.sin(Math.toRadians(angle));
        cosAngle = (float) Math.cos(Math.toRadians(angle));

        // radius is still zero when init runs, so the 30-point trail is created with both offsets
        // zero.
        rays = new Trail(30, -radius, -radius);

        paint = new Paint();
        paint.setColor(0xff000000);
        paint.setStyle(Paint.Style.STROKE);

        invalidator = new InvalidateTask(this);
    }

    public final void startAnimation() {
        idle = false;
        invalidate();
    }

    /**
     * Schedules an IdleTask one second later, which starts the animation only if the view is still
     * idle by then.
     */
    public final void postIdleCheck(long dt) {
        postDelayed(new IdleTask(this), 1000);
    }

    public final void setPaused(boolean value) {
        AppLog.debug("Backgroud setPaused " + value);
        // Only a paused-to-running change restarts drawing. onDraw stops re-invalidating while
        // paused, so an immediate invalidate and a delayed one restart the loop. paused is cleared
        // first so that redraw moves the model.
        if (paused && !value ) {
            paused = value;
            invalidate();
            postDelayed(invalidator, 1000);
        }
        paused = value;
    }

    @Override
     public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isInEditMode()) {
            return;
        }
        // Draws the current frame once without scheduling another, which ends the redraw loop
        // until something invalidates again.
        if (idle || paused) {
            drawRays(canvas);
            return;
        }
        lastTime = System.currentTimeMillis();
        // Before the first layout nothing is drawn, but frame still advances and the loop keeps
        // running.
        if(ready) {
            drawRays(canvas);
            float nextX = centerX + sinAngle * speed;
            float nextY = centerY - cosAngle * speed;

            // Each flag stays true while the next position is within 1.5 radii past that edge;
            // with radius 60, vTop needs nextY above -90.
            boolean vTop    = (radius * 1.5f + nextY) > 0;
            boolean vBtm    = (nextY - radius * 1.5f) < height;
            boolean hLeft   = (radius * 1.5f + nextX) > 0;
            boolean hRight  = (nextX - radius * 1.5f) < width;
            if(!vTop || !vBtm || !hLeft || !hRight) {
                // pick a random heading that leads back towards the visible area
                boolean brk = false;
                // Draws angles until one heads away from every edge that was crossed. Above 180
                // moves left and below 180 moves right; above 270 or below 90 moves up, otherwise
                // down. 180 itself never passes and is drawn again. For example, past the right
                // edge hRight is false, so only angles above 180 with hLeft true are accepted.
                while( !brk ) {
                    angle = random.nextInt(360);
                    if(angle > 180) {
                        if(hLeft) {
                            if(vTop     && (angle > 270) ) brk = true;
                            if(vBtm     && (angle <= 270)) brk = true;
                        }
                    } else if(angle < 180){
                        if(hRight) {
                            if(vTop     && (angle < 90)) brk = true;
                            if(vBtm     && (angle >= 90)) brk = true;
                        }
                    }
                }

                sinAngle = (float) Math.sin(Math.toRadians(angle));
                cosAngle = (float) Math.cos(Math.toRadians(angle));

                // The step is recomputed with the new heading, so the model turns back on this
                // same frame.
                nextX = centerX + sinAngle * speed;
                nextY = centerY - cosAngle * speed;
            }
            centerX = nextX;
            centerY = nextY;
        }
        frame++;
        invalidate();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (isInEditMode()) {
            return;
        }
        width = getWidth();
        height = getHeight();
        // The radius is the game's tile size for the view's width and a height of 1.5 times that
        // width.
        radius = PlanetGame.computeTileSize(width, width * 1.5f);
        ready = true;
        // radius / 12 is integer division, so radius 60 gives 5 * 0.5 = 2.5 pixels per frame.
        speed=(radius /12)*0.5f;


        // Only a position still at zero is set, so later layouts keep the model where it is; it
        // starts one radius left of the view and a fifth of the way down.
        if (centerX == 0.0f) centerX = -radius;
        if (centerY == 0.0f) centerY = height / 5;

        // Stroke width scales with the radius, so radius 60 gives 4-pixel lines.
        paint.setStrokeWidth(radius / 15f);
    }
}
