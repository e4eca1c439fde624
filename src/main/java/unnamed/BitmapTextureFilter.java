/*
 * Supplies a held bitmap to a two-image shader as a second texture on unit 3, with its own
 * coordinate attribute. setBitmap stores the bitmap and marks it dirty. The override j then hands
 * p a runnable that uploads it, k binds the texture and coordinates, and l undoes that binding. m
 * looks up the handles in the program from f() and reapplies the bitmap, and i deletes the
 * texture. While mTextureId is -1 no texture exists, and k and l do nothing.
 */
package unnamed;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import jp.co.cyberagent.android.gpuimage.util.OpenGlUtils;
import jp.co.cyberagent.android.gpuimage.util.Rotation;
import jp.co.cyberagent.android.gpuimage.util.TextureRotationUtil;

public class BitmapTextureFilter extends jp.co.cyberagent.android.gpuimage.b implements BitmapSource {

    public Bitmap mBitmap;
    public int mTextureId = -1;
    public int mInitHandle;
    public int mInitValue = 0;
    public int mTextureHandle2;
    /**
     * Set by setBitmap and cleared by j when it hands off an upload.
     */
    public boolean mIsDirty = false;
    public int mTexCoordHandle2;
    public ByteBuffer mTexCoordBuffer2;
    public boolean mAlpha8 = false;

    public BitmapTextureFilter(String fragmentShader) {
        this("" +
                "attribute vec4 position;\n" +
                "attribute vec4 inputTextureCoordinate;\n" +
                "attribute vec4 inputTextureCoordinate2;\n" +
                " \n" +
                "varying vec2 textureCoordinate;\n" +
                "varying vec2 textureCoordinate2;\n" +
                " \n" +
                "void main()\n" +
                "{\n" +
                "    gl_Position = position;\n" +
                "    textureCoordinate = inputTextureCoordinate.xy;\n" +
                "    textureCoordinate2 = inputTextureCoordinate2.xy;\n" +
                "}", fragmentShader);
    }

    public BitmapTextureFilter(String vertexShader, String fragmentShader) {
        super(vertexShader, fragmentShader);
        updateTextureCoords(Rotation.NORMAL, false, false);
    }

    /**
     * Shares the bitmap but not the texture: the copy starts at -1 and uploads its own, because
     * setBitmap marks it dirty.
     */
    public BitmapTextureFilter(BitmapTextureFilter from) {
        super(from);
        updateTextureCoords(Rotation.NORMAL, false, false);
        setBitmap(from.mBitmap);
    }

    /**
     * <p>Called when the texture is no longer needed. This method deletes the texture and
     * sets mTextureId to -1.</p>
     */
    public void deleteTexture() {
        int[]textureIds = new int[1];
        if (mTextureId != -1) {
            textureIds[0] = mTextureId;
            GLES20.glDeleteTextures(1, textureIds, 0);
            mTextureId = -1;
        }
    }

    public final void uploadTexture(Bitmap bitmap) {
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }

        GLES20.glActiveTexture(GLES20.GL_TEXTURE3);

        // ALPHA_8 rows use one byte per pixel, so a 3-pixel row is 3 bytes and would be misread at
        // the default 4-byte alignment, which is restored afterwards.
        if (mAlpha8) {
            GLES20.glPixelStorei(GLES20.GL_UNPACK_ALIGNMENT, 1);
        }
        //Load the bitmap into the bound texture.
        mTextureId = OpenGlUtils.loadTexture(bitmap, mTextureId, false);
        if (mAlpha8) {
            GLES20.glPixelStorei(GLES20.GL_UNPACK_ALIGNMENT, 4);
        }
    }

    public void updateTextureCoords(Rotation rotation, boolean flipHorizontal, boolean flipVertical) {
        final float[]textureCords = TextureRotationUtil.getRotation(rotation, flipHorizontal, flipVertical);

        // Eight floats, an x and a y for each of four vertices, need 32 bytes; k resets the
        // position before each use.
        mTexCoordBuffer2 = ByteBuffer.allocateDirect(32)
                .order(ByteOrder.nativeOrder());
        FloatBuffer floatBuffer = mTexCoordBuffer2.asFloatBuffer();
        floatBuffer.put(textureCords);
        floatBuffer.flip();
    }

    @Override
    public void setBitmap(Bitmap bitmap) {
        // A recycled bitmap is ignored; null is accepted and clears mBitmap, but leaves mAlpha8
        // and any existing texture as they were.
        if (bitmap != null && bitmap.isRecycled()) {
            return;
        }

        mBitmap = bitmap;
        if (bitmap != null && !bitmap.isRecycled()) {
            mAlpha8 = (mBitmap.getConfig() == Bitmap.Config.ALPHA_8);
        }
        // Dirty makes the next j re-upload; the uniform value 1 is sent now only if h() is true,
        // and otherwise later by m.
        mIsDirty = true;
        mInitValue = 1;
        if(h()){
            w(mInitHandle, mInitValue);
        }
    }

    @Override
    public jp.co.cyberagent.android.gpuimage.b b() {
        return new BitmapTextureFilter(this);
    }

    @Override
    public void i() {
        super.i();
        deleteTexture();
    }

    @Override
    public void j(final int textureId, final FloatBuffer cubeBuffer, final FloatBuffer textureBuffer) {
        // The flag is cleared before the runnable runs, and the runnable reads mBitmap only when
        // it runs, so a bitmap set in between is the one uploaded.
        if (mBitmap != null && !mBitmap.isRecycled()) {
            if (mTextureId == -1 || mIsDirty) {
                mIsDirty = false;
                p(new Runnable() {
                    public void run() {
                        uploadTexture(mBitmap);
                    }
                });
            }
        }

        super.j(textureId, cubeBuffer, textureBuffer);
    }

    @Override
    public void k() {
        // The sampler gets 3 to match GL_TEXTURE3, and each vertex reads 2 tightly packed floats
        // (stride 0) from the coordinate buffer.
        if (mTextureId != -1) {

            GLES20.glEnableVertexAttribArray(mTexCoordHandle2);
            GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mTextureId);
            //Pass in the texture as the second input to the fragment shader
            GLES20.glUniform1i(mTextureHandle2, 3);
            //Load the texture coordinates (which are essentially constant)
            mTexCoordBuffer2.position(0);
            GLES20.glVertexAttribPointer(mTexCoordHandle2, 2, GLES20.GL_FLOAT, false, 0,
                    mTexCoordBuffer2);

        }
    }

    @Override
    public void l() {
        super.l();

        if (mTextureId != -1) {
            //Disable the texture coord attribute
            GLES20.glDisableVertexAttribArray(mTexCoordHandle2);

            //We're done using the second texture, so binding it to 0 here.
            GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        }
    }

    @Override
    public void m() {
        super.m();

        // A name absent from the shader yields -1; the value sent is 0 until a bitmap has been
        // set.
        mInitHandle = GLES20.glGetUniformLocation(this.f(), "initialized");
        w(mInitHandle, mInitValue);

        mTexCoordHandle2 = GLES20.glGetAttribLocation(this.f(), "inputTextureCoordinate2");
        mTextureHandle2 = GLES20.glGetUniformLocation(this.f(), "inputImageTexture2");

        // Marks the bitmap dirty so the texture is uploaded again.
        if (mBitmap != null && !mBitmap.isRecycled()) {
            setBitmap(mBitmap);
        }
    }
}
