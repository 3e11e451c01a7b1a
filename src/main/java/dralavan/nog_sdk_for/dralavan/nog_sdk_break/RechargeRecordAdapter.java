/*
 * Binds each OrderInfo in the public orders list to one row that shows the pay type, the formatted
 * pay time and the fee. Each row is built by createViewHolder from a single layout, whatever the
 * viewType. While binding, the row's top margin depends only on its position.
 */
package dralavan.nog_sdk_for.dralavan.nog_sdk_break;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldafen.nog_sdk.R;
import com.eldafen.nog_sdk.bean.gameuse.OrderInfo;
import com.eldafen.nog_sdk.util.NOGUtils;

import java.util.ArrayList;

public class RechargeRecordAdapter extends RecyclerView.Adapter {

    /**
     * The adapter never notifies itself, so code that changes this list must call one of the
     * RecyclerView notify methods for rows to update.
     */
    public ArrayList<OrderInfo> orders = new ArrayList<>();
    public Context context;


    public RechargeRecordAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return this.orders.size();
    }

    @NonNull
    public RecordHolder createViewHolder() {
        // Inflated with a null parent, so the row is not attached here; RecyclerView attaches it
        // later.
        View view = View.inflate(context, R.layout.nog_sdk_recharge_record_recyclerview_adapter_layout, null);
        return new RecordHolder(view);
    }

    public class RecordHolder extends RecyclerView.ViewHolder {
        public final TextView timeView, moneyView, nameView;


        public RecordHolder(@NonNull View itemView) {
            super(itemView);
            this.nameView = (TextView) itemView.findViewById(R.id.ls_sdk_adapter_name);
            this.timeView = (TextView) itemView.findViewById(R.id.ls_sdk_adapter_time);
            this.moneyView = (TextView) itemView.findViewById(R.id.ls_sdk_adapter_pay_money);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        RecordHolder h = (RecordHolder) holder;
        OrderInfo order = orders.get(position);
        // Only a positive payTime is formatted, and for zero or a negative value timeView keeps
        // whatever text it already has.
        if (order.payTime > 0) {
            String payTime = NOGUtils.millis2String(order.payTime);
            h.timeView.setText(payTime);
        }
        // realFee passes through NOGUtils.changeF2Y, and the result gets a fixed escaped symbol in
        // front.
        h.moneyView.setText("\uffe5" + NOGUtils.changeF2Y(order.realFee));
        // An empty or null payType gives an empty label.
        h.nameView.setText(TextUtils.isEmpty(order.payType) ? "" : order.payType);


        // The cast requires nameView's parent in the row layout to be a RelativeLayout; the first
        // row gets a 14 dp top margin and the others 17 dp.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) h.nameView.getLayoutParams();
        if (position == 0) {
            layoutParams.topMargin = NOGUtils.dp2px(context, 14);
        } else {
            layoutParams.topMargin = NOGUtils.dp2px(context, 17);
        }

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The parent and viewType are ignored, so every row uses the same layout and holder type
        // that onBindViewHolder casts to.
        return createViewHolder();
    }
}
