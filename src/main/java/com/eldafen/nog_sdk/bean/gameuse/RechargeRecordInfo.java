/*
 * Turns an OrderStatusPage into a game-facing page of order history. The paging counters are
 * copied as they are, and each CheckOrderStatusBean in its orders list is converted to an
 * OrderInfo.
 */
package com.eldafen.nog_sdk.bean.gameuse;

import com.eldafen.nog_sdk.bean.CheckOrderStatusBean;

import java.util.ArrayList;
import java.util.List;

import dralavan.nog_sdk_for.dralavan.nog_sdk_this.OrderStatusPage;

public class RechargeRecordInfo {

    public int nextPage;

    public int pages;

    public int pageNum;

    public int pageSize;

    public int prePage;

    public int size;

    public int total;

    public List<OrderInfo> list;

    public RechargeRecordInfo() {
        list = new ArrayList<>();
    }

    public static RechargeRecordInfo recordInfo(OrderStatusPage orderHistoryDTO) {
        RechargeRecordInfo info = new RechargeRecordInfo();
        info.list.clear();
        info.size = orderHistoryDTO.size;           // 当前页的数量
        info.pageNum = orderHistoryDTO.pageNum;       // 当前页码
        info.pages = orderHistoryDTO.pages;          // 总页数
        info.pageSize = orderHistoryDTO.pageSize;       // 每页多少数据
        info.prePage = orderHistoryDTO.prePage;         // 前一页码
        info.nextPage = orderHistoryDTO.nextPage;       // 后一页码
        info.total = orderHistoryDTO.total;         // 总数量
        // The list keeps the same order and count as orders; a null orders list, or a null page
        // passed in, throws NullPointerException.
        for (CheckOrderStatusBean item : orderHistoryDTO.orders) {
            info.list.add(OrderInfo.orderInfo(item));
        }
        return info;
    }
}
