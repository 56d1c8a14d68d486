/*
 * Shows a share sheet whose grid offers five fixed targets: WeChat, WeChat Moments, QQ, QQ Zone
 * and copy link. Tapping a target builds an NJShareInfo from the URL, title and image path stored
 * by show. Ids 1–4 pass it to AldaNoGameSDK.shareForType as a URL share, and id 5 copies the URL
 * to the clipboard. Every tap then dismisses the sheet. show stores these values before posting to
 * the UI thread, where any visible sheet is replaced by a freshly built one that initListener
 * wires up. onCreateView wires the same layout as a fragment view.
 */
package com.aldano.sdk.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.aldano.sdk.AldaNoGameSDK;
import com.aldano.sdk.R;
import com.aldano.sdk.ShareGridAdapter;
import com.aldano.sdk.activity.AldaNoBaseActivity;
import com.aldano.sdk.common.AldaNoDialogUtil;
import com.aldano.sdk.fragment.AldaNoBaseFragment;
import com.aldano.sdk.model.NJShareInfo;
import com.aldano.sdk.model.NJShareInfoType;
import com.aldano.sdk.model.NJSharePattern;
import com.aldano.sdk.model.ShareDiaBean;
import com.aldano.sdk.utils.LogUtil;
import com.aldano.sdk.utils.AldaNoResourceUtil;

import java.util.ArrayList;
import java.util.List;

public class AldaNoThirdShareDialog extends AldaNoBaseFragment {
    /**
     * Created lazily by getInstance and shared by all callers, so the share values and dialog
     * belong to a single sheet.
     */
    static AldaNoThirdShareDialog _INSTANCE;
    private AldaNoBaseActivity mActivity;
    private Dialog njCustomDialog;
    private TextView tv_close;
    private GridView grid_share;
    private Activity mContext;
    /**
     * Read by the item callback at tap time, not when the sheet is built, so they always reflect
     * the latest show call.
     */
    private String mUrl, mTitle, mImgPath;

    /**
     * Uses getWinDialog with the "nj_dialog_third_share_view" layout, finds the grid and close
     * button, and wires them through initListener before show displays the dialog.
     */
    private Dialog generateDialogRegisterEvents(Activity activity) {
        mContext = activity;
        njCustomDialog = AldaNoDialogUtil.getWinDialog(mContext, AldaNoResourceUtil.getLayout(mContext, "nj_dialog_third_share_view"));
        grid_share = njCustomDialog.findViewById(AldaNoResourceUtil.getId(mContext, "grid_share"));
        tv_close = njCustomDialog.findViewById(AldaNoResourceUtil.getId(mContext, "tv_close"));
        initListener();
        return njCustomDialog;
    }

    public static synchronized AldaNoThirdShareDialog getInstance() {
        if (_INSTANCE == null) {
            _INSTANCE = new AldaNoThirdShareDialog();
        }
        return _INSTANCE;
    }

    /**
     * Each item's numeric id picks its case in the switch below, so an id and its case label must
     * change together; an id with no case only closes the sheet.
     */
    private void initListener() {
        ArrayList<ShareDiaBean> lists = new ArrayList<>();
        lists.add(new ShareDiaBean(1, "微信", R.drawable.icon_share_weichat));
        lists.add(new ShareDiaBean(2, "朋友圈", R.drawable.icon_share_circle_of_friends));
        lists.add(new ShareDiaBean(3, "QQ", R.drawable.icon_share_qq));
        lists.add(new ShareDiaBean(4, "空间", R.drawable.icon_share_space));
        lists.add(new ShareDiaBean(5, "复制链接", R.drawable.icon_share_link));
        // A new NJShareInfo is filled for every tap, so no share data carries over between taps.
        ShareGridAdapter shareGridAdapter = new ShareGridAdapter(lists, mContext, bean -> {
            NJShareInfo nJShareInfo = new NJShareInfo();
            nJShareInfo.setShareUrl(mUrl);
            nJShareInfo.setTitle(mTitle);
            nJShareInfo.setImagePath(mImgPath);
            switch (bean.getId()) {
                case 1:
                    nJShareInfo.setSharePattern(NJSharePattern.WEIXIN);
                    nJShareInfo.setShareInfoType(NJShareInfoType.URL);
                    AldaNoGameSDK.getInstance().shareForType(nJShareInfo);
                    break;
                case 2:
                    nJShareInfo.setSharePattern(NJSharePattern.WEIXIN_CIRCLE);
                    nJShareInfo.setShareInfoType(NJShareInfoType.URL);
                    AldaNoGameSDK.getInstance().shareForType(nJShareInfo);
                    break;
                case 3:
                    nJShareInfo.setSharePattern(NJSharePattern.QQ);
                    nJShareInfo.setShareInfoType(NJShareInfoType.URL);
                    AldaNoGameSDK.getInstance().shareForType(nJShareInfo);
                    break;
                case 4:
                    nJShareInfo.setSharePattern(NJSharePattern.QQZONE);
                    nJShareInfo.setShareInfoType(NJShareInfoType.URL);
                    AldaNoGameSDK.getInstance().shareForType(nJShareInfo);
                    break;
                case 5:
                    // A null or empty URL shows a toast instead of writing to the clipboard.
                    if (!TextUtils.isEmpty(mUrl)) {
                        ClipboardManager clipboard = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                        ClipData clip = ClipData.newPlainText("share", mUrl);
                        clipboard.setPrimaryClip(clip);
                        Toast.makeText(mContext, "复制成功", Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(mContext, "复制链接为空", Toast.LENGTH_LONG).show();
                    }
                    break;
            }
            // Runs after every item, including copy link, so one tap always closes the sheet.
            dismissDialog();
        });
        grid_share.setAdapter(shareGridAdapter);
        // The close button only dismisses; nothing is shared.
        tv_close.setOnClickListener(v -> {
            dismissDialog();
        });
    }

    /**
     * Does nothing before the first show; after a dismissal the field still holds the closed
     * dialog.
     */
    public void dismissDialog() {
        if (njCustomDialog != null) {
            njCustomDialog.dismiss();
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Fragment path inflates the same layout and wires the grid and close button through the
        // same initListener, so taps use the values from the last show call.
        View view = inflater.inflate(AldaNoResourceUtil.getLayout(mActivity, "nj_dialog_third_share_view"), container, false);
        grid_share = view.findViewById(AldaNoResourceUtil.getId(mActivity, "grid_share"));
        tv_close = view.findViewById(AldaNoResourceUtil.getId(mActivity, "tv_close"));
        initListener();
        return view;
    }


    /**
     * The three values are stored on the caller's thread before the UI work is posted, so the
     * callback never sees a half-updated set from this call.
     */
    public void show(final Activity activity, String url, String title, String imgPath) {
        mUrl = url;
        mTitle = title;
        mImgPath = imgPath;
        activity.runOnUiThread(() -> {
            // A sheet already on screen is closed and replaced by a new one, so only one is
            // visible.
            if (njCustomDialog != null && njCustomDialog.isShowing()) {
                LogUtil.e("njCustomDialog is showing ");
                njCustomDialog.dismiss();
                njCustomDialog = null;
            }
            njCustomDialog = generateDialogRegisterEvents(activity);
            if (njCustomDialog == null) {
                LogUtil.e("The update dialog target is null!");
                return;
            }
            njCustomDialog.show();
        });
    }

    public interface ChooseCallback {
        void onBackCallback();
    }


}
