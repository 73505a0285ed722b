/*
 * Presents a randomly chosen mission with its image and gold amount, and reports what the user
 * does with it. onCreate binds the views, calls loadMission, then increments the static
 * shownCount, which all instances share. A tap on the image or the gold button marks the mission
 * not ready, sets alarms, reports through requestMissionInfo, opens the link and stores the gold
 * and a timestamp in shared preferences. Close reports with 0 and the current count. Either path
 * resets shownCount to 0. When no mission is ready, only a fallback link is set and this
 * bookkeeping is skipped.
 */
package com.pelnemex.is.gold.view.popup;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.pelnemex.is.gold.R;
import com.pelnemex.is.gold.TIGApplication;
import com.pelnemex.is.gold.b.AppUtils;
import com.pelnemex.is.gold.data.MissionInfo;
import com.pelnemex.is.gold.service.TIGService;

import java.util.Collections;
import java.util.List;

public class MissionPopup extends Dialog {

    private Context context;
    // how many times the popup was shown before it was closed
    private static int shownCount = 0;

    @BindView(R.id.image_view)
    ImageView mImageView;
    @BindView(R.id.mission_text)
    TextView mTextView;

    /**
     * link also works as a flag: the fallback value means no mission was loaded, and onClick
     * compares against it.
     */
    private String link;
    private String missionIndex;
    private String toastMsg;
    /**
     * Stays 0 when no mission is ready, which skips the shared-preference write on click.
     */
    private int gold = 0;
    private int reserved = 0;

    public MissionPopup(Context context) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        this.context = context;
    }

    private void loadMission() {
        if (TIGApplication.getService().getMissionReady()) {
            List<MissionInfo> missions = TIGApplication.getMissions();
            // Picks at random by shuffling and taking the first element; the list must be
            // non-empty or get(0) throws.
            Collections.shuffle(missions);
            MissionInfo info = missions.get(0);

            toastMsg = info.getToastMsg();

            Glide.with(context)
                    .load(info.getImageURL())
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .dontAnimate()
                    .into(mImageView);
            link = info.getLink();
            missionIndex = info.getIndex();

            mTextView.setText(context.getString(R.string.popup_mission_text, info.getGold()));
            // getGold must hold a decimal integer string, or parseInt throws; the same string was
            // formatted into the text above.
            gold = Integer.parseInt(info.getGold());
        } else {
            // Only link is set on this path; missionIndex and toastMsg stay null and gold stays 0.
            link = "http://cafe.example/board/7";
        }
    }

    @OnClick({R.id.close_btn, R.id.mission_gold_btn, R.id.image_view})
    void onClick(View v) {
        switch (v.getId()) {
            case R.id.image_view:
            case R.id.mission_gold_btn:
                // True only when loadMission found a ready mission.
                if (!"http://cafe.example/board/7".equals(link)) {
                    TIGApplication.getService().setIsMissionReady(false);
                    TIGApplication.getService().setMissionEndedAlarm();
                    // The next mission is scheduled three hours ahead.
                    TIGApplication.getService().setNextMissionAlarm(TIGService.MISSION_RESTART_DELAY, true);
                    // The tap path sends (index, 1, 1), whereas close sends (index, 0, shownCount)
                    // and resetMission sends (index, 0, 1).
                    TIGApplication.requestMissionInfo(missionIndex, 1, 1);
                }
                // Reset before leaving so the next popup starts counting from zero.
                shownCount = 0;
                TIGApplication.startInternet(context, link);
                if (!AppUtils.isEmpty(toastMsg)) {
                    Toast.makeText(context, toastMsg, Toast.LENGTH_LONG).show();
                }
                if (gold != 0) {
                    AppUtils.setSharedPref("mission_gold", gold);
                    // Stored in whole seconds, dropping the millisecond remainder: 1,234,567 ms
                    // becomes 1,234.
                    AppUtils.setSharedPref("mission_time", System.currentTimeMillis() / 1000);
                }
                dismiss();
                break;
            case R.id.close_btn:
                // shownCount counts onCreate calls since the last reset, so it exceeds 1 only if
                // earlier popups were dismissed without either button.
                TIGApplication.requestMissionInfo(missionIndex, 0, shownCount);
                shownCount = 0;
                dismiss();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        lp.dimAmount = 0.8f;
        getWindow().setAttributes(lp);

        setContentView(R.layout.popup_mission);
        ButterKnife.bind(this);

        loadMission();
        // Incremented after loadMission, so the count includes this showing.
        shownCount++;
    }

    /**
     * Acts only while a mission is ready; missionIndex is set only by loadMission, so this relies
     * on onCreate having run.
     */
    public void resetMission() {
        if (TIGApplication.getService().getMissionReady()) {
            TIGApplication.getService().setIsMissionReady(false);
            TIGApplication.getService().setNextMissionAlarm(TIGService.MISSION_RESTART_DELAY, true);
            TIGApplication.requestMissionInfo(missionIndex, 0, 1);
        }
    }
}
