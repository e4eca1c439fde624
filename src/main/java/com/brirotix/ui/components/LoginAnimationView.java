/*
 * Renders a background animation with OpenGL ES 1.x: six textured square sprites scroll right to
 * left at different speeds, and each comes back at a new height with its next image. The sprites
 * fade in over the first half second. initRenderer builds the sprites from the parallel static
 * arrays and installs AnimationRenderer. Its onSurfaceCreated loads every sprite's textures,
 * onSurfaceChanged sets a pixel-unit projection, and onDrawFrame draws all sprites each frame. The
 * view's own background stays visible until the second frame, when it is removed on the UI thread.
 */
package com.brirotix.ui.components;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.opengl.GLSurfaceView;
import android.opengl.GLU;
import android.opengl.GLUtils;
import android.util.AttributeSet;
import android.view.animation.AnimationUtils;

import com.brirotix.orbic.R;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class LoginAnimationView extends GLSurfaceView {

    /**
     * speedFactors, sizes and imageIds are parallel arrays indexed by sprite, and createSprites
     * expects them to have equal lengths.
     */
    public static final double[] speedFactors = new double[]{1.63, 1.71, 2.72, 3.11, 4.28, 4.84};
    public static final int[] sizes = new int[]{265, 265, 468, 468, 509, 509};
    public static final int[][] imageIds = new int[][]{
            {R.drawable.login_image_3_1_1, R.drawable.login_image_3_1_2},

            {R.drawable.login_image_3_2_1},

            {R.drawable.login_image_2_1_1, R.drawable.login_image_2_1_2},

            {R.drawable.login_image_2_2_1, R.drawable.login_image_2_2_2},

            {R.drawable.login_image_1_1_1, R.drawable.login_image_1_1_2},

            {R.drawable.login_image_1_2_1, R.drawable.login_image_1_2_2},
    };

    public LoginAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initRenderer();
    }

    public LoginAnimationView(Context context) {
        super(context);
        initRenderer();
    }

    public static class Sprite {

        public final double speed;
        public final int[] imageIds;
        public final int offset;
        public final int size;
        public final float halfSize;

        public int[] textureIds;
        public FloatBuffer vertexBuffer;
        public FloatBuffer texCoordBuffer;

        public Sprite(double speed, int offset, int size, float halfSize, int[] imageIds) {
            this.speed = speed;
            this.offset = offset;
            this.size = size;
            this.halfSize = halfSize;
            this.imageIds = imageIds;
        }

        public void draw(GL10 gl, long currentAnimationTimeMillis, int width, int height, float alpha) {
            // One pass covers the view width plus the quad's edge length halfSize, so the sprite
            // enters at the right edge and is fully off the left edge before restarting.
            int reset = width + (int) halfSize;
            double relativeTime = currentAnimationTimeMillis * speed;
            // Counts completed passes; for example, width 1080, halfSize 300 and relativeTime 2000
            // give 1 pass and x = 1080 - 620 = 460. Each new pass selects the next texture and a
            // new height.
            int spriteNumber = offset + (int) (relativeTime / reset);

            gl.glBindTexture(GL10.GL_TEXTURE_2D, textureIds[spriteNumber % textureIds.length]);
            // Combined with the premultiplied blend set in onSurfaceCreated, scaling all four
            // channels by alpha fades the texture in.
            gl.glColor4f(alpha, alpha, alpha, alpha);
            gl.glPushMatrix();
            // y runs from -halfSize/2 up to just below the view height, since randomOffset returns
            // values in [0, 1).
            gl.glTranslatef((float) (width - (relativeTime % reset)), -halfSize / 2 + randomOffset(spriteNumber) * height, 0);
            gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
            gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
            gl.glFrontFace(GL10.GL_CW);
            gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertexBuffer);
            gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, texCoordBuffer);
            gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
            gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
            gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
            gl.glPopMatrix();
        }

        public void loadTextures(GL10 gl, Resources resources, Bitmap temp) {
            int textureCount = imageIds.length;
            textureIds = new int[textureCount];

            gl.glGenTextures(textureCount, textureIds, 0);

            for (int i = 0; i < textureCount; i++ ) {
                gl.glBindTexture(GL10.GL_TEXTURE_2D, textureIds[i]);

                gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_NEAREST);
                gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);

                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inSampleSize = 1;
                // Each decode may reuse the shared temp bitmap; texImage2D uploads the result at
                // once, before the next decode can overwrite it.
                options.inBitmap = temp;
                Bitmap original = BitmapFactory.decodeResource(resources, imageIds[i], options);
                GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, original, 0);
            }

            int downsizedSpriteSize = size;
            // cs and ct are the sprite size as a fraction of temp's width and height, so the quad
            // samples only that top-left part of the texture.
            float s = this.halfSize, cs = (float) downsizedSpriteSize / temp.getWidth(), ct = (float) downsizedSpriteSize / temp.getHeight();
            vertexBuffer = toFloatBuffer(new float[]{
                    0.0f, 0.0f, 0.0f,
                    0.0f, s, 0.0f,
                    s, 0.0f, 0.0f,
                    s, s, 0.0f
            });
            // t is ct at the quad's bottom and 0 at its top because bitmap rows run top-down while
            // the projection's y axis points up.
            texCoordBuffer = toFloatBuffer(new float[]{
                    0.0f, ct,
                    0.0f, 0.0f,
                    cs, ct,
                    cs, 0.0f,
            });
        }
    }

    public class AnimationRenderer implements Renderer {

        public final Sprite[] sprites;
        public final int backgroundColor;
        public long frameCount = 0;
        public long startMillis = 0;
        public int viewWidth;
        public int viewHeight;

        public AnimationRenderer(Sprite[] sprites, int backgroundColor) {
            this.sprites = sprites;
            this.backgroundColor = backgroundColor;
        }

        public final void clearBackground() {
            setBackground(null);
        }

        @Override
        public void onDrawFrame(GL10 gl) {
            long now = AnimationUtils.currentAnimationTimeMillis();

            ++frameCount;
            // Frame 1 draws only the clear color. At frame 2 the start time is taken and the view
            // background is removed via post, because setBackground must run on the UI thread, not
            // the GL thread.
            if (frameCount == 2) {
                startMillis = now;

                post(this::clearBackground);
            }

            gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
            gl.glLoadIdentity();

            if (frameCount >= 2) {
                float alpha;

                long deltaDiff = now - startMillis;
                if (deltaDiff < 500) {
                    // Linear fade; for example, 250 ms after the start gives alpha 0.5.
                    alpha = deltaDiff / 500.0f;
                } else {
                    alpha = 1;
                }

                for (final Sprite sprite : sprites) {
                    sprite.draw(gl, now, viewWidth, viewHeight, alpha);
                }
            }
        }

        @Override
        public void onSurfaceChanged(GL10 gl, int width, int height) {
            viewWidth = width;
            viewHeight = height;

            // Setup a 2-D projection matrix with a 1-to-1 pixel ratio
            gl.glViewport(0, 0, width, height);
            gl.glMatrixMode(GL10.GL_PROJECTION);
            gl.glLoadIdentity();
            // Origin at the bottom-left with y pointing up, matching the pixel positions that
            // Sprite.draw computes.
            GLU.gluOrtho2D(gl, 0.0f, width, 0.0f, height);
            gl.glMatrixMode(GL10.GL_MODELVIEW);
            gl.glLoadIdentity();
        }

        @Override
        public void onSurfaceCreated(GL10 gl, EGLConfig config) {
            gl.glEnable(GL10.GL_TEXTURE_2D);

            gl.glShadeModel(GL10.GL_SMOOTH);
            gl.glEnable(GL10.GL_BLEND);
            gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);

            gl.glClearColor((float)Color.red(backgroundColor) / 255, (float)Color.green(backgroundColor) / 255, (float)Color.blue(backgroundColor) / 255, (float)Color.alpha(backgroundColor) / 255);

            // A single 512x512 bitmap serves as the decode buffer for every texture load.
            final Bitmap temp = Bitmap.createBitmap(512, 512, Bitmap.Config.ARGB_8888);
            for (final Sprite sprite : sprites) {
                sprite.loadTextures(gl, getResources(), temp);
            }
        }
    }

    public final Sprite[] createSprites() {
        int spriteCount = imageIds.length;

        float da = getResources().getDisplayMetrics().density;
        // Speed in pixels per millisecond scales with display density; for example, density 2
        // gives sprite 0 a speed of 1.63 × 0.008 ≈ 0.013 px/ms.
        double gs = 0.004 * da;

        final Sprite[] sprites = new Sprite[spriteCount];
        for (int i = 0; i < spriteCount; ++i) {
            int spriteSize = sizes[i];
            // The offset of i*1000 starts each sprite at a different pass number, so their first
            // heights and images differ; halfSize, the on-screen edge of the quad, is size times
            // density over 2.
            sprites[i] = new Sprite(speedFactors[i] * gs, i * 1000, spriteSize, spriteSize * da / 2, imageIds[i]);
        }

        return sprites;
    }

    public static FloatBuffer toFloatBuffer(float[] items) {
        // GL pointer calls need a direct buffer in native byte order, and the position is reset so
        // GL reads from the first float.
        ByteBuffer byteBuffer = ByteBuffer.allocateDirect(items.length * 4);
        byteBuffer.order(ByteOrder.nativeOrder());
        FloatBuffer floatBuffer = byteBuffer.asFloatBuffer();
        floatBuffer.put(items);
        floatBuffer.position(0);
        return floatBuffer;
    }

    /**
     * Square-and-multiply for m^e mod n with e non-negative; with n = 100003 as used here, the
     * products fit easily in a long. e = 0 returns 1, and modPow(86, 2, 100003) squares once to
     * 7396.
     */
    public static int modPow(int m, int e, int n) {
        long t = 1;
        long b = m;
        while (e != 0) {
            while ((e & 1) == 0) {
                e = e >> 1;
                b = (b * b) % n;
            }
            --e;
            t = (t * b) % n;
        }
        return (int) t;
    }

    public static float pseudoRandom(int i) {
        // Prime number close to 100000
        int n = 100003;

        int m = 86;

        // The result lies in [0, 1); for example, i = 2 gives 7396 / 100003 ≈ 0.074.
        return modPow(m, i, n) / (float) n;
    }

    public static float randomOffset(int i) {
        return pseudoRandom(i);
    }

    public final void initRenderer() {
        // Asks to keep the EGL context across pause so textures survive; if the context is still
        // lost, onSurfaceCreated runs again and reloads them.
        setPreserveEGLContextOnPause(true);
        // Requests 8-bit RGBA with a 16-bit depth buffer and no stencil.
        setEGLConfigChooser(8, 8, 8, 8, 16, 0);
        // The background must be a ColorDrawable or absent; its color, or black when absent, becomes the GL clear color.
        setRenderer(new AnimationRenderer(createSprites(), getBackground() == null ? Color.BLACK : ((ColorDrawable) getBackground()).getColor()));
        setRenderMode(RENDERMODE_CONTINUOUSLY);
    }

}
