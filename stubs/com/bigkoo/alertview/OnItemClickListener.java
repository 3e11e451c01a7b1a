// Stand-in for the AlertView dialog library's item listener (library not on Maven Central).
package com.bigkoo.alertview;

public interface OnItemClickListener {

    /**
     * @param o        the AlertView
     * @param position index of the item among destructive then other items; -1 for cancel
     */
    void onItemClick(Object o, int position);
}
