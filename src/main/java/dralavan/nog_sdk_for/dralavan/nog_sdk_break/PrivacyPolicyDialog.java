/*
 * Shows a privacy policy dialog built from the PrivacyPolicyBean passed in the arguments under
 * "key_content". It sets the title and builds one line of clickable, underlined tag links, each
 * opening PrivacyPolicyContentDialog. It loads the policy content into the WebView either as a URL
 * or as HTML. The agree and refuse buttons dismiss the dialog and report the choice to
 * callbackListener, and agreeing also stores "key_agree" as true through SPUtils. When the
 * argument is missing or is not a PrivacyPolicyBean, initView only looks up the views and wires
 * the buttons.
 */
package dralavan.nog_sdk_for.dralavan.nog_sdk_break;

import android.app.Activity;
import android.app.DialogFragment;
import android.graphics.Color;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.eldafen.nog_sdk.NOGEnumerate;
import com.eldafen.nog_sdk.R;
import com.eldafen.nog_sdk.bean.PrivacyPolicyBean;
import com.eldafen.nog_sdk.callback.NOGValueCallbackListener;
import com.eldafen.nog_sdk.util.SPUtils;
import com.eldafen.nog_sdk.util.Utils;
import com.eldafen.nog_sdk.util.WebViewUtils;

import java.io.Serializable;
import java.util.List;

import dralavan.nog_sdk_if.nog_sdk_if.SpanBuilder;

public class PrivacyPolicyDialog extends BaseDialogFragment implements View.OnClickListener {
    public TextView titleView;
    public WebView webView;
    public TextView refuseView;
    public TextView agreeView;

    public TextView detailView;

    @Override
    public int getLayoutId() {
        return R.layout.nog_sdk_privacy_policy_dialog;
    }

    @Override
    public void initView(View view, Bundle bundle) {
        titleView = (TextView) view.findViewById(R.id.tvPrivacyTitle);
        webView = (WebView) view.findViewById(R.id.webView);
        refuseView = (TextView) view.findViewById(R.id.tvPrivacyRefuse);
        refuseView.setOnClickListener(this);
        agreeView = (TextView) view.findViewById(R.id.tvPrivacyAgree);
        agreeView.setOnClickListener(this);

        detailView = (TextView) view.findViewById(R.id.tvPrivacyDetail);

        Bundle arguments = getArguments();
        // A missing argument bundle is replaced by an empty one, so the lookup below yields null
        // and the bean branch is skipped instead of throwing.
        if (arguments == null) arguments = new Bundle();
        Serializable serializable = arguments.getSerializable("key_content");
        if (serializable instanceof PrivacyPolicyBean) {
            PrivacyPolicyBean policyBean = (PrivacyPolicyBean) serializable;

            titleView.setText(policyBean.getTitle());

            // Segments are written by setting fields on spanBuilder, with an apply() call before
            // the next segment's fields are set. The order is the prefix "查看" at 14 dip, then each
            // tag's clickable, underlined title, then a two-space gap.
            SpanBuilder spanBuilder =
                    new SpanBuilder("");
            spanBuilder.apply();
            spanBuilder.text = "查看";
            spanBuilder.absoluteSize = 14;
            spanBuilder.absoluteSizeInDip = true;

            List<PrivacyPolicyBean.TagBean> tag = policyBean.getTag();
            if (!Utils.isEmpty(tag)) {
                for (final PrivacyPolicyBean.TagBean tagBean : tag) {
                    // Null entries in the tag list are skipped, so they add neither a link nor a
                    // gap.
                    if (tagBean == null) continue;
                    String tagTitle = tagBean.getTitle();
                    spanBuilder.apply();
                    spanBuilder.text = tagTitle;
                    // Each tag gets its own handler, which opens PrivacyPolicyContentDialog with that tag's
                    // title, subtitle and url.
                    spanBuilder.clickListener = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Activity activity = getActivity();
                            String title = tagBean.getTitle();
                            String subtitle = tagBean.getSubtitle();
                            String url = tagBean.getUrl();

                            DialogFragment fragment = new PrivacyPolicyContentDialog();

                            Bundle contentArgs = new Bundle();
                            contentArgs.putString("key_title", title);
                            contentArgs.putString("key_subtitle", subtitle);
                            contentArgs.putString("key_url", url);
                            fragment.setArguments(contentArgs);

                            // This uses the framework fragment manager, matching the android.app
                            // DialogFragment type of PrivacyPolicyContentDialog.
                            fragment.show(activity.getFragmentManager(), "PrivacyPolicyContentDialog");
                        }
                    };
                    spanBuilder.clickable = true;
                    spanBuilder.underline = true;
                    spanBuilder.absoluteSize = 14;
                    spanBuilder.absoluteSizeInDip = true;
                    spanBuilder.foregroundColor = Color.parseColor("#333333");
                    spanBuilder.apply();
                    spanBuilder.text = "  ";
                }
                if (detailView != null) {
                    // LinkMovementMethod is what lets the clickable spans in a TextView receive
                    // taps; without it the tag titles would not respond.
                    detailView.setMovementMethod(LinkMovementMethod.getInstance());
                }
                // One more apply() after the loop, so the trailing gap set inside the loop is
                // followed by apply() before builder is read.
                spanBuilder.apply();
                detailView.setText(spanBuilder.builder);
                detailView.setVisibility(View.VISIBLE);
            } else {
                // With a null or empty tag list the detail line is hidden, and only the title and
                // WebView content show.
                detailView.setVisibility(View.GONE);
            }

            WebViewUtils.configWebViewSetting(webView);
            String content = policyBean.getContent();
            // Non-blank content starting with "http" is loaded as a URL. Anything else, links in
            // markup included, is rendered as HTML markup.
            if (!Utils.isBlank(content) && content.startsWith("http")) {
                webView.loadUrl(content);
            } else {
                // Null, blank, or non-"http" content reaches loadData as HTML with UTF-8 encoding.
                webView.loadData(content, "text/html", "UTF-8");
            }
        }
    }

    @Override
    public void listenerBackKey() {
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tvPrivacyAgree) {
            // dismissAllowingStateLoss does not throw if the activity state has already been
            // saved, which plain dismiss would.
            dismissAllowingStateLoss();

            // Only the agree path writes "key_agree"; refusing leaves any stored value unchanged.
            SPUtils.getInstance().put("key_agree", true);
            if (callbackListener != null) {
                callbackListener.callback(NOGEnumerate.AGREE_PRIVACY_POLICY, "同意隐私协议");
            }
        } else if (id == R.id.tvPrivacyRefuse) {
            dismissAllowingStateLoss();
            if (callbackListener != null) {
                callbackListener.callback(NOGEnumerate.REFUSE_PRIVACY_POLICY, "拒绝隐私协议");
            }
        }
    }
}
