/*
 * Shows the account center, with the cached user's name and id and a grid of entries taken from
 * the account center config held by NJUserConfigUtils. Selecting an entry looks it up again in
 * that config by grid position. By the entry's type it either opens a built-in screen or passes a
 * title and URL to the web page screen, always through mActivity.goToJobFragment. The back icon
 * defers to the activity's back handling.
 */
package com.aldano.sdk.p.view.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.aldano.sdk.activity.FragmentEvent;
import com.aldano.sdk.common.NJUserConfigUtils;
import com.aldano.sdk.fragment.AldaNoBaseFragment;
import com.aldano.sdk.model.AccountCenterConstant;
import com.aldano.sdk.model.AccountCenterItemBean;
import com.aldano.sdk.model.AldaNoUserModel;
import com.aldano.sdk.p.view.activity.AldaNoMainActivity;
import com.aldano.sdk.p.view.dialog.AldaNoUserCenterAdapter;
import com.aldano.sdk.utils.LogUtil;
import com.aldano.sdk.utils.AldaNoResourceUtil;
import com.aldano.sdk.widget.LocalUserBuffer;

public class AldaNoUserCenterFragment extends AldaNoBaseFragment implements View.OnClickListener {
    private AldaNoMainActivity mActivity;
    private GridView nj_usercenter_gv;
    AldaNoUserCenterAdapter userCenterAdapter;
    AldaNoUserModel userModel;
    private TextView tx_username;
    private TextView tx_userid;
    private ImageView mIVBack;

    /**
     * mActivity is assigned only here; the view setup and every click route through it.
     */
    public static AldaNoUserCenterFragment newInstance(AldaNoMainActivity activity) {
        AldaNoUserCenterFragment fragment = new AldaNoUserCenterFragment();
        fragment.mActivity = activity;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(AldaNoResourceUtil.getLayout(mActivity, "nj_fragment_usercenter"), container, false);
        tx_username = view.findViewById(AldaNoResourceUtil.getId(mActivity, "tx_username"));
        tx_userid = view.findViewById(AldaNoResourceUtil.getId(mActivity, "tx_userid"));
        nj_usercenter_gv = view.findViewById(AldaNoResourceUtil.getId(mActivity, "nj_usercenter_gv"));
        mIVBack = view.findViewById(AldaNoResourceUtil.getId(mActivity, "nj_back"));
        initData();
        return view;
    }

    private void initData() {
        // The cached user is dereferenced without a check, so this screen needs a logged-in user
        // in LocalUserBuffer before its view is created.
        userModel = LocalUserBuffer.getInstance().getUserInfo();
        tx_username.setText(userModel.getUsername());
        tx_userid.setText("ID:" + userModel.getUid());
        mIVBack.setOnClickListener(this);
        updateAccountCenter();
    }


    private void updateAccountCenter() {
        // initData is reached from onCreateView on the UI thread, where runOnUiThread runs the
        // task at once, so the grid has its adapter before the view is returned.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                userCenterAdapter = new AldaNoUserCenterAdapter(mActivity, NJUserConfigUtils.getInstance().getAccountCenterConfigData().getCenterArray());
                nj_usercenter_gv.setAdapter(userCenterAdapter);
                nj_usercenter_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // The entry is read from the config list again rather than from the
                        // adapter, so position matches only while that list is the same one the
                        // adapter was built from.
                        AccountCenterItemBean accountCenterItemBean = NJUserConfigUtils.getInstance().getAccountCenterConfigData().getCenterArray().get(position);
                        // Type 1 entries open native screens chosen by centerid, and a centerid
                        // other than protection or service does nothing; type 2 entries open a web
                        // page; any other type is ignored.
                        if (accountCenterItemBean.getType() == 1) {
                            if (accountCenterItemBean.getCenterid() == AccountCenterConstant.ACCOUNT_PROTECTION) {
                                // Account protection needs a bound phone. With no mobile number
                                // the user is sent to the phone screen with CONFIRMTYPE set to
                                // BINDPHONEACTION; otherwise the user goes straight to the
                                // protection screen.
                                if (TextUtils.isEmpty(LocalUserBuffer.getInstance().getUserInfo().getMobile())) {
                                    LogUtil.d("---userCenter账号保护---未绑定手机");
                                    Bundle bundle = new Bundle();
                                    bundle.putInt(AldaNoMainActivity.CONFIRMTYPE, AldaNoMainActivity.BINDPHONEACTION);
                                    mActivity.goToJobFragment(new FragmentEvent(AldaNoMainActivity.JOB_CODE_ACCOUNTPHONE, bundle));
                                } else {
                                    LogUtil.d("---userCenter账号保护---已绑定手机");
                                    mActivity.goToJobFragment(new FragmentEvent(AldaNoMainActivity.JOB_CODE_ACCOUNT_PROTECTION));
                                }
                            } else if (accountCenterItemBean.getCenterid() == AccountCenterConstant.ACCOUNT_SERVICE) {
                                mActivity.goToJobFragment(new FragmentEvent(AldaNoMainActivity.JOB_CODE_SERVICE));
                            }
                        } else if (accountCenterItemBean.getType() == 2) {
                            // 打开网页项
                            Bundle bundle = new Bundle();
                            // The web screen reads its title and address from the h5_title and
                            // h5_url keys.
                            bundle.putString("h5_title", accountCenterItemBean.getTitle());
                            bundle.putString("h5_url", accountCenterItemBean.getDetailurl());
                            mActivity.goToJobFragment(new FragmentEvent(AldaNoMainActivity.JOB_CODE_H5, bundle));
                        }
                    }
                });
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v == mIVBack) {
            mActivity.onBackPressed();
        }
    }
}
