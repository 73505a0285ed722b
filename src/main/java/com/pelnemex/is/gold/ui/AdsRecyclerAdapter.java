/*
 * Shows a list of AdsInfo entries in a RecyclerView, shuffling them once when a list is supplied
 * and again on each shuffleItem call. Each entry's getAdType picks the row kind. DEFAULT rows show
 * an image loaded through the RequestManager and open the entry's link on click. Every other type
 * gets an empty frame, and ADMOB rows also receive the adapter's single NativeExpressAdView. That
 * ad view is built and starts loading in the constructor, reports readiness through
 * admobViewReady, is reloaded by shuffleItem and is destroyed when the adapter is detached from
 * its RecyclerView.
 */
package com.pelnemex.is.gold.ui;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.NativeExpressAdView;
import com.pelnemex.is.gold.R;
import com.pelnemex.is.gold.TIGApplication;
import com.pelnemex.is.gold.b.AppUtils;
import com.pelnemex.is.gold.data.AdsInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AdsRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    public RequestManager mRequestManager;
    /**
     * Points back to this same adapter; the base constructor sets it.
     */
    public AdsRecyclerAdapter mAdapter;

    private NativeExpressAdView adView;
    /**
     * Stays false until the shared ad view's listener sees a load finish. shuffleItem sets it back
     * to false when it starts a new load.
     */
    private boolean admobViewReady = false;
    private List<AdsInfo> ads = new ArrayList<>();
    private boolean adsEnabled = false;

    /**
     * Row holder for image entries. bindView copies the entry's fields into it, so the click
     * listener reads the values of the last entry bound to this row.
     */
    public static class ImageAdViewHolder extends RecyclerView.ViewHolder {

        public final ImageView mImageView;
        public String mImageUrl;
        public String mPageUrl;
        public String mIndex;
        public String mToastMsg;
        public int mPosition;

        public ImageAdViewHolder(final View view) {
            super(view);
            mImageView = (ImageView) view.findViewById(R.id.image_view);
        }

        public void bindView(AdsInfo adsInfo) {
            mIndex = adsInfo.getIndex();
            mImageUrl = adsInfo.getImageURL();
            mPageUrl = adsInfo.getLink();
            mToastMsg = adsInfo.getToastMsg();
            // Integer.parseInt throws NumberFormatException when the position text is null or not
            // a whole number, so every entry must carry a numeric position.
            mPosition = Integer.parseInt(adsInfo.getPosition());
        }
    }

    /**
     * Row holder for frame rows; it keeps only the entry's index and its parsed position.
     */
    public static class AdViewHolder extends RecyclerView.ViewHolder {

        public String mIndex;
        public int mPosition;

        public AdViewHolder(final View view) {
            super(view);
        }

        public void bindView(AdsInfo adsInfo) {
            mIndex = adsInfo.getIndex();
            mPosition = Integer.parseInt(adsInfo.getPosition());
        }
    }

    public AdsRecyclerAdapter(Context context, RequestManager requestManager) {
        this.context = context;
        mRequestManager = requestManager;
        mAdapter = this;

        // Whichever constructor is used, the base constructor builds exactly one ad view, and all
        // ADMOB rows share it.
        adView = createAdView(TIGApplication.getAdsViewType());

        // Only the loaded event is handled, and isAdmobViewReady returns false until it fires.
        adView.setAdListener(new AdListener(){
            @Override
            public void onAdLoaded() {
                admobViewReady = true;
                super.onAdLoaded();
            }
        });
    }

    public AdsRecyclerAdapter(Context context, RequestManager requestManager, List<AdsInfo> list) {
        this(context, requestManager);
        // The caller's list is kept by reference, not copied. The shuffle below therefore reorders
        // the caller's list too, and later changes to that list show up here.
        this.ads = list;

        Collections.shuffle(this.ads);
    }

    public AdsRecyclerAdapter(Context context, RequestManager requestManager, List<AdsInfo> list, boolean adsEnabled) {
        this(context, requestManager, list);
        this.adsEnabled = adsEnabled;
    }

    /**
     * Creates a square ad view as wide as the screen in dp and starts its first load with a plain
     * AdRequest.
     */
    public NativeExpressAdView createAdView(int type) {
        NativeExpressAdView adView = new NativeExpressAdView(context);
        adView.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");

        // 화면 폭을 dp 단위로 환산
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        int dpi = displayMetrics.densityDpi;
        float widthPixels = displayMetrics.widthPixels;

        // Converts pixels to dp, where 160 dpi means one pixel per dp. For example, a
        // 1080-pixel-wide screen at 480 dpi gives a scale of 3 and a width of 360 dp.
        float scaleFactor = dpi / 160f;
        float width = widthPixels / scaleFactor;

        if (type == 1 && adsEnabled) {
            width = 360f;
        }

        // The float width is truncated to int and used for both sides, so the ad is square, for
        // example 360 x 360 dp.
        adView.setAdSize(new AdSize(((int) width), ((int) width)));

        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        return adView;
    }

    public AdsInfo getItem(int position) {
        return ads.get(position);
    }

    @Override
    public int getItemCount() {
        return ads.size();
    }

    /**
     * onCreateViewHolder receives this value. Image entries must return DEFAULT, and any other
     * value gets a frame row.
     */
    @Override
    public int getItemViewType(int position) {
        return ads.get(position).getAdType();
    }

    public boolean isAdmobViewReady() {
        return admobViewReady;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // With ads enabled the drawable is ad_wating, otherwise ad_wating_m. Image rows use it as
        // the loading placeholder and frame rows use it as their background.
        final int backGroundResId;
        if (adsEnabled) backGroundResId = R.drawable.ad_wating;
        else backGroundResId = R.drawable.ad_wating_m;

        if (holder instanceof ImageAdViewHolder) {
            final ImageAdViewHolder imageHolder = (ImageAdViewHolder) holder;
            final View view = imageHolder.itemView;
            final ImageView imageView = imageHolder.mImageView;
            // 광고 이미지한 바인드
            imageHolder.bindView(ads.get(position));

            // 클릭 이벤트
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The toast appears only when the entry has a non-empty message. The click is
                    // then recorded under the entry's index before the page link opens.
                    if (!AppUtils.isEmpty(imageHolder.mToastMsg)) {
                        Toast.makeText(context, imageHolder.mToastMsg, Toast.LENGTH_LONG).show();
                    }
                    // 광고 클릭 기록 갱신
                    TIGApplication.getAdsChecker().updateClickData(imageHolder.mIndex);
                    TIGApplication.startInternet(context, imageHolder.mPageUrl);
                }
            });

            // The image load is skipped when no RequestManager was given. DiskCacheStrategy.SOURCE
            // caches the original download, so later binds with the same URL can reuse it.
            if (mRequestManager != null) {
                mRequestManager.load(imageHolder.mImageUrl)
                        .placeholder(backGroundResId)
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .into(imageView);
            }
        } else if (holder instanceof AdViewHolder) {
            AdViewHolder adHolder = (AdViewHolder) holder;
                // Frame rows show the placeholder drawable behind the ad, or on its own when the
                // entry is not ADMOB.
                adHolder.itemView.setBackgroundResource(backGroundResId);

            // 광고
            if (adHolder.itemView instanceof FrameLayout) {
                ((FrameLayout) adHolder.itemView).removeAllViews();
                // One adView instance exists, so it is taken out of the row that held it before
                // (two rows of type 1 can be bound at once) and moved into this one.
                if (ads.get(position).getAdType() == AdsInfo.ADMOB) {
                    // addView throws IllegalStateException if the view still has a parent, so it
                    // must be removed from its old row first.
                    if (adView.getParent() instanceof ViewGroup) {
                        ((ViewGroup) adView.getParent()).removeView(adView);
                    }
                    ((FrameLayout) adHolder.itemView).addView(adView);
                }
            }
            // 광고 바인드
            adHolder.bindView(ads.get(position));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        View imageLayoutView = LayoutInflater.from(context).inflate(R.layout.vertical_recycler_view_item, parent, false);
        View adLayoutView = LayoutInflater.from(context).inflate(R.layout.vertical_recycler_view_item2, parent, false);
        // 0: 이미지 광고, 그 외: 애드몹 광고
        return viewType == AdsInfo.DEFAULT ? new ImageAdViewHolder(imageLayoutView) : new AdViewHolder(adLayoutView);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        // Destroys the shared ad view; nothing in this class creates a new one afterwards.
        adView.destroy();
    }

    /**
     * Reorders the entries in place and starts a fresh ad load. No notify call is made here, so
     * the rows change only when the caller notifies the adapter.
     */
    public void shuffleItem() {
        Collections.shuffle(ads);

        if (adView != null) {
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
            // The flag goes false for the new load and returns to true when that load's onAdLoaded
            // fires.
            admobViewReady = false;
        }
    }
}
