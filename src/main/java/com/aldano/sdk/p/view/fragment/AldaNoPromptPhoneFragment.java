/*
 * Shows the phone-binding prompt. On view creation it reads the cached user from LocalUserBuffer.
 * If that user's bind deadline is still ahead and BaffleUtils.isData(now, deadline) returns false,
 * it writes the deadline's month and day into the notice text. In every other case the notice
 * stays empty. Tapping the bind button hands control back to the hosting AldaNoMainActivity, which
 * switches to the bound-phone job.
 */
package com.aldano.sdk.p.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.aldano.sdk.activity.FragmentEvent;
import com.aldano.sdk.fragment.AldaNoBaseFragment;
import com.aldano.sdk.model.AldaNoUserModel;
import com.aldano.sdk.p.view.activity.AldaNoMainActivity;
import com.aldano.sdk.utils.BaffleUtils;
import com.aldano.sdk.utils.AldaNoResourceUtil;
import com.aldano.sdk.widget.LocalUserBuffer;

import java.text.SimpleDateFormat;
import java.util.Date;

public class AldaNoPromptPhoneFragment extends AldaNoBaseFragment implements View.OnClickListener {
    private AldaNoMainActivity mActivity;
    private TextView boundBtn;
    private TextView tvTimeDesc;

    /**
     * mActivity is set only here, and onCreateView uses it for every layout and id lookup, so
     * instances should come from this factory.
     */
    public static AldaNoPromptPhoneFragment newInstance(AldaNoMainActivity activity) {
        AldaNoPromptPhoneFragment fragment = new AldaNoPromptPhoneFragment();
        fragment.mActivity = activity;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(AldaNoResourceUtil.getLayout(mActivity, "nj_fragment_promptphone"), container, false);
        boundBtn = view.findViewById(AldaNoResourceUtil.getId(mActivity, "nj_main_boundphonebtn"));
        tvTimeDesc = view.findViewById(AldaNoResourceUtil.getId(mActivity, "tv_time_desc"));

        AldaNoUserModel userInfo = LocalUserBuffer.getInstance().getUserInfo();
        if (userInfo == null) {
            tvTimeDesc.setText("");
        } else {
            long atPresent = System.currentTimeMillis();
            long bind_end_time = userInfo.getBind_end_time();
            Date curDate = new Date(atPresent);
            // bind_end_time is held in seconds and Date takes milliseconds, so a value of 86400
            // becomes 86400000.
            Date byDate = new Date(bind_end_time * 1000);
            if (byDate.compareTo(curDate) > 0) {
                if (BaffleUtils.getInstance().isData(atPresent, bind_end_time)) {
                    tvTimeDesc.setText("");
                } else {
                    // Formatting uses the same millisecond value, so the text names the month and
                    // day of the deadline itself.
                    String dataTime = new SimpleDateFormat("MM月dd日").format(bind_end_time * 1000);
                    tvTimeDesc.setText(dataTime + "之前未绑定将无法登录");
                }
            } else if (byDate.compareTo(curDate) == 0) {
                tvTimeDesc.setText("");
            }else if (byDate.compareTo(curDate) < 0){
                tvTimeDesc.setText("");
            }
        }
        boundBtn.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        if (v == boundBtn) {
            mActivity.goToJobFragment(new FragmentEvent(AldaNoMainActivity.JOB_CODE_BOUND_PHONE));
        }
    }

}
