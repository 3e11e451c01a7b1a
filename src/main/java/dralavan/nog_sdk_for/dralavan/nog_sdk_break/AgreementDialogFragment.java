/*
 * Shows a titled dialog whose WebView loads the page at url, with one close icon on the left or
 * the right depending on the title. The caller sets the public title and url fields before showing
 * it, because initView reads them only once, when the base class builds the view.
 */
package dralavan.nog_sdk_for.dralavan.nog_sdk_break;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldafen.nog_sdk.R;

public class AgreementDialogFragment extends BaseDialogFragment {
    public String title;
    public String url;

    @Override
    public void listenerBackKey() {
        dismissAllowingStateLoss();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public int getLayoutId() {
        return R.layout.nog_sdk_agreement_center_dialog_layout;
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        ImageView mLeft = view.findViewById(R.id.ls_sdk_agreement_center_left);
        ImageView mRight = view.findViewById(R.id.ls_sdk_agreement_center_right);
        TextView mTitle = view.findViewById(R.id.ls_sdk_agreement_center_title);
        WebView mWeb = view.findViewById(R.id.ls_sdk_agreement_center_webview);
        // A null or empty title shows an empty bar, and a null or empty url leaves the WebView
        // blank instead of loading anything.
        mTitle.setText(TextUtils.isEmpty(title) ? "" : title);
        if (!TextUtils.isEmpty(url)) {
            mWeb.loadUrl(url);
        }
        // Only this exact title puts the close icon on the left; every other title, including
        // null, puts it on the right, and either icon dismisses the dialog.
        if ("帮助中心".equals(title)) {
            mLeft.setVisibility(View.VISIBLE);
            mRight.setVisibility(View.GONE);
        } else {
            mLeft.setVisibility(View.GONE);
            mRight.setVisibility(View.VISIBLE);
        }

        mLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });

        mRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });
    }
}
