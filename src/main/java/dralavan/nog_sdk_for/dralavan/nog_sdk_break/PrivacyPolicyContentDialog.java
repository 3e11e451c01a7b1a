/*
 * Shows a dialog whose title, subtitle and page address come from the arguments under key_title,
 * key_subtitle and key_url. getLayoutId names the layout, and initView binds its views, fills in
 * the texts, configures the WebView and then loads the page. The back key closes the dialog the
 * same way the confirm button does.
 */
package dralavan.nog_sdk_for.dralavan.nog_sdk_break;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.eldafen.nog_sdk.R;
import com.eldafen.nog_sdk.util.WebViewUtils;

/**
 * Dialog that shows a title, a subtitle and a web page loaded from the URL passed in the
 * arguments.
 */
public class PrivacyPolicyContentDialog extends BaseDialogFragment implements View.OnClickListener {

    public TextView titleView;
    public WebView webView;
    public TextView subtitleView;
    public TextView sureView;

    @Override
    public int getLayoutId() {
        // The layout must contain the four ids that initView looks up.
        return R.layout.nog_sdk_privacy_policy_content_dialog;
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        // The four view fields are set only here, so they stay null until initView has run.
        titleView = view.findViewById(R.id.tvPrivacyTitle);
        subtitleView = view.findViewById(R.id.tvPrivacySubTitle);
        webView = view.findViewById(R.id.webView);
        sureView = view.findViewById(R.id.tvPrivacySure);
        // The confirm button only closes the dialog. dismissAllowingStateLoss lets it close even
        // after the host has saved its state.
        sureView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });
        Bundle bundle = getArguments();
        String title, subTitle, url;
        // Missing arguments become an empty Bundle so the getString calls below don't fail. Title,
        // subtitle and url can then all be null.
        if (bundle == null) {
            bundle = new Bundle();
        }
        title = bundle.getString("key_title");
        subTitle = bundle.getString("key_subtitle");
        url = bundle.getString("key_url");
        // A null title or subtitle shows as empty text.
        titleView.setText(title);
        subtitleView.setText(subTitle);
        WebViewUtils.configWebViewSetting(webView);
        // These are applied after the shared WebViewUtils settings, so they are the last values
        // set.
        webView.getSettings().setBuiltInZoomControls(true);//设置支持缩放
        webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.setScrollbarFadingEnabled(false);
        // The page load comes last, so it already uses every setting applied above.
        webView.loadUrl(url);
    }

    @Override
    public void listenerBackKey() {
        dismissAllowingStateLoss();
    }

    @Override
    public void onClick(View view) {

    }
}
