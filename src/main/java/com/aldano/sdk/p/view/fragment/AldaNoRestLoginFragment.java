/*
 * Lists the accounts held in LocalUserBuffer and lets the user log in with one, delete one, or
 * open the main login menu. mUsers backs the adapter: refreshUsers replaces it with a copy of the
 * buffer's list, and both the row click and each row's delete button act on entries from it. A
 * login saves the user as current and asks the server to check it, finishing the activity on
 * success or opening the login-exception job on failure.
 */
package com.aldano.sdk.p.view.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.aldano.sdk.AldaNoGameSDK;
import com.aldano.sdk.activity.FragmentEvent;
import com.aldano.sdk.fragment.AldaNoBaseFragment;
import com.aldano.sdk.model.AldaNoUserModel;
import com.aldano.sdk.p.view.activity.AldaNoMainActivity;
import com.aldano.sdk.p.view.control.AldaNoToast;
import com.aldano.sdk.p.view.control.NJLoginNetUtils;
import com.aldano.sdk.p.view.control.NJNetCallBackToUI;
import com.aldano.sdk.utils.AldaNoResourceUtil;
import com.aldano.sdk.utils.CommonUtils;
import com.aldano.sdk.widget.LocalUserBuffer;

import java.util.ArrayList;
import java.util.List;

/**
 * 最近登录界面: 选择本地账号登录, 删除账号, 或选择其他登录方式
 */
public class AldaNoRestLoginFragment extends AldaNoBaseFragment implements View.OnClickListener {
    private AldaNoMainActivity mActivity;
    private ListView mUserListView;
    private TextView mOtherLoginBtn;
    private UserListAdapter mAdapter;
    /**
     * Starts empty so getCount works before the first refresh; refreshUsers replaces the list
     * rather than clearing it, and the adapter reads this field on every call, so it sees the new
     * list. A null list from the buffer leaves it empty.
     */
    private List<AldaNoUserModel> mUsers = new ArrayList<>();

    public static AldaNoRestLoginFragment newInstance(AldaNoMainActivity activity) {
        AldaNoRestLoginFragment fragment = new AldaNoRestLoginFragment();
        fragment.mActivity = activity;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(AldaNoResourceUtil.getLayout(mActivity, "nj_fragment_rest_login"), container, false);
        mUserListView = view.findViewById(AldaNoResourceUtil.getId(mActivity, "nj_user_list"));
        mOtherLoginBtn = view.findViewById(AldaNoResourceUtil.getId(mActivity, "nj_other_login"));
        mOtherLoginBtn.setOnClickListener(this);
        mAdapter = new UserListAdapter();
        mUserListView.setAdapter(mAdapter);
        mUserListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Repeat taps caught by isNotClickable(800) are ignored, so a double tap does not
                // start a second login check.
                if (CommonUtils.isNotClickable(800)) {
                    return;
                }
                // position indexes mUsers directly, which lines up because the adapter serves rows
                // from the same field.
                loginWithUser(mUsers.get(position));
            }
        });
        refreshUsers();
        return view;
    }

    private void refreshUsers() {
        mUsers = new ArrayList<>();
        if (LocalUserBuffer.getInstance().getUserList() != null) {
            mUsers.addAll(LocalUserBuffer.getInstance().getUserList());
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 以选中的账号登录: 设为当前用户后校验其登录状态
     */
    private void loginWithUser(AldaNoUserModel user) {
        // Order matters: checkLogin takes no user, so the chosen account has to be saved as
        // current before the call.
        LocalUserBuffer.getInstance().saveUserInfo(user);
        mActivity.showProgressDialog(false);
        NJLoginNetUtils.checkLogin(new NJNetCallBackToUI() {
            @Override
            public void success(int code, String msg) {
                mActivity.hideProgressDialog();
                // The toast uses the SDK context rather than the activity, which is finished on
                // the next line; 2000 is passed as its duration.
                AldaNoToast.showToastCustomLogin(AldaNoGameSDK.getInstance().getContext(), "登录成功", 2000);
                mActivity.finish();
            }

            @Override
            public void fail(int errorcode, String errormessage) {
                mActivity.hideProgressDialog();
                Bundle bundle = new Bundle();
                // The server message, which may be empty, goes to the login-exception job under
                // EXCEPTION_MSG.
                bundle.putString(AldaNoLoginExceptionFragment.EXCEPTION_MSG, errormessage);
                mActivity.goToJobFragment(new FragmentEvent(AldaNoMainActivity.JOB_CODE_LOGIN_EXCEPTION, bundle));
            }
        });
    }

    private void deleteUser(AldaNoUserModel user) {
        LocalUserBuffer.getInstance().delUserInfo(user);
        // Re-reading the buffer after the delete is what removes the row from the list and makes
        // the size check below see the new count.
        refreshUsers();
        //没有本地账号: 进入一键登录
        if (mUsers.size() == 0) {
            mActivity.goToJobFragment(new FragmentEvent(AldaNoMainActivity.JOB_CODE_JIGUANG_LOGIN));
        }
    }

    @Override
    public void onClick(View v) {
        if (v == mOtherLoginBtn) {
            mActivity.goToJobFragment(new FragmentEvent(AldaNoMainActivity.JOB_CODE_MAIN_LOGIN));
        }
    }

    /**
     * The label falls back from username to mobile to uid: a user with an empty username but a
     * mobile set is shown by the mobile, and with both empty the uid is shown as it is.
     */
    private static String showName(AldaNoUserModel user) {
        if (!TextUtils.isEmpty(user.getUsername())) {
            return user.getUsername();
        }
        if (!TextUtils.isEmpty(user.getMobile())) {
            return user.getMobile();
        }
        return user.getUid();
    }

    private class UserListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mUsers.size();
        }

        @Override
        public Object getItem(int position) {
            return mUsers.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled, so the text and delete listener are set on every call, not only
            // when the row is first inflated.
            if (convertView == null) {
                convertView = LayoutInflater.from(mActivity).inflate(AldaNoResourceUtil.getLayout(mActivity, "nj_item_rest_login"), parent, false);
            }
            final AldaNoUserModel user = mUsers.get(position);
            TextView accountView = convertView.findViewById(AldaNoResourceUtil.getId(mActivity, "nj_item_account"));
            TextView deleteView = convertView.findViewById(AldaNoResourceUtil.getId(mActivity, "nj_item_delete"));
            accountView.setText(showName(user));
            // The listener captures this row's user object, not its position, so the delete acts
            // on the account displayed.
            deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteUser(user);
                }
            });
            return convertView;
        }
    }
}
