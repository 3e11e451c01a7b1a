// Stand-in for China Telecom's one-click login SDK (cn.com.chinatelecom.account.sdk): the layout
// and view ids a login page is built from, as the project's Builder calls set them.
package cn.com.chinatelecom.account.sdk;

public class AuthPageConfig {
    public int authActivityLayoutId;
    public int[] authActivityViewIds = new int[0];
    public int miniAuthWidth;
    public int miniAuthHeight;
    public int miniAuthGravity;
    public int privacyDialogLayoutId;
    public int[] privacyDialogViewIds = new int[0];
    public int webviewActivityLayoutId;
    public int[] webviewActivityViewIds = new int[0];

    public static class Builder {
        private final AuthPageConfig config = new AuthPageConfig();

        public Builder setAuthActivityLayoutId(int layoutId) {
            config.authActivityLayoutId = layoutId;
            return this;
        }

        public Builder setAuthActivityViewIds(int navGoBack, int desensPhone, int brandView, int loginButton,
                                              int loginLoading, int loginText, int otherLoginWay,
                                              int privacyCheckBox, int privacyText) {
            config.authActivityViewIds = new int[]{navGoBack, desensPhone, brandView, loginButton, loginLoading,
                    loginText, otherLoginWay, privacyCheckBox, privacyText};
            return this;
        }

        public Builder setMiniAuthActivityStyle(int width, int height, int gravity) {
            config.miniAuthWidth = width;
            config.miniAuthHeight = height;
            config.miniAuthGravity = gravity;
            return this;
        }

        public Builder setPrivacyDialogLayoutId(int layoutId) {
            config.privacyDialogLayoutId = layoutId;
            return this;
        }

        public Builder setPrivacyDialogViewIds(int privacyText, int cancel, int confirm) {
            config.privacyDialogViewIds = new int[]{privacyText, cancel, confirm};
            return this;
        }

        public Builder setWebviewActivityLayoutId(int layoutId) {
            config.webviewActivityLayoutId = layoutId;
            return this;
        }

        public Builder setWebviewActivityViewIds(int goBack, int progressBar, int webView) {
            config.webviewActivityViewIds = new int[]{goBack, progressBar, webView};
            return this;
        }

        public AuthPageConfig build() {
            return config;
        }
    }
}
