/*
 * Builds one grid cell per ShareDiaBean showing its name and icon, and reports that bean to the
 * ClickCallback when the cell's icon area is tapped.
 */
package com.aldano.sdk;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aldano.sdk.model.ShareDiaBean;

import java.util.ArrayList;

public class ShareGridAdapter extends BaseAdapter {
    private Context context;
    private ClickCallback mClickCallback;
    private ArrayList<ShareDiaBean> mShareDiaBean;
    private LayoutInflater inflater;

    public interface ClickCallback {
        void onSelectCallback(ShareDiaBean bean);
    }

    public ShareGridAdapter(ArrayList<ShareDiaBean> list, Context ctx, ClickCallback clickCallback) {
        // The caller's list is kept by reference, so getCount and getView read its current
        // contents.
        mShareDiaBean = list;
        mClickCallback = clickCallback;
        context = ctx;
        inflater = LayoutInflater.from(ctx);
    }

    @Override
    public int getCount() {
        return mShareDiaBean.size();
    }

    @Override
    public Object getItem(int position) {
        return mShareDiaBean.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they do not stay with an item when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh view is inflated for every position and convertView is not reused; with a null
        // parent the item layout's root layout params are ignored.
        View itemView = inflater.inflate(R.layout.nj_item_third_share_view, null);
        LinearLayout linearLayout = itemView.findViewById(R.id.ll_icon);
        ImageView imageView = itemView.findViewById(R.id.img_icon);
        TextView textView = itemView.findViewById(R.id.tv_icon);
        textView.setText(mShareDiaBean.get(position).getName());
        // draw_pic is used as a drawable resource id for the icon background.
        imageView.setBackgroundResource(mShareDiaBean.get(position).getDraw_pic());
        // The bean is looked up by position when the click happens, so the list must still hold
        // index position at that time.
        linearLayout.setOnClickListener(v1 ->
                mClickCallback.onSelectCallback(mShareDiaBean.get(position))
        );
        return itemView;
    }
}
