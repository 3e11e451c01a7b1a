package dralavan.nog_sdk_for.dralavan.nog_sdk_this;

import static dralavan.dralavan.dralavan.nog_sdk_if.NorreDorHelper.logError;

import com.eldafen.nog_sdk.bean.CheckOrderStatusBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderStatusPage {
    public List<CheckOrderStatusBean> orders;
    public int size;
    public int pageNum;
    public int pages;
    public int pageSize;
    public int prePage;
    public int nextPage;
    public int total;

    public OrderStatusPage() {
        this.orders = new ArrayList<>();
    }

    /**
     * Page counters are read from the top level, and each "list" element goes through
     * CheckOrderStatusBean. Missing counters become 0. If the text is not valid JSON, or "list" is
     * missing or holds a non-object, the error is logged and the orders read so far are returned.
     */
    public static OrderStatusPage parse(String str) {
        OrderStatusPage page = new OrderStatusPage();
        try {
            page.orders.clear();
            JSONObject jsonObject = new JSONObject(str);
            page.size = jsonObject.optInt("size");
            page.pageNum = jsonObject.optInt("pageNum");
            page.pages = jsonObject.optInt("pages");
            page.pageSize = jsonObject.optInt("pageSize");
            page.prePage = jsonObject.optInt("prePage");
            page.nextPage = jsonObject.optInt("nextPage");
            page.total = jsonObject.optInt("total");
            JSONArray jSONArray = jsonObject.getJSONArray("list");
            for (int i = 0; i < jSONArray.length(); i++) {
                page.orders.add(CheckOrderStatusBean.transformCheckOrderStatusBean(jSONArray.getJSONObject(i).toString()));
            }
        } catch (JSONException e) {
            logError("try 分页用户查询订单解析失败:  " + e.toString());
        }
        return page;
    }
}
