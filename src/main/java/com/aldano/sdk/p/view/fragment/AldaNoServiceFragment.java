/*
 * Builds the customer-service page: one row per service entry from the account-center config,
 * added to nj_service_list in list order, plus a QQ line from AldaNoGameSDK.getQQService. The back
 * button defers to the host activity's onBackPressed.
 */
package com.aldano.sdk.p.view.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aldano.sdk.AldaNoGameSDK;
import com.aldano.sdk.common.NJUserConfigUtils;
import com.aldano.sdk.fragment.AldaNoBaseFragment;
import com.aldano.sdk.model.AccountCenterServiceConfig;
import com.aldano.sdk.p.view.activity.AldaNoMainActivity;
import com.aldano.sdk.utils.AldaNoResourceUtil;

import java.util.List;

/**
 * 客服中心: 用户中心配置的客服项 + 渠道的 qqservice
 */
public class AldaNoServiceFragment extends AldaNoBaseFragment implements View.OnClickListener {
    private AldaNoMainActivity mActivity;
    private ImageView mIVBack;
    private LinearLayout nj_service_list;
    private TextView nj_qqservice;

    public static AldaNoServiceFragment newInstance(AldaNoMainActivity activity) {
        AldaNoServiceFragment fragment = new AldaNoServiceFragment();
        fragment.mActivity = activity;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(AldaNoResourceUtil.getLayout(mActivity, "nj_fragment_service"), container, false);
        mIVBack = view.findViewById(AldaNoResourceUtil.getId(mActivity, "nj_back"));
        nj_service_list = view.findViewById(AldaNoResourceUtil.getId(mActivity, "nj_service_list"));
        nj_qqservice = view.findViewById(AldaNoResourceUtil.getId(mActivity, "nj_qqservice"));
        mIVBack.setOnClickListener(this);

        // The account-center config object itself must exist; a null service list just leaves the
        // list empty.
        List<AccountCenterServiceConfig> serviceCenter = NJUserConfigUtils.getInstance().getAccountCenterConfigData().getServiceCenter();
        if (serviceCenter != null) {
            for (AccountCenterServiceConfig config : serviceCenter) {
                // Inflating with the list as parent but attachToRoot false gives the row the
                // list's layout params without adding it, and addView below attaches it once.
                View item = inflater.inflate(AldaNoResourceUtil.getLayout(mActivity, "nj_item_service"), nj_service_list, false);
                ((TextView) item.findViewById(AldaNoResourceUtil.getId(mActivity, "tv_service_title"))).setText(config.getTitle());
                ((TextView) item.findViewById(AldaNoResourceUtil.getId(mActivity, "tv_service_content"))).setText(config.getContent());
                // Rows do not pile up across recreations because nj_service_list comes from the
                // layout freshly inflated in this same call.
                nj_service_list.addView(item);
            }
        }
        String qqservice = AldaNoGameSDK.getInstance().getQQService();
        // An empty or null value hides the QQ line; otherwise it shows the label followed by the
        // value.
        if (TextUtils.isEmpty(qqservice)) {
            nj_qqservice.setVisibility(View.GONE);
        } else {
            nj_qqservice.setText("客服QQ: " + qqservice);
        }
        return view;
    }

    @Override
    public void onClick(View v) {
        if (v == mIVBack) {
            // Back goes through the activity so its own back handling decides which screen comes
            // next.
            mActivity.onBackPressed();
        }
    }
}
