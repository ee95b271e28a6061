/*
 * Builds Android view trees for the head-up display and hands each one to a Hud, returning
 * whatever byte array Hud.sendHudView returns. The main path, hudDrawJim, parses screen JSON into
 * ScreenData and inflates a ConstraintLayout layout. It then adds an optional full-size background
 * image, creates percentage guidelines, and places text or image widgets between them by guideline
 * index. The other methods fill fixed layouts with an image or with header and message text, or
 * clear the display when given nothing to show. parseColor is shared by every colour setting and
 * falls back to a resource colour.
 */
package com.symbol.zebrahud;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.RemoteException;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.symbol.zebrahudservice.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import kotlin.text.StringsKt;
import androidx.core.widget.TextViewCompat;
import androidx.core.content.ContextCompat;

public final class HudScreenKt {
    /**
     * Maps a widget's guideline index to a view ID. An index of -1, or one beyond the created
     * guidelines, gives 0, the ConstraintLayout parent ID, so that edge attaches to the layout
     * itself. With three guidelines, index 1 gives the second guideline's ID and index 3 gives 0.
     */
    private static final int getGuidelineViewID(int ix, List<Integer> guidelineList)
    {
        return (-1 == ix || ix >= guidelineList.size()) ? 0 : guidelineList.get(ix);
    }

    public static final byte[] hudDrawJim(
            Activity activity, Hud hud, String jim, String assetImageDir, String assetImageName, String assetScreenJSON
    ) throws IOException, RemoteException
    {
        // The asset JSON is parsed first and then passed as the parent when the jim string is
        // parsed, so screen ends up holding whatever the last attempted parse returned.
        ScreenData screen = null;

        if (null != assetScreenJSON && !StringsKt.isBlank(assetScreenJSON)) {
            screen = ScreenDataKt.createScreenData(assetScreenJSON, screen);
        }
        if (null != jim && !StringsKt.isBlank(jim)) {
            screen = ScreenDataKt.createScreenData(jim, screen);
        }

        final View hudView = hud.createHudView(R.layout.hud_jim);

        if (null != hudView) {
            final ConstraintLayout constraintLayout = hudView.findViewById(R.id.constraint);

            // Frame handling has three outcomes. showFrame true with a non-blank frame colour
            // paints the layout background, and showFrame false removes the layout's padding. A
            // null showFrame, or no screen at all, leaves the inflated layout as it is.
            if (Boolean.TRUE.equals(null != screen ? screen.getShowFrame() : null)
                    && null != screen.getFrameColor()
                    && !StringsKt.isBlank(screen.getFrameColor()))
            {
                constraintLayout.setBackgroundColor(parseColor(activity, screen.getFrameColor(), android.R.color.black));
            } else if (Boolean.FALSE.equals(null != screen ? screen.getShowFrame() : null)) {
                constraintLayout.setPadding(0, 0, 0, 0);
            }

            // File names from the asset image and from image widgets are resolved against this
            // directory, which defaults to the home directory from FileUtil when none is given.
            if (null == assetImageDir || StringsKt.isBlank(assetImageDir)) {
                assetImageDir = FileUtil.getHomeDirectory(activity);
            }
            File assetImageFile = new File(assetImageDir);
            String assetImagePath = assetImageFile.getAbsolutePath();
            if (null == assetImagePath || StringsKt.isBlank(assetImagePath)) {
                assetImagePath = ".";
            }

            boolean assetImageViewAdded = false;

            if (null != assetImageName && !StringsKt.isBlank(assetImageName)) {
                final ImageView assetImageView = new ImageView(activity);
                assetImageView.setId(View.generateViewId());
                assetImageView.setLayoutParams(new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 0.0F));
                assetImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);

                // The background image view is added only when FileUtil reports a successful load.
                // It is added before any guideline or widget, so later children draw over it.
                assetImageViewAdded = FileUtil.loadImageToView(assetImageView, assetImagePath + "/" + assetImageName);
                if (assetImageViewAdded) {
                    constraintLayout.addView(assetImageView);
                }
            }

            if (null != screen) {
                // Guideline view IDs are collected in list order, and the indices in each parsed
                // widget refer to that order.
                final List<Integer> guidelines = new ArrayList<>();
                for (ScreenData.Guideline x : screen.getListGuidelines()) {
                    final boolean isVertical = x.component2();
                    final float ratio = x.component3();
                    // A vertical guideline gets zero width and full height, and a horizontal one
                    // the reverse. guidePercent places it at that fraction of the layout; for
                    // example, 0.25 puts a vertical line a quarter of the way from the left.
                    final ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(
                            isVertical ? 0 : LinearLayout.LayoutParams.MATCH_PARENT,
                            isVertical ? LinearLayout.LayoutParams.MATCH_PARENT : 0
                    );
                    layoutParams.orientation = isVertical ? ConstraintLayout.LayoutParams.VERTICAL : ConstraintLayout.LayoutParams.HORIZONTAL;
                    layoutParams.guidePercent = ratio;
                    final Guideline guideline = new Guideline(activity);
                    guideline.setId(View.generateViewId());
                    guideline.setLayoutParams(layoutParams);
                    constraintLayout.addView(guideline);
                    guidelines.add(guideline.getId());
                }

                for (ScreenData.WidgetParsed x : screen.getListWidgets()) {
                    ScreenData.Widget widget = x.component1();
                    int leftGLine = x.component2();
                    int rightGLine = x.component3();
                    int topGLine = x.component4();
                    int bottomGLine = x.component5();
                    // MATCH_CONSTRAINT sizes the widget entirely by its four anchors, so it fills
                    // the cell between the chosen guidelines or parent edges.
                    ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(
                            ConstraintLayout.LayoutParams.MATCH_CONSTRAINT,
                            ConstraintLayout.LayoutParams.MATCH_CONSTRAINT
                    );
                    layoutParams.leftToLeft = getGuidelineViewID(leftGLine, guidelines);
                    layoutParams.rightToRight = getGuidelineViewID(rightGLine, guidelines);
                    layoutParams.topToTop = getGuidelineViewID(topGLine, guidelines);
                    layoutParams.bottomToBottom = getGuidelineViewID(bottomGLine, guidelines);

                    // Only TEXT and IMAGE widgets produce a view; any other type leaves both null
                    // and the widget is skipped.
                    final AppCompatTextView widgetTextView = (WidgetType.TEXT != widget.getType()) ? null : new AppCompatTextView(activity);
                    final ImageView widgetImageView = (WidgetType.IMAGE != widget.getType()) ? null : new ImageView(activity);
                    final View view = null != widgetTextView ? widgetTextView : widgetImageView;

                    if (null != view) {
                        view.setId(View.generateViewId());
                        view.setLayoutParams(layoutParams);
                        if (!StringsKt.isBlank(widget.getColorBack()))
                            view.setBackgroundColor(parseColor(activity, widget.getColorBack(), android.R.color.black));

                        if (null != widgetTextView) {
                            // Autosize type 1 is uniform scaling, so the text shrinks or grows to
                            // fit the widget's cell.
                            TextViewCompat.setAutoSizeTextTypeWithDefaults(widgetTextView, 1);
                            // The horizontal choice and CENTER_VERTICAL occupy separate bits, so
                            // adding them gives the same value as OR-ing them.
                            widgetTextView.setGravity((switch (widget.getGravity()) {
                                case LEFT -> Gravity.START;
                                case RIGHT -> Gravity.END;
                                default -> Gravity.CENTER_HORIZONTAL;
                            }) + Gravity.CENTER_VERTICAL);
                            widgetTextView.setText(widget.getData());
                            if (widget.getBold()) widgetTextView.setTypeface(Typeface.DEFAULT_BOLD);
                            // An unparseable text colour falls back to white. A lines value of
                            // zero or less keeps the view's default line handling.
                            widgetTextView.setTextColor(parseColor(activity, widget.getColor(), android.R.color.white));
                            if (widget.getLines() > 0) widgetTextView.setLines(widget.getLines());
                        }

                        if (null != widgetImageView) {
                            // Data ending in one of these extensions is treated as a file name
                            // under the asset directory; anything else is decoded as Base64 image
                            // bytes. The match is case-sensitive, so "logo.PNG" takes the Base64
                            // path.
                            String[] imageFileExtensions = {".jpg", ".jpeg", ".png", ".bmp", ".gif", ".webp", ".heic", ".heif"};
                            String extFound = null;
                            for (String ext : imageFileExtensions) {
                                if (StringsKt.endsWith(widget.getData(), ext, false)) {
                                    extFound = ext;
                                    break;
                                }
                            }

                            if (null != extFound) {
                                FileUtil.loadImageToView(widgetImageView, assetImagePath + "/" + widget.getData());
                            } else {
                                // A decode exception is printed, and the image view is still added
                                // without an image.
                                try {
                                    final byte[] bytes = Base64.decode(widget.getData(), 0);
                                    final Bitmap assetBitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                                    widgetImageView.setImageBitmap(assetBitmap);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            // MULTIPLY tints the image by the widget colour; the white default
                            // leaves pixel colours unchanged.
                            widgetImageView.setColorFilter(parseColor(activity, widget.getColor(), android.R.color.white), PorterDuff.Mode.MULTIPLY);
                            // Scale values not listed here fall back to FIT_CENTER.
                            widgetImageView.setScaleType(switch (widget.getImageScale()) {
                                case CENTER -> ImageView.ScaleType.CENTER;
                                case MATRIX -> ImageView.ScaleType.MATRIX;
                                case FIT_END -> ImageView.ScaleType.FIT_END;
                                case FIT_XY -> ImageView.ScaleType.FIT_XY;
                                case FIT_START -> ImageView.ScaleType.FIT_START;
                                case CENTER_CROP -> ImageView.ScaleType.CENTER_CROP;
                                case CENTER_INSIDE -> ImageView.ScaleType.CENTER_INSIDE;
                                default -> ImageView.ScaleType.FIT_CENTER;
                            });
                        }
                        constraintLayout.addView(view);
                    }
                }
            } else if (!assetImageViewAdded) {
                // Without parsed screen data or a background image there is nothing to draw, so
                // nothing is sent and null is returned.
                return null;
            }

            return hud.sendHudView(hudView);
        }

        return null;
    }

    /**
     * Returns the colour parsed from colorString, or the colour of resource colorDefaultId when
     * parsing throws. The fallback covers null, blank and malformed strings alike.
     */
    private static int parseColor(Activity activity, String colorString, int colorDefaultId)
    {
        try {
            return Color.parseColor(colorString);
        } catch (Exception e) {
            return ContextCompat.getColor(activity, colorDefaultId);
        }
    }

    public static final byte[] hudScreenAppInterrupted(Hud hud) throws IOException, RemoteException
    {
        return hudScreenStatic(hud, R.layout.hud_app_interrupted);
    }

    public static final byte[] hudScreenImage(Hud hud, Bitmap image) throws IOException, RemoteException
    {
        // A null bitmap clears the display instead of sending a view, and the method then returns
        // null.
        if (null == image) {
            hud.clearHudDisplay();
        } else {
            final View hudView = hud.createHudView(R.layout.hud_image);

            if (null != hudView) {
                final ImageView imageView = hudView.findViewById(R.id.image);
                if (null != imageView) imageView.setImageBitmap(image);
                return hud.sendHudView(hudView);
            }
        }

        return null;
    }

    public static final byte[] hudScreenMessage(Hud hud, String header, String message) throws IOException, RemoteException
    {
        // When both texts are null the display is cleared. A single null or blank text leaves that
        // TextView with whatever the layout defines.
        if (null == header && null == message) {
            hud.clearHudDisplay();
        } else {
            final View hudView = hud.createHudView(R.layout.hud_message);

            if (null != hudView) {
                if (null != header && !StringsKt.isBlank(header)) {
                    final TextView headerTextView = hudView.findViewById(R.id.header_text);
                    if (null != headerTextView) headerTextView.setText(header);
                }

                if (null != message && !StringsKt.isBlank(message)) {
                    final TextView messageTextView = hudView.findViewById(R.id.message_text);
                    if (null != messageTextView) messageTextView.setText(message);
                }

                return hud.sendHudView(hudView);
            }
        }

        return null;
    }

    public static final byte[] hudScreenStatic(Hud hud, int hudScreenId) throws IOException, RemoteException
    {
        // Inflates the given layout unchanged and sends it, returning whatever sendHudView returns
        // for that view.
        final View hudView = hud.createHudView(hudScreenId);

        return hud.sendHudView(hudView);
    }
}
