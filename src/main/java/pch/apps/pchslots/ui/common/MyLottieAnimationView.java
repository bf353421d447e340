/*
 * Plays a Lottie animation whose JSON comes from raw resources and whose images come from an asset
 * folder, both picked by a category number and a name. One of the init overloads must run before
 * playback. It resolves the resource name and sets the animation. It also pre-renders text bitmaps
 * for listed image names and installs an image delegate that serves those bitmaps first, then
 * renamed static images, then same-named files from the asset folder. Text bitmaps are drawn from
 * ImageInfo, either by a DrawerHandler or by centred multi-line drawing, and onDestroyView drops
 * the delegate, handler, listeners and cached bitmaps.
 */
package pch.apps.pchslots.ui.common;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.airbnb.lottie.FontAssetDelegate;
import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pch.apps.pchslots.R;

import timber.log.Timber;

import util.text.builders.MessageBuilders;

public class MyLottieAnimationView extends LottieAnimationView {

    /**
     * These prefixes and roots are chosen by category in getLottieJsonAnimationResource and
     * getLottieAssetsPath.
     */
    public static final String TOKEN_REWARDED_JSON_ROOT_NAME = "lottie_token_rewarded_";
    public static final String TOKEN_REWARDED_ASSETS_ROOT_PATH = "lottie/token_rewarded/";

    public static final String REWARDED_VIDEO_POPUPS_JSON_ROOT_NAME = "lottie_rewarded_video_";
    public static final String REWARDED_VIDEO_ASSETS_ROOT_PATH = "lottie/rewarded_video/";

    public String mAnimationJsonName;
    public int mAnimationCategory;
    public String mAnimationAssetFolderName;
    /**
     * Keyed by the image file name that Lottie requests; filled in _init and cleared and nulled in
     * onDestroyView.
     */
    public Map<String, Bitmap> lottieDynamicBitmapAssetsMap;

    /**
     * When set, it replaces the default text layout in createTextImage. It must be set before
     * init, because the bitmaps are drawn during init.
     */
    @Nullable
    public DrawerHandler mDrawerHandler;

    public MyLottieAnimationView(@NonNull Context context) {
        this(context, null);
    }

    public MyLottieAnimationView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyLottieAnimationView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * @param animationCategory    :
     *                             0 => No animation category
     *                             1 => "Token Rewarded" category
     *                             2, 3 => "Rewarded Video" category
     * @param animationJsonName    :
     *                             1- the animation json should exist in /res/raw/ with the category prefix
     *                             for example: (for 'Token Rewarded' animation category => lottie_token_rewarded_"animationJsonName".json)
     *                             2- its lower-case form is also the animation assets folder, eg: animation assets images
     *                             located under assets/lottie/token_rewarded/"animationJsonName"/*.png
     */

    public void init(int animationCategory, @NonNull String animationJsonName, @NonNull List<ImageInfo> lottieDynamicBitmapAssets
            , @NonNull Map<String, String> lottieStaticBitmapAssets) {
        this._init(animationCategory, animationJsonName, null, null, lottieDynamicBitmapAssets, lottieStaticBitmapAssets);
    }

    public void init(int animationCategory, @NonNull String animationJsonName, @NonNull List<ImageInfo> lottieDynamicBitmapAssets) {
        // Passes an empty static map, so every image without a dynamic bitmap is loaded under its
        // own file name.
        this._init(animationCategory, animationJsonName, null, null, lottieDynamicBitmapAssets, new HashMap<>());
    }

    public void init(int animationCategory, @NonNull String animationJsonName,
                     String postfix, String jsonNameToFetchTextInfoFrom, @NonNull List<ImageInfo> lottieDynamicBitmapAssets,
                     @NonNull Map<String, String> lottieStaticBitmapAssets) {
        this._init(animationCategory, animationJsonName, postfix, jsonNameToFetchTextInfoFrom, lottieDynamicBitmapAssets, lottieStaticBitmapAssets);

    }

    private void _init(int animationCategory, @NonNull String animationJsonName, String postfix
            , @Nullable String jsonNameToFetchTextInfoFrom, @NonNull List<ImageInfo> lottieDynamicBitmapAssets
            , @NonNull Map<String, String> lottieStaticBitmapAssets) {

        mAnimationCategory = animationCategory;
        // The folder uses the lower-cased name while the JSON name keeps the original case plus
        // suffixes. For example, "Gold" with postfix "v2" gives folder "gold" and JSON name
        // "Gold_v2".
        mAnimationAssetFolderName = animationJsonName.toLowerCase();
        mAnimationJsonName = getJsonFileName(animationJsonName, postfix, jsonNameToFetchTextInfoFrom);
        // The id comes from getIdentifier, which yields 0 when no raw resource matches the built
        // name.
        this.setAnimation(this.getLottieJsonAnimationResource());

        // The path is computed once and captured by the delegate lambda, so later field changes do
        // not alter where images load from.
        final String lottieAssetsPath = this.getLottieAssetsPath();
        lottieDynamicBitmapAssetsMap = getLottieDynamicBitmapAssetsMap(lottieDynamicBitmapAssets);
        // Lookup order is the dynamic map first, then the static map, whose value is a path under
        // the asset folder, then the requested name directly under the folder. An unreadable asset
        // yields null.
        this.setImageAssetDelegate(asset -> {
            if (this.lottieDynamicBitmapAssetsMap.containsKey(asset.getFileName())) {
                return this.lottieDynamicBitmapAssetsMap.get(asset.getFileName());
            } else if ((lottieStaticBitmapAssets != null) && lottieStaticBitmapAssets.containsKey(asset.getFileName())) {
                return this.getAssetBitmap(lottieAssetsPath, lottieStaticBitmapAssets.get(asset.getFileName()));
            } else {
                return this.getAssetBitmap(lottieAssetsPath, asset.getFileName());
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (true) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            setMeasuredDimension(0, 0);
        }
    }

    @Override
    public void playAnimation() {
        // The view is made visible before playing, so callers that hid it need not show it first.
        setVisibility(VISIBLE);
        super.playAnimation();
    }

    public void setDrawerHandler(@Nullable DrawerHandler drawerHandler) {
        mDrawerHandler = drawerHandler;
    }

    private Bitmap getAssetBitmap(String lottieAssetsRootPath, String assetFullPath) {
        // For example, root "lottie/token_rewarded/gold" and "img_0.png" give
        // "lottie/token_rewarded/gold/img_0.png". An IOException returns null instead of a bitmap.
        String imagePath = lottieAssetsRootPath.concat("/").concat(assetFullPath);
        AssetManager assetManager = getContext().getAssets();
        InputStream inputStream;

        try {
            inputStream = assetManager.open(imagePath);
            return BitmapFactory.decodeStream(inputStream);
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Joins the parts with underscores, skipping null or empty ones: ("Gold", null, "en") gives
     * "Gold_en".
     */
    private String getJsonFileName(@NonNull String prefix, String postfix, @Nullable String jsonNameToFetchTextInfoFrom) {
        StringBuilder jsonName = MessageBuilders.newBuilderFrom(prefix);

        if (!TextUtils.isEmpty(postfix)) {
            jsonName.append("_");
            jsonName.append(postfix);
        }

        if (!TextUtils.isEmpty(jsonNameToFetchTextInfoFrom)) {
            jsonName.append("_");
            jsonName.append(jsonNameToFetchTextInfoFrom);
        }

        return jsonName.toString();
    }

    /**
     * Category 1 gives the token rewarded root and 2 or 3 the rewarded video root. Any other
     * non-negative value, such as 0, adds no root, so the path is the folder name alone. A
     * negative category returns the empty string.
     */
    private String getLottieAssetsPath() {
        String lottieAssetsPath = "";

        if (mAnimationCategory > -1 && mAnimationAssetFolderName != null) {
            switch (mAnimationCategory) {
                case 1:
                    lottieAssetsPath = lottieAssetsPath.concat(TOKEN_REWARDED_ASSETS_ROOT_PATH);
                    break;
                case 2:
                case 3:
                    lottieAssetsPath = lottieAssetsPath.concat(REWARDED_VIDEO_ASSETS_ROOT_PATH);
                    break;
            }

            lottieAssetsPath = lottieAssetsPath.concat(mAnimationAssetFolderName);
        }

        return lottieAssetsPath;
    }

    /**
     * An exception on any item is logged and ends the loop, so the map keeps only the bitmaps made
     * before it.
     */
    private Map<String, Bitmap> getLottieDynamicBitmapAssetsMap(List<ImageInfo> lottieDynamicBitmapAssets) {
        Map<String, Bitmap> map = new HashMap<>();

        try {
            if (lottieDynamicBitmapAssets != null) {
                for (ImageInfo imageInfo : lottieDynamicBitmapAssets) {
                    map.put(imageInfo.imageFile, createTextImage(imageInfo));
                }
            }
        } catch (Exception e) {
            Timber.e(e.getMessage());
        }

        return map;
    }

    /**
     * Uses the same category mapping as getLottieAssetsPath but with JSON prefixes: category 1 and
     * name "gold" resolve "lottie_token_rewarded_gold" of type raw in this package.
     */
    private int getLottieJsonAnimationResource() {
        String animationJsonResourceName = "";

        if (mAnimationCategory > -1 && mAnimationJsonName != null) {
            switch (mAnimationCategory) {
                case 1:
                    animationJsonResourceName = animationJsonResourceName.concat(TOKEN_REWARDED_JSON_ROOT_NAME);
                    break;
                case 2:
                case 3:
                    animationJsonResourceName = animationJsonResourceName.concat(REWARDED_VIDEO_POPUPS_JSON_ROOT_NAME);
                    break;
            }
            animationJsonResourceName = animationJsonResourceName.concat(mAnimationJsonName);
        }
        Resources resources = getResources();

        return resources.getIdentifier(animationJsonResourceName, "raw", getContext().getPackageName());
    }

    /**
     * Renders one ImageInfo into a new width by height bitmap with the given config and optionally
     * rotates it. The font is loaded from the asset path on each call.
     */
    private Bitmap createTextImage(ImageInfo imageInfo) {
        int textColor = imageInfo.textColor;
        Typeface font = Typeface.createFromAsset(getContext().getAssets(), imageInfo.fontFile);
        int textWidth = imageInfo.width;
        int textHeight = imageInfo.height;

        Paint textPaint = new Paint();
        Bitmap textBitmap = Bitmap.createBitmap(textWidth, textHeight, imageInfo.bitmapConfig);
        Canvas canvas = new Canvas(textBitmap);
        // With SRC, text pixels replace what is under them instead of blending.
        textPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
        textPaint.setTextSize(imageInfo.textSize);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTypeface(font);
        textPaint.setAntiAlias(true);
        // textColor is a color resource id, resolved here to an actual color.
        textPaint.setColor(ContextCompat.getColor(getContext(), textColor));

        if (mDrawerHandler != null) {
            mDrawerHandler.draw(canvas, textPaint, imageInfo);
        } else {
            // Default layout: each line is centred horizontally at half the bitmap width.
            int xPos = (canvas.getWidth() / 2);
            int lineCount = imageInfo.text.size();

            for (int i = 0; i < lineCount; i++) {
                float lineSpacingMultiplierFactor = 1f;
                if (imageInfo.text.size() > 1) {
                    lineSpacingMultiplierFactor = imageInfo.lineSpacingMultiplier;
                }

                int reversedI = imageInfo.text.size() - i - 1;

                // descent+ascent is negative, so the step is negative; the spacing factor applies
                // only with more than one line. With 2 lines, descent+ascent -40, factor 1 and
                // height 200, the step is (int)(-40)/2 = -20. At i=0 this gives y = 100-2*(-20) =
                // 140, and at i=1 it gives y = 100. Because the lines are drawn in reverse index
                // order, the first line lands at 100 above the last at 140. A single line sits at
                // 120.
                int yPos = (int) ((canvas.getHeight() / 2) - (lineCount - i * 2) * ((int) ((textPaint.descent() + textPaint.ascent()) * lineSpacingMultiplierFactor) / 2));
                canvas.drawText(imageInfo.text.get(reversedI), xPos, yPos, textPaint);

                // The border pass draws the same line again as a stroke over the fill, with
                // default blending.
                if (imageInfo.textBorder != null) {
                    Paint textBorderPaint = new Paint();
                    textBorderPaint.setStyle(Paint.Style.STROKE);

                    textBorderPaint.setTextSize(imageInfo.textSize);
                    textBorderPaint.setTextAlign(Paint.Align.CENTER);
                    textBorderPaint.setTypeface(font);
                    textBorderPaint.setAntiAlias(true);

                    textBorderPaint.setStrokeWidth(imageInfo.textBorder.width);
                    textBorderPaint.setColor(ContextCompat.getColor(getContext(), imageInfo.textBorder.color));

                    canvas.drawText(imageInfo.text.get(reversedI), xPos, yPos, textBorderPaint);
                }
            }
        }

        // A non-zero rotation creates a new filtered bitmap from the rotation matrix, whose size
        // can exceed the original to fit the rotated rectangle.
        if (imageInfo.rotation != 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(imageInfo.rotation);
            //recreate the new Bitmap and set it back
            textBitmap = Bitmap.createBitmap(textBitmap, 0, 0,
                    textBitmap.getWidth(), textBitmap.getHeight(), matrix, true);
        } else {
            Timber.d("createTextImage bitmap size(bytes): %s", textBitmap.getByteCount());
        }

        return textBitmap;
    }

    private float getTextSize(Paint p, String s, int targetWidth) {
        float textWidth = p.measureText(s);
        float textSize = targetWidth / textWidth;
        float endTextWidth;

        do {
            textSize += 1.0f;
            p.setTextSize(textSize);
            endTextWidth = p.measureText(s);
        } while (endTextWidth < targetWidth);

        return textSize;
    }

    public void loopInfinitely() {
        this.setRepeatCount(LottieDrawable.INFINITE);
    }

    public void cancelInfiniteLoop() {
        // A repeat count of 0 lets the current play finish once and stop.
        this.setRepeatCount(0);
    }

    public static class TextBorder {
        public int color;
        public int width;

        public TextBorder(int color, int width) {
            this.color = color;
            this.width = width;
        }
    }

    /**
     * Describes one text bitmap: its lines, color resource, font asset path, the Lottie image name
     * it replaces, its pixel size, rotation, border, bitmap config and line spacing factor.
     */
    public static class ImageInfo {
        public List<String> text;
        public int textColor;
        public float textSize;
        public String fontFile;
        public String imageFile;
        public int width;
        public int height;
        public float rotation;
        public TextBorder textBorder;
        public Bitmap.Config bitmapConfig;
        public float lineSpacingMultiplier;

        public ImageInfo(@NonNull List<String> text, @ColorRes int textColor, float textSize
                , @NonNull String fontFile, @NonNull String imageFile, int width, int height
                , float rotation, TextBorder textBorder, Bitmap.Config bitmapConfig, float lineSpacingMutiAddVal) {
            this.text = text;
            this.textColor = textColor;
            this.textSize = textSize;
            this.fontFile = fontFile;
            this.imageFile = imageFile;
            this.width = width;
            this.height = height;
            this.rotation = rotation;
            this.textBorder = null;
            this.bitmapConfig = bitmapConfig;
            lineSpacingMultiplier = lineSpacingMutiAddVal;
        }

        public ImageInfo(@NonNull String text, @ColorRes int textColor, float textSize
                , @NonNull String fontFile, @NonNull String imageFile, int width, int height
                , float rotation, TextBorder textBorder, Bitmap.Config bitmapConfig) {
            // The single-string form wraps the text in a one-element list and fixes the spacing
            // factor at 1.
            this.text = new ArrayList<>();
            this.text.add(text);
            this.textColor = textColor;
            this.textSize = textSize;
            this.fontFile = fontFile;
            this.imageFile = imageFile;
            this.width = width;
            this.height = height;
            this.rotation = rotation;
            this.textBorder = textBorder;
            this.bitmapConfig = bitmapConfig;
            lineSpacingMultiplier = 1f;
        }
    }

    /**
     * Only the "Roboto" family is served, from an asset path read from a string resource; any
     * other family throws.
     */
    public FontAssetDelegate getFontDelegate() {
        return new FontAssetDelegate() {
            @Override
            public Typeface fetchFont(String fontFamily) {

                if (!fontFamily.equals("Roboto")) {
                    throw new RuntimeException("UnSupported Font, please add condition for the new font to this method...");
                }

                Context context = getContext();
                String fontPath = context.getResources().getString(R.string.fonts_roboto_regular);
                return Typeface.createFromAsset(context.getAssets(), fontPath);
            }
        };
    }

    /**
     * Hides the view and drops the handler, listeners, image delegate and bitmap map, so init must
     * run again before reuse.
     */
    public void onDestroyView() {
        this.setVisibility(View.GONE);
        mDrawerHandler = null;
        removeAllAnimatorListeners();
        clearAnimation();

        this.setImageAssetDelegate(null);

        if (lottieDynamicBitmapAssetsMap != null) {
            lottieDynamicBitmapAssetsMap.clear();
            lottieDynamicBitmapAssetsMap = null;
        }
    }

    /**
     * Draws the whole text image itself, given the canvas, a paint already set with size, centre
     * alignment, typeface and color, and the ImageInfo.
     */
    public interface DrawerHandler {
        void draw(Canvas canvas, Paint textPaint, ImageInfo imageInfo);
    }
}
