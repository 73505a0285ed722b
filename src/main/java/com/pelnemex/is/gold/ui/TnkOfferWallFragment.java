/*
 * Embeds a TNK offer-wall ad list. onCreateView binds the frame container and builds a TnkLayout
 * pointing at the app's list layout and list id. It then creates the list view through TnkSession,
 * adds it to the container and starts loading ads.
 */
package com.pelnemex.is.gold.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelnemex.is.gold.R;
import com.tnkfactory.ad.AdListView;
import com.tnkfactory.ad.TnkLayout;
import com.tnkfactory.ad.TnkSession;

public class TnkOfferWallFragment extends Fragment {
    @BindView(R.id.embedView)
    FrameLayout mEmbedView;

    /**
     * Sets only the ad-wall layout resource and the id of its list; any other TnkLayout settings
     * keep their defaults.
     */
    private TnkLayout createAdLayout() {
        TnkLayout layout = new TnkLayout();
        layout.adwall.layout = R.layout.tnkofferwall_list;
        layout.adwall.idList = R.id.offerwall_adlist;
        return layout;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_offerwall_view, container, false);

        // Binding must precede the addView below, which needs mEmbedView.
        ButterKnife.bind(this, view);

        // 레이아웃 설정
        TnkLayout layout = createAdLayout();
        // 리스트뷰 생성
        AdListView adListView = TnkSession.createAdListView(getActivity(), layout);
        // 레이아웃에 추가
        mEmbedView.addView(adListView);
        // 광고 로드
        adListView.loadAdList();

        return view;
    }
}
