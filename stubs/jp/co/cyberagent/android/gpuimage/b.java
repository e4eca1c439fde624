package jp.co.cyberagent.android.gpuimage;

import android.opengl.GLES20;

import java.nio.FloatBuffer;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.util.OpenGlUtils;

/**
 * Stand-in for the filter base of the modified gpuimage that the app's filters were written
 * against (no registry serves it; the served gpuimage 2.1.0 lacks these members). It is a served
 * GPUImageFilter, so the served views and renderer draw it, but it builds and draws its own
 * program, so that a filter can be copied (b()), change its fragment shader (v) and act after the
 * draw call (l). Hooks, as the served filter has them: m() builds the program, n() runs once it
 * is built, k() before and l() after the draw call, o() on a size change, i() on destroy.
 */
public class b extends GPUImageFilter {
    public final String vertexShader;
    public String fragmentShader;
    public int program;
    public int attribPosition;
    public int attribTextureCoordinate;
    public int uniformTexture;
    public boolean initialized;

    public b() {
        this(NO_FILTER_VERTEX_SHADER, NO_FILTER_FRAGMENT_SHADER);
    }

    public b(String vertexShader, String fragmentShader) {
        super(vertexShader, fragmentShader);
        this.vertexShader = vertexShader;
        this.fragmentShader = fragmentShader;
    }

    /** A filter with the same shaders; it builds its own program when it is first drawn. */
    public b(b from) {
        this(from.vertexShader, from.fragmentShader);
    }

    /** A copy of this filter, as the copy constructor makes it. */
    public b b() {
        return new b(this);
    }

    public int f() {
        return program;
    }

    public boolean h() {
        return initialized;
    }

    @Override
    public int getProgram() {
        return program;
    }

    @Override
    public boolean isInitialized() {
        return initialized;
    }

    @Override
    public void ifNeedInit() {
        if (!initialized) {
            m();
            n();
        }
    }

    @Override
    public void onDestroy() {
        i();
    }

    @Override
    public void onOutputSizeChanged(int width, int height) {
        o(width, height, width, height);
    }

    @Override
    public void onDraw(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
        j(textureId, cubeBuffer, textureBuffer);
    }

    public void m() {
        program = OpenGlUtils.loadProgram(vertexShader, fragmentShader);
        attribPosition = GLES20.glGetAttribLocation(program, "position");
        uniformTexture = GLES20.glGetUniformLocation(program, "inputImageTexture");
        attribTextureCoordinate = GLES20.glGetAttribLocation(program, "inputTextureCoordinate");
        initialized = true;
    }

    /** Runs once the program is built; subclasses upload their uniforms' first values here. */
    public void n() {
        super.onInitialized();
    }

    public void i() {
        initialized = false;
        GLES20.glDeleteProgram(program);
        program = 0;
    }

    /** The output is width x height; the surface that shows it is surfaceWidth x surfaceHeight. */
    public void o(int width, int height, int surfaceWidth, int surfaceHeight) {
        super.onOutputSizeChanged(width, height);
    }

    /** Draws the texture through the program, after the tasks that p() queued. */
    public void j(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
        GLES20.glUseProgram(program);
        runPendingOnDrawTasks();
        if (!initialized) {
            return;
        }
        cubeBuffer.position(0);
        GLES20.glVertexAttribPointer(attribPosition, 2, GLES20.GL_FLOAT, false, 0, cubeBuffer);
        GLES20.glEnableVertexAttribArray(attribPosition);
        textureBuffer.position(0);
        GLES20.glVertexAttribPointer(attribTextureCoordinate, 2, GLES20.GL_FLOAT, false, 0, textureBuffer);
        GLES20.glEnableVertexAttribArray(attribTextureCoordinate);
        if (textureId != OpenGlUtils.NO_TEXTURE) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
            GLES20.glUniform1i(uniformTexture, 0);
        }
        k();
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        l();
        GLES20.glDisableVertexAttribArray(attribPosition);
        GLES20.glDisableVertexAttribArray(attribTextureCoordinate);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
    }

    /** Before the draw call: subclasses bind their extra inputs. */
    public void k() {
        super.onDrawArraysPre();
    }

    /** After the draw call: subclasses release what k() bound; the base binds nothing there. */
    public void l() {
    }

    /** Runs the task on the GL thread before the next draw. */
    public void p(Runnable task) {
        runOnDraw(task);
    }

    public void s(final int location, final float value) {
        p(() -> {
            ifNeedInit();
            GLES20.glUniform1f(location, value);
        });
    }

    public void t(final int location, final float[] values) {
        p(() -> {
            ifNeedInit();
            GLES20.glUniform1fv(location, values.length, FloatBuffer.wrap(values));
        });
    }

    public void w(final int location, final int value) {
        p(() -> {
            ifNeedInit();
            GLES20.glUniform1i(location, value);
        });
    }

    /** Replaces the fragment shader; a program already built is built again with it before the next draw. */
    public void v(String fragmentShader) {
        this.fragmentShader = fragmentShader;
        if (initialized) {
            p(() -> {
                GLES20.glDeleteProgram(program);
                initialized = false;
                ifNeedInit();
                GLES20.glUseProgram(program);
            });
        }
    }
}
