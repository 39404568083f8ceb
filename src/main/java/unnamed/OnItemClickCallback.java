/*
 * Click callback reporting the RecyclerView adapter, the clicked view and an int.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public interface OnItemClickCallback {
    void onItemClick(RecyclerView.Adapter<?> adapter, View view, int i);
}
