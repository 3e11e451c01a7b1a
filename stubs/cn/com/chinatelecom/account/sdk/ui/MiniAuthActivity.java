// Stand-in for China Telecom's one-click login SDK (cn.com.chinatelecom.account.sdk): its small
// window login page. a() returns the page while it exists.
package cn.com.chinatelecom.account.sdk.ui;

import android.app.Activity;
import android.os.Bundle;

public class MiniAuthActivity extends Activity {
    private static MiniAuthActivity current;

    public static Activity a() {
        return current;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        current = this;
    }

    @Override
    protected void onDestroy() {
        if (current == this) {
            current = null;
        }
        super.onDestroy();
    }
}
