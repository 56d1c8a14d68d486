/*
 * ListAdapter for the user-center grid. It binds each AccountCenterItemBean to an inflated item
 * view and shows only its title. Layout and view ids are looked up by name through
 * AldaNoResourceUtil at runtime.
 */
package com.aldano.sdk.p.view.dialog;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.aldano.sdk.model.AccountCenterItemBean;
import com.aldano.sdk.p.view.activity.AldaNoMainActivity;
import com.aldano.sdk.utils.AldaNoResourceUtil;

import java.util.List;

/**
 * 用户中心的宫格项; 点击由 AldaNoUserCenterFragment 的 OnItemClickListener 处理
 */
public class AldaNoUserCenterAdapter extends BaseAdapter {
    private AldaNoMainActivity mActivity;
    /**
     * The list is kept by reference, not copied, so later changes to it show up after the adapter
     * is notified.
     */
    private List<AccountCenterItemBean> mItems;

    public AldaNoUserCenterAdapter(AldaNoMainActivity activity, List<AccountCenterItemBean> items) {
        this.mActivity = activity;
        this.mItems = items;
    }

    @Override
    public int getCount() {
        // A null list gives an empty grid rather than an error.
        return mItems == null ? 0 : mItems.size();
    }

    @Override
    public Object getItem(int position) {
        // Called only for positions below getCount, so it is not reached when the list is null.
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused as it is, and only its title text is reset for the new
        // position.
        if (convertView == null) {
            convertView = LayoutInflater.from(mActivity).inflate(AldaNoResourceUtil.getLayout(mActivity, "nj_item_usercenter"), parent, false);
        }
        TextView tv_item_title = convertView.findViewById(AldaNoResourceUtil.getId(mActivity, "tv_item_title"));
        tv_item_title.setText(mItems.get(position).getTitle());
        return convertView;
    }
}
