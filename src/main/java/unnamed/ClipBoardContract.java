package unnamed;

import com.jallanex.imemodule.entity.ClipBoardDataBean;

import java.util.ArrayList;
import java.util.List;

public class ClipBoardContract {

    public interface ClipBoardView extends BaseView<ClipBoardPresenter> {

        void showItems(List<ClipBoardDataBean> items); // Display items in the list

        void clearItems(); // Clear all items from the list

        void showEditDialog(ClipBoardDataBean item); // Show dialog to edit an item

        void removeItem(ClipBoardDataBean item); // Remove an item from the list

        void refreshItem(int position); // Refresh a specific item in the list

        void setSwitchChecked(boolean checked); // Set the status of a switch

    }


    interface ClipBoardPresenter extends BasePresenter {

        boolean saveItem(ClipBoardDataBean item, boolean allowDuplicate); // Save a clipboard item to the repository

        void refresh(); // Refresh the clipboard data in the view

        void onItemAction(ClipBoardDataBean item, int actionId, int position); // Handle actions on a clipboard item

        void scheduleDelete(ClipBoardDataBean item, int position); // Schedule the deletion of a clipboard item

        void setClipboardEnabled(boolean isEnabled); // Enable or disable the clipboard feature

    }

    /**
     * A stable partition. Kept items come first, and each group keeps its input order. For
     * example, [a, K1, b, K2] becomes [K1, K2, a, b]. The result is always a new list, and the
     * input is unchanged.
     */
    public static List<ClipBoardDataBean> sortKeepFirst(List<ClipBoardDataBean> list) {
        List<ClipBoardDataBean> resultList; // Final list to return

        if (list == null || list.isEmpty()) {
            resultList = new ArrayList<>(); // Return an empty list if input is null or empty
        } else {
            List<ClipBoardDataBean> keepFirst = new ArrayList<>(); // List for keep items
            List<ClipBoardDataBean> regularList = new ArrayList<>(); // List for regular items
            resultList = new ArrayList<>(); // Initialize the result list

            // Separate items into keepFirst and regularList based on isKeep
            for (int i = 0; i < list.size(); i++) {
                ClipBoardDataBean data = list.get(i);
                if (data.isKeep()) {
                    keepFirst.add(data);
                } else {
                    regularList.add(data);
                }
            }

            // Combine the keepFirst items at the top and regular items below
            resultList.addAll(keepFirst);
            resultList.addAll(regularList);

            // Clear the temporary lists
            keepFirst.clear();
            regularList.clear();
        }

        return resultList; // Return the sorted list
    }


}
