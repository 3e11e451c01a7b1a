/*
 * Links a UserCenterView to the user detail stream of AccountManager. attach subscribes to the
 * shared subject with delivery on the Android main thread and then triggers a fetch. A successful
 * result is cached in user and handed to onUserLoaded, and any other result goes to onLoadFailed.
 * destroy ends the subscription and drops the view and the subject, so the class relies on the
 * order attach, refresh as often as needed, then destroy.
 */
package com.tapsdk.bootstrap.presenter;

import com.tapsdk.bootstrap.account.AccountManager;
import com.tapsdk.bootstrap.account.event.ResultEvent;
import com.tapsdk.bootstrap.account.model.UserDetail;
import com.tds.common.models.BasePresenter;
import com.tds.common.reactor.Subscription;
import com.tds.common.reactor.functions.Action1;
import com.tds.common.reactor.rxandroid.schedulers.AndroidSchedulers;
import com.tds.common.reactor.schedulers.Schedulers;
import com.tds.common.reactor.subjects.PublishSubject;

public class UserCenterPresenter implements BasePresenter {

    public interface UserCenterView {

        void onUserLoaded(UserDetail info);

        void onLoadFailed();
    }

    private PublishSubject<ResultEvent<UserDetail>> subject;
    private Subscription subscription;
    private UserCenterView view;
    /**
     * Holds the last successful result; destroy does not clear it, so getUser still returns it
     * afterwards.
     */
    private UserDetail user;

    /**
     * Hidden so every presenter is built with a view to report to.
     */
    private UserCenterPresenter() {
    }

    public UserCenterPresenter(UserCenterView view) {
        this.view = view;
    }

    public void refresh() {
        // The result comes back only through the subject, so a refresh before attach or after
        // destroy reaches no view; the true flag is passed through unchanged.
        AccountManager.getInstance().fetchUserDetail(true);
    }

    /**
     * Null until the first successful login event has been delivered.
     */
    public UserDetail getUser() {
        return user;
    }

    @Override
    public void attach() {
        // Subscribes before refresh() runs, because a PublishSubject only delivers to current
        // subscribers and would drop a result emitted earlier.
        subject = AccountManager.getInstance().getUserDetailSubject();
        // observeOn moves every callback to the main thread, so the view may touch its widgets
        // directly.
        subscription = subject.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ResultEvent<UserDetail>>() {
                    @Override
                    public void call(ResultEvent<UserDetail> event) {
                        // Code 0 means success; any other code goes to onLoadFailed and leaves the
                        // cached user unchanged.
                        if (event.code == 0) {
                            user = event.data;
                            view.onUserLoaded(event.data);
                        } else {
                            view.onLoadFailed();
                        }
                    }
                }, new Action1<Throwable>() {
                    // Stream errors are swallowed here; the view gets no callback for them.
                    @Override
                    public void call(Throwable throwable) {
                    }
                });

        refresh();
    }

    @Override
    public void destroy() {
        // Ends the subscription taken in attach(), then drops the references taken in the
        // constructor and in attach().
        if (subscription != null) {
            subscription.unsubscribe();
        }
        subject = null;
        view = null;
    }
}
