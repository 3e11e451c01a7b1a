/*
 * Full-width dialog fragment that shows the signed-in user's name and avatar, a logout button
 * behind a confirmation alert, and an entry list that holds only the moment entry. When the view
 * is created it builds and attaches a UserCenterPresenter. The load result arrives through
 * onUserLoaded, which fills the user area and list, or through onLoadFailed, which swaps in a
 * tap-to-retry area. Tapping the moment entry opens it through IscServiceManager and closes the
 * dialog.
 */
package com.tapsdk.bootstrap.account.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tapsdk.bootstrap.R;
import com.tapsdk.bootstrap.account.AccountManager;
import com.tapsdk.bootstrap.dialog.LogoutAlertDialog;
import com.tapsdk.bootstrap.account.event.AccountEvent;
import com.tapsdk.bootstrap.account.event.MomentEvent;
import com.tapsdk.bootstrap.account.model.UserDetail;
import com.tapsdk.bootstrap.account.ui.model.UserComponent;
import com.tapsdk.bootstrap.presenter.UserCenterPresenter;
import com.tds.common.isc.IscException;
import com.tds.common.isc.IscServiceManager;
import com.tds.common.localize.LocalizeManager;
import com.tds.common.localize.LocalizeStore;
import com.tds.common.reactor.functions.Action1;
import com.tds.common.utils.ActivityUtils;
import com.tds.common.utils.UIUtils;
import com.tds.common.widgets.HoloThemeHelper;
import com.tds.common.widgets.dialog.AbstractAlertDialog;
import com.tds.common.widgets.dialog.SafeDialogFragment;
import com.tds.common.widgets.image.TdsImage;
import com.tds.common.widgets.image.TdsRoundImageView;

import java.util.ArrayList;
import java.util.List;

import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Shows the current user, a logout button and an optional moment entry. UserCenterPresenter drives
 * loading and reports through onUserLoaded or onLoadFailed.
 */
public class UserCenterDialog extends SafeDialogFragment implements UserCenterPresenter.UserCenterView {

    public static final String TAG = "UserCenter";

    /**
     * Supplies every visible string; it is looked up under "TapSDK" in onViewCreated.
     */
    LocalizeStore localizeStore;

    private UserCenterPresenter presenter;

    private LinearLayout preLoadingArea;
    private LinearLayout userInfoArea;
    private TextView userNameView;
    private TdsRoundImageView avatarView;
    private ImageView tapIconView;
    private ImageView logoutView;

    private LinearLayout refreshArea;
    private TextView refreshMessageView;

    private RecyclerView componentList;
    private UserCenterAdapter adapter;

    public static UserCenterDialog newInstance() {
        return new UserCenterDialog();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.bootstrap_view_usercenter, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        Activity activity = getActivity();
        Dialog dialog = getDialog();
        // Skips the window setup when the activity is gone or no dialog window exists yet.
        if (ActivityUtils.isActivityNotAlive(activity) || dialog == null || dialog.getWindow() == null) {
            return;
        }
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        // Stretches the window to full width; the transparent background lets the layout draw its
        // own edges.
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        dialog.getWindow().setAttributes(layoutParams);
        dialog.setCanceledOnTouchOutside(false);
        // With back and outside touches disabled, only the close button, the moment entry and a
        // confirmed logout dismiss it.
        dialog.setCancelable(false);

        HoloThemeHelper.fixHoloDialogBlueLine(dialog);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // localizeStore must be set before setupComponents, which reads the retry text from it.
        localizeStore = LocalizeManager.getLocalizeStore("TapSDK");
        presenter = new UserCenterPresenter(this);
        presenter.attach();
        // Views are bound before setupComponents, which reads logoutView, refreshMessageView,
        // avatarView and componentList.
        bindViews(view);
        setupComponents();
    }

    private void setupComponents() {
        final Activity activity = getActivity();
        // Starting state before any load: logout hidden, placeholder avatar and an empty, hidden
        // list.
        logoutView.setVisibility(View.GONE);
        refreshMessageView.setText(localizeStore.getStringValue("network_error_click_retry"));
        avatarView.setImageResource(R.drawable.tds_ic_preloading_avatar);

        adapter = new UserCenterAdapter();
        adapter.clicks.subscribe(new Action1<AccountEvent>() {
            @Override
            public void call(AccountEvent accountEvent) {
                if (accountEvent instanceof MomentEvent) {
                    // 获取屏幕方向：0 横屏，1 竖屏
                    int orientation = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? 0 : 1;
                    try {
                        // Asks the "TapMoment" service to run "open" with that orientation. A
                        // failure is only printed, and the dialog closes either way.
                        IscServiceManager.service("TapMoment").method("open").call(orientation);
                    } catch (IscException e) {
                        e.printStackTrace();
                    }

                    dismiss();
                }
            }
        }, new Action1<Throwable>() {
            // Errors on the click stream are ignored.
            @Override
            public void call(Throwable throwable) {}
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(activity, RecyclerView.VERTICAL, false);
        componentList.setLayoutManager(layoutManager);
        componentList.setAdapter(adapter);
        // Stays hidden until onUserLoaded finds at least one entry.
        componentList.setVisibility(View.GONE);

        DividerItemDecoration decoration = new DividerItemDecoration(activity, DividerItemDecoration.VERTICAL) {

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Rows get a 46 dp left inset and a 0.5 dp bottom gap for the divider. A view
                // whose adapter position equals the item count gets no offsets.
                if (parent.getChildAdapterPosition(view) == state.getItemCount()) {
                    outRect.set(0, 0, 0, 0);
                } else {
                    outRect.set(UIUtils.dp2px(activity, 46), 0, 0, UIUtils.dp2px(activity, 0.5f));
                }
            }
        };
        decoration.setDrawable(activity.getResources().getDrawable(R.drawable.tds_divider_usercenter));
        componentList.addItemDecoration(decoration);
    }

    private void bindViews(View view) {
        preLoadingArea = view.findViewById(R.id.preLoadingLinearLayout);
        userNameView = view.findViewById(R.id.userNameTextView);
        refreshArea = view.findViewById(R.id.refreshAreaLinearLayout);
        userInfoArea = view.findViewById(R.id.userInfoAreaLinearLayout);
        avatarView = view.findViewById(R.id.avatarRoundImageView);
        tapIconView = view.findViewById(R.id.tapIconImageView);
        // The retry area appears only after onLoadFailed.
        refreshArea.setVisibility(View.GONE);

        componentList = view.findViewById(R.id.tdsComponentsRecyclerView);
        refreshMessageView = view.findViewById(R.id.refreshMessageTextView);

        ImageView closeButton = view.findViewById(R.id.closeButton);
        logoutView = view.findViewById(R.id.logoutImageView);

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        refreshArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 重新调用
                view.setVisibility(View.GONE);
                preLoadingArea.setVisibility(View.VISIBLE);
                presenter.refresh();
            }
        });

        logoutView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String title = localizeStore.getStringValue("logout_title");
                String msg = localizeStore.getStringValue("logout_content");
                String cancel = localizeStore.getStringValue("logout_cancel");
                String confirm = localizeStore.getStringValue("logout_confirm");

                // Only the right button acts: it logs out through AccountManager, which emits the
                // logout event and clears the stored session, and then closes this dialog. The
                // left button does nothing here.
                LogoutAlertDialog.newInstance(title, msg, cancel, confirm, new AbstractAlertDialog.AlertClickCallback() {
                    @Override
                    public void onRightClick() {
                        AccountManager.getInstance().logout();
                        dismiss();
                    }

                    @Override
                    public void onLeftClick() {

                    }
                }).show(getActivity().getFragmentManager(), "TDSLogoutAlertDialog");
            }
        });
    }

    @Override
    public void onUserLoaded(UserDetail userInfo) {
        // The result can arrive after the activity is gone; if so the views are left untouched.
        if (ActivityUtils.isActivityNotAlive(getActivity())) {
            return;
        }

        preLoadingArea.setVisibility(View.GONE);
        refreshArea.setVisibility(View.GONE);

        userInfoArea.setVisibility(View.VISIBLE);
        avatarView.setVisibility(View.VISIBLE);
        logoutView.setVisibility(View.VISIBLE);

        userNameView.setText(userInfo.name);

        // An empty avatar URL shows the default avatar; otherwise the image loads as a circle with
        // that default as its placeholder.
        if (!TextUtils.isEmpty(userInfo.avatarUrl)) {
            TdsImage.get(getActivity())
                .load(userInfo.avatarUrl)
                .placeholder(R.drawable.tds_ic_avatar_default)
                .setCircle(true)
                .into(avatarView);
        } else {
            avatarView.setImageResource(R.drawable.tds_ic_avatar_default);
        }

        // Guests do not see the TapTap icon.
        tapIconView.setVisibility(userInfo.guest ? View.GONE : View.VISIBLE);

        // 构建可展示功能列表
        List<UserComponent> components = new ArrayList<>();

        // The moment entry is added only when entries exist and the flag is set. For example,
        // momentEnabled true gives one enabled row that emits a MomentEvent.
        if (userInfo.userCenterEntries != null && userInfo.userCenterEntries.momentEnabled) {
            components.add(new UserComponent(localizeStore.getStringValue("entry_moment"), R.drawable.tds_ic_moment, true, new MomentEvent()));
        }

        // Items are always replaced, but the list is shown and refreshed only when it is
        // non-empty, so with no entries it keeps its current visibility.
        adapter.setItems(components);

        if (components.size() > 0) {
            componentList.setVisibility(View.VISIBLE);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onLoadFailed() {
        if (ActivityUtils.isActivityNotAlive(getActivity())) {
            return;
        }

        // Replaces everything with the tap-to-retry area, including the logout button.
        refreshArea.setVisibility(View.VISIBLE);
        preLoadingArea.setVisibility(View.GONE);

        userInfoArea.setVisibility(View.GONE);
        avatarView.setVisibility(View.GONE);
        logoutView.setVisibility(View.GONE);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // The presenter is destroyed here and again in onDestroy, so both dismissing the dialog
        // and destroying the fragment call destroy.
        presenter.destroy();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.destroy();
    }
}
