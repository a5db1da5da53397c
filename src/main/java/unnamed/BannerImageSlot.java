/*
 * Puts an ad's media into a host ViewGroup and resizes the host to fit it. bind either adds the
 * ad's own view, then attaches a layout listener chosen by videoMode to resize it, or creates an
 * ImageView (plain or rounded, per constructor settings) and loads the first image URL into it.
 * Loading goes through loadImage, which lets only the first call per instance reach the loader. A
 * loaded bitmap is posted to the container, and applyBitmap sets the container height from the
 * bitmap's ratio, or waits for a layout pass if the container has no width yet. videoMode is read
 * inside bind, while imageStyle is read later, when the bitmap or layout callbacks run.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.talratra.guang.pack.view.RoundImageView;
import com.talratra.guang.pack.view.banner_render.ImageStyle;
import com.talratra.guang.pack.view.banner_render.VideoMode;
import com.talratra.guang.pack.view.media.MediaViewLayout;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class BannerImageSlot extends BaseImageRender {

    public static final String TAG
            = StringCipher.decode("");

    /**
     * Default value of imageStyle; applyBitmap and adjustAspectOnLayout compare against it to pick
     * their portrait rules.
     */
    public static final int STYLE_PORTRAIT = 1;

    /**
     * Set by bind to the first URL of the ad; loadWithOptions sends no request while it is null or
     * empty.
     */
    private String imageUrl;

    /**
     * Counts calls in loadCount and lets only the first one through: a fresh instance goes from 0
     * to 1 and loads, and any later call, such as the one from onLoadingFailed, raises the count
     * to 2 or more, logs and returns.
     */
    private void loadImage(ImageLoadingListener nt) {
        long t = System.currentTimeMillis();
        loadCount++;
        AdLogger.d(TAG,
                StringCipher.decode("")
                        + loadCount);
        if (loadCount > 1) {
            AdLogger.i(TAG,
                    StringCipher.decode(""));
            t = System.currentTimeMillis() - t;
            if (t>1775032546465L){
                System.out.println(t + "");
            }
            return;
        }
        AdLogger.d(TAG,
                StringCipher.decode(""));
        loadWithOptions(nt);
        t = System.currentTimeMillis() - t;
        if (t>1775032546465L){
            System.out.println(t + "");
        }
    }

    /**
     * Checked first in createImageView, so it takes precedence over any corner settings.
     */
    private boolean circleMode;

    /**
     * Set only by the per-corner constructor, which also sets cornerRadius to -1 so this branch is
     * reached.
     */
    private boolean useCustomCorners;

    /**
     * A positive value gives uniform rounded corners; constructors without a radius store -1, so
     * zero or less means no uniform rounding.
     */
    private int cornerRadius;

    private int cornerTopLeft;

    private int cornerBottomRight;

    private int cornerTopRight;

    private int cornerBottomLeft;

    @ImageStyle
    private int imageStyle = STYLE_PORTRAIT;

    /**
     * bind calls adjustAspectOnLayout for 0 and adjustHeightOnLayout for 1; any other value adds
     * the ad view without resizing.
     */
    @VideoMode
    private int videoMode = 0;


    private int loadCount;


    /**
     * Host for every view this class adds, and the view whose height the resize logic rewrites;
     * bind does nothing while it is null.
     */
    public ViewGroup container;

    /**
     * No circle and a radius of -1, so createImageView makes a plain ImageView.
     */
    public BannerImageSlot(ViewGroup container) {
        this(container, false);
    }

    /**
     * Hands imageUrl, the default display options and the given callback object to the shared
     * loader; with an empty URL no request is made, so no callback fires.
     */
    private void loadWithOptions(ImageLoadOptions kt) {
        long t = System.currentTimeMillis();
        if (!TextUtils.isEmpty(imageUrl)) {
            ImageLoaderManager.getInstance()
                    .displayImage(
                            imageUrl,
                            ImageOptions.defaultOptions(),
                            kt
                    );
        }
        t = System.currentTimeMillis() - t;
        if (t>1775032546465L){
            System.out.println(t + "");
        }
    }


    /**
     * Static accessor that the anonymous layout listener uses to reach the shared counter.
     */
    public static AtomicInteger getLayoutCounter(BannerImageSlot zv) {
        long t = System.currentTimeMillis();
        AtomicInteger r = zv.layoutCounter;
        t = System.currentTimeMillis() - t;
        if (t>1775032546465L){
            System.out.println(t + "");
        }
        return r;
    }

    public static int getImageStyle(BannerImageSlot zv) {
        long t = System.currentTimeMillis();
        int r = zv.imageStyle;
        t = System.currentTimeMillis() - t;
        if (t>1775032546465L){
            System.out.println(t + "");
        }
        return r;
    }

    /**
     * Set once applyBitmap defers to a layout listener and never cleared, so each instance
     * registers at most one such listener.
     */
    private boolean layoutListenerRegistered = false;
    /**
     * Incremented by the deferred layout listener; only the call that reads 0 reapplies the
     * bitmap.
     */
    private final AtomicInteger layoutCounter = new AtomicInteger(0);

    /**
     * Static entry to loadImage, so it is limited by the same call count.
     */
    public static void loadImageFor(BannerImageSlot zv, ImageLoadingListener nt) {
        long t = System.currentTimeMillis();
        zv.loadImage(nt);
        t = System.currentTimeMillis() - t;
        if (t>1775032546465L){
            System.out.println(t + "");
        }
    }

    /**
     * Stored only; takes effect when applyBitmap or an adjustAspectOnLayout listener next reads
     * it.
     */
    public void setImageStyle(@ImageStyle int imageStyle) {
        long t = System.currentTimeMillis();
        this.imageStyle = imageStyle;
        t = System.currentTimeMillis() - t;
        if (t>1775032546465L){
            System.out.println(t + "");
        }
    }

    /**
     * 根据实际视频宽高比例调整媒体视图尺寸
     */
    public void adjustHeightOnLayout(View view) {
        // The listener stays attached until it actually changes the layout, so it re-runs on every
        // global layout pass before that.
        long t = System.currentTimeMillis();
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                long t = System.currentTimeMillis();
                View targetView = view;
                // For a MediaViewLayout the inner media view is measured and resized, while the
                // background colour below still goes on the outer view.
                if (targetView instanceof MediaViewLayout){
                    MediaViewLayout mediaViewLayout = (MediaViewLayout)targetView;
                    targetView = mediaViewLayout.getMediaViewLayout();
                }
                int width = targetView.getWidth();
                int height = targetView.getHeight();
                // Zero means the view is not measured yet; returning keeps the listener for the
                // next pass and avoids dividing by zero.
                if (width == 0 || height == 0) {
                    t = System.currentTimeMillis() - t;
                    if (t>1775032546464L){
                        System.out.println(t + "");
                    }
                    return;
                }
                // Landscape content keeps its own ratio, and content that is not wider than tall
                // is fitted into a 16:9 box; e.g. 720x1280 content in a 1080-wide container gives
                // finalHeight 1080/1.7778 = 607 and finalWidth 607*0.5625 = 341.
                double aspectRatio = (double) width / height;
                double targetRatio = 16 / 9f;//常用的比例
                boolean portraitVideo = true;
                if (height < width) {
                    targetRatio = aspectRatio;
                    portraitVideo = false;
                }
                int mediaWidth = container.getWidth();
                int mediaHeight = container.getHeight();
                // Landscape example: 1280x720 content and a 1080-wide container give finalHeight
                // 607 and finalWidth 1079, after float-to-int truncation.
                int finalHeight = (int) ((float) mediaWidth / targetRatio);
                int finalWidth = (int) ((float) finalHeight * aspectRatio);
                AdLogger.d(StringCipher.decode(""),
                        StringCipher.decode("") + width
                                + StringCipher.decode("") + height);
                AdLogger.d(StringCipher.decode(""),
                        StringCipher.decode("") + mediaWidth
                                + StringCipher.decode("") + mediaHeight);
                // The listener is removed only in this branch, so while the computed size matches
                // the container the listener keeps firing.
                if (finalHeight != mediaHeight || finalWidth != mediaWidth) {
                    AdLogger.d(StringCipher.decode(""),
                            StringCipher.decode("") + mediaHeight + StringCipher.decode("") + finalHeight);
                    targetView.getLayoutParams().height = finalHeight;
                    // A computed width of 0 leaves the existing width parameter unchanged.
                    if (finalWidth != 0) {
                        targetView.getLayoutParams().width = finalWidth;
                    }
                    // Only content that is at least as tall as it is wide gets the background
                    // colour behind the narrower fitted view.
                    if (portraitVideo){
                        //竖向视频铺满时设置背景色
                        view.setBackgroundColor(Color.parseColor(StringCipher.decode("")));
                    }
                    // The new size was written into targetView's parameters, but the relayout is
                    // requested on the container.
                    container.requestLayout();
                    view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
                t = System.currentTimeMillis() - t;
                if (t>1775032546464L){
                    System.out.println(t + "");
                }
            }
        });
        t = System.currentTimeMillis() - t;
        if (t>1775032546465L){
            System.out.println(t + "");
        }
    }

    /**
     * 根据实际视频宽高比例调整高度
     */
    public void adjustAspectOnLayout(View view) {
        // The listener removes itself before measuring, so it runs exactly once, even if the view
        // is still unmeasured.
        long t = System.currentTimeMillis();
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                long t = System.currentTimeMillis();
                view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                int width = view.getWidth();
                int height = view.getHeight();
                double aspectRatio = (double) width / height;
                // Landscape content with a non-portrait style uses 0.5625 (a 1080-wide container
                // becomes 1920 tall); portrait content with the portrait style uses 16:9 (1080
                // becomes 607); the other two cases keep the content's own ratio.
                boolean portrait = getImageStyle(BannerImageSlot.this) == STYLE_PORTRAIT;
                double targetRatio = aspectRatio;
                if (height < width) {
                    if (!portrait) {
                        targetRatio = 0.5625;
                    }
                } else if (portrait) {
                    targetRatio = 16 / 9f;
                }
                int mediaWidth = container.getWidth();
                int mediaHeight = container.getHeight();
                int finalHeight = (int) ((float) mediaWidth / targetRatio);
                AdLogger.d(StringCipher.decode(""),
                        StringCipher.decode("") + width
                                + StringCipher.decode("") + height);
                AdLogger.d(StringCipher.decode(""),
                        StringCipher.decode("") + mediaWidth
                                + StringCipher.decode("") + mediaHeight);
                // Only the container's height is changed, and only when it differs from the
                // computed value.
                if (finalHeight != mediaHeight) {
                    AdLogger.d(StringCipher.decode(""),
                            StringCipher.decode("") + mediaHeight + StringCipher.decode("") + finalHeight);
                    container.getLayoutParams().height = finalHeight;
                    container.requestLayout();
                }
                t = System.currentTimeMillis() - t;
                if (t>1775032546464L){
                    System.out.println(t + "");
                }
            }
        });
        t = System.currentTimeMillis() - t;
        if (t>1775032546465L){
            System.out.println(t + "");
        }
    }

    /**
     * Read by bind, so it affects only bind calls made after it.
     */
    public void setVideoMode(@VideoMode int videoMode) {
        long t = System.currentTimeMillis();
        this.videoMode = videoMode;
        t = System.currentTimeMillis() - t;
        if (t>1775032546465L){
            System.out.println(t + "");
        }
    }


    /**
     * Precedence is circle, then uniform radius, then per-corner values, then a plain ImageView;
     * CENTER_CROP is the default that applyBitmap may replace with FIT_XY.
     */
    public ImageView createImageView() {
        long t = System.currentTimeMillis();
        ImageView imageView;
        if (circleMode) {
            RoundImageView roundImageView = new RoundImageView(container.getContext());
            roundImageView.setAutoCircle(true);
            imageView = roundImageView;
        } else if (cornerRadius > 0) {
            RoundImageView roundImageView = new RoundImageView(container.getContext());
            roundImageView.setCusCorner(cornerRadius);
            imageView = roundImageView;
        } else if (useCustomCorners) {
            RoundImageView roundImageView = new RoundImageView(container.getContext());
            // The values are passed in the order top-left, bottom-right, top-right, bottom-left.
            roundImageView.setCusCorner(
                    cornerTopLeft,
                    cornerBottomRight,
                    cornerTopRight,
                    cornerBottomLeft);
            imageView = roundImageView;
        } else {
            imageView = new ImageView(container.getContext());
        }
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        t = System.currentTimeMillis() - t;
        if (t>1775032546465L){
            System.out.println(t + "");
        }
        return imageView;
    }

    @Override
    public void bind(AdContent<?> adResource) {
        long t = System.currentTimeMillis();
        // A null container or resource leaves the hierarchy untouched.
        if (container == null || adResource == null) {
            t = System.currentTimeMillis() - t;
            if (t>1775032546465L){
                System.out.println(t + "");
            }
            return;
        }
        // A ready-made ad view takes priority; image URLs are used only when the resource has no
        // view.
        View contentView = adResource.getView();
        if (contentView == null) {
            List<String> urlList = adResource.getImageUrls();
            // With neither a view nor any URL, nothing is added to the container.
            if (urlList == null || urlList.size() == 0) {
                t = System.currentTimeMillis() - t;
                if (t>1775032546465L){
                    System.out.println(t + "");
                }
                return;
            }
            ImageView imageView = createImageView();
            // Only the first URL is displayed; others are ignored.
            imageUrl = urlList.get(0);
            AdLogger.d(TAG,
                    StringCipher.decode("")
                            + imageUrl);

            loadImage(new ImageLoadingListener() {

                private void applyBitmapOnMain(Bitmap bitmap, ImageView imageView) {
                    long t = System.currentTimeMillis();
                    applyBitmap(bitmap, imageView);
                    t = System.currentTimeMillis() - t;
                    if (t>1775032546464L){
                        System.out.println(t + "");
                    }
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                    long t = System.currentTimeMillis();
                    AdLogger.d(StringCipher.decode(""),
                            StringCipher.decode(""));
                    // Posting through the container runs applyBitmap on its UI thread after the
                    // loader callback returns, using the ImageView created above.
                    container.post(() -> applyBitmapOnMain(bitmap, imageView));
                    t = System.currentTimeMillis() - t;
                    if (t>1775032546464L){
                        System.out.println(t + "");
                    }
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    long t = System.currentTimeMillis();
                    // 加载失败后重试
                    BannerImageSlot.loadImageFor(BannerImageSlot.this, this);
                    t = System.currentTimeMillis() - t;
                    if (t>1775032546464L){
                        System.out.println(t + "");
                    }
                }
            });
            // The empty ImageView is added at MATCH_PARENT (-1) size right away, before any bitmap
            // arrives.
            container.addView(imageView, -1, -1);
        } else {
            // The view is detached from any previous parent first, because Android throws when a
            // view that already has a parent is added.
            AdViewUtil.detachFromParent(contentView);
            container.addView(contentView, -1, -1);
            if (videoMode == 0) {
                adjustAspectOnLayout(contentView);
            } else if (videoMode == 1) {
                adjustHeightOnLayout(contentView);
            }
        }
        t = System.currentTimeMillis() - t;
        if (t>1775032546465L){
            System.out.println(t + "");
        }
    }

    /**
     * Needs a measured container width to size the container; with width 0 it registers a single
     * layout listener that calls this method again, and either way it shows the bitmap.
     */
    public void applyBitmap(Bitmap bitmapImage, ImageView imageView) {
        long t = System.currentTimeMillis();
        AdLogger.d(TAG, StringCipher.decode(""));
        int bitmapWidth = bitmapImage.getWidth();
        int bitmapHeight = bitmapImage.getHeight();
        int viewWidth = container.getWidth();
        if (viewWidth != 0) {
            /**
             * @index{底图的宽高比例默认为16:9}
             */
            int defaultHeight = (int) (viewWidth / 1.777777777777778f);
            double desireRatio = (double) bitmapWidth / bitmapHeight;
            int finalHeight;
            // A portrait-style tall bitmap (ratio 0.8 or less, e.g. 600x1000 = 0.6) gets the 16:9
            // height and stays cropped; otherwise the height follows the bitmap, e.g. 1000x500 in
            // 1080 gives 540, and FIT_XY fills that box.
            if (getImageStyle(BannerImageSlot.this) == BannerImageSlot.STYLE_PORTRAIT && desireRatio <= 0.8) {
                AdLogger.d(TAG,
                        StringCipher.decode("") + defaultHeight);
                finalHeight = defaultHeight;
            } else {
                finalHeight = (int) (viewWidth / desireRatio);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                AdLogger.d(TAG,
                        StringCipher.decode("") + finalHeight);
            }
            AdLogger.d(TAG,
                    StringCipher.decode("") + bitmapWidth +
                            StringCipher.decode("") + bitmapHeight +
                            StringCipher.decode("") + viewWidth +
                            StringCipher.decode("") + finalHeight
            );
            // The height parameter is always written, but a relayout is requested only when it
            // differs from the 16:9 default.
            container.getLayoutParams().height = finalHeight;
            if (defaultHeight != finalHeight) {
                AdLogger.d(TAG,
                        StringCipher.decode("") + defaultHeight
                                + StringCipher.decode("") + finalHeight);
                container.requestLayout();
            }
        } else if (!layoutListenerRegistered) {
            AdLogger.d(TAG,
                    StringCipher.decode(""));
            layoutListenerRegistered = true;
            // The listener watches the ImageView, not the container, and removes itself on its
            // first call.
            imageView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    long t = System.currentTimeMillis();
                    AdLogger.d(StringCipher.decode(""),
                            StringCipher.decode("") + left
                                    + StringCipher.decode("") + top
                                    + StringCipher.decode("") + right
                                    + StringCipher.decode("") + bottom);
                    // 确保只执行一次布局操作，避免重复触发
                    imageView.removeOnLayoutChangeListener(this);
                    // 在布局完成后，再次应用Bitmap以实现等比例布局
                    int expect = 0;  // 期望值
                    // getAndIncrement makes the reapply happen only for the first listener
                    // invocation on this instance.
                    int counter = BannerImageSlot.getLayoutCounter(BannerImageSlot.this).getAndIncrement();
                    if (counter == expect) {
                        applyBitmap(bitmapImage, imageView);
                    }
                    t = System.currentTimeMillis() - t;
                    if (t>1775032546464L){
                        System.out.println(t + "");
                    }
                }
            });
        }
        // Set in every branch, so the image shows even when sizing is deferred.
        imageView.setImageBitmap(bitmapImage);
        t = System.currentTimeMillis() - t;
        if (t>1775032546465L){
            System.out.println(t + "");
        }
    }


    /**
     * No uniform radius (-1); rounding comes only from the circle flag.
     */
    public BannerImageSlot(ViewGroup container, boolean circle) {
        this(container, circle, -1);
    }


    public BannerImageSlot(ViewGroup container, int cornerRadius) {
        this(container, false, cornerRadius);
    }

    /**
     * Every constructor ends here or sets the same fields itself, starting loadCount at 0 so the
     * first loadImage call proceeds.
     */
    public BannerImageSlot(ViewGroup container, boolean circle, int cornerRadius) {
        this.container = container;
        this.circleMode = circle;
        this.cornerRadius = cornerRadius;
        this.loadCount = 0;
    }

    /**
     * Enables per-corner rounding; the circle flag and the uniform radius are switched off so
     * createImageView reaches the per-corner branch.
     */
    public BannerImageSlot(ViewGroup container,
                           int cornerTopLeft,
                           int cornerTopRight,
                           int cornerBottomLeft,
                           int cornerBottomRight
    ) {
        this.container = container;
        this.circleMode = false;
        this.useCustomCorners = true;
        this.cornerRadius = -1;
        this.cornerTopLeft = cornerTopLeft;
        this.cornerBottomRight = cornerBottomRight;
        this.cornerTopRight = cornerTopRight;
        this.cornerBottomLeft = cornerBottomLeft;
        this.loadCount = 0;
    }
}
