/*
 * Lets the user enter a friend's 7-character recommender code and claim the invite reward. The
 * code is checked locally, wrapped with the app version code as JSON and AES-encrypted with the
 * user's token. It is then sent through the app API, and the encrypted reply is decoded with the
 * same token. On success the user's gold and two preference flags are updated, a GoldUpdateEvent
 * is posted and the dialog closes. Every failure shows a toast and leaves the dialog open.
 */
package com.pelnemex.is.gold.view.popup;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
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
import com.pelnemex.is.gold.b.AppUtils;
import com.pelnemex.is.gold.b.CryptoUtil;
import com.pelnemex.is.gold.b.InstanceProvider;
import com.pelnemex.is.gold.model.GoldUpdateEvent;
import com.pelnemex.is.gold.data.EncodedResult;
import com.pelnemex.is.gold.data.InputCodeResult;
import com.pelnemex.is.gold.data.RequestRecommenderInfo;
import com.pelnemex.is.gold.api.AppApi;
import com.pelnemex.is.gold.a.ApiClient;

import java.util.HashMap;

public class InputRecommenderPopup extends Dialog {

    /**
     * These fields are filled by the generated binding in onCreate and are null before that.
     */
    @BindView(R.id.ok_btn)
    Button mOkBtn;
    @BindView(R.id.code_edit_text)
    EditText mEditText;
    @BindView(R.id.gold_text)
    TextView mGoldText;
    private Context context;

    public InputRecommenderPopup(Context context) {
        // Dialog 배경을 투명 처리 해준다.
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        this.context = context;
    }

    /**
     * Sends the typed code only when it is exactly 7 characters and differs from the user's own
     * id. Each rejection shows a toast and sends nothing.
     */
    private void submitRecommender() {
        if (mEditText.length() == 7) {

            // The comparison is exact and case-sensitive, so "abc1234" and "ABC1234" count as
            // different codes.
            if (mEditText.getText().toString().equals(TIGApplication.getUserInfo().getUserId())) {
                Toast.makeText(context, "자신의 추천인 코드는 입력할 수 없습니다.", Toast.LENGTH_SHORT).show();
                return;
            }

            AppApi appApi = ApiClient.getClient();
            RequestRecommenderInfo requestRecommenderInfo = new RequestRecommenderInfo();
            requestRecommenderInfo.setRecommender(mEditText.getText().toString());
            requestRecommenderInfo.setAppVersionCode(TIGApplication.getUserInfo().getAppVersionCode());

            // The request body is JSON of the code and app version code. The server gets it
            // encrypted as sdata, next to the plain user id in uu_number.
            Gson gson = new Gson();
            String json = gson.toJson(requestRecommenderInfo);

            String encrypted = "";

            try {
                // If encryption throws, the exception is printed and the request is still sent
                // with the empty string as sdata.
                encrypted = CryptoUtil.AES_Encode(json, TIGApplication.getUserInfo().getToken());
            } catch (Exception e) {
                e.printStackTrace();
            }
            HashMap<String, String> param = new HashMap<String, String>();
            param.put("uu_number", TIGApplication.getUserInfo().getUserId());
            param.put("sdata", encrypted);

            Call<EncodedResult> call = appApi.reqRecommenderCode(param);
            // enqueue runs the call in the background and returns at once. On Android, Retrofit
            // delivers the callbacks on the main thread, which is why they can show toasts and
            // dismiss the dialog.
            call.enqueue(new Callback<EncodedResult>() {
                @Override
                public void onResponse(Call<EncodedResult> call, Response<EncodedResult> response) {
                    // A non-2xx HTTP code goes to the server-error toast at the end; only 2xx
                    // bodies are decrypted.
                    if (response.isSuccessful()) {

                        EncodedResult result = response.body();
                        String status = result.getStatus();
                        String jsonResult = "";
                        try {
                            // If decryption fails, jsonResult stays empty, and the reply is taken as
                            // a failure below.
                            jsonResult = CryptoUtil.AES_Decode(result.getRdata(), TIGApplication.getUserInfo().getToken());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // Success needs both the "s" status and a decrypted body. An "s" status
                        // whose body cannot be decrypted falls into the error branch.
                        if ("s".equals(status) && !jsonResult.isEmpty()) {
                            Gson gson = new Gson();
                            InputCodeResult inputCodeResult = gson.fromJson(jsonResult, InputCodeResult.class);
                            // The gold from the reply replaces the user's gold. The two
                            // preferences mark the code as entered and the prompt as handled, and
                            // GoldUpdateEvent is posted through InstanceProvider.
                            TIGApplication.getUserInfo().setGold(inputCodeResult.getGold());

                            AppUtils.setSharedPref("already_done_recommand", "Y");
                            AppUtils.setSharedPref("recommendar_input_check", true);
                            InstanceProvider.getInstance().post(new GoldUpdateEvent());
                            Toast.makeText(context, R.string.popup_input_recommendar_success, Toast.LENGTH_SHORT).show();

                            dismiss();
                        } else {
                            String errorString = "";
                            try {
                                // The server's error message arrives encrypted with the same token
                                // as the data.
                                errorString = CryptoUtil.AES_Decode(result.getErrMsg(), TIGApplication.getUserInfo().getToken());
                            } catch (Exception e) {
                                e.printStackTrace();
                                // If decryption fails, errorString stays empty, so the generic
                                // failure toast shows below.
                            }
                            if (!AppUtils.isEmpty(errorString)) {
                                Toast.makeText(context, errorString, Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(context, R.string.popup_input_recommendar_failed, Toast.LENGTH_SHORT).show();
                            }
                        }
                    } else {
                        Toast.makeText(context, "서버에 일시적인 오류로 반영하지 못했습니다.", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<EncodedResult> call, Throwable t) {
                    // A network failure shows the failure toast, and the dialog stays open.
                    t.printStackTrace();
                    Toast.makeText(context, R.string.popup_input_recommendar_failed, Toast.LENGTH_SHORT).show();

                }
            });

        } else {
            Toast.makeText(context, "추천인 코드는 7자리 입니다.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The generated binding routes both buttons here. Cancel sets recommendar_input_check, the
     * same flag a success sets, but leaves already_done_recommand untouched.
     */
    @OnClick({R.id.ok_btn, R.id.cancel_btn})
    public void onButtonClick(View v) {
        switch (v.getId()) {
            case R.id.ok_btn:
                submitRecommender();
                break;
            case R.id.cancel_btn:
                AppUtils.setSharedPref("recommendar_input_check", true);
                dismiss();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A fresh LayoutParams replaces the window's attributes, adding FLAG_DIM_BEHIND at 0.8 so
        // the screen behind is darkened to 80 %.
        WindowManager.LayoutParams lpWindow = new WindowManager.LayoutParams();
        lpWindow.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        lpWindow.dimAmount = 0.8f;
        getWindow().setAttributes(lpWindow);

        setContentView(R.layout.popup_input_recommender);
        // Must follow setContentView, because the binding looks up views in the content just set
        // and fails if a required view is missing.
        ButterKnife.bind(this);
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The OK button is disabled whenever the field is empty and enabled otherwise; the
                // 7-character rule is checked only on submit.
                if (charSequence.length() == 0) {
                    mOkBtn.setEnabled(false);
                } else {
                    if (!mOkBtn.isEnabled()) mOkBtn.setEnabled(true);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        mGoldText.setText(TIGApplication.getUserInfo().getInviteGold());

        // A stored referrer id prefills the field. Because the watcher above is already attached,
        // this setText also enables the OK button.
        String referrerId = TIGApplication.getUserInfo().getReferrerId();
        if (referrerId != null && !referrerId.isEmpty()) {
            mEditText.setText(referrerId);
        }
    }
}
