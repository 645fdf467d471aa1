/*
 * Callback that receives the position of the clicked item.
 */
package com.mivorio.dev685734.app796752;

public interface OnItemClickListener {
    void onItemClick(int position);
}
