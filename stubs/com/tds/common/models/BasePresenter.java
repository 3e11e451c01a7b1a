// Stand-in for TapCommon's BasePresenter.
package com.tds.common.models;

public interface BasePresenter {

    void attach();

    void destroy();
}
