package com.brirotix;

import android.graphics.Bitmap;

import java.util.Map;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageColorInvertFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageColorMatrixFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageExposureFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGrayscaleFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageRGBFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSaturationFilter;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;

import unnamed.ImageFilter;

/**
 * The host's part (a phone's GPU): Robolectric has no EGL, so the served GPUImage's off-screen draw
 * (getBitmapWithFilterApplied) would wait for a GL thread for ever. Here the filter that is set is
 * drawn on the CPU, pixel by pixel, for the editor's colour shaders, whose values the filter keeps
 * by uniform name (ImageFilter.ShaderFilter): the colour matrix, brightness, contrast, exposure,
 * saturation, grayscale, colour inversion and RGB. Any other shader leaves the pixels as they are.
 */
@Implements(GPUImage.class)
public class ShadowGPUImage {
    @RealObject
    private GPUImage real;

    @Implementation
    protected Bitmap getBitmapWithFilterApplied(Bitmap bitmap, boolean recycle) {
        Bitmap out = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        GPUImageFilter filter = ReflectionHelpers.getField(real, "filter");
        if (filter instanceof ImageFilter.ShaderFilter) {
            float[] matrix = matrix(ReflectionHelpers.getField(filter, "fragmentShader"), ((ImageFilter.ShaderFilter) filter).values);
            if (matrix != null) {
                int[] pixels = new int[out.getWidth() * out.getHeight()];
                out.getPixels(pixels, 0, out.getWidth(), 0, 0, out.getWidth(), out.getHeight());
                for (int i = 0; i < pixels.length; i++) {
                    pixels[i] = apply(matrix, pixels[i]);
                }
                out.setPixels(pixels, 0, out.getWidth(), 0, 0, out.getWidth(), out.getHeight());
            }
        }
        if (recycle) {
            bitmap.recycle();
        }
        return out;
    }

    /** The shader as a colour matrix in GLSL's layout (out_j = sum_i in_i * m[4j + i], alpha as 1), or null. */
    static float[] matrix(String shader, Map<String, float[]> values) {
        if (GPUImageColorMatrixFilter.COLOR_MATRIX_FRAGMENT_SHADER.equals(shader)) {
            float[] m = values.get("colorMatrix").clone();
            float intensity = value(values, "intensity", 1f);
            for (int i = 0; i < 16; i++) {
                m[i] = intensity * m[i] + (1 - intensity) * (i % 5 == 0 ? 1 : 0);
            }
            return m;
        }
        if (GPUImageBrightnessFilter.BRIGHTNESS_FRAGMENT_SHADER.equals(shader)) {
            return scaleAndLift(1, 1, 1, value(values, "brightness", 0));
        }
        if (GPUImageContrastFilter.CONTRAST_FRAGMENT_SHADER.equals(shader)) {
            float contrast = value(values, "contrast", 1);
            return scaleAndLift(contrast, contrast, contrast, 0.5f * (1 - contrast));
        }
        if (GPUImageExposureFilter.EXPOSURE_FRAGMENT_SHADER.equals(shader)) {
            float exposure = (float) Math.pow(2, value(values, "exposure", 0));
            return scaleAndLift(exposure, exposure, exposure, 0);
        }
        if (GPUImageRGBFilter.RGB_FRAGMENT_SHADER.equals(shader)) {
            return scaleAndLift(value(values, "red", 1), value(values, "green", 1), value(values, "blue", 1), 0);
        }
        if (GPUImageColorInvertFilter.COLOR_INVERT_FRAGMENT_SHADER.equals(shader)) {
            return scaleAndLift(-1, -1, -1, 1);
        }
        boolean gray = GPUImageGrayscaleFilter.GRAYSCALE_FRAGMENT_SHADER.equals(shader);
        if (gray || GPUImageSaturationFilter.SATURATION_FRAGMENT_SHADER.equals(shader)) {
            float saturation = gray ? 0 : value(values, "saturation", 1);
            float[] luma = {0.2125f, 0.7154f, 0.0721f};
            float[] m = scaleAndLift(0, 0, 0, 0);
            for (int out = 0; out < 3; out++) {
                for (int in = 0; in < 3; in++) {
                    m[4 * out + in] = (1 - saturation) * luma[in] + (in == out ? saturation : 0);
                }
            }
            return m;
        }
        return null;
    }

    private static float value(Map<String, float[]> values, String name, float otherwise) {
        return values.containsKey(name) ? values.get(name)[0] : otherwise;
    }

    private static float[] scaleAndLift(float red, float green, float blue, float lift) {
        return new float[]{red, 0, 0, lift, 0, green, 0, lift, 0, 0, blue, lift, 0, 0, 0, 1};
    }

    private static int apply(float[] m, int pixel) {
        float[] in = {(pixel >> 16 & 0xFF) / 255f, (pixel >> 8 & 0xFF) / 255f, (pixel & 0xFF) / 255f, 1};
        int argb = pixel & 0xFF000000;
        for (int out = 0; out < 3; out++) {
            float sum = 0;
            for (int i = 0; i < 4; i++) {
                sum += in[i] * m[4 * out + i];
            }
            argb |= Math.round(Math.max(0, Math.min(1, sum)) * 255) << (16 - 8 * out);
        }
        return argb;
    }
}
