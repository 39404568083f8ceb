/*
 * Callback pair for tap and long press on a RecyclerView item, given adapter, view and position.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public interface RecyclerItemListener {
    // 单击事件
    void onItemClick(RecyclerView.Adapter parant, View view, int position);
    // 长按事件
    void onItemLongClick(RecyclerView.Adapter parant, View view, int position);
}
