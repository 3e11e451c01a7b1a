/*
 * Feeds user center entries into a RecyclerView, one inflated row per UserComponent showing its
 * name and icon. Enabled rows show an arrow and, when tapped, push the component's event onto
 * clicks, which the hosting screen subscribes to. setItems only swaps the list, so the caller must
 * notify the adapter afterwards for rows to change.
 */
package com.tapsdk.bootstrap.account.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tapsdk.bootstrap.R;
import com.tapsdk.bootstrap.account.event.AccountEvent;
import com.tapsdk.bootstrap.account.ui.model.UserComponent;
import com.tds.common.reactor.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.List;

import android.support.v7.widget.RecyclerView;

public class UserCenterAdapter extends RecyclerView.Adapter {

    private List<UserComponent> items;

    /**
     * Each tap on an enabled row emits that row's source event here.
     */
    public PublishSubject<AccountEvent> clicks = PublishSubject.create();

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Holders always come from createItemView, so the cast holds.
        bindItem((ComponentViewHolder) holder, position);
    }

    public UserCenterAdapter() {
        items = new ArrayList<>();
    }

    public UserCenterAdapter(List<UserComponent> items) {
        // Keeps the caller's list reference, so later changes to that list show once the adapter
        // is notified.
        this.items = items;
    }

    public void setItems(List<UserComponent> items) {
        this.items = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemView(parent, viewType);
    }

    public ComponentViewHolder createItemView(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.bootstrap_itemview_usercomponent, parent, false);
        return new ComponentViewHolder(view);
    }

    public void bindItem(ComponentViewHolder holder, int position) {
        final UserComponent item = items.get(position);
        holder.nameView.setText(item.name);
        holder.iconView.setImageResource(item.iconResId);

        // GONE rather than INVISIBLE, so a disabled row frees the arrow's space.
        holder.arrowView.setVisibility(item.enabled ? View.VISIBLE : View.GONE);

        if (item.enabled) {
            // The listener captures this position's item, so a tap emits the source of the
            // component bound here.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    clicks.onNext(item.source);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // items must be non-null; the no-argument constructor starts with an empty list.
        return items.size();
    }

    static class ComponentViewHolder extends RecyclerView.ViewHolder {

        public TextView nameView;
        public ImageView iconView;
        public ImageView arrowView;

        public ComponentViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.componentNameTextView);
            iconView = itemView.findViewById(R.id.componentIconImageView);
            arrowView = itemView.findViewById(R.id.rightArrowImageView);
        }
    }
}
