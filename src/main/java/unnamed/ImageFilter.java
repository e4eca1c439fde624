package unnamed;

import android.content.Context;
import android.opengl.GLES20;

import com.brirotix.orbic.R;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import jp.co.cyberagent.android.gpuimage.b;
import jp.co.cyberagent.android.gpuimage.filter.GPUImage3x3TextureSamplingFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageCGAColorspaceFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageColorInvertFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageColorMatrixFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageCrosshatchFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageExposureFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFalseColorFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGammaFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGaussianBlurFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGrayscaleFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageHazeFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageHighlightShadowFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageHueFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageKuwaharaFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImagePosterizeFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageRGBFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSharpenFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageToonFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageVignetteFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageWhiteBalanceFilter;

/**
 * The image editor's GPU filters: the tools (blur, sharpen, vignette, red eye), the adjustments
 * and the colour filters of the effects list. Each builds its filter, names its parameters (a
 * value each, in order) and sets their values on a filter that it built. Shaders are the served
 * gpuimage's; a colour filter that no library holds is a colour matrix made from its name.
 */
public enum ImageFilter {
    NONE(R.string.image_filter_none, GPUImageFilter.NO_FILTER_FRAGMENT_SHADER),
    GAUSSIAN_BLUR(R.string.image_filter_blur, GPUImageGaussianBlurFilter.VERTEX_SHADER, GPUImageGaussianBlurFilter.FRAGMENT_SHADER,
            new String[]{"texelWidthOffset,texelHeightOffset"}, new Bounds(R.string.image_filter_blur, 0f, 0.01f, 0.003f)),
    SHARPEN(R.string.image_filter_sharpen, GPUImageSharpenFilter.SHARPEN_VERTEX_SHADER, GPUImageSharpenFilter.SHARPEN_FRAGMENT_SHADER,
            new String[]{"sharpness"}, new Bounds(R.string.image_filter_sharpen, 0f, 4f, 0f)),
    VIGNETTE(R.string.image_filter_vignette, GPUImageVignetteFilter.VIGNETTING_FRAGMENT_SHADER, new String[]{"vignetteStart"},
            new Bounds(R.string.image_filter_vignette, 0f, 1f, 0.5f)),
    RED_EYE(R.string.image_filter_red_eye, null, null, new String[]{"threshold"}, new Bounds(R.string.image_filter_red_eye, 0f, 1f, 0.5f)),
    BRIGHTNESS(R.string.image_filter_brightness, GPUImageBrightnessFilter.BRIGHTNESS_FRAGMENT_SHADER, new String[]{"brightness"},
            new Bounds(R.string.image_filter_brightness, -0.5f, 0.5f, 0f)),
    GAMMA(R.string.image_filter_gamma, GPUImageGammaFilter.GAMMA_FRAGMENT_SHADER, new String[]{"gamma"},
            new Bounds(R.string.image_filter_gamma, 0.3f, 3f, 1f)),
    CONTRAST(R.string.image_filter_contrast, GPUImageContrastFilter.CONTRAST_FRAGMENT_SHADER, new String[]{"contrast"},
            new Bounds(R.string.image_filter_contrast, 0.5f, 1.5f, 1f)),
    EXPOSURE(R.string.image_filter_exposure, GPUImageExposureFilter.EXPOSURE_FRAGMENT_SHADER, new String[]{"exposure"},
            new Bounds(R.string.image_filter_exposure, -2f, 2f, 0f)),
    WARMTH(R.string.image_filter_warmth, GPUImageWhiteBalanceFilter.WHITE_BALANCE_FRAGMENT_SHADER, new String[]{"temperature"},
            new Bounds(R.string.image_filter_warmth, -1f, 1f, 0f)),
    SATURATION(R.string.image_filter_saturation, GPUImageSaturationFilter.SATURATION_FRAGMENT_SHADER, new String[]{"saturation"},
            new Bounds(R.string.image_filter_saturation, 0f, 2f, 1f)),
    SHADOWS(R.string.image_filter_shadows, GPUImageHighlightShadowFilter.HIGHLIGHT_SHADOW_FRAGMENT_SHADER, new String[]{"shadows"},
            new Bounds(R.string.image_filter_shadows, 0f, 1f, 0f)),
    HIGHLIGHTS(R.string.image_filter_highlights, GPUImageHighlightShadowFilter.HIGHLIGHT_SHADOW_FRAGMENT_SHADER, new String[]{"highlights"},
            new Bounds(R.string.image_filter_highlights, 0f, 1f, 1f)),
    HUE(R.string.image_filter_hue, GPUImageHueFilter.HUE_FRAGMENT_SHADER, new String[]{"hueAdjust"},
            new Bounds(R.string.image_filter_hue, -3.1416f, 3.1416f, 0f)),
    RGB(R.string.image_filter_rgb, GPUImageRGBFilter.RGB_FRAGMENT_SHADER, new String[]{"red", "green", "blue"},
            new Bounds(R.string.image_filter_red, 0f, 2f, 1f), new Bounds(R.string.image_filter_green, 0f, 2f, 1f),
            new Bounds(R.string.image_filter_blue, 0f, 2f, 1f)),
    BOLD(R.string.image_filter_bold, tone(1.4f, 1.05f, 1.05f, 1.05f, -0.03f)),
    BROWNS(R.string.image_filter_browns, tone(0.6f, 1.1f, 0.95f, 0.75f, 0.02f)),
    CALM(R.string.image_filter_calm, tone(0.7f, 0.95f, 1f, 1.05f, 0.04f)),
    CGA_COLORSPACE(R.string.image_filter_cga_colorspace, GPUImageCGAColorspaceFilter.CGACOLORSPACE_FRAGMENT_SHADER),
    CLASSIC(R.string.image_filter_classic, tone(0.8f, 1.05f, 1f, 0.9f, 0f)),
    COLOR_INVERT(R.string.image_filter_color_invert, GPUImageColorInvertFilter.COLOR_INVERT_FRAGMENT_SHADER),
    COOL(R.string.image_filter_cool, tone(1f, 0.9f, 1f, 1.15f, 0f)),
    CRISP(R.string.image_filter_crisp, tone(1.2f, 1.08f, 1.08f, 1.08f, -0.04f)),
    CROSSHATCH(R.string.image_filter_crosshatch, GPUImageCrosshatchFilter.CROSSHATCH_FRAGMENT_SHADER,
            new String[]{"crossHatchSpacing", "lineWidth"}, new Bounds(R.string.image_filter_spacing, 0.01f, 0.06f, 0.03f),
            new Bounds(R.string.image_filter_line_width, 0.001f, 0.006f, 0.003f)),
    DAYLIGHT(R.string.image_filter_daylight, tone(1.1f, 1.05f, 1.05f, 0.95f, 0.03f)),
    DESERT(R.string.image_filter_desert, tone(0.7f, 1.15f, 1f, 0.8f, 0.02f)),
    DIM(R.string.image_filter_dim, tone(0.9f, 0.8f, 0.8f, 0.8f, 0f)),
    DRAMA(R.string.image_filter_drama, tone(0.6f, 1.1f, 1.1f, 1.15f, -0.08f)),
    FADE(R.string.image_filter_fade, tone(0.7f, 0.85f, 0.85f, 0.85f, 0.12f)),
    FALSE_COLOR(R.string.image_filter_false_color, GPUImageFalseColorFilter.FALSECOLOR_FRAGMENT_SHADER,
            new String[]{"firstColor", "secondColor"}),
    FIFTY_SHADES(R.string.image_filter_fifty_shades, tone(0f, 1.1f, 1.1f, 1.1f, -0.05f)),
    FOSSIL(R.string.image_filter_fossil, tone(0.3f, 1f, 0.95f, 0.85f, 0.05f)),
    GRAYSCALE(R.string.image_filter_grayscale, GPUImageGrayscaleFilter.GRAYSCALE_FRAGMENT_SHADER),
    HAZE(R.string.image_filter_haze, GPUImageHazeFilter.HAZE_FRAGMENT_SHADER, new String[]{"distance", "slope"},
            new Bounds(R.string.image_filter_distance, -0.3f, 0.3f, 0.2f), new Bounds(R.string.image_filter_slope, -0.3f, 0.3f, 0f)),
    HIGH_CONTRAST(R.string.image_filter_high_contrast, GPUImageContrastFilter.CONTRAST_FRAGMENT_SHADER, new String[]{"contrast"},
            new Bounds(R.string.image_filter_contrast, 1f, 2.5f, 1.8f)),
    ICE(R.string.image_filter_ice, tone(0.5f, 0.85f, 1f, 1.2f, 0.05f)),
    INTENSE(R.string.image_filter_intense, tone(1.7f, 1.05f, 1f, 1f, -0.05f)),
    K2(R.string.image_filter_k2, tone(0.85f, 1.05f, 1.02f, 0.92f, 0.02f)),
    KUWAHARA(R.string.image_filter_kuwahara, GPUImageKuwaharaFilter.KUWAHARA_FRAGMENT_SHADER, new String[]{"radius"},
            new Bounds(R.string.image_filter_radius, 1f, 6f, 3f)),
    LITHO(R.string.image_filter_litho, tone(0f, 1.3f, 1.3f, 1.3f, -0.15f)),
    LOMO(R.string.image_filter_lomo, tone(1.3f, 1.1f, 1.05f, 0.85f, -0.05f)),
    MELLOW(R.string.image_filter_mellow, tone(0.8f, 1.05f, 1f, 0.95f, 0.06f)),
    MERCURY(R.string.image_filter_mercury, tone(0.2f, 0.95f, 1f, 1.05f, 0.02f)),
    METALIC(R.string.image_filter_metalic, tone(0.1f, 1.15f, 1.15f, 1.2f, -0.06f)),
    NIRVANA(R.string.image_filter_nirvana, tone(1.1f, 1.05f, 0.9f, 1.15f, 0.03f)),
    NO_GREEN(R.string.image_filter_no_green, GPUImageRGBFilter.RGB_FRAGMENT_SHADER, new String[]{"green"},
            new Bounds(R.string.image_filter_green, 0f, 1f, 0f)),
    PARTY(R.string.image_filter_party, tone(1.6f, 1.1f, 0.9f, 1.1f, 0f)),
    POLA_669(R.string.image_filter_pola_669, tone(0.75f, 1.05f, 1.02f, 0.88f, 0.07f)),
    POSTERIZE(R.string.image_filter_posterize, GPUImagePosterizeFilter.POSTERIZE_FRAGMENT_SHADER, new String[]{"colorLevels"},
            new Bounds(R.string.image_filter_levels, 2f, 16f, 6f)),
    PURPLE_RAIN(R.string.image_filter_purple_rain, tone(0.8f, 1.05f, 0.85f, 1.2f, 0.02f)),
    SANGUINE(R.string.image_filter_sanguine, tone(0.9f, 1.25f, 0.9f, 0.9f, 0f)),
    SEPIA(R.string.image_filter_sepia, GPUImageColorMatrixFilter.COLOR_MATRIX_FRAGMENT_SHADER, new String[]{"intensity"},
            new Bounds(R.string.image_filter_intensity, 0f, 1f, 1f)),
    SMOOTH(R.string.image_filter_smooth, tone(0.9f, 1f, 1f, 1f, 0.04f)),
    SMOOTH_TOON(R.string.image_filter_smooth_toon, GPUImage3x3TextureSamplingFilter.THREE_X_THREE_TEXTURE_SAMPLING_VERTEX_SHADER,
            GPUImageToonFilter.TOON_FRAGMENT_SHADER, new String[]{"threshold", "quantizationLevels"},
            new Bounds(R.string.image_filter_threshold, 0.1f, 0.5f, 0.3f), new Bounds(R.string.image_filter_levels, 4f, 20f, 14f)),
    SUBTLE(R.string.image_filter_subtle, tone(0.9f, 1.02f, 1.02f, 0.98f, 0.02f)),
    SUNNY(R.string.image_filter_sunny, tone(1.15f, 1.12f, 1.06f, 0.9f, 0.03f)),
    TEAL(R.string.image_filter_teal, tone(0.9f, 0.85f, 1.05f, 1.05f, 0f)),
    TERRA_BLUES(R.string.image_filter_terra_blues, tone(0.8f, 0.95f, 0.95f, 1.15f, 0f)),
    TOON(R.string.image_filter_toon, GPUImage3x3TextureSamplingFilter.THREE_X_THREE_TEXTURE_SAMPLING_VERTEX_SHADER,
            GPUImageToonFilter.TOON_FRAGMENT_SHADER, new String[]{"threshold", "quantizationLevels"},
            new Bounds(R.string.image_filter_threshold, 0.1f, 0.5f, 0.2f), new Bounds(R.string.image_filter_levels, 4f, 20f, 10f)),
    VELVET(R.string.image_filter_velvet, tone(1.1f, 1.08f, 0.92f, 1.05f, 0f)),
    VINTAGE(R.string.image_filter_vintage, tone(0.65f, 1.1f, 1f, 0.8f, 0.06f)),
    WOOD(R.string.image_filter_wood, tone(0.5f, 1.15f, 0.98f, 0.75f, 0.03f));

    /** Uniforms that no parameter sets, by filter: colours, centres and matrices. */
    public static final Map<String, float[]> FIXED = new LinkedHashMap<>();

    static {
        FIXED.put("FALSE_COLOR.firstColor", new float[]{0f, 0f, 0.5f});
        FIXED.put("FALSE_COLOR.secondColor", new float[]{1f, 0f, 0f});
        FIXED.put("VIGNETTE.vignetteCenter", new float[]{0.5f, 0.5f});
        FIXED.put("VIGNETTE.vignetteColor", new float[]{0f, 0f, 0f});
        FIXED.put("VIGNETTE.vignetteEnd", new float[]{1f});
        FIXED.put("SHADOWS.highlights", new float[]{1f});
        FIXED.put("NO_GREEN.red", new float[]{1f});
        FIXED.put("NO_GREEN.blue", new float[]{1f});
        FIXED.put("SEPIA.colorMatrix", new float[]{0.3588f, 0.7044f, 0.1368f, 0f, 0.2990f, 0.5870f, 0.1140f, 0f,
                0.2392f, 0.4696f, 0.0912f, 0f, 0f, 0f, 0f, 1f});
    }

    @androidx.annotation.StringRes
    public final int label;
    public final String vertexShader;
    public final String fragmentShader;
    public final String[] uniforms;
    public final Bounds[] parameters;
    public final float[] colorMatrix;

    ImageFilter(int label, String fragmentShader) {
        this(label, GPUImageFilter.NO_FILTER_VERTEX_SHADER, fragmentShader, new String[0]);
    }

    ImageFilter(int label, String fragmentShader, String[] uniforms, Bounds... parameters) {
        this(label, GPUImageFilter.NO_FILTER_VERTEX_SHADER, fragmentShader, uniforms, parameters);
    }

    ImageFilter(int label, String vertexShader, String fragmentShader, String[] uniforms, Bounds... parameters) {
        this.label = label;
        this.vertexShader = vertexShader;
        this.fragmentShader = fragmentShader;
        this.uniforms = uniforms;
        this.parameters = parameters;
        this.colorMatrix = null;
    }

    /** A colour filter given as a colour matrix, with its strength as the one parameter. */
    ImageFilter(int label, float[] colorMatrix) {
        this.label = label;
        this.vertexShader = GPUImageFilter.NO_FILTER_VERTEX_SHADER;
        this.fragmentShader = GPUImageColorMatrixFilter.COLOR_MATRIX_FRAGMENT_SHADER;
        this.uniforms = new String[]{"intensity"};
        this.parameters = new Bounds[]{new Bounds(R.string.image_filter_intensity, 0f, 1f, 1f)};
        this.colorMatrix = colorMatrix;
    }

    /**
     * The matrix that scales saturation about the luma (0 grey, 1 unchanged), then multiplies the
     * red, green and blue channels and adds lift to each. The shader multiplies the colour as a row
     * by this column-major matrix, so entry 4 * out + in weighs channel in for channel out.
     */
    public static float[] tone(float saturation, float red, float green, float blue, float lift) {
        float[] luma = {0.2125f, 0.7154f, 0.0721f};
        float[] scale = {red, green, blue};
        float[] matrix = new float[16];
        for (int out = 0; out < 3; out++) {
            for (int in = 0; in < 3; in++) {
                float weight = (1 - saturation) * luma[in] + (in == out ? saturation : 0);
                matrix[4 * out + in] = weight * scale[out];
            }
            matrix[4 * out + 3] = lift;
        }
        matrix[15] = 1f;
        return matrix;
    }

    public b createFilter() {
        if (this == RED_EYE) {
            return new RedEyeFilter2();
        }
        if (this == GAUSSIAN_BLUR) {
            // The blur shader is drawn twice, as it is written for: across, then down.
            FilterGroupBase passes = new FilterGroupBase();
            passes.addFilter(new ShaderFilter(vertexShader, fragmentShader));
            passes.addFilter(new ShaderFilter(vertexShader, fragmentShader));
            applyValues(passes, getDefaultValues());
            return passes;
        }
        ShaderFilter filter = new ShaderFilter(vertexShader, fragmentShader);
        if (colorMatrix != null) {
            filter.setUniform("colorMatrix", colorMatrix);
        }
        for (Map.Entry<String, float[]> fixed : FIXED.entrySet()) {
            if (fixed.getKey().startsWith(name() + ".")) {
                filter.setUniform(fixed.getKey().substring(name().length() + 1), fixed.getValue());
            }
        }
        applyValues(filter, getDefaultValues());
        return filter;
    }

    public Class<? extends b> getFilterClass() {
        return this == RED_EYE ? RedEyeFilter2.class : this == GAUSSIAN_BLUR ? FilterGroupBase.class : ShaderFilter.class;
    }

    /** Sets the values, one per parameter in order, on a filter that createFilter built. */
    public void applyValues(GPUImageFilter filter, float[] values) {
        if (filter instanceof RedEyeFilter2) {
            ((RedEyeFilter2) filter).setThreshold(values[0]);
            return;
        }
        if (filter instanceof FilterGroupBase) {
            // Pass i steps along offset i (width, then height) and not along the other.
            List<b> passes = ((FilterGroupBase) filter).getFilters();
            String[] offsets = uniforms[0].split(",");
            for (int pass = 0; pass < passes.size(); pass++) {
                for (int index = 0; index < offsets.length; index++) {
                    ((ShaderFilter) passes.get(pass)).setUniform(offsets[index], index == pass ? values[0] : 0f);
                }
            }
            return;
        }
        for (int index = 0; index < values.length && index < uniforms.length; index++) {
            for (String uniform : uniforms[index].split(",")) {
                ((ShaderFilter) filter).setUniform(uniform, values[index]);
            }
        }
    }

    public float[] getDefaultValues() {
        float[] values = new float[parameters.length];
        for (int index = 0; index < values.length; index++) {
            values[index] = parameters[index].defaultValue;
        }
        return values;
    }

    public Bounds[] getParameters() {
        return parameters;
    }

    public FormattedText2 getDisplayName(Context context) {
        return FormattedText2.ofResource(label);
    }

    /** The name as shown, which the effects list sorts by. */
    public String getSortKey(Context context) {
        return context.getString(label);
    }

    /** The key of the filter's preview in the effects list. */
    public String getThumbnail(Context context) {
        return name().toLowerCase(Locale.ROOT);
    }

    /**
     * A filter that draws one shader and keeps the values of its uniforms, so that it sets them
     * again when its program is built anew. The one-pixel steps that sampling shaders read are
     * set from the output size.
     */
    public static class ShaderFilter extends b {
        public final Map<String, float[]> values = new LinkedHashMap<>();

        public ShaderFilter(String vertexShader, String fragmentShader) {
            super(vertexShader, fragmentShader);
        }

        public ShaderFilter(ShaderFilter from) {
            super(from);
            values.putAll(from.values);
        }

        @Override
        public b b() {
            return new ShaderFilter(this);
        }

        public void setUniform(final String name, final float... value) {
            values.put(name, value);
            if (h()) {
                p(() -> upload(name, value));
            }
        }

        @Override
        public void n() {
            super.n();
            GLES20.glUseProgram(f());
            for (Map.Entry<String, float[]> entry : values.entrySet()) {
                upload(entry.getKey(), entry.getValue());
            }
        }

        @Override
        public void o(int width, int height, int surfaceWidth, int surfaceHeight) {
            super.o(width, height, surfaceWidth, surfaceHeight);
            setUniform("imageWidthFactor", 1f / width);
            setUniform("imageHeightFactor", 1f / height);
            setUniform("texelWidth", 1f / width);
            setUniform("texelHeight", 1f / height);
            setUniform("aspectRatio", (float) height / width);
        }

        public void upload(String name, float[] value) {
            int location = GLES20.glGetUniformLocation(f(), name);
            if (location < 0) {
                return;
            }
            switch (value.length) {
                case 1:
                    if (name.equals("radius")) {
                        GLES20.glUniform1i(location, Math.round(value[0]));
                    } else {
                        GLES20.glUniform1f(location, value[0]);
                    }
                    break;
                case 2:
                    GLES20.glUniform2fv(location, 1, value, 0);
                    break;
                case 3:
                    GLES20.glUniform3fv(location, 1, value, 0);
                    break;
                default:
                    GLES20.glUniformMatrix4fv(location, 1, false, value, 0);
                    break;
            }
        }
    }
}
