/*
 * Shows a dimmed full-screen dialog that lists reasons for leaving, lets the user pick one, and
 * submits the choice to the server. The constructor stores the reason strings. onCreate binds the
 * views and hands the list to ReasonAdapter. A tap on a row writes its position into
 * selectedReason and enables the leave button. onOkButtonClick builds a JSON map, encodes it with
 * CryptoUtil keyed by the user's token, and posts it. On a success status it shows a toast, and
 * two seconds later it runs the service unbind and stop helpers, resets application data and kills
 * the process.
 */
package com.pelnemex.is.gold.view.popup;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.google.gson.Gson;
import com.pelnemex.is.gold.R;
import com.pelnemex.is.gold.TIGApplication;
import com.pelnemex.is.gold.api.AppApi;
import com.pelnemex.is.gold.a.ApiClient;
import com.pelnemex.is.gold.data.EncodedResult;
import com.pelnemex.is.gold.service.TIGService;
import com.pelnemex.is.gold.b.AppUtils;
import com.pelnemex.is.gold.b.CryptoUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LeavePopup extends Dialog {

    public static final String TAG = "LeavePopup";
    private Context context;
    @BindView(R.id.reason_list)
    RecyclerView mListView;
    @BindView(R.id.leave_btn)
    Button mLeaveButton;
    /**
     * Reason labels in display order; a row's adapter position indexes this list and becomes
     * selectedReason.
     */
    private List<String> reasons = new ArrayList<>();
    private ReasonAdapter adapter;
    /**
     * Zero-based index of the chosen reason, sent as index plus one; until a row tap sets it, the
     * initial 6 would go out as "7".
     */
    private int selectedReason = 6;

    public LeavePopup(Context context) {
        this(context, null);
        this.context = context;
    }

    /**
     * The translucent, title-less theme lets the dim set in onCreate show the screen behind the
     * dialog.
     */
    public LeavePopup(Context context, List<String> reasons) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        this.context = context;
        this.reasons = reasons;
    }

    private void enableLeaveButton() {
        mLeaveButton.setEnabled(true);
    }

    /**
     * Bound to close_btn only, so the switch has a single case; dismissing sends nothing to the
     * server.
     */
    @OnClick(R.id.close_btn)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.close_btn:
                dismiss();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A fresh LayoutParams replaces the window's attributes, and FLAG_DIM_BEHIND with
        // dimAmount 0.8 darkens what lies behind by 80 percent.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        lp.dimAmount = 0.8f;
        getWindow().setAttributes(lp);

        setContentView(R.layout.popup_leave);
        // Views are bound only after setContentView, so mListView and mLeaveButton are null until
        // this line runs.
        ButterKnife.bind(this);

        // 0.5 is in dp; DividerDecoration converts it to pixels for the stroke width.
        DividerDecoration decoration = new DividerDecoration(context,
                context.getResources().getColor(R.color.content_divider), 0.5f);
        mListView.addItemDecoration(decoration);
        mListView.setLayoutManager(new LinearLayoutManager(context));
        // The adapter stores this same list reference, so row count and labels come straight from
        // reasons.
        adapter = new ReasonAdapter(reasons);
        mListView.setAdapter(adapter);
    }

    @OnClick(R.id.leave_btn)
    public void onOkButtonClick() {
        // Disabled first so that repeated taps cannot queue a second request while this one is in
        // flight.
        mLeaveButton.setEnabled(false);

        AppApi service = ApiClient.getClient();
        Map<String, String> info = new HashMap<>();
        // Positions are zero-based and the sent value is one-based: picking the third row
        // (position 2) sends "3".
        info.put("reason", String.valueOf(selectedReason + 1));
        info.put("app_version_code", TIGApplication.getUserInfo().getAppVersionCode());

        // the payload is sent AES-encrypted with the user's token as key
        Gson gson = new Gson();
        String json = gson.toJson(info);
        String encrypted = "";
        try {
            // If encoding throws, the exception is printed and the request still goes out with
            // sdata holding its initial value.
            encrypted = CryptoUtil.AES_Encode(json, TIGApplication.getUserInfo().getToken());
        } catch (Exception e) {
            e.printStackTrace();
        }
        HashMap<String, String> params = new HashMap<>();
        // uu_number is sent unencoded beside the encoded sdata block.
        params.put("uu_number", TIGApplication.getUserInfo().getUserId());
        params.put("sdata", encrypted);

        (service.reqLeaveInfo(params)).enqueue(new Callback<EncodedResult>() {

            @Override
            public void onFailure(Call<EncodedResult> call, Throwable t) {
                Toast.makeText(context, "정상적으로 처리되지 않았습니다.", Toast.LENGTH_SHORT).show();
                t.printStackTrace();
            }

            @Override
            public void onResponse(Call<EncodedResult> call, Response<EncodedResult> response) {
                // There are three outcomes: a non-2xx HTTP response gives the fixed failure toast,
                // a body status of "s" starts the shutdown, and any other status shows the
                // server's error message.
                if (response.isSuccessful()) {
                    EncodedResult result = response.body();
                    if ("s".equals(result.getStatus())) {
                        Toast.makeText(context, context.getString(R.string.popup_leave_toast_msg), Toast.LENGTH_LONG).show();
                        // new Handler() uses the calling thread's looper; on Android, Retrofit's
                        // enqueue delivers this callback on the main thread.
                        Handler handler = new Handler();
                        // After 2000 ms the steps run in order: unbind, stop the service, reset
                        // data, and finally kill the process, which must come last because nothing
                        // after it runs.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                TIGApplication.doUnbindService(context.getApplicationContext());
                                TIGService.stopService(context);
                                TIGApplication.reInitializedData();

                                AppUtils.killProcess();
                            }
                        }, 2000);
                    } else {
                        Toast.makeText(context, result.getErrMsg(), Toast.LENGTH_SHORT).show();
                    }

                } else {
                    Toast.makeText(context, "정상적으로 처리되지 않았습니다.", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Each row's click listener captures the position and holder it was bound with, and writes
     * that position into the dialog's selectedReason.
     */
    public class ReasonAdapter extends RecyclerView.Adapter<ReasonViewHolder> {

        private List<String> reasons;

        public ReasonAdapter(List<String> reasons) {
            this.reasons = reasons;
        }

        @Override
        public int getItemCount() {
            return reasons.size();
        }

        @Override
        public void onBindViewHolder(final ReasonViewHolder holder, final int position) {
            holder.bindView(reasons.get(position));

            holder.mItemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedReason = position;
                    enableLeaveButton();
                    holder.mItemView.setSelected(true);
                    // deselect every other reason row on screen
                    for (int i = 0; i < mListView.getChildCount(); i++) {
                        if (mListView.getChildAt(i) != holder.mItemView) {
                            mListView.getChildAt(i).setSelected(false);
                        }
                    }
                }
            });
        }

        @Override
        public ReasonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            // attachToRoot is false because RecyclerView adds the row itself; parent is passed
            // only so the row's layout params resolve.
            View v = inflater.inflate(R.layout.item_leave_popup_reason_list, parent, false);
            return new ReasonViewHolder(v);
        }
    }

    /**
     * Holds the row root, its check image and its label; bindView sets only the label text.
     */
    public class ReasonViewHolder extends RecyclerView.ViewHolder {

        public View mItemView;
        public ImageView mCheckBox;
        public TextView mTextView;

        public ReasonViewHolder(View v) {
            super(v);
            mItemView = v;
            mCheckBox = (ImageView) v.findViewById(R.id.check_box);
            mTextView = (TextView) v.findViewById(R.id.reason_text_view);
        }

        public void bindView(String s) {
            mTextView.setText(s);
        }
    }

    /**
     * Draws a thin line under each row and reserves that many pixels below it, so the line falls
     * in the gap and not on the next row.
     */
    public class DividerDecoration extends RecyclerView.ItemDecoration {

        private final Paint paint = new Paint();

        public DividerDecoration(Context context, int color, float lineWidth) {
            paint.setColor(color);
            // applyDimension turns dp into pixels: at density 3.0, 0.5 dp becomes 1.5 px.
            paint.setStrokeWidth(TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    lineWidth,
                    context.getResources().getDisplayMetrics()
            ));
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            if (((RecyclerView.LayoutParams) view.getLayoutParams()).getViewAdapterPosition() < state.getItemCount()) {
                // The float width is truncated for the offset, so a 1.5 px stroke reserves 1 px of
                // space.
                outRect.set(0, 0, 0, (int) paint.getStrokeWidth());
            } else {
                outRect.setEmpty();
            }
        }

        @Override
        public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
            // Half the stroke width, truncated: with a 1.5 px stroke this is 0, so the line's
            // centre sits on the row's bottom edge.
            int topOffset = (int) (paint.getStrokeWidth() / 2);
            super.onDraw(c, parent, state);

            // Only attached children are walked, so lines are drawn just for rows currently laid
            // out on screen.
            for (int i = 0; i < parent.getChildCount(); i++) {
                View view = parent.getChildAt(i);

                final int adapterPosition = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewAdapterPosition();

                if (adapterPosition < state.getItemCount()) {
                    c.drawLine(view.getLeft(), view.getBottom() + topOffset, view.getRight(), view.getBottom() + topOffset, paint);
                }
            }
        }


    }
}
