/*
 * Lays out a title and an optional subtitle at a width derived from a clamped scale, measures
 * their combined height, and draws both centred in a target area. The constructor builds both
 * layouts once. draw resizes them through their renderers, then applies a canvas scale and
 * translation, saving and restoring the canvas around the drawing. The stored scale is the layout
 * width divided by its padded height.
 */
package unnamed;

import android.graphics.Canvas;
import android.text.Layout;

public final class TextBlock {
   public final FontFace config;
   public final float scale;
   public final int textWidth;
   public final int textHeight;
   public CharSequence text;
   public final TextSizeLayout titleLayout;
   public final TextSizeLayout subtitleLayout;

   public TextBlock(FontFace config, CharSequence text, CharSequence subtitle, float scale) {
      // Clamps the incoming scale to [1, 2], so 0.5 becomes 1 and 3 becomes 2.
      scale = Math.max(1.0F, Math.min(2.0F, scale));
      this.config = config;
      this.text = text;
      int maxWidth = (int)((float)config.getBaseWidth() * scale);
      // Example: a base width of 300, scale 1.5 and horizontal padding of 20 give a maxWidth of
      // 450 and a textWidth of 410.
      this.textWidth = maxWidth - config.getHorizontalPadding() * 2;
      this.titleLayout = config.getTitleRenderer().createLayout(text, this.textWidth);
      this.subtitleLayout = config.getSubtitleRenderer().createLayout(subtitle, this.textWidth);
      this.textHeight = this.measureHeight();
      // The field holds a width-to-height ratio, not the clamped input. Example: maxWidth 450,
      // textHeight 100 and vertical padding 25 give 450 / 150 = 3.0.
      this.scale = (float)maxWidth / (float)(this.textHeight + config.getVerticalPadding() * 2);
   }

   public final int measureHeight() {
      int height = 0;
      // Spacing is added only when both layouts exist, measured with getSpacing at factor 1.
      if (this.titleLayout != null) {
         height += this.titleLayout.getHeight();
         if (this.subtitleLayout != null) {
            height += this.config.getSpacing(1.0F);
         }
      }

      if (this.subtitleLayout != null) {
         height += this.subtitleLayout.getHeight();
      }

      return height;
   }

   public void draw(Canvas canvas, int referenceWidth, int areaWidth, int areaHeight, float maxZoom, float alpha, float baseline) {
      // The layout scale is capped at 2.3. areaDiff then keeps the canvas zoom within maxZoom and
      // keeps scale times areaDiff at or below 2.3; for example, scale 2 gives min(1.15, maxZoom).
      float scale = Math.min(2.3F, referenceWidth / this.config.getBaseWidth());
      float areaDiff = Math.min(2.3F / scale, maxZoom);
      float eyeBaseline = 0.0F;
      if (this.titleLayout != null) {
         this.config.getTitleRenderer().resizeLayout(this.titleLayout, scale);
         // A positive baseline lines up the title's first-line baseline with it; otherwise
         // eyeBaseline stays 0 and the text is simply centred.
         if (baseline > 0.0F) {
            eyeBaseline = baseline - this.titleLayout.getLineBaseline(0);
         }
      }

      if (this.subtitleLayout != null) {
         this.config.getSubtitleRenderer().resizeLayout(this.subtitleLayout, scale);
      }

      // Dividing by areaDiff converts the area into pre-zoom units, so the margin centres
      // textWidth horizontally once canvas.scale applies.
      int margin = (int)(((float)areaWidth / areaDiff - (float)this.textWidth) / 2.0F);
      int textOffset = (int)(((float)areaHeight / areaDiff - (float)this.textHeight * scale) / 2.0F + eyeBaseline);
      canvas.save();
      canvas.scale(areaDiff, areaDiff);
      canvas.translate((float)margin, (float)textOffset);
      if (this.titleLayout != null) {
         this.config.getTitleRenderer().drawLayout(canvas, this.titleLayout, alpha);
         if (this.subtitleLayout != null) {
            // Spacing here uses the draw scale, while measureHeight used factor 1.
            canvas.translate(0.0F, (float)this.titleLayout.getHeight() + (float)this.config.getSpacing(scale));
         }
      }

      if (this.subtitleLayout != null) {
         this.config.getSubtitleRenderer().drawLayout(canvas, this.subtitleLayout, alpha);
      }

      canvas.restore();
   }

   public float getScale() {
      return this.scale;
   }

   public int getMargin() {
      return this.config.getMargin();
   }

   public FontFace getConfig() {
      return this.config;
   }

   public CharSequence getText() {
      return this.text;
   }

   public TextLayoutRenderer getTitleStyle() {
      return this.config.getTitleRenderer();
   }

   public void setText(CharSequence text) {
      this.text = text;
   }
}
