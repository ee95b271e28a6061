/*
 * A drawable control that owns a GraphicView and paints rectangles, ellipses, lines, wrapped text
 * and image files onto it, then saves the view's bitmap as BMP, JPEG, PNG or through
 * CUtil.saveBitmap. attachView must run first: it creates or adopts the view and re-applies the
 * stored caption, colors, border, enabled state and size mode to it. Until then, and again after
 * detachView, canvas is null and every drawing call does nothing. Geometry setters pass the value
 * to ControlBase, read back the current page's Bounds and convert them with form.toPixels into
 * AbsoluteLayout params. Each color used is checked, and blackAndWhite is cleared once anything
 * other than pure black or white is used or an image is drawn; saveToFile passes that flag on to
 * the BMP writer.
 */
package com.milerel.kclientlibv50;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.ExifInterface;
import android.view.View;
import android.widget.AbsoluteLayout;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Keeps two Bounds entries, indexed by form.currentPage, and reads the entry for the current page
 * whenever it positions or sizes the view.
 */
public class GraphicElement extends ControlBase
{
    /**
     * Text color for drawText, set by setFont. This int field hides the inherited textColor, which
     * setTextColor reaches through super and fills with the color string.
     */
    int textColor = Color.rgb(0, 0, 0);
    int fontSize = 0;
    int fontStyle = 0;
    /**
     * drawText centers when this is 2, right-aligns when it is 3, and left-aligns for any other
     * value.
     */
    int textAlign = 1;
    String fontName = null;
    /**
     * Starts true and is only ever set to false in this class, so one colored call marks the whole
     * drawing as colored until the object is rebuilt.
     */
    boolean blackAndWhite = true;

    /**
     * Set by parseFlags, which clears all three before it reads the tokens.
     */
    boolean x10Enabled = true;
    boolean x11Enabled = true;
    boolean x12Enabled = true;

    /**
     * Null until attachView and null again after detachView; each drawing method checks it before
     * it touches the view.
     */
    public GraphicView canvas;

    public GraphicElement()
    {
        canvas = null;
        kind = 7;
        subtype = 0;
        bounds = new Bounds[2];
        bounds[0] = new Bounds();
        bounds[1] = new Bounds();
        value = "";
    }


    @Override
    public void setHeight(int height)
    {
        // The value is read back from the current page's bounds after super stores it, so the view
        // gets whatever ControlBase actually kept.
        super.setHeight(height);
        height = bounds[form.currentPage].getHeight();
        if (canvas != null)
        {
            AbsoluteLayout.LayoutParams lp = (AbsoluteLayout.LayoutParams) canvas.getLayoutParams();
            //the second argument selects the axis: 1 horizontal, 2 vertical
            lp.height = form.toPixels(height, 2);
            canvas.setLayoutParams(lp);
        }
    }


    @Override
    public void setAlignment(ControlBase.Alignment listener)
    {
        this.alignment = listener;
    }


    @Override
    public void setTextColor(String foreground)
    {
        // The original string goes to the inherited field, and the parsed int goes to the paint
        // through setColor, which may also clear blackAndWhite.
        super.textColor = foreground;
        setColor(CUtil.parseColor(foreground, form.projectPrefix));
    }



    @Override
    public void setValue(String strTag)
    {
        // The value string is only kept in tag and returned by getValue; the drawing is left
        // unchanged.
        tag = strTag;
    }


    @Override
    public void setWidth(int width)
    {
        super.setWidth(width);
        // Same read-back as setHeight, converted with the horizontal axis code 1.
        width = bounds[form.currentPage].getWidth();
        if (canvas != null)
        {
            AbsoluteLayout.LayoutParams lp = (AbsoluteLayout.LayoutParams) canvas.getLayoutParams();
            lp.width = form.toPixels(width, 1);
            canvas.setLayoutParams(lp);
        }
    }


    @Override
    public void setLeft(int x)
    {
        super.setLeft(x);
        // The view's x comes from the stored left of the current page, converted horizontally.
        x = bounds[form.currentPage].getLeft();
        if (canvas != null)
        {
            AbsoluteLayout.LayoutParams lp = (AbsoluteLayout.LayoutParams) canvas.getLayoutParams();
            lp.x = form.toPixels(x, 1);
            canvas.setLayoutParams(lp);
        }
    }


    @Override
    public void setTop(int y)
    {
        super.setTop(y);
        // The view's y comes from the stored top of the current page, converted with the vertical
        // axis code 2.
        y = bounds[form.currentPage].getTop();
        if (canvas != null)
        {
            AbsoluteLayout.LayoutParams lp = (AbsoluteLayout.LayoutParams) canvas.getLayoutParams();
            lp.y = form.toPixels(y, 2);
            canvas.setLayoutParams(lp);
        }
    }


    @Override
    public void updateFont()
    {
    }


    @Override
    public void setVisible(boolean visible)
    {
        // INVISIBLE hides the view but keeps its layout space.
        if (canvas != null)
            canvas.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }


    public void drawBox(int x, int y, int width, int height)
    {
        // A call with all four arguments zero also clears the view's modified flag before it
        // paints.
        if (x == 0 && y == 0 && width == 0 && height == 0 && canvas != null)
            canvas.modified = false;
        if (canvas != null)
        {
            // A zero size means the view's own pixel width or height, so drawBox(0, 0, 0, 0)
            // covers the whole view.
            if (width == 0)
                width = canvas.getWidth();
            if (height == 0)
                height = canvas.getHeight();
        }
        // Background color serves as both fill and 1-pixel outline, so the box simply paints over
        // that area.
        drawRect(x, y, width, height, CUtil.backColorFromString(backColor, form.projectPrefix), 1, true, CUtil.backColorFromString(backColor, form.projectPrefix));
    }


    public void drawEllipse(int x, int y, int width, int height, int strokeColor, int strokeWidth, boolean fill, int fillColor)
    {
        // The color checks come before the null check, so the flag is updated even when no view is
        // attached.
        if (strokeColor != Color.BLACK && strokeColor != Color.WHITE)
            blackAndWhite = false;
        if (fill && fillColor != Color.BLACK && fillColor != Color.WHITE)
            blackAndWhite = false;
        if (canvas == null)
            return;
        canvas.beginDraw();
        // The ellipse is inscribed in the box from (x, y) to (x + width, y + height).
        final RectF oval1 = new RectF(x, y, x + width, y + height);// set left, top, right, bottom
        // Fill is painted first and the outline second, so the stroke lies on top of the fill.
        if (fill)
        {
            canvas.paint.setStyle(Paint.Style.FILL);
            canvas.paint.setColor(fillColor);
            canvas.drawCanvas.drawOval(oval1, canvas.paint);
        }
        canvas.paint.setStyle(Paint.Style.STROKE);
        canvas.paint.setColor(strokeColor);
        canvas.paint.setStrokeWidth(strokeWidth);
        canvas.drawCanvas.drawOval(oval1, canvas.paint);
        canvas.invalidate();
        canvas.endDraw();
    }

    public void drawLine(int x1, int y1, int x2, int y2, int color, int width, int style)
    {
        if (color != Color.BLACK && color != Color.WHITE)
            blackAndWhite = false;
        if (canvas == null)
            return;
        canvas.beginDraw();
        canvas.paint.setColor(color);
        // Style 1 is solid; 2 is dashes of 10×width on and 8×width off (width 2 gives 20 on, 16
        // off); 3 is dots of width on and 4×width off; other values leave the paint's current
        // effect in place.
        switch (style)
        {
            case 1:
                canvas.paint.setStyle(Paint.Style.STROKE);
                break;

            case 2:
                canvas.paint.setPathEffect(new DashPathEffect(new float[]{10 * width, 8 * width}, 0));
                break;

            case 3:
                canvas.paint.setPathEffect(new DashPathEffect(new float[]{width, width * 4}, 0));
                break;

            default:
                break;
        }
        canvas.paint.setStrokeWidth(width);
        canvas.drawCanvas.drawLine(x1, y1, x2, y2, canvas.paint);
        // The dash effect is cleared right after the line so later shapes on the shared paint draw
        // solid.
        canvas.paint.setPathEffect(null);
        canvas.invalidate();
        canvas.endDraw();
    }

    public void drawRect(int x, int y, int width, int height, int strokeColor, int strokeWidth, boolean fill, int fillColor)
    {
        if (strokeColor != Color.BLACK && strokeColor != Color.WHITE)
            blackAndWhite = false;
        if (fill && fillColor != Color.BLACK && fillColor != Color.WHITE)
            blackAndWhite = false;
        if (canvas == null)
            return;
        canvas.beginDraw();

        // Right and bottom are x + width and y + height, so width and height are pixel extents
        // from the top-left corner.
        final Rect rect1 = new Rect();
        rect1.left = x;
        rect1.right = x + width;
        rect1.top = y;
        rect1.bottom = y + height;

        // Filled first, then outlined with the stroke color, as in drawEllipse.
        if (fill)
        {
            canvas.paint.setStyle(Paint.Style.FILL);
            canvas.paint.setColor(fillColor);
            canvas.drawCanvas.drawRect(rect1, canvas.paint);
        }
        canvas.paint.setColor(strokeColor);
        canvas.paint.setStyle(Paint.Style.STROKE);
        canvas.paint.setStrokeWidth(strokeWidth);
        canvas.drawCanvas.drawRect(rect1, canvas.paint);
        canvas.invalidate();
        canvas.endDraw();
    }

    public void drawText(String text, int x, int y, int width, int height)
    {
        if (canvas == null)
            return;
        canvas.beginDraw();
        // The color comes from the textColor field set by setFont, not from setColor.
        canvas.paint.setColor(textColor);
        canvas.paint.setStrokeWidth(0);
        canvas.paint.setStyle(Paint.Style.FILL_AND_STROKE);
        Rect rect = new Rect();
        int textHeight = y;
        int i;
        // Each pass cuts one line off the front of text and draws it, until text is empty, nothing
        // fits, or the box height runs out.
        while (!text.equals(""))
        {
            // breakText returns how many leading characters fit into width pixels with the current
            // typeface and size.
            i = canvas.paint.breakText(text, true, width, null);
            int newLine = -1;
            int space = -1;
            // Inside the part that fits, the first '\r' is used as the break; '\n' is looked for
            // only when there is no '\r'.
            if (CUtil.Left(text, i).indexOf('\r') >= 0)
                newLine = CUtil.Left(text, i).indexOf('\r');
            else if (CUtil.Left(text, i).indexOf('\n') >= 0)
                newLine = CUtil.Left(text, i).indexOf('\n');
            // A line break inside the fitted part ends the line there. Otherwise, if more text
            // follows, the line backs up to the last space. Example: "hello world" with 8
            // characters fitting gives "hello wo", the space at 5 cuts the line to "hello", and
            // the leading space of " world" is dropped.
            if (newLine >= 0 && newLine < i)
                i = newLine;
            else if (i < text.length())
            {
                space = CUtil.Left(text, i).lastIndexOf(' ');
                if (space >= 0 && space <= i)
                    i = space;
            }
            // With no character fitting and no break or space to cut at, the loop stops instead of
            // repeating forever on the same text.
            if (i <= 0 && newLine == -1 && space == -1)
                break;
            String line = CUtil.Left(text, i);
            text = CUtil.SubstringFrom(text, i);
            // The break characters are consumed, "\r\n" as one unit, so the next line does not
            // begin with them.
            if (newLine >= 0)
            {
                if (text.startsWith("\r\n"))
                    text = CUtil.SubstringFrom(text, 2);
                else if (text.startsWith("\r"))
                    text = CUtil.SubstringFrom(text, 1);
                else if (text.startsWith("\n"))
                    text = CUtil.SubstringFrom(text, 1);
            }
            if (space >= 0)
            {
                if (text.startsWith(" "))
                    text = CUtil.SubstringFrom(text, 1);
            }
            canvas.paint.getTextBounds(line, 0, line.length(), rect);
            textHeight = (int) (textHeight + rect.height() * 1.2);
            // A line whose baseline would fall below y + height is not drawn, and no later line is
            // either.
            if (textHeight > y + height)
                break;
            // The anchor passed to drawText is x + width/2 for centered text, x + width for
            // right-aligned text and x otherwise, matching the paint alignment set just before.
            if (textAlign == 2)
            {
                canvas.paint.setTextAlign(Paint.Align.CENTER);
                canvas.drawCanvas.drawText(line, width / 2 + x, textHeight, canvas.paint);
            }
            else if (textAlign == 3)
            {
                canvas.paint.setTextAlign(Paint.Align.RIGHT);
                canvas.drawCanvas.drawText(line, width + x, textHeight, canvas.paint);
            }
            else
            {
                canvas.paint.setTextAlign(Paint.Align.LEFT);
                canvas.drawCanvas.drawText(line, x, textHeight, canvas.paint);
            }
        }
        canvas.invalidate();
        canvas.endDraw();
    }

    /**
     * Returns an empty string on success and an error message otherwise. TAutoSize 2 stretches the
     * image, 3 fits it keeping its aspect, and any other value draws an unscaled crop.
     */
    public String drawImage(int x, int y, int width, int height, int TAutoSize, String strFileName, int TTansparent, int TransparentColor, int BitmapAlphaColor)
    {
        if (canvas == null)
            return "Graphic object not created!";
        // Cleared before any loading, so even a failed image load marks the drawing as colored.
        blackAndWhite = false;
        Bitmap bmp;
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // This first decode reads only the image size into opts.outWidth and opts.outHeight; bmp
        // is replaced later.
        opts.inJustDecodeBounds = true;

        try
        {
             bmp = BitmapFactory.decodeStream(new FileInputStream(strFileName), null, opts);
        }
        catch (Exception e)
        {
            return "Unable to load file!\r\n" + e.getMessage();
        }

        //swap the reported dimensions for images stored sideways
        try
        {
            ExifInterface exif = new ExifInterface(strFileName);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);

            // EXIF orientations 6 and 8 are the 90° and 270° rotations, so width and height are
            // swapped. If reading EXIF fails, the decoded size is kept as is.
            if ((orientation == 6) || (orientation == 8))
            {
                int d = opts.outWidth;
                opts.outWidth = opts.outHeight;
                opts.outHeight = d;
            }
        }
        catch (Exception ignored)
        {
        }
        catch (OutOfMemoryError ignored)
        {
        }

        // A zero size stretches to the canvas edge from the given origin, e.g. canvasWidth 800 and
        // x 200 give 600.
        int nWidth = width;
        if (nWidth == 0)
            nWidth = canvas.canvasWidth - x;

        try
        {
            Bitmap newBitmap;
            int nHeight = height;
            if (nHeight == 0)
                nHeight = canvas.canvasHeight - y;

            // Both scaling modes first clamp the target to the space left on the canvas.
            if (TAutoSize == 2 || TAutoSize == 3)
            {
                if (nWidth > canvas.canvasWidth - x)
                    nWidth = canvas.canvasWidth - x;
                if (nHeight > canvas.canvasHeight - y)
                    nHeight = canvas.canvasHeight - y;
                // When the image is at least as large as the target both ways, it is decoded
                // subsampled. Example: 4000×3000 into 1000×500 gives ratios 4 (width) and 6
                // (height); the smaller, 4, is used, so both decoded sides stay near or above the
                // target.
                if (nWidth <= opts.outWidth && nHeight <= opts.outHeight)
                {
                    int ratioHeight = Math.round((float) opts.outHeight / (float) nHeight);
                    int ratioWidth = Math.round((float) opts.outWidth / (float) nWidth);

                    int sampleSize = ratioHeight < ratioWidth ? ratioHeight : ratioWidth;	//smaller is better copy condition!
                    BitmapFactory.Options opts2 = new BitmapFactory.Options();

                    opts2.inSampleSize = sampleSize;	//get close as possible to needed resolution

                    try
                    {
                        Bitmap bmp1 = BitmapFactory.decodeStream(new FileInputStream(strFileName), null, opts2);
                        newBitmap = CUtil.prepareBitmap(bmp1, strFileName);
                    }
                    catch (Exception e)
                    {
                        return "Unable to load file!\r\n" + e.getMessage();
                    }
                }
                else
                {
                    try
                    {
                        Bitmap bmp1 = BitmapFactory.decodeStream(new FileInputStream(strFileName));
                        newBitmap = CUtil.prepareBitmap(bmp1, strFileName);
                    }
                    catch (Exception e)
                    {
                        return "Unable to load file!\r\n" + e.getMessage();
                    }
                }
            }
            else
            {
                // Non-scaling modes: files whose upper-cased name ends in PNG or JPG are
                // region-decoded, and all others are decoded whole.
                String strExt = strFileName.toUpperCase();

                if (CUtil.right(strExt, 3).equals("PNG") || CUtil.right(strExt, 3).equals("JPG") || CUtil.right(strExt, 3).equals("JPEG"))
                {
                    //only the portion needed to be displayed is decoded from the file
                    if (nWidth > opts.outWidth)
                        nWidth = opts.outWidth;
                    if (nHeight > opts.outHeight)
                        nHeight = opts.outHeight;

                    try
                    {
                        BitmapRegionDecoder rd = BitmapRegionDecoder.newInstance(strFileName, false);
                        Rect rc = new Rect(0, 0, nWidth, nHeight);
                        Bitmap bitmap1 = rd.decodeRegion(rc, null);
                        newBitmap = CUtil.prepareBitmap(bitmap1, strFileName);
                    }
                    catch (IOException | IllegalArgumentException e)
                    {
                        return "Unable to load file!\r\n" + e.getMessage();
                    }
                }
                else
                {
                    try
                    {
                        Bitmap bitmap1 = BitmapFactory.decodeStream(new FileInputStream(strFileName));
                        newBitmap = CUtil.prepareBitmap(bitmap1, strFileName);
                    }
                    catch (Exception e)
                    {
                        return "Unable to load file!\r\n" + e.getMessage();
                    }
                }
            }

            bmp = newBitmap;

            if (bmp == null)
                return "Unable to load file!\r\n" + strFileName;

            //first process the transparency, fast pixel by pixel loop
            int nTransparentColor = 0;

            // Mode 4 keys on BitmapAlphaColor and mode 2 on the top-left pixel forced opaque. Mode
            // 3 skips pixel processing; other values only force each pixel opaque.
            if (TransparentColor == 4)
                nTransparentColor = BitmapAlphaColor;
            else if (TransparentColor == 2)
                nTransparentColor = (bmp.getPixel(0, 0) | Color.argb(0xFF, 0, 0, 0));    //it is transparent if matches top-left pixel

            //the third option does not affect pixel colors
            if (TransparentColor != 3)
            {
                if (!bmp.isMutable())
                    bmp = bmp.copy(Bitmap.Config.ARGB_8888, true);

                final int imageWidth = bmp.getWidth();
                final int imageHeight = bmp.getHeight();
                final int size = imageWidth * imageHeight;
                int pixels[] = new int[size];

                bmp.getPixels(pixels, 0, bmp.getWidth(), 0, 0, bmp.getWidth(), bmp.getHeight());
                final int MaskColor1 = Color.argb(0xFF, 0, 0, 0);
                final int MaskColor2 = Color.argb(0x00, 0xFF, 0xFF, 0xFF);

                // Each pixel is made fully opaque. If the opaque value equals the key, only the
                // RGB of the original pixel is kept, with alpha 0. Example: key 0xFF00FF00 and
                // pixel 0x8000FF00 give opaque 0xFF00FF00, a match, so the pixel becomes
                // 0x0000FF00.
                for (int i = 0; i < size; i++)
                {
                    int pixel = pixels[i];
                    int alpha = pixel | MaskColor1;		//make sure there is alpha color
                    pixels[i] = alpha;

                    if (TransparentColor == 4 || TransparentColor == 2)
                    {
                        if (alpha == nTransparentColor)
                            pixels[i] = pixel & MaskColor2;    //remove alpha color
                    }
                }
                // The processed pixels go into a fresh ARGB_8888 bitmap of the same size, which
                // replaces bmp.
                bmp = Bitmap.createBitmap(bmp.getWidth(), bmp.getHeight(), Bitmap.Config.ARGB_8888);
                bmp.setPixels(pixels, 0, bmp.getWidth(), 0, 0, bmp.getWidth(), bmp.getHeight());
            }

            // Draw sizes start again from the width and height arguments, not the nWidth and
            // nHeight used for decoding.
            int drawWidth = width;
            if (drawWidth == 0)
                drawWidth = canvas.canvasWidth - x;
            int drawHeight = height;
            if (drawHeight == 0)
                drawHeight = canvas.canvasHeight - y;

            // Mode 2 stretches the whole bitmap into the clamped rectangle without keeping its
            // aspect ratio. It is drawn with CDadosCarregados.paint, not the canvas paint.
            if (TAutoSize == 2)
            {
                if (drawWidth > canvas.canvasWidth - x)
                    drawWidth = canvas.canvasWidth - x;
                if (drawHeight > canvas.canvasHeight - y)
                    drawHeight = canvas.canvasHeight - y;
                canvas.drawCanvas.drawBitmap(bmp, null, new Rect(x, y, x + drawWidth, y + drawHeight), CDadosCarregados.paint);

            }
            else if (TAutoSize == 3)
            {
                //the bitmap keeps its aspect and is centered in the provided rectangle

                if (drawWidth > canvas.canvasWidth - x)
                {
                    // A box that passes the right edge is narrowed, and its height is shrunk by
                    // the same fraction. Example: canvasWidth 800, x 200 and drawWidth 900 give a
                    // width of 600 and a factor of 2/3, so a height of 600 becomes 400.
                    double dW = drawWidth - (canvas.canvasWidth - x);
                    double dShrink = (1 - dW / (double) drawWidth);
                    drawWidth = canvas.canvasWidth - x;
                    drawHeight = (int) ((double) drawHeight * dShrink);
                }

                if (drawHeight > canvas.canvasHeight - y)
                {
                    double dH = drawHeight - (canvas.canvasHeight - y);
                    double dShrink = (1 - dH / (double) drawHeight);
                    drawHeight = canvas.canvasHeight - y;
                    drawWidth = (int) ((double) drawWidth * dShrink);
                }

                // Both box sides are smaller than the bitmap, so the side needing the larger
                // shrink sets the scale, and the other side is reduced and centered. Example:
                // bitmap 1000×500 in a 400×400 box gives dW 0.6 and dH 0.2, so the factor is 0.4,
                // the height is 200 and y moves down by 100.
                if ((drawWidth < bmp.getWidth()) && (drawHeight < bmp.getHeight()))
                {
                    double dW = (double) (bmp.getWidth() - drawWidth) / bmp.getWidth();
                    double dH = (double) (bmp.getHeight() - drawHeight) / bmp.getHeight();
                    if (dW >= dH)
                    {
                        double dShrink = 1 - dW;
                        int newHeight = (int) ((double) bmp.getHeight() * dShrink);
                        double dOffset = drawHeight - newHeight;    //how much we are offsetting the draw rectangle
                        y = y + (int) Math.abs(dOffset / 2);
                        drawHeight = newHeight;
                    }
                    else
                    {
                        double dShrink = 1 - dH;
                        int newWidth = (int) ((double) bmp.getWidth() * dShrink);
                        double dOffset = drawWidth - newWidth;
                        x = x + (int) Math.abs(dOffset / 2);
                        drawWidth = newWidth;
                    }
                }
                else if (drawWidth < bmp.getWidth())
                {
                    double dW = bmp.getWidth() - drawWidth;
                    double dShrink = (1 - dW / bmp.getWidth());
                    int newHeight = (int) ((double) bmp.getHeight() * dShrink);    //keep the same scale factor as needed for the width
                    double dOffset = drawHeight - newHeight;
                    y = y + (int) Math.abs(dOffset / 2);
                    drawHeight = newHeight;
                }
                else if (drawHeight < bmp.getHeight())
                {
                    double dH = (bmp.getHeight() - drawHeight);
                    double dShrink = (1 - dH / bmp.getHeight());
                    int newWidth = (int) ((double) bmp.getWidth() * dShrink);	//keep the same scale factor as needed for the height
                    double dOffset = drawWidth - newWidth;
                    x = x + (int) Math.abs(dOffset / 2);
                    drawWidth = newWidth;
                }
                else
                {
                    // The box is at least as large as the bitmap, so the image grows by the
                    // smaller relative gain. Example: bitmap 100×50 in a 300×100 box gives dW 2
                    // and dH 1, so the width becomes 200 and x moves right by 50.
                    double dW = (double) (drawWidth - bmp.getWidth()) / bmp.getWidth();
                    double dH = (double) (drawHeight - bmp.getHeight()) / bmp.getHeight();
                    if (dW >= dH)
                    {
                        int newWidth = (int) ((double) bmp.getWidth() * (dH + 1));
                        double dOffset = newWidth - drawWidth;
                        x = x + (int) Math.abs(dOffset / 2);
                        drawWidth = newWidth;
                    }
                    else
                    {
                        int newHeight = (int) ((double) bmp.getHeight() * (dW + 1));
                        double dOffset = newHeight - drawHeight;
                        y = y + (int) Math.abs(dOffset / 2);
                        drawHeight = newHeight;
                    }
                }

                canvas.drawCanvas.drawBitmap(bmp, null, new Rect(x, y, x + drawWidth, y + drawHeight), CDadosCarregados.paint);
            }
            else
            {
                // Other modes copy the top-left part of the bitmap at 1:1. A zero size means the
                // bitmap's own size, clipped to the canvas edge, and the source and destination
                // rectangles are the same size.
                if (width == 0)
                    width = bmp.getWidth();
                if (height == 0)
                    height = bmp.getHeight();
                if (width > canvas.canvasWidth - x)
                    width = canvas.canvasWidth - x;
                if (height > canvas.canvasHeight - y)
                    height = canvas.canvasHeight - y;
                canvas.drawCanvas.drawBitmap(bmp, new Rect(0, 0, width, height), new Rect(x, y, width + x, height + y), CDadosCarregados.paint);
            }
        }
        catch (OutOfMemoryError e)
        {
            return "Out of memory!\r\n" + e.getMessage();
        }
        canvas.invalidate();
        return "";
    }

    /**
     * Sets the paint color only while a view exists; the blackAndWhite check runs either way.
     */
    public void setColor(int nColor)
    {
        if (canvas != null)
            canvas.paint.setColor(nColor);
        if (nColor != Color.BLACK && nColor != Color.WHITE)
            blackAndWhite = false;
    }


    public void setStrokeWidth(int width)
    {
        if (canvas != null)
            canvas.paint.setStrokeWidth(width);
    }

    /**
     * The values are stored even without a view. Typeface and scaled size reach the paint only
     * while one is attached, and textColor is applied again by each drawText.
     */
    public void setFont(String FontName, int FontSize, int FontFontStyle, int Alignment, int Color)
    {
        fontName = FontName;
        fontSize = FontSize;
        fontStyle = FontFontStyle;
        textAlign = Alignment;
        textColor = Color;
        if (Color != android.graphics.Color.BLACK && Color != android.graphics.Color.WHITE)
            blackAndWhite = false;
        if (canvas != null)
        {
            canvas.paint.setTypeface(CUtil.getTypeface(FontName, FontFontStyle, form.projectPrefix));
            canvas.paint.setTextSize(form.scaleFontSize(FontSize));
        }
    }


	/**
	 * Format 1 is BMP, written with the blackAndWhite flag; 2 is JPEG at quality 100; 3 throws; 4
	 * goes through CUtil.saveBitmap; 5 is PNG. Any other code writes nothing. The bitmap is read
	 * from canvas, so a view must be attached.
	 */
	public void saveToFile(String strFileName, int TImageFormat) throws Exception
    {

        try
        {
            File filename = new File(strFileName);
            switch (TImageFormat)
            {
                case 1:
                    CUtil.saveAsBmp(canvas.bitmap, strFileName, blackAndWhite, false);
                    break;
                case 3:
                    throw new Exception("GIF encoding is not supported on Android!");
                case 2:
                    filename.createNewFile();
                    FileOutputStream oS = new FileOutputStream(filename);
                    canvas.bitmap.compress(Bitmap.CompressFormat.JPEG, 100, oS);
                    oS.flush();
                    oS.close();
                    break;
                case 5:
                    filename.createNewFile();
                    FileOutputStream oS1 = new FileOutputStream(filename);
                    canvas.bitmap.compress(Bitmap.CompressFormat.PNG, 100, oS1);
                    oS1.flush();
                    oS1.close();
                    break;
                case 4:
                    CUtil.saveBitmap(canvas.bitmap, strFileName);
                    break;
            }
        }
        catch (OutOfMemoryError e)
        {
            // OutOfMemoryError is rethrown as a checked Exception carrying its message.
            throw new Exception("Out of memrory!\r\n" + e.getMessage());
        }
	}


    /**
     * Dereferences canvas, so it must only run once a view exists, as attachView ensures.
     */
    public void setId(int n)
    {
        id = n;
        canvas.setId(n);
    }

    @Override
    public void parseFlags(String strFlags)
    {
        // All three flags are reset first, so an empty string leaves them all off. Matching
        // ignores case, and unknown tokens are skipped.
        x10Enabled = false;
        x11Enabled = false;
        x12Enabled = false;

        if (strFlags.equals(""))
            return;

        CMyToken token = new CMyToken(strFlags, CDadosCarregados.tokenSeparator);
        while (token.HasTokens() == true)
        {
            String token1 = token.GetNextToken();
            if (token1.equalsIgnoreCase("X10"))
                x10Enabled = true;
            else if (token1.equalsIgnoreCase("X11"))
                x11Enabled = true;
            else if (token1.equalsIgnoreCase("X12"))
                x12Enabled = true;
        }
    }

    /**
     * Any earlier view is dropped first. A null v creates a new GraphicView, which is added to the
     * layout at index n with id n; a given v is adopted and its existing params are rewritten.
     * Both paths end by sizing the drawing surface in pixels.
     */
    @Override
    public boolean attachView(AbsoluteLayout layout, int n, Context context, View v)
    {
        if (canvas != null)
            detachView();

        if (v == null)
            canvas = new GraphicView(this, context);
        else
            canvas = (GraphicView) v;
        // Stored properties are pushed again so the new or adopted view matches the control's
        // state.
        setCaption(caption);
        setBackgroundColor(backColor);
        setBorder(border);
        setEnabled(enabled);
        setSizeMode(sizeMode);

        if (v == null)
        {
            setId(n);
            layout.addView(getView(), n, new AbsoluteLayout.LayoutParams(
                    form.toPixels(bounds[form.currentPage].getWidth(), 1),
                    form.toPixels(bounds[form.currentPage].getHeight(), 2),
                    form.toPixels(bounds[form.currentPage].getLeft(), 1),
                    form.toPixels(bounds[form.currentPage].getTop(), 2)));
        }
        else
        {
            AbsoluteLayout.LayoutParams lp = (AbsoluteLayout.LayoutParams) canvas.getLayoutParams();
            lp.x = form.toPixels(bounds[form.currentPage].getLeft(), 1);
            lp.y = form.toPixels(bounds[form.currentPage].getTop(), 2);
            lp.width = form.toPixels(bounds[form.currentPage].getWidth(), 1);
            lp.height = form.toPixels(bounds[form.currentPage].getHeight(), 2);
            canvas.setLayoutParams(lp);
        }
        canvas.setSize(form.toPixels(bounds[form.currentPage].getWidth(), 1),
                form.toPixels(bounds[form.currentPage].getHeight(), 2));
        return true;
    }


    @Override
    public void requestFocus()
    {
    }


    @Override
    public boolean detachView()
    {
        // Only the reference is cleared; the view is not removed from its layout.
        canvas = null;
        return true;
    }


    @Override
    public String getCaption()
    {
        return label;
    }


    @Override
    public int getKind()
    {
        // Reports 0 whatever value the constructor put in kind.
        return 0;
    }


    @Override
    public View getView()
    {
        return canvas;
    }


    @Override
    public String getValue()
    {
        return tag;
    }


    @Override
    public void updateLayout()
    {
        // Rebuilds the view's params from the current page's bounds, for example after
        // form.currentPage changes; updateFont does nothing here.
        if (canvas == null)
            return;
        updateFont();
        int n = form.currentPage;
        canvas.setLayoutParams(new AbsoluteLayout.LayoutParams(form.toPixels(bounds[n].getWidth(), 1),
                form.toPixels(bounds[n].getHeight(), 2),
                form.toPixels(bounds[n].getLeft(), 1),
                form.toPixels(bounds[n].getTop(), 2)));
    }


    @Override
    public void setBackgroundColor(String BackgroundColor)
    {
        // The string is kept even without a view, so attachView can apply it later.
        backColor = BackgroundColor;
        int color = CUtil.parseColor(BackgroundColor, form.projectPrefix);
        if (canvas != null)
            canvas.setBackgroundColor(color);
        if (color != Color.BLACK && color != Color.WHITE)
            blackAndWhite = false;
    }


    @Override
    public void setSizeMode(ControlBase.AutoSizeMode owner)
    {
        // Only stored; attachView passes it to this method again but it does not change drawing.
        this.sizeMode = owner;
    }


    @Override
    public void setCaption(String strName)
    {
        label = strName;
    }


    @Override
    public void setEnabled(boolean bEnabled)
    {
        // Only the field is set; the view's enabled state is not touched.
        enabled = bEnabled;
    }
}
