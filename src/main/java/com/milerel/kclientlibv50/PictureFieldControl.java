/*
 * Shows an image, with an optional caption text laid over it, inside an absolutely positioned form
 * control, and turns taps on it into form commands. setValue and setPressedImagePath resolve image
 * paths against basePath or the project folder. loadImage then draws the result in one of two
 * ways: through an image-loading client, or as a background StateListDrawable built from decoded
 * bitmaps, which can add a pressed-state image. Geometry is kept per page in two-slot arrays
 * indexed by form.currentPage. setSizeMode places the child views from those arrays, and the size
 * setters update them and reload the image. attachView creates or reuses the views, reapplies the
 * stored properties and installs click, long-click and touch-feedback listeners, which detachView
 * removes again.
 */
package com.milerel.kclientlibv50;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.StateListDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.util.StateSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;

/**
 * Each geometry field comes in pairs. Slot 0 holds the first layout set, slot 1 holds the set that
 * setBoundsValues picks for the platform, and every reader selects the slot with form.currentPage.
 */
public class PictureFieldControl extends ControlBase {

    /**
     * The kind of picture view is fixed when the views are built: 5 creates a ZoomImageView and
     * any other value a plain ImageView.
     */
    int contentType;    // 2 = stretch, 3 = fit, 4 = center, 5 = zoomable view
    /**
     * Bit 1 turns on multi-line text whose line count is fitted to the height. Bit 2 ends overlong
     * text with an ellipsis.
     */
    int textFlags = 0;

    /**
     * Mode 3 sends loadImage down the background-drawable path, the only path that adds a pressed
     * state. Mode 2 makes attachView install the alpha-changing touch listeners.
     */
    int displayMode;    // 2 = touch feedback, 3 = pressed-state image

    /**
     * Prefix joined to relative image names. When it is empty, names without a separator resolve
     * against the project folder instead.
     */
    String basePath = "";
    /**
     * Output of setValue's path resolution and the value getValue returns. loadImage may overwrite
     * it with the local form of a remote URL.
     */
    String resolvedPath = "";
    String pressedPath = "";
    /**
     * Pressed-image path as it was passed in, kept so attachView can resolve it again into
     * pressedPath.
     */
    String rawPath = "";

    /**
     * Control size in pixels, captured on ACTION_DOWN. ACTION_MOVE uses it to tell whether the
     * finger has left the control.
     */
    float baseWidth = 0;
    float baseHeight = 0;
    /**
     * True while the dimmed touch feedback is showing, so MOVE, CANCEL and UP restore the alpha
     * only once.
     */
    boolean pressed = false;

    /**
     * Set by setBoundsValues. While it is false, setSizeMode derives the image and text boxes from
     * the insets and discards the stored values.
     */
    boolean layoutApplied;
    /**
     * Boxes of the picture view and of the caption inside the container, one slot per page.
     * setSizeMode copies them into the children's layout params.
     */
    int[] imageLeft;
    int[] imageTop;
    int[] imageWidth;
    int[] imageHeight;
    int[] textLeft;
    int[] textTop;
    int[] textWidth;
    int[] textHeight;

    /**
     * parseFlags clears both flags, and only the X1 and X18 tokens set them again. attachView
     * installs listeners according to them.
     */
    boolean clickEnabled = true;
    boolean longClickEnabled = true;

    /**
     * Holds the picture view as child 0 and the text view as child 1. All three references are
     * null while detached, and most setters then only store their value.
     */
    public OutlinedLayout container = null;
    View pictureView = null;
    TextView textView = null;

    /**
     * Allocates both page slots of every geometry array and of bounds, and gives kind, index and
     * name their starting values.
     */
    public PictureFieldControl(){
        this.kind = 11;
        this.index = 0;
        this.imageLeft = new int[2];
        this.imageTop = new int[2];
        this.imageWidth = new int[2];
        this.imageHeight = new int[2];
        this.textLeft = new int[2];
        this.textTop = new int[2];
        this.textWidth = new int[2];
        this.textHeight = new int[2];
        this.bounds = new Bounds[2];
        this.bounds[0] = new Bounds();
        this.bounds[1] = new Bounds();
        this.name = "";
    }

    @Override
    public int getKind(){
        return 0;
    }
    @Override
    public View getView(){
        return container;
    }
    @Override
    public String getValue(){
        // Returns the resolved path. The raw value passed to setValue stays in imagePath.
        return this.resolvedPath;
    }
    @Override
    public String getCaption(){
        // The holder lets the callback posted to form.handler hand back the text read from the
        // view. Without a text view, the stored text is returned directly.
        final app.scanner.StringHolder result = new app.scanner.StringHolder("");
        if(textView != null){
            CUtil.runOnHandler(true, form.handler, new app.scanner.Callback() {
                @Override
                public void run() {
                    result.value = textView.getText().toString();
                }
            });
        }else{
            result.value = this.text;
        }
        return result.value;
    }

    @Override
    public void parseFlags(String flags) {
        clickEnabled = false;
        longClickEnabled = false;
        if(flags.equals("")) return;
        CMyToken tok = new CMyToken(flags, CDadosCarregados.tokenSeparator);
        while(tok.HasTokens() == true){
            String positions = tok.GetNextToken();
            if(positions.equalsIgnoreCase("X1")){
                clickEnabled = true;
                continue;
            }else if(positions.equalsIgnoreCase("X18")){
                longClickEnabled = true;
            }
        }
    }

    /**
     * Returns a power-of-two sample size that keeps the decoded image at least as large as the
     * requested box. Exact mode stops doubling once either half-dimension would no longer exceed
     * its target. Non-exact mode keeps doubling while either still does, so at most one side ends
     * up close to its target.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight, boolean exact){
        // Raw dimensions
        final int rawHeight = options.outHeight;
        final int rawWidth = options.outWidth;
        int inSampleSize = 1;
        // Trace for exact mode: raw 4000x3000 with a 500x400 request halves to 2000x1500. Factor 1
        // passes, factor 2 passes, and at factor 4 the width check 500 > 500 fails, so the result
        // is 4 and the decode is 1000x750. A raw height of 300 against 400 returns 1 at once.
        if(exact == true) {
            // Only downsample while both dimensions stay above the requested size
            if (rawHeight > reqHeight && rawWidth > reqWidth) {
                // Half height & width, calculate new inSampleSize
                int halfWidth = rawWidth / 2;
                int halfHeight = rawHeight / 2;
                while ((halfHeight / inSampleSize) > reqHeight && (halfWidth / inSampleSize) > reqWidth) {
                    inSampleSize *= 2;
                }
            }
        }else{
            // Downsample while either dimension stays above the requested size
            if (rawHeight > reqHeight || rawWidth > reqWidth) {
                // Half height & width, calculate new inSampleSize
                int halfWidth = rawWidth / 2;
                int halfHeight = rawHeight / 2;
                while ((halfHeight / inSampleSize) > reqHeight || (halfWidth / inSampleSize) > reqWidth) {
                    inSampleSize *= 2;
                }
            }
        }
        return inSampleSize;
    }
    public static Bitmap decodeSampledBitmap(String pathname, int reqWidth, int reqHeight, boolean exact){
        // First decode with inJustDecodeBounds = true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // The bounds-only pass fills outWidth and outHeight without allocating pixels. Those two
        // fields are all calculateInSampleSize reads.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(pathname, options);
        // Calculate inSampleSize
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight, exact);
        // Decode with inSampleSize set
        options.inJustDecodeBounds = false;
        // The second pass decodes the real pixels at the reduced size. BitmapFactory returns null
        // when the file cannot be decoded.
        return BitmapFactory.decodeFile(pathname, options);
    }

    @Override
    public void setHeight(int value){
        // The value is read back from bounds for the current page after super stores it, and the
        // pixel height is derived from that stored value.
        super.setHeight(value);
        int val = this.bounds[form.currentPage].getHeight();
        if(this.container != null) {
            AbsoluteLayout.LayoutParams lParams = (AbsoluteLayout.LayoutParams) this.container.getLayoutParams();
            lParams.height = form.toPixels(val, 2);
            this.container.setLayoutParams(lParams);
        }
        this.imageHeight[form.currentPage] = val;
        this.textHeight[form.currentPage] = val;
        // Line count depends on the height, so it is refit before the children are laid out again
        // and the image is redrawn at the new size.
        updateTextLines();
        // While layoutApplied is false, setSizeMode recomputes the image and text heights from the
        // insets, replacing what was assigned just above.
        setSizeMode(sizeMode);
        loadImage();
    }
    @Override
    public void setWidth(int value){
        // Mirrors setHeight, except that the caption's line count is not refit, because only the
        // height affects it.
        super.setWidth(value);
        int val = this.bounds[form.currentPage].getWidth();
        if(this.container != null) {
            AbsoluteLayout.LayoutParams lParams = (AbsoluteLayout.LayoutParams) this.container.getLayoutParams();
            lParams.width = form.toPixels(val, 1);
            this.container.setLayoutParams(lParams);
        }
        this.imageWidth[form.currentPage] = val;
        this.textWidth[form.currentPage] = val;
        setSizeMode(sizeMode);
        loadImage();
    }
    @Override
    public void setLeft(int value){
        // Moving the control only shifts the container. The children keep their offsets inside it,
        // and the image is not reloaded.
        super.setLeft(value);
        int val = this.bounds[form.currentPage].leftEdge();
        if(this.container != null) {
            AbsoluteLayout.LayoutParams lParams = (AbsoluteLayout.LayoutParams) this.container.getLayoutParams();
            lParams.x = form.toPixels(val, 1);
            this.container.setLayoutParams(lParams);
        }
    }
    @Override
    public void setTop(int value){
        // Same as setLeft for the vertical position, using the top edge of the current page's
        // bounds.
        super.setTop(value);
        int val = this.bounds[form.currentPage].topEdge();
        if(this.container != null) {
            AbsoluteLayout.LayoutParams lParams = (AbsoluteLayout.LayoutParams) this.container.getLayoutParams();
            lParams.y = form.toPixels(val, 2);
            this.container.setLayoutParams(lParams);
        }
    }

    // Text
    @Override
    public void updateFont(){
        // Does nothing until the text view exists; attachView calls it again after building the
        // views. The line count is refit because the line height follows the font.
        if(textView != null){
            CUtil.applyFont(this.form, textView, fontName, fontSizes[form.currentPage], fontStyle, this.form.projectPrefix);
            updateTextLines();
        }
    }
    @Override
    public void setAlignment(Alignment value){
        // The value is stored before the null check so attachView can apply it later. Alignments
        // other than the nine listed leave the gravity unchanged.
        this.alignment = value;
        if(textView == null) return;
        if (value == Alignment.CENTER_LEFT) {
            textView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        }else if (value == Alignment.CENTER) {
            textView.setGravity(Gravity.CENTER);
        }else if (value == Alignment.CENTER_RIGHT) {
            textView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        } else if (value == Alignment.TOP_LEFT) {
            textView.setGravity(Gravity.LEFT | Gravity.TOP);
        }else if (value == Alignment.TOP_CENTER) {
            textView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP);
        }else if (value == Alignment.TOP_RIGHT) {
            textView.setGravity(Gravity.RIGHT | Gravity.TOP);
        }else if (value == Alignment.BOTTOM_LEFT) {
            textView.setGravity(Gravity.LEFT | Gravity.BOTTOM);
        }else if (value == Alignment.BOTTOM_CENTER) {
            textView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
        }else if (value == Alignment.BOTTOM_RIGHT) {
            textView.setGravity(Gravity.RIGHT | Gravity.BOTTOM);
        }
    }
    @Override
    public void setTextColor(String color){
        // Stored first so that attachView can apply the colour once a text view exists.
        this.textColor = color;
        if(textView != null) {
            textView.setTextColor(CUtil.parseColor(this.textColor, this.form.projectPrefix));
        }
    }
    @Override
    public void setCaption(String value){
        // The new text is always stored. The view is updated on form.handler, and setText is
        // called only when the view's current text is non-null and not equal to the new value.
        this.text = value;
        if(textView != null){
            CUtil.runOnHandler(true, form.handler, new app.scanner.Callback() {
                @Override
                public void run() {
                    CharSequence currVal = textView.getText();
                    if(currVal != null && value.equals(currVal) == false) {
                        textView.setText(value);
                    }
                }
            });
        }
    }
    void setBoundsValues(boolean loaded, int left1, int top1, int width1, int height1, int iLeft1, int iTop1, int iWidth1, int iHeight1, int left2, int top2, int width2, int height2, int iLeft2, int iTop2, int iWidth2, int iHeight2){
        // loaded decides whether setSizeMode later keeps these boxes or replaces them with
        // inset-derived ones. The first four values of each set go to the image box, the
        // i-prefixed ones to the caption box, and slot 0 always takes the first set.
        this.layoutApplied = loaded;
        this.imageLeft[0] = left1;
        this.imageTop[0] = top1;
        this.imageWidth[0] = width1;
        this.imageHeight[0] = height1;
        this.textLeft[0] = iLeft1;
        this.textTop[0] = iTop1;
        this.textWidth[0] = iWidth1;
        this.textHeight[0] = iHeight1;

        // Slot 1 depends on the platform. Platforms 1 and 2 scale the first set through
        // form.scaleX and scaleY, platform 3 takes the second set as given, and any other platform
        // copies the first set unchanged.
        if(CDadosCarregados.platformId == 1 || CDadosCarregados.platformId == 2){
            this.imageLeft[1] = this.form.scaleX(left1);
            this.imageTop[1] = this.form.scaleY(top1);
            this.imageWidth[1] = this.form.scaleX(width1);
            this.imageHeight[1] = this.form.scaleY(height1);

            this.textLeft[1] = this.form.scaleX(iLeft1);
            this.textTop[1] = this.form.scaleY(iTop1);
            this.textWidth[1] = this.form.scaleX(iWidth1);
            this.textHeight[1] = this.form.scaleY(iHeight1);
        }else if(CDadosCarregados.platformId == 3){
            this.imageLeft[1] = left2;
            this.imageTop[1] = top2;
            this.imageWidth[1] = width2;
            this.imageHeight[1] = height2;

            this.textLeft[1] = iLeft2;
            this.textTop[1] = iTop2;
            this.textWidth[1] = iWidth2;
            this.textHeight[1] = iHeight2;
        }else {
            this.imageLeft[1] = left1;
            this.imageTop[1] = top1;
            this.imageWidth[1] = width1;
            this.imageHeight[1] = height1;

            this.textLeft[1] = iLeft1;
            this.textTop[1] = iTop1;
            this.textWidth[1] = iWidth1;
            this.textHeight[1] = iHeight1;
        }
    }

    // Image
    @Override
    public void setValue(String value){
        // Resolves the image path into resolvedPath and, once attached, redraws. The raw value is
        // kept in imagePath for attachView.
        this.imagePath = value;
        String val = value;
        if(val.indexOf("://") < 0 || CUtil.Left(val, 7).equalsIgnoreCase("file://")) {
            val = CUtil.convertPath(val);
        }
        // An empty value clears the image path.
        if(val.equals("")){
            this.resolvedPath = "";
        }else if(this.basePath.equals("")) {
            // With no basePath, a value that already contains a separator is used as is. Otherwise
            // it is joined to the project folder with a backslash and converted again. This also
            // keeps remote URLs intact, since they contain slashes.
            if(val.indexOf("\\") >= 0 || val.indexOf("/") >= 0){
                this.resolvedPath = val;
            }else{
                this.resolvedPath = CUtil.convertPath(CDadosCarregados.projectFolder + "\\" + val);
            }
        }else{
            // When the converted basePath ends in a slash, a value starting with a slash is joined
            // through SubstringFrom(val, 1), so the join does not double the separator. When
            // basePath has no trailing slash, one is supplied either by the value itself or by the
            // added backslash.
            if (CUtil.convertPath(basePath).endsWith("/") == true) {
                if (CUtil.convertPath(val).startsWith("/")) {
                    this.resolvedPath = basePath + CUtil.SubstringFrom(val, 1);
                }else{
                    this.resolvedPath = basePath + val;
                }
            }else{
                if (CUtil.convertPath(val).startsWith("/")) {
                    this.resolvedPath = basePath + val;
                }else{
                    this.resolvedPath = CUtil.convertPath(basePath + "\\" + val);
                }
            }
        }
        // The load is posted to form.handler only while a container exists. attachView relies on
        // this to resolve the path without drawing.
        if(this.container != null) {
            CUtil.runOnHandler(true, form.handler, new app.scanner.Callback() {
                @Override
                public void run() {
                    loadImage();
                }
            });
        }
    }

    @Override
    public void requestFocus() {
    }

    /**
     * Draws the image for the current contentType and page size into pictureView. It returns
     * immediately while detached. Any exception or out-of-memory error from the outer block is
     * swallowed, and the view keeps whatever it showed before.
     */
    void loadImage(){
        if(this.container == null) return;
        int currWidthPx = 0;
        int currHeightPx = 0;
        float currWidth = 0;
        float currHeight = 0;
        // Every branch starts from the normalized form of resolvedPath.
        String path = PathNormalizer.normalize(this.resolvedPath, this.form.projectPrefix);
        try {
            // Zoomable view: remote URLs are first resolved to a local path by CUtil.resolvePath,
            // and the result is also written back into resolvedPath.
            if (this.contentType == 5) {
                boolean success = false;
                if(path.indexOf("://") >= 0 && !CUtil.Left(path, 7).equalsIgnoreCase("file://")) {
                    path = CUtil.resolvePath(path, true);
                    this.resolvedPath = path;
                }
                final File imgFile = new File(path);
                final ZoomImageView z = (ZoomImageView) pictureView;
                try {
                    // A 90, 180 or 270 degree orientation tag makes the code decode the file
                    // itself and pass the bitmap through CUtil.prepareBitmap with the path. Any
                    // other tag leaves matrix null and success false.
                    ExifInterface exif = new ExifInterface(path);
                    int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                            ExifInterface.ORIENTATION_UNDEFINED);
                    Matrix matrix = null;
                    switch (orientation) {
                        case ExifInterface.ORIENTATION_ROTATE_90:
                            matrix = new Matrix();
                            matrix.postRotate(90);
                            break;
                        case ExifInterface.ORIENTATION_ROTATE_180:
                            matrix = new Matrix();
                            matrix.postRotate(180);
                            break;
                        case ExifInterface.ORIENTATION_ROTATE_270:
                            matrix = new Matrix();
                            matrix.postRotate(270);
                            break;
                    }
                    if(matrix != null) {
                        Bitmap outBitmap = BitmapFactory.decodeFile(path);
                        outBitmap = CUtil.prepareBitmap(outBitmap, path);
                        z.setImageBitmap(outBitmap);
                        success = true;
                    }
                }catch(Exception | OutOfMemoryError e){
                    success = false;
                }
                // Used both when no rotation tag was found and when the EXIF read or the decode
                // failed: the view then loads the file URI directly.
                if(success == false) {
                    z.setImageURI(Uri.fromFile(imgFile));
                }
                // Zoom is reset after each new image and the current zoom level is reapplied to
                // it.
                z.resetZoom();
                z.setZoom(z.getCurrentZoom());
            }else if((this.contentType == 2 || this.contentType == 3 || this.contentType == 4) && this.displayMode != 3 && this.session.isAvailable()){
                ImageView i = (ImageView)pictureView;
                // The scale type is set before loading so that the client's result is drawn in the
                // matching way.
                if(contentType == 2) {
                    i.setScaleType(ImageView.ScaleType.FIT_XY);
                }else if(contentType == 3){
                    i.setScaleType(ImageView.ScaleType.FIT_CENTER);
                }else if(contentType == 4){
                    i.setScaleType(ImageView.ScaleType.CENTER);
                }
                String imageUrl = path;
                if (imageUrl.indexOf("://") < 0) {
                    imageUrl = "file://" + imageUrl;
                }
                if(contentType == 2){
                    // Stretch
                    if(this.resolvedPath.contains(".KUR/") == true || this.resolvedPath.startsWith("https://") == true || this.resolvedPath.startsWith("http://") == true) {
                        app.scanner.HttpClientHolder.getClient(this.form).load(imageUrl).fit().noFade().into((ImageView)pictureView);
                    }else{
                        app.scanner.HttpClientHolder.getClient(this.form).load(imageUrl).fit().memoryPolicy(com.squareup.picasso.MemoryPolicy.NO_CACHE, com.squareup.picasso.MemoryPolicy.NO_STORE).networkPolicy(com.squareup.picasso.NetworkPolicy.NO_CACHE, com.squareup.picasso.NetworkPolicy.NO_STORE).noFade().into((ImageView)pictureView);
                    }
                }else if(contentType == 3){
                    // Fit
                    if(this.resolvedPath.contains(".KUR/") == true || this.resolvedPath.startsWith("https://") == true || this.resolvedPath.startsWith("http://") == true) {
                        app.scanner.HttpClientHolder.getClient(this.form).load(imageUrl).fit().centerInside().noFade().into((ImageView)pictureView);
                    }else{
                        app.scanner.HttpClientHolder.getClient(this.form).load(imageUrl).fit().centerInside().memoryPolicy(com.squareup.picasso.MemoryPolicy.NO_CACHE, com.squareup.picasso.MemoryPolicy.NO_STORE).networkPolicy(com.squareup.picasso.NetworkPolicy.NO_CACHE, com.squareup.picasso.NetworkPolicy.NO_STORE).noFade().into((ImageView)pictureView);
                    }
                }else{
                    // Center
                    if(this.resolvedPath.contains(".KUR/") == true || this.resolvedPath.startsWith("https://") == true || this.resolvedPath.startsWith("http://") == true) {
                        app.scanner.HttpClientHolder.getClient(this.form).load(imageUrl).noFade().into((ImageView)pictureView);
                    }else{
                        app.scanner.HttpClientHolder.getClient(this.form).load(imageUrl).memoryPolicy(com.squareup.picasso.MemoryPolicy.NO_CACHE, com.squareup.picasso.MemoryPolicy.NO_STORE).networkPolicy(com.squareup.picasso.NetworkPolicy.NO_CACHE, com.squareup.picasso.NetworkPolicy.NO_STORE).noFade().into((ImageView)pictureView);
                    }
                }
            }else{
                // Display as background drawable
                if(path.indexOf("://") >= 0 && !CUtil.Left(path, 7).equalsIgnoreCase("file://")) {
                    path = CUtil.resolvePath(path, true);
                    this.resolvedPath = path;
                }
                ImageView i = (ImageView)pictureView;
                String pressedPath = this.pressedPath;
                // The pressed path is normalized only when the pressed state will be used. The
                // contentType != 5 test always holds in this branch.
                if(pressedPath.equals("") == false && displayMode == 3 && contentType != 5){
                    pressedPath = PathNormalizer.normalize(this.pressedPath, this.form.projectPrefix);
                }
                // A StateListDrawable uses the first state that matches. The pressed image is
                // therefore added before the wildcard entry, which matches every state and would
                // otherwise hide it.
                StateListDrawable sld = new StateListDrawable();
                if(this.contentType == 2){
                    // Stretch
                    currWidthPx = form.toPixels(this.imageWidth[form.currentPage], 1);
                    currHeightPx = form.toPixels(this.imageHeight[form.currentPage], 2);
                    Bitmap bi;
                    try {
                        bi = CUtil.prepareBitmap(decodeSampledBitmap(path, currWidthPx, currHeightPx, true), path);
                    } catch (Exception | OutOfMemoryError e) {
                        bi = null;
                    }
                    // The pressed image has no try of its own. Any exception while building it
                    // reaches the outer catch, and the background is not replaced.
                    if(this.pressedPath.equals("") == false && this.displayMode == 3 && contentType != 5) {
                        BitmapDrawable bd1 = new BitmapDrawable(CUtil.prepareBitmap(decodeSampledBitmap(pressedPath, currWidthPx, currHeightPx, true), pressedPath));
                        sld.addState(new int[] { android.R.attr.state_pressed }, bd1);
                    }
                    if(bi != null) {
                        BitmapDrawable bd = new BitmapDrawable(bi);
                        // A failed main decode leaves the wildcard state out, so the background
                        // shows nothing outside the pressed state.
                        sld.addState(StateSet.WILD_CARD, bd);
                    }
                    pictureView.setBackgroundDrawable(sld);
                }else if(this.contentType == 3){
                    // Fit, centered over the back color
                    currWidthPx = form.toPixels(this.imageWidth[form.currentPage], 1);
                    currHeightPx = form.toPixels(this.imageHeight[form.currentPage], 2);
                    currWidth = (float)currWidthPx;
                    currHeight = (float)currHeightPx;
                    Bitmap bi;
                    try {
                        bi = CUtil.prepareBitmap(decodeSampledBitmap(path, currWidthPx, currHeightPx, false), path);
                    } catch (Exception | OutOfMemoryError e) {
                        bi = null;
                    }
                    if(bi != null){
                        // The smaller ratio keeps both sides inside the box. For a 300x200 box and
                        // a 600x300 bitmap, the scale is min(0.5, 0.667) = 0.5, giving 300x150
                        // drawn at offset (0, 25).
                        float scale = Math.min(currWidth / bi.getWidth(), currHeight / bi.getHeight());
                        float scaledWidth = bi.getWidth() * scale;
                        float scaledHeight = bi.getHeight() * scale;
                        float offsetX = (currWidthPx - scaledWidth) / 2.0f;
                        float offsetY = (currHeightPx - scaledHeight) / 2.0f;
                        Bitmap outBitmap = Bitmap.createBitmap(currWidthPx, currHeightPx, Bitmap.Config.ARGB_8888);
                        outBitmap.eraseColor(CUtil.parseColor(this.backColor, this.form.projectPrefix));
                        new Canvas(outBitmap).drawBitmap(bi, null, new RectF(offsetX, offsetY, scaledWidth + offsetX, scaledHeight + offsetY), CDadosCarregados.paint);
                        bi = outBitmap;
                    }
                    if(this.pressedPath.equals("") == false && this.displayMode == 3 && contentType != 5) {
                        // The pressed image goes through the same fit calculation as the main one.
                        Bitmap pb = CUtil.prepareBitmap(decodeSampledBitmap(pressedPath, currWidthPx, currHeightPx, false), pressedPath);
                        float scale = Math.min(currWidth / pb.getWidth(), currHeight / pb.getHeight());
                        float scaledWidth = pb.getWidth() * scale;
                        float scaledHeight = pb.getHeight() * scale;
                        float offsetX = (currWidthPx - scaledWidth) / 2.0f;
                        float offsetY = (currHeightPx - scaledHeight) / 2.0f;
                        Bitmap outBitmap = Bitmap.createBitmap(currWidthPx, currHeightPx, Bitmap.Config.ARGB_8888);
                        outBitmap.eraseColor(CUtil.parseColor(this.backColor, this.form.projectPrefix));
                        new Canvas(outBitmap).drawBitmap(pb, null, new RectF(offsetX, offsetY, scaledWidth + offsetX, scaledHeight + offsetY), CDadosCarregados.paint);
                        sld.addState(new int[] { android.R.attr.state_pressed }, new BitmapDrawable(outBitmap));
                    }
                    if(bi != null) {
                        sld.addState(StateSet.WILD_CARD, new BitmapDrawable(bi));
                    }
                    pictureView.setBackgroundDrawable(sld);
                }else if(this.contentType == 4){
                    // Centered at natural size
                    Bitmap bi;
                    try {
                        // Center decodes at full size without sampling and draws it centred on a
                        // backColor canvas of the box size. A larger image gets negative offsets
                        // and is cropped on all sides.
                        bi = CUtil.prepareBitmap(BitmapFactory.decodeFile(path), path);
                    } catch (Exception | OutOfMemoryError e) {
                        bi = null;
                    }
                    currWidthPx = form.toPixels(this.imageWidth[form.currentPage], 1);
                    currHeightPx = form.toPixels(this.imageHeight[form.currentPage], 2);
                    if(bi != null){
                        // For a 200x100 box and a 300x50 image, left = (200 - 300) / 2 = -50 and
                        // top = (100 - 50) / 2 = 25. Integer division drops a half pixel on odd
                        // differences.
                        int left = (currWidthPx - bi.getWidth()) / 2;
                        int top = (currHeightPx - bi.getHeight()) / 2;
                        Bitmap outBitmap = Bitmap.createBitmap(currWidthPx, currHeightPx, Bitmap.Config.ARGB_8888);
                        outBitmap.eraseColor(CUtil.parseColor(this.backColor, this.form.projectPrefix));
                        new Canvas(outBitmap).drawBitmap(bi, left, top, CDadosCarregados.paint);
                        bi = outBitmap;
                    }
                    if(this.pressedPath.equals("") == false && this.displayMode == 3 && contentType != 5) {
                        // The pressed image is centred the same way on its own canvas.
                        Bitmap pb = CUtil.prepareBitmap(BitmapFactory.decodeFile(pressedPath), pressedPath);
                        Bitmap outBitmap = Bitmap.createBitmap(currWidthPx, currHeightPx, Bitmap.Config.ARGB_8888);
                        outBitmap.eraseColor(CUtil.parseColor(this.backColor, this.form.projectPrefix));
                        int left = (currWidthPx - pb.getWidth()) / 2;
                        int top = (currHeightPx - pb.getHeight()) / 2;
                        new Canvas(outBitmap).drawBitmap(pb, left, top, CDadosCarregados.paint);
                        sld.addState(new int[] { android.R.attr.state_pressed }, new BitmapDrawable(outBitmap));
                    }
                    if(bi != null) {
                        sld.addState(StateSet.WILD_CARD, new BitmapDrawable(bi));
                    }
                    pictureView.setBackgroundDrawable(sld);
                }else{
                    // Natural size at the top left corner
                    Bitmap bi;
                    try {
                        bi = CUtil.prepareBitmap(BitmapFactory.decodeFile(path), path);
                    } catch (Exception | OutOfMemoryError e) {
                        bi = null;
                    }
                    currWidthPx = form.toPixels(this.imageWidth[form.currentPage], 1);
                    currHeightPx = form.toPixels(this.imageHeight[form.currentPage], 2);
                    if(bi != null){
                        Bitmap outBitmap = Bitmap.createBitmap(currWidthPx, currHeightPx, Bitmap.Config.ARGB_8888);
                        outBitmap.eraseColor(CUtil.parseColor(this.backColor, this.form.projectPrefix));
                        new Canvas(outBitmap).drawBitmap(bi, 0.0f, 0.0f, CDadosCarregados.paint);
                        bi = outBitmap;
                    }
                    if(this.pressedPath.equals("") == false && this.displayMode == 3 && contentType != 5) {
                        Bitmap pb = CUtil.prepareBitmap(BitmapFactory.decodeFile(pressedPath), pressedPath);
                        Bitmap outBitmap = Bitmap.createBitmap(currWidthPx, currHeightPx, Bitmap.Config.ARGB_8888);
                        outBitmap.eraseColor(CUtil.parseColor(this.backColor, this.form.projectPrefix));
                        new Canvas(outBitmap).drawBitmap(pb, 0.0f, 0.0f, CDadosCarregados.paint);
                        sld.addState(new int[] { android.R.attr.state_pressed }, new BitmapDrawable(outBitmap));
                    }
                    if(bi != null) {
                        sld.addState(StateSet.WILD_CARD, new BitmapDrawable(bi));
                    }
                    pictureView.setBackgroundDrawable(sld);
                }
            }
        } catch (Exception | OutOfMemoryError e) {
        }
    }

    // Layout
    void updateTextLines(){
        // Acts only when the text view exists and multi-line bit 1 is set. The line count is
        // fitted to the control height, not to the caption box.
        if(this.textView == null) return;
        if((this.textFlags & 1) != 1) return;
        int lineHeight = this.textView.getLineHeight();
        // Guards the division below against a zero line height.
        if(lineHeight == 0) lineHeight = 1;
        int pixels = form.toPixels(this.bounds[form.currentPage].getHeight(), 2);
        // A 100-pixel height with a 24-pixel line height gives 4 lines. Heights smaller than one
        // line still get a single line.
        int lines = pixels / lineHeight;
        if(lines > 0){
            this.textView.setLines(lines);
        }else{
            this.textView.setLines(1);
        }
    }
    void setPressedImagePath(String value){
        // Resolves like setValue, but every value goes through convertPath, and only a forward
        // slash marks a value as already containing a path.
        this.rawPath = value;
        String val = CUtil.convertPath(value);
        if(val.equals("")){
            this.pressedPath = "";
        }else if(this.basePath.equals("")) {
            if(val.indexOf('/') >= 0){
                this.pressedPath = val;
            }else{
                this.pressedPath = CUtil.convertPath(CDadosCarregados.projectFolder + "\\" + val);
            }
        }else{
            if (CUtil.convertPath(this.basePath).endsWith("/") == true) {
                if (CUtil.convertPath(val).startsWith("/")) {
                    this.pressedPath = basePath + CUtil.SubstringFrom(val, 1);
                }else{
                    this.pressedPath = basePath + val;
                }
            }else{
                if (CUtil.convertPath(val).startsWith("/")) {
                    this.pressedPath = basePath + val;
                }else{
                    this.pressedPath = CUtil.convertPath(basePath + "\\" + val);
                }
            }
        }
        // Redraws through form.handler once attached, so a new pressed image is picked up by the
        // state list.
        if(this.container != null) {
            CUtil.runOnHandler(true, form.handler, new app.scanner.Callback() {
                @Override
                public void run() {
                    loadImage();
                }
            });
        }
    }
    public void setContentType(int value){
        // Only stores the value. The picture view type and scale handling take effect at the next
        // attachView or loadImage.
        this.contentType = value;
    }
    public void setTextFlags(int value){
        // Stored even while detached, because attachView reapplies it. For example, value 3 turns
        // on both wrapping and the ellipsis.
        this.textFlags = value;
        if(this.textView != null) {
            // Handle multi-line flag
            if ((value & 1) == 1) {
                // Turning horizontal scrolling off lets the text wrap onto the lines set by
                // updateTextLines.
                this.textView.setHorizontallyScrolling(false);
            } else {
                this.textView.setHorizontallyScrolling(true);
            }
            // Handle ellipsis flag
            if ((this.textFlags & 2) == 2) {
                this.textView.setEllipsize(TextUtils.TruncateAt.END);
            } else {
                this.textView.setEllipsize(null);
            }
            updateTextLines();
        }
    }
    public void setViewId(int value){
        // Requires the container to exist; attachView calls it only after building a new one.
        this.androidId = value;
        container.setId(value);
    }
    /**
     * Connects the control to a layout, either by building fresh views or by adopting
     * existingView. It then reapplies the stored state, positions the container and installs the
     * input listeners. The return value is always true.
     */
    @Override
    public boolean attachView(AbsoluteLayout relLayout, int vId, Context ctx, View existingView) {
        // Any previous views are detached first, so old listeners and pending image requests do
        // not outlive the switch.
        if(container != null){
            detachView();
        }
        if(existingView == null){
            this.container = new OutlinedLayout(this.form, this.owner, ctx);
            createViews();
        }else{
            // Reused views must follow the child order createViews sets up: picture view at index
            // 0, text view at index 1.
            container = (OutlinedLayout)existingView;
            if(this.contentType == 5){
                this.pictureView = (ZoomImageView)this.container.getChildAt(0);
            }else {
                this.pictureView = (ImageView) this.container.getChildAt(0);
            }
            this.textView = (TextView)this.container.getChildAt(1);
        }
        container.setFocusable(true);
        setFontStyle(this.fontStyle);
        setAlignment(this.alignment);
        setTextFlags(this.textFlags);
        setEnabled(this.enabled);
        setTextColor(textColor);
        updateFont();
        // Resolve the path without triggering an image load yet
        OutlinedLayout orig = this.container;
        this.container = null;
        setValue(imagePath);
        this.container = orig;
        // Resolving the pressed path posts the first image load, now that the container is set
        // again. setBackgroundColor below loads it once more with the final colour.
        setPressedImagePath(rawPath);
        setCaption(this.text);
        setSizeMode(this.sizeMode);
        setBackgroundColor(this.backColor);
        setBorder(this.border);
        if(existingView == null) {
            setViewId(vId);
            // A new container is added with its view id and with pixel bounds for the current
            // page. A reused one only has its existing layout params updated.
            relLayout.addView(getView(), vId, new AbsoluteLayout.LayoutParams(form.toPixels(this.bounds[form.currentPage].getWidth(), 1), form.toPixels(this.bounds[form.currentPage].getHeight(), 2), form.toPixels(this.bounds[form.currentPage].getLeft(), 1), form.toPixels(this.bounds[form.currentPage].getTop(), 2)));
        }else{
            AbsoluteLayout.LayoutParams lParams = (AbsoluteLayout.LayoutParams)this.container.getLayoutParams();
            lParams.x = form.toPixels(this.bounds[form.currentPage].getLeft(), 1);
            lParams.y = form.toPixels(this.bounds[form.currentPage].getTop(), 2);
            lParams.width = form.toPixels(this.bounds[form.currentPage].getWidth(), 1);
            lParams.height = form.toPixels(this.bounds[form.currentPage].getHeight(), 2);
            this.container.setLayoutParams(lParams);
        }
        // With neither kind of click enabled and an active session, all three views stop being
        // clickable.
        if(this.clickEnabled == false && this.longClickEnabled == false && this.session.activeSession != null){
            this.container.setClickable(false);
            pictureView.setClickable(false);
            textView.setClickable(false);
        }
        // The listener is set on both the container and the picture view so that a tap on either
        // sends X1. The tap is ignored while the control is disabled or the form is busy.
        if(this.clickEnabled == true){
            this.container.setOnClickListener(new View.OnClickListener(){
                public void onClick(View v){
                    if(enabled == true && form.busy == false){
                        CommandHandler cmdHndlr = new CommandHandler(new Handler(), form);
                        cmdHndlr.runInBackground(form.formId, id, "X1");
                    }
                }
            });
            pictureView.setOnClickListener(new View.OnClickListener(){
                public void onClick(View v){
                    if(enabled == true && form.busy == false){
                        CommandHandler cmdHndlr = new CommandHandler(new Handler(), form);
                        cmdHndlr.runInBackground(form.formId, id, "X1");
                    }
                }
            });
        }
        // On a long press, the form is told about it even when the control is disabled; only an
        // enabled control also sends X18.
        if(this.longClickEnabled == true){
            this.container.setOnLongClickListener(new View.OnLongClickListener(){
                public boolean onLongClick(View v){
                    if(form.busy == false){
                        form.notifyLongClick(PictureFieldControl.this);
                        if(enabled == true){
                            CommandHandler cmdHndlr = new CommandHandler(new Handler(), form);
                            cmdHndlr.runInBackground(form.formId, id, "X18");
                        }
                    }
                    // Returning true consumes the long press, so the same gesture does not also
                    // trigger the click listener.
                    return true;
                }
            });
            pictureView.setOnLongClickListener(new View.OnLongClickListener(){
                public boolean onLongClick(View v){
                    if(form.busy == false){
                        form.notifyLongClick(PictureFieldControl.this);
                        if(enabled == true){
                            CommandHandler cmdHndlr = new CommandHandler(new Handler(), form);
                            cmdHndlr.runInBackground(form.formId, id, "X18");
                        }
                    }
                    return true;
                }
            });
        }
        // Touch feedback dims the container, and any reference view, to 0.8 alpha while pressed.
        // The full alpha comes back on release, on cancel, or once the finger leaves the control.
        if(this.displayMode == 2) {
            this.container.setOnTouchListener(new View.OnTouchListener() {
                public boolean onTouch(View v, MotionEvent event) {
                    if (enabled == true) {
                        switch (event.getActionMasked()) {
                            case MotionEvent.ACTION_DOWN:
                                baseWidth = form.toPixels(bounds[form.currentPage].getWidth(), 1);
                                baseHeight = form.toPixels(bounds[form.currentPage].getHeight(), 2);
                                pressed = true;
                                container.setAlpha(0.8f);
                                View v2 = null;
                                if(reference != null) v2 = reference.getView();
                                if(v2 != null) v2.setAlpha(0.8f);
                                break;
                            case MotionEvent.ACTION_MOVE:
                                if (pressed == true) {
                                    boolean cancelled = false;
                                    // Coordinates are relative to the container, so the press
                                    // stays active within 0 to baseWidth and 0 to baseHeight.
                                    if(event.getX() < 0 || event.getY() < 0 || event.getX() > baseWidth || event.getY() > baseHeight) {
                                        cancelled = true;
                                    }
                                    if(cancelled == true) {
                                        pressed = false;
                                        container.setAlpha(1.0f);
                                        View v3 = null;
                                        if(reference != null) v3 = reference.getView();
                                        if(v3 != null) v3.setAlpha(1.0f);
                                    }
                                }
                                break;
                            case MotionEvent.ACTION_CANCEL:
                                if (pressed == true) {
                                    pressed = false;
                                    container.setAlpha(1.0f);
                                    View v4 = null;
                                    if(reference != null) v4 = reference.getView();
                                    if(v4 != null) v4.setAlpha(1.0f);
                                }
                                break;
                            case MotionEvent.ACTION_UP:
                                if (pressed == true) {
                                    pressed = false;
                                    container.setAlpha(1.0f);
                                    View v5 = null;
                                    if(reference != null) v5 = reference.getView();
                                    if(v5 != null) v5.setAlpha(1.0f);
                                }
                                break;
                        }
                    }
                    // Returning false leaves the event unconsumed, so click and long-click
                    // handling still happen.
                    return false;
                }
            });
            this.pictureView.setOnTouchListener(new View.OnTouchListener() {
                public boolean onTouch(View v, MotionEvent event) {
                    if (enabled == true) {
                        switch (event.getActionMasked()) {
                            case MotionEvent.ACTION_DOWN:
                                baseWidth = form.toPixels(bounds[form.currentPage].getWidth(), 1);
                                baseHeight = form.toPixels(bounds[form.currentPage].getHeight(), 2);
                                pressed = true;
                                if(container != null) container.setAlpha(0.8f);
                                View v2 = null;
                                if(reference != null) v2 = reference.getView();
                                if(v2 != null) v2.setAlpha(0.8f);
                                break;
                            case MotionEvent.ACTION_MOVE:
                                if (pressed == true) {
                                    boolean cancelled = false;
                                    // Touch coordinates are relative to the image, which is offset inside the container
                                    float valX = -form.toPixels(imageLeft[form.currentPage], 1);
                                    // For example, with the image 10 pixels from the left edge and
                                    // baseWidth 200, x values from -10 to 190 keep the press
                                    // active.
                                    if(event.getX() < valX || event.getY() < -form.toPixels(imageTop[form.currentPage], 2) || event.getX() > baseWidth - form.toPixels(imageLeft[form.currentPage], 1) || event.getY() > baseHeight - form.toPixels(imageTop[form.currentPage], 2)) {
                                        cancelled = true;
                                    }
                                    if(cancelled == true) {
                                        pressed = false;
                                        if(container != null) container.setAlpha(1.0f);
                                        View v3 = null;
                                        if(reference != null) v3 = reference.getView();
                                        if(v3 != null) v3.setAlpha(1.0f);
                                    }
                                }
                                break;
                            case MotionEvent.ACTION_CANCEL:
                                if (pressed == true) {
                                    pressed = false;
                                    if(container != null) container.setAlpha(1.0f);
                                    View v4 = null;
                                    if(reference != null) v4 = reference.getView();
                                    if(v4 != null) v4.setAlpha(1.0f);
                                }
                                break;
                            case MotionEvent.ACTION_UP:
                                if (pressed == true) {
                                    pressed = false;
                                    if(container != null) container.setAlpha(1.0f);
                                    View v5 = null;
                                    if(reference != null) v5 = reference.getView();
                                    if(v5 != null) v5.setAlpha(1.0f);
                                }
                                break;
                        }
                    }
                    return false;
                }
            });
        }
        return true;
    }
    @Override
    public boolean detachView() {
        if(container != null){
            if(this.clickEnabled == true){
                container.setOnClickListener(null);
            }
            if(this.longClickEnabled == true){
                container.setOnLongClickListener(null);
            }
            if(this.displayMode == 2) {
                container.setOnTouchListener(null);
            }
        }
        if(pictureView != null){
            app.scanner.HttpClientHolder.getClient(this.form).cancelRequest((ImageView)pictureView);
            if(this.clickEnabled == true){
               pictureView.setOnClickListener(null);
            }
            if(this.longClickEnabled == true){
                pictureView.setOnLongClickListener(null);
            }
            if(this.displayMode == 2) {
                pictureView.setOnTouchListener(null);
            }
        }
        container = null;
        pictureView = null;
        textView = null;
        return true;
    }

    @Override
    public void setBackgroundColor(String value){
        this.backColor = value;
        if(container != null) {
            this.container.setBackgroundColor(CUtil.backColorFromString(this.backColor, this.form.projectPrefix));
        }
        // Fit, center and natural-size drawing bake backColor into the bitmap, so the image is
        // redrawn with the new colour.
        loadImage();
    }
    @Override
    public void updateLayout(){
        if(container != null){
            updateFont();
            int idx = form.currentPage;
            container.setLayoutParams(new AbsoluteLayout.LayoutParams(form.toPixels(bounds[idx].getWidth(), 1), form.toPixels(bounds[idx].getHeight(), 2), form.toPixels(bounds[idx].leftEdge(), 1), form.toPixels(bounds[idx].topEdge(), 2)));
        }
        setSizeMode(sizeMode);
        loadImage();
    }
    @Override
    public void setSizeMode(AutoSizeMode value){
        this.sizeMode = value;
        if(container != null){
            container.outlined = (value == AutoSizeMode.STANDARD);
        }
        // Without explicit bounds from setBoundsValues, both boxes are derived from the insets for
        // the current page. Widths and heights are clamped at zero.
        if(this.layoutApplied == false){
            IntResult marginLeft = new IntResult(0);
            IntResult marginTop = new IntResult(0);
            IntResult marginRight = new IntResult(0);
            IntResult marginBottom = new IntResult(0);
            getInsets(marginLeft, marginTop, marginRight, marginBottom);
            // Non-zero insets are widened by 2 pixels on the left and 1 on the other sides; zero
            // insets stay zero.
            if(marginLeft.value > 0) marginLeft.value += 2;
            if(marginTop.value > 0) marginTop.value += 1;
            if(marginRight.value > 0) marginRight.value += 1;
            if(marginBottom.value > 0) marginBottom.value += 1;
            imageLeft[form.currentPage] = textLeft[form.currentPage] = form.toPixels(marginLeft.value, 1);
            imageTop[form.currentPage] = textTop[form.currentPage] = form.toPixels(marginTop.value, 2);
            imageWidth[form.currentPage] = textWidth[form.currentPage] = Math.max(0, bounds[form.currentPage].getWidth() - imageLeft[form.currentPage] - form.toPixels(marginRight.value, 1));
            imageHeight[form.currentPage] = textHeight[form.currentPage] = Math.max(0, bounds[form.currentPage].getHeight() - imageTop[form.currentPage] - form.toPixels(marginBottom.value, 2));
        }
        if(pictureView != null) {
            AbsoluteLayout.LayoutParams lParams = (AbsoluteLayout.LayoutParams) this.pictureView.getLayoutParams();
            lParams.x = form.toPixels(this.imageLeft[form.currentPage], 1);
            lParams.y = form.toPixels(this.imageTop[form.currentPage], 2);
            lParams.width = form.toPixels(this.imageWidth[form.currentPage], 1);
            lParams.height = form.toPixels(this.imageHeight[form.currentPage], 2);
            // In STANDARD mode each child is kept one pixel inside every edge of the control. For
            // a 100-pixel-wide control and a box at x 0, width 100: x becomes 1, and since 1 + 100
            // >= 100 the width becomes 100 - 1 - 1 = 98.
            if(value == AutoSizeMode.STANDARD){
                if(lParams.x == 0) lParams.x = 1;
                if(lParams.y == 0) lParams.y = 1;
                if(lParams.x + lParams.width >= form.toPixels(bounds[form.currentPage].getWidth(), 1)){
                    lParams.width = form.toPixels(bounds[form.currentPage].getWidth(), 1) - lParams.x - 1;
                }
                if(lParams.y + lParams.height >= form.toPixels(bounds[form.currentPage].getHeight(), 2)){
                    lParams.height = form.toPixels(bounds[form.currentPage].getHeight(), 2) - lParams.y - 1;
                }
            }
            this.pictureView.setLayoutParams(lParams);
        }
        if(textView != null) {
            AbsoluteLayout.LayoutParams tlParams = (AbsoluteLayout.LayoutParams) this.textView.getLayoutParams();
            tlParams.x = form.toPixels(this.textLeft[form.currentPage], 1);
            tlParams.y = form.toPixels(this.textTop[form.currentPage], 2);
            tlParams.width = form.toPixels(this.textWidth[form.currentPage], 1);
            tlParams.height = form.toPixels(this.textHeight[form.currentPage], 2);
            if(value == AutoSizeMode.STANDARD){
                if(tlParams.x == 0) tlParams.x = 1;
                if(tlParams.y == 0) tlParams.y = 1;
                if(tlParams.x + tlParams.width >= form.toPixels(bounds[form.currentPage].getWidth(), 1)){
                    tlParams.width = form.toPixels(bounds[form.currentPage].getWidth(), 1) - tlParams.x - 1;
                }
                if(tlParams.y + tlParams.height >= form.toPixels(bounds[form.currentPage].getHeight(), 2)){
                    tlParams.height = form.toPixels(bounds[form.currentPage].getHeight(), 2) - tlParams.y - 1;
                }
            }
            this.textView.setLayoutParams(tlParams);
        }
    }
    @Override
    public void setEnabled(boolean value){
        // Click, long-click and touch listeners read enabled when each event arrives, so no view
        // update is needed here.
        this.enabled = value;
        // Nothing else needs to be done here
    }
    @Override
    public void setVisible(boolean visible) {
        // Does nothing while detached. Hiding uses INVISIBLE, so the control keeps its place in
        // the layout.
        if(this.container == null) return;
        this.container.setVisibility((visible == true) ? View.VISIBLE : View.INVISIBLE);
    }
    /**
     * Builds the child views, creating the container as well when none exists. attachView's reuse
     * path depends on the order they are added in.
     */
    void createViews(){
        if(this.container == null) {
            this.container = new OutlinedLayout(this.form, this.owner, this.form);
        }
        // A zoomable view allows zoom levels from 0.1 to 100.
        if(this.contentType == 5){
            this.pictureView = new ZoomImageView(this.form);
            ((ZoomImageView)this.pictureView).setMinZoom(0.1f);
            ((ZoomImageView)this.pictureView).setMaxZoom(100.0f);
        }else {
            this.pictureView = new ImageView(this.form);
        }
        this.textView = new TextView(this.form);
        // Transparent children let the container's background colour show around and through the
        // image and text.
        this.textView.setBackgroundColor(Color.TRANSPARENT);
        this.textView.setIncludeFontPadding(false);
        this.pictureView.setBackgroundColor(Color.TRANSPARENT);
        // The picture view is added first so it sits at index 0 and is drawn under the caption
        // text.
        this.container.addView(this.pictureView, new AbsoluteLayout.LayoutParams(form.toPixels(imageWidth[form.currentPage], 1), form.toPixels(imageHeight[form.currentPage], 2), form.toPixels(imageLeft[form.currentPage], 1), form.toPixels(imageTop[form.currentPage], 2)));
        this.container.addView(this.textView, new AbsoluteLayout.LayoutParams(form.toPixels(textWidth[form.currentPage], 1), form.toPixels(textHeight[form.currentPage], 2), form.toPixels(textLeft[form.currentPage], 1), form.toPixels(textTop[form.currentPage], 2)));
    }
}
