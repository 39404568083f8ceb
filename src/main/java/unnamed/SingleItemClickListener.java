/*
 * Single-tap callback for a RecyclerView item, given adapter, view and position.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public interface SingleItemClickListener {
    // 单击事件
    void onItemClick(RecyclerView.Adapter parant, View view, int position);
}
