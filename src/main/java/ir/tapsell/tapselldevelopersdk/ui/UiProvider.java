/*
 * Configures the Universal Image Loader singleton and styles Android views. The context
 * constructor initializes the global ImageLoader with shared default options, and the show methods
 * load images through it, adding placeholder drawables on each call. getInstance keeps one lazily
 * created instance, and the text-style methods apply an asset font and a fixed size to a TextView.
 */
package ir.tapsell.tapselldevelopersdk.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import ir.tapsell.tapselldevelopersdk.NoProguard;
import ir.tapsell.tapselldevelopersdk.R;

public class UiProvider implements NoProguard {
    /**
     * Created on the first getInstance call; the context passed on later calls is ignored.
     */
    private static UiProvider _instance;
    private UiConfig uiConfig;

    /**
     * Unlike the context constructor, this one does not initialize ImageLoader, so display calls
     * on such an instance rely on the loader being initialized elsewhere.
     */
    public UiProvider() {
        uiConfig = new UiConfig();
    }

    /**
     * Returns a new builder on each call, so callers can add placeholders without changing other
     * callers' options. Images are cached in memory and on disk, and they fade in over 300 ms only
     * when loaded from the network.
     */
    public static DisplayImageOptions.Builder getDefaultDisplayOptions() {

        return new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .displayer(new FadeInBitmapDisplayer(300, true, false, false));
    }

    public UiProvider(Context context) {
        DisplayImageOptions.Builder options = getDefaultDisplayOptions();
        ImageLoaderConfiguration config =
                new ImageLoaderConfiguration.Builder(context)
                        .defaultDisplayImageOptions(options.build())
                        .build();
        ImageLoader.getInstance().init(config);
        setUiConfig(new UiConfig());
    }

    public static UiProvider getInstance(Context context) {
        if (_instance == null) {
            _instance = new UiProvider(context);
        }
        return _instance;
    }

    private void setUiConfig(UiConfig uiConfig) {
        this.uiConfig = uiConfig;
    }

    /**
     * Every branch returns logo_offerwall, so the theme value does not change the result.
     */
    public int getMainIconResId() {
        int icon;
        switch (uiConfig.getTheme()) {
            case 1:
                icon = R.drawable.logo_offerwall;
                break;
            case 2:
                icon = R.drawable.logo_offerwall;
                break;
            default:
                icon = R.drawable.logo_offerwall;

        }
        return icon;
    }

    /**
     * TextView.setTextSize(float) reads these sizes as scaled pixels, and the font is re-created
     * from assets on every style call.
     */
    private static final float AWARD_TEXT_SIZE = 10;
    private static final String AWARD_FONT = "fonts/Yekan.ttf";

    private static final float TITLE_TEXT_SIZE = 15;
    private static final String TITLE_FONT = "fonts/Yekan.ttf";


    public void setAwardTextStyle(TextView textView) {
        Typeface typeface = Typeface.createFromAsset(textView.getContext().getAssets(), AWARD_FONT);
        textView.setTypeface(typeface);
        textView.setTextSize(AWARD_TEXT_SIZE);
    }

    public void setTitleTextStyle(TextView textView) {
        Typeface typeface = Typeface.createFromAsset(textView.getContext().getAssets(), TITLE_FONT);
        textView.setTypeface(typeface);
        textView.setTextSize(TITLE_TEXT_SIZE);
    }

    public void showBeautifulLogo(String logoURL, ImageView imageView) {
        if (imageView != null) {
            DisplayImageOptions options = UiProvider.getDefaultDisplayOptions()
                    .showImageForEmptyUri(R.drawable.galaxy)
                    .showImageOnFail(R.drawable.galaxy)
                    .showImageOnLoading(R.drawable.galaxy)
                    .build();
            ImageLoader.getInstance().displayImage(logoURL, imageView, options);
        }
    }

    /**
     * show drawable resource in image view
     *
     * @param resId     resource id
     * @param imageView will show the drawable resource
     */
    public void showDrawable(int resId, ImageView imageView) {
        if (imageView != null) {
            DisplayImageOptions options = UiProvider.getDefaultDisplayOptions()
                    .showImageForEmptyUri(R.drawable.galaxy)
                    .showImageOnFail(R.drawable.galaxy)
                    .showImageOnLoading(R.drawable.galaxy)
                    .build();
            ImageLoader.getInstance().displayImage("drawable://" + resId, imageView, options);
        }
    }

    public void showLogo(String iconURL, ImageView imageView) {
        if (imageView != null) {
            // The main icon serves as the placeholder while loading, on failure and for an empty
            // URI.
            DisplayImageOptions options = UiProvider.getDefaultDisplayOptions()
                    .showImageForEmptyUri(getMainIconResId())
                    .showImageOnFail(getMainIconResId())
                    .showImageOnLoading(getMainIconResId())
                    .build();
            ImageLoader.getInstance().displayImage(iconURL, imageView, options);
        }
    }

}
