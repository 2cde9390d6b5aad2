/*
 * Draws soft shadows with gradient paints under a transform given by the caller. drawCorner fills
 * an arc wedge with a radial gradient, and drawEdge fills a rectangle with a vertical linear
 * gradient. setBaseColor derives three alpha levels of one color that both gradients use. The
 * gradient color arrays and corner positions are static, so all instances share them, and each
 * draw call refills them before building its shader. Both draw methods change the passed bounds in
 * place.
 */
package ui.shadow;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Shader;

import androidx.core.graphics.ColorUtils;

/**
 * Renders gradient shadows for the edges and corners of a shape.
 */
public class ShadowRenderer {

  private static final int DEFAULT_SHADOW_COLOR = Color.BLACK;

  /**
   * Outline of the arc for outward corners, rewound on each such call.
   */
  private final Path arcPath = new Path();
  private final Paint cornerShadowPaint;
  private final Paint edgeShadowPaint;
  /**
   * Set to transparent in the constructor and never given a color.
   */
  private final Paint shadowPaint = new Paint();
  /**
   * Takes darkColor in setBaseColor and is returned by getColorPaint.
   */
  private final Paint colorPaint = new Paint();
  /**
   * darkColor, mediumColor and lightColor are the base color at alpha 68, 20 and 0.
   */
  private int darkColor;
  private int mediumColor;
  private int lightColor;

  /**
   * drawCorner overwrites all four values before each use.
   */
  private static final float[] cornerGradientPositions = {0f, 0f, .5f, 1f};
  /**
   * Edge stops at start, middle and end, never changed.
   */
  private static final float[] edgeGradientPositions = {0f, .5f, 1f};

  /**
   * Shared by every instance and refilled on each draw call, like edgeGradientColors.
   */
  private static final int[] cornerGradientColors = new int[4];
  private static final int[] edgeGradientColors = new int[3];

  public ShadowRenderer() {
    this(DEFAULT_SHADOW_COLOR);
  }

  public ShadowRenderer(int shadowColor) {
    // Calculate colors
    setBaseColor(shadowColor);

    shadowPaint.setColor(Color.TRANSPARENT);
    cornerShadowPaint = new Paint(Paint.DITHER_FLAG);
    cornerShadowPaint.setStyle(Paint.Style.FILL);
    // Copies the dithered fill setup, so the two paints differ only in the shader set on each
    // draw.
    edgeShadowPaint = new Paint(cornerShadowPaint);
  }

  public Paint getColorPaint() {
    return colorPaint;
  }

  public void drawCorner(
          Canvas canvas,
          Matrix transform,
          RectF bounds,
          int length,
          float startAngle,
          float sweepAngle) {
    // A negative sweep draws inside the given bounds, fading to dark at the rim. Otherwise the
    // bounds grow outward by length, with dark at the shape's edge fading to light outside.
    boolean drawShadowInsideBounds = sweepAngle < 0;
    if (drawShadowInsideBounds) {
      cornerGradientColors[0] = 0;
      cornerGradientColors[1] = lightColor;
      cornerGradientColors[2] = mediumColor;
      cornerGradientColors[3] = darkColor;
    } else {
      // Build the arc path and grow the gradient bounds outwards by the shadow length.
      arcPath.rewind();
      arcPath.moveTo(bounds.centerX(), bounds.centerY());
      arcPath.arcTo(bounds, startAngle, sweepAngle);
      arcPath.close();

      float inset = -length;
      // A negative inset grows every side by length: a 20x20 box with length 4 becomes 28x28, in
      // the caller's RectF.
      bounds.inset(inset, inset);

      cornerGradientColors[0] = 0; // Transparent.
      cornerGradientColors[1] = darkColor;
      cornerGradientColors[2] = mediumColor;
      cornerGradientColors[3] = lightColor;
    }

    // Draw the radial corner shadow.
    // Offsets in range 0-1.
    float radius = bounds.width() / 2.0f;
    // Skips drawing for empty bounds, which also avoids dividing by zero below.
    if( radius <= 0f) {
      return;
    }
    // Where the shadow band starts, as a fraction of the radius: radius 14 and length 4 give about
    // 0.714, and the medium stop then falls at about 0.857.
    float radiusRatioPercent = 1.0f - length / radius;

    float offset0 = 0;
    float offset1 = radiusRatioPercent;
    float offset2 = radiusRatioPercent + (1f - radiusRatioPercent) / 2f;
    float offset3 = 1.0f;

    cornerGradientPositions[0] = offset0;
    cornerGradientPositions[1] = offset1;
    cornerGradientPositions[2] = offset2;
    cornerGradientPositions[3] = offset3;

    RadialGradient radialGradient =
            new RadialGradient(
                    bounds.centerX(),
                    bounds.centerY(),
                    radius,
                    cornerGradientColors,
                    cornerGradientPositions,
                    Shader.TileMode.CLAMP);

    cornerShadowPaint.setShader(radialGradient);
    canvas.save();
    canvas.concat(transform);
    // Scales y by height over width, so the circular gradient becomes an ellipse on bounds that
    // are not square.
    canvas.scale(1.0f, bounds.height() / bounds.width());

    if(!drawShadowInsideBounds) {
      // Leave out the area inside the arc and paint it with the transparent shadow paint.
      canvas.clipPath(arcPath, Region.Op.DIFFERENCE);
      canvas.drawPath(arcPath, shadowPaint);
    }
    // useCenter true fills a pie wedge from the center with the radial gradient.
    canvas.drawArc(bounds, startAngle, sweepAngle, true, cornerShadowPaint);
    // Undoes the transform, the scale and the clip.
    canvas.restore();

  }

  public void drawEdge(
          Canvas canvas,
          Matrix transform,
          RectF bounds,
          int length) {
    bounds.bottom += length;
    // Grows the bottom by length, then shifts up by length: top 10 and bottom 30 with length 5
    // become top 5 and bottom 30, in the caller's RectF.
    bounds.offset(0, -length);
    // Light at the new top through to dark at the bottom.
    edgeGradientColors[0] = lightColor;
    edgeGradientColors[1] = mediumColor;
    edgeGradientColors[2] = darkColor;
    LinearGradient linearGradient =
            new LinearGradient(
                    bounds.left,
                    bounds.top,
                    bounds.left,
                    bounds.bottom,
                    edgeGradientColors,
                    edgeGradientPositions,
                    Shader.TileMode.CLAMP);
    edgeShadowPaint.setShader(linearGradient);

    canvas.save();
    canvas.concat(transform);
    canvas.drawRect(bounds, edgeShadowPaint);
    canvas.restore();
  }

  public void setBaseColor(int color) {
    // Alpha is out of 255, so 68 is about 27%, 20 about 8% and 0 is fully transparent, all keeping
    // the color's RGB.
    darkColor = ColorUtils.setAlphaComponent(color, 68);
    mediumColor = ColorUtils.setAlphaComponent(color, 20);
    lightColor = ColorUtils.setAlphaComponent(color, 0);
    // colorPaint follows the darkest shade of the latest base color.
    colorPaint.setColor(darkColor);
  }
}
