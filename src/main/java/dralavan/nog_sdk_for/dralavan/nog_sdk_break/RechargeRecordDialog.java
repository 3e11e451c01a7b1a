/*
 * Shows the account's order history as a list, fetched one page of four orders at a time each time
 * the user taps the look-more button. loadPage sends a GET with the current pageNum. Its callback
 * appends the returned orders to the adapter and advances pageNum. When the last page arrives, or
 * there is no data at all, it calls setNoMoreData, which stops further loading. Request errors
 * surface only as a prompt message.
 */
package dralavan.nog_sdk_for.dralavan.nog_sdk_break;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.eldafen.nog_sdk.NOGEnumerate;
import com.eldafen.nog_sdk.NumberOneGameSDK;
import com.eldafen.nog_sdk.R;
import com.eldafen.nog_sdk.bean.gameuse.OrderInfo;
import com.eldafen.nog_sdk.bean.gameuse.RechargeRecordInfo;
import com.eldafen.nog_sdk.callback.NOGCallbackListener;
import com.eldafen.nog_sdk.net.HttpMethod;
import com.eldafen.nog_sdk.view.NOGLoading;
import com.eldafen.nog_sdk.view.PromptView;
import dralavan.nog_sdk_for.dralavan.NumberOneGameSDKImpl;

import java.util.List;
import java.util.WeakHashMap;

import dralavan.nog_sdk_for.dralavan.RechargeRecordCallback;

import sdk.core.base.net.request.HttpRequestImpl;

public class RechargeRecordDialog extends BaseDialogFragment {

    /**
     * Next page to request, starting at 1. It advances only after a successful reply reporting at
     * least one page, so a failed request retries the same page.
     */
    public int pageNum = 1;
    public RecyclerView recyclerView;
    public RechargeRecordAdapter adapter;
    public PromptView promptView;
    public TextView noDataView;
    public TextView lookMoreButton;

    @Override
    public int getLayoutId() {
        return R.layout.nog_sdk_recharge_record_dialog_layout;
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        recyclerView = (RecyclerView) view.findViewById(R.id.ls_sdk_recharge_record_recycler);
        promptView = (PromptView) view.findViewById(R.id.ls_sdk_recharge_record_promptview);
        noDataView = (TextView) view.findViewById(R.id.tv_no_data);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new RechargeRecordAdapter(getContext());
        recyclerView.setAdapter(adapter);

        lookMoreButton = (TextView) view.findViewById(R.id.ls_sdk_recharge_record_look_more);
        lookMoreButton.setEnabled(true);
        lookMoreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadPage();
            }
        });
        loadPage();
        toolbarLeftShow(0);
        toolbarTitle("充值中心");
    }

    @Override
    public void listenerBackKey() {
        dismissAllowingStateLoss();
    }

    public final void loadPage() {
        NOGLoading.getInstance().showLoading(getContext());
        NumberOneGameSDK defaultSdk = NumberOneGameSDK.defaultSDK();
        // The page number is captured now; pageNum changes only inside the callback below.
        int page = pageNum;
        NOGCallbackListener<RechargeRecordInfo> listener = new NOGCallbackListener<RechargeRecordInfo>() {
            @Override
            public void callback(NOGEnumerate result, String msg, RechargeRecordInfo data) {
                if (NOGEnumerate.NOG_SDK_API_REQUEST_SUCCESS == result) {
                    // A pages value of 0 means there are no orders, so the empty-state view
                    // replaces the list and the button is disabled.
                    if (0 == data.pages) {
                        setNoMoreData(RechargeRecordDialog.this, true);
                    } else {
                        // Example: with pages = 3, the first reply (pageNum 1) moves pageNum to 2
                        // and leaves the button enabled. The reply carrying pageNum 3 matches
                        // pages and disables the button.
                        pageNum += 1;
                        List<OrderInfo> list = data.list;
                        if (list != null) {
                            adapter.orders.addAll(list);
                            adapter.notifyDataSetChanged();
                        }
                        recyclerView.smoothScrollToPosition(adapter.orders.size());
                        if (data.pages == data.pageNum) {
                            setNoMoreData(RechargeRecordDialog.this, false);
                        }
                    }
                } else if (NOGEnumerate.NOG_SDK_API_REQUEST_ERROR == result) {
                    if (null != promptView) {
                        promptView.show(msg);
                    }
                }
            }
        };
        NumberOneGameSDKImpl sdk = (NumberOneGameSDKImpl) defaultSdk;
        if (page >= 0) {
            // Request parameters and (empty) headers, copied before being handed to the request
            WeakHashMap<String, Object> params = new WeakHashMap<>();
            WeakHashMap<String, String> headers = new WeakHashMap<>();
            params.put("pageNum", page);
            // Each request asks for four orders, so every tap adds at most four rows.
            params.put("pageSize", 4);
            WeakHashMap<String, Object> paramsCopy = new WeakHashMap<>();
            WeakHashMap<String, String> headersCopy = new WeakHashMap<>();
            paramsCopy.putAll(params);
            headersCopy.putAll(headers);
            HttpRequestImpl request = new HttpRequestImpl();
            request.configure(paramsCopy, headersCopy, null, null, null, 0, 0, true);
            request.execute(HttpMethod.GET, "/sdk/api/order/page", new RechargeRecordCallback(sdk, listener));
        } else {
            listener.callback(NOGEnumerate.NOG_SDK_CHECK_ORDER_STATUS_FAILED, "请输入正确的页码信息", null);
        }
    }

    @Override
    public void toolbarLeftClick(View leftView) {
        dismissAllowingStateLoss();
    }

    /**
     * Takes the dialog explicitly because it is static. With isPageNumNoData true, it also swaps
     * the list for the empty-state view. Either way, the button gets the end-of-list text, loses
     * its drawables and is disabled.
     */
    public static void setNoMoreData(RechargeRecordDialog dialog, boolean isPageNumNoData) {
        if (null != dialog.lookMoreButton) {
            if (isPageNumNoData) {
                dialog.noDataView.setVisibility(View.VISIBLE);
                dialog.recyclerView.setVisibility(View.GONE);
            }
            dialog.lookMoreButton.setText("没有更多了");
            dialog.lookMoreButton.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            dialog.lookMoreButton.setEnabled(false);
        }
    }
}
