/*
 * Adapts a list of items to a RecyclerView whose rows can be framed by up to three extra views: a
 * pull-to-refresh header, a plain header and a load-more footer. Adapter positions run in a fixed
 * order: pull-to-refresh header, then header, then the data items, then the footer. getItemCount,
 * getItemViewType and getRealPosition each rebuild that order from which of the three views are
 * non-null, so they must stay in step. onCreateViewHolder wraps an extra view or inflates layoutId
 * for a data row, and onBindViewHolder maps the row back to its data index and passes the item to
 * the subclass's setItemData.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.jallanex.imemodule.network.HttpManager;

import java.util.List;

public abstract  class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<BaseRecyclerAdapter.ItemViewHolder> {
    /**
     * View-type codes returned by getItemViewType and matched in onCreateViewHolder; each extra
     * view has its own code so RecyclerView never reuses a data row's holder for a header or
     * footer.
     */
    public final static int TYPE_NORMAL = 2;
    public final static int TYPE_HEADER = 0;
    public final static int TYPE_PULL_TO_REFRESH_HEADER = 1;
    public final static int TYPE_FOOTER = 3;

    /**
     * Held by reference and null until the first non-null setDatas call; while null, getItemCount
     * reports 0 even if headers or a footer are set.
     */
    protected List<T> datas;
    protected int  layoutId;
    protected Context context;
    /**
     * Each extra view is one instance wrapped directly in a holder, so each can occupy at most one
     * row.
     */
    private View headerView,pullToRefreshHeaderView,loadMoreFooterView;

    public BaseRecyclerAdapter(Context context,int layoutId){
        this.context=context;
        this.layoutId=layoutId;
    }


    /**
     * A null list is ignored and leaves the previous data showing; otherwise every row is redrawn.
     */
    public void setDatas(List<T> newDatas){
        if (newDatas!=null){
            this.datas=newDatas;
            notifyDataSetChanged();
        }
    }


    /**
     * Only redraws the row at this adapter position, so the list must already hold the changed
     * item; negative positions are ignored.
     */
    public void setDatas(int position){
        if (position>=0){
            notifyItemChanged(position);
        }
    }
    /**
     * Accepted only while neither header exists, so the pull-to-refresh header always sits at
     * position 0 above any later plain header; a second call is ignored.
     */
    public  void  addPullToRefreshHeaderView(View pullToRefreshHeaderView){
        if (this.headerView==null&&this.pullToRefreshHeaderView==null){
            if (pullToRefreshHeaderView!=null){
                this.pullToRefreshHeaderView=pullToRefreshHeaderView;
                notifyItemInserted(0);
            }
        }
    }

    /**
     * The header goes below the pull-to-refresh header when one exists, hence insertion at 1
     * instead of 0.
     */
    public  void addHeaderView(View headerView){
            if (headerView!=null&&this.headerView==null){
                this.headerView=headerView;
                if (this.pullToRefreshHeaderView==null){
                    notifyItemInserted(0);
                }else {
                    notifyItemInserted(1);
                }
            }

    }

    /**
     * The field is set before notifying, so getItemCount already counts the footer and
     * getItemCount()-1 is its index: with 5 items and no headers the count becomes 6 and the
     * footer is inserted at 5.
     */
    public void addLoadMoreFooterView(View loadMoreFooterView){
        if (this.loadMoreFooterView ==null){
            if (loadMoreFooterView!=null){
                this.loadMoreFooterView =loadMoreFooterView;
                notifyItemInserted(getItemCount()-1);
            }
        }

    }

    public  View getPullToRefreshHeaderView() {
        return this.pullToRefreshHeaderView;
    }

    public  View getLoadMoreFooterView() {
        return this.loadMoreFooterView;
    }

    /**
     * The footer is tested first, so it takes the last index. Example with both headers, 3 items
     * and a footer (6 rows): 0 is the pull-to-refresh header, 1 the header, 2 to 4 normal, 5 the
     * footer.
     */
    @Override
    public int getItemViewType(int position) {
        if (this.loadMoreFooterView!=null){
            if (position==getItemCount()-1) {
                return BaseRecyclerAdapter.TYPE_FOOTER;
            }
        }
         if (this.pullToRefreshHeaderView!=null||this.headerView!=null){
            if(this.pullToRefreshHeaderView==null&&this.headerView!=null&&position==0){
                return BaseRecyclerAdapter.TYPE_HEADER;
            }else if(this.pullToRefreshHeaderView!=null&&this.headerView==null&&position==0){
                return BaseRecyclerAdapter.TYPE_PULL_TO_REFRESH_HEADER;
            }else if(this.pullToRefreshHeaderView!=null&&this.headerView!=null){
                if (position==0){
                    return BaseRecyclerAdapter.TYPE_PULL_TO_REFRESH_HEADER;
                }else if(position==1){
                    return  BaseRecyclerAdapter.TYPE_HEADER;
                }
            }
        }
        return BaseRecyclerAdapter.TYPE_NORMAL;
    }

    /**
     * Subtracts the number of headers (0, 1 or 2) from the holder's layout position to get an
     * index into datas; the footer comes after the data and needs no offset. Example: both headers
     * present, layout position 4 gives index 2.
     */
    public int getRealPosition( RecyclerView.ViewHolder holder) {
        int position=holder.getLayoutPosition();
        if (this.pullToRefreshHeaderView==null) {
            if (this.headerView!=null)
            position = position - 1;
        }else {
            if (this.headerView==null)
            position = position - 1;
            else
            position = position - 2;
        }
        return position;
    }

    /**
     * The return type is inferred from the caller and the cast is unchecked, so a wrong target
     * type fails with ClassCastException where the result is assigned.
     */
    public <T> T getEntityObject(ItemViewHolder holder){
        return (T) datas.get(getRealPosition(holder));
    }

    /**
     * Hides the view only on the last data row, e.g. with 4 items only at index 3; other rows are
     * not touched.
     */
    public void setVisibilityGone(ItemViewHolder holder,int viewId){
        if (datas.size()-1==getRealPosition(holder)){
            holder.hideImage(viewId);
        }

    }
    /**
     * Each extra view gets a fixed width equal to the default display's pixel width and a
     * wrap_content height before being wrapped; data rows are inflated from layoutId without being
     * attached to the parent.
     */
    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ItemViewHolder holder;
        if (this.pullToRefreshHeaderView != null && viewType == BaseRecyclerAdapter.TYPE_PULL_TO_REFRESH_HEADER) {
            DisplayMetrics dm = new DisplayMetrics();
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            Display dd = wm.getDefaultDisplay();
            dd.getMetrics(dm);
            LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(dm.widthPixels, ViewGroup.LayoutParams.WRAP_CONTENT);
            pullToRefreshHeaderView.setLayoutParams(mLayoutParams);
            holder = new ItemViewHolder(context, pullToRefreshHeaderView);
        } else if (this.headerView != null && viewType == BaseRecyclerAdapter.TYPE_HEADER) {
            DisplayMetrics dm = new DisplayMetrics();
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            Display dd = wm.getDefaultDisplay();
            dd.getMetrics(dm);
            LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(dm.widthPixels, ViewGroup.LayoutParams.WRAP_CONTENT);
            headerView.setLayoutParams(mLayoutParams);
            holder = new ItemViewHolder(context, headerView);
        } else if (this.loadMoreFooterView !=null && viewType == BaseRecyclerAdapter.TYPE_FOOTER) {
            DisplayMetrics dm = new DisplayMetrics();
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            Display dd = wm.getDefaultDisplay();
            dd.getMetrics(dm);
            LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(dm.widthPixels, ViewGroup.LayoutParams.WRAP_CONTENT);
            loadMoreFooterView.setLayoutParams(mLayoutParams);
            holder = new ItemViewHolder(context, loadMoreFooterView);
        } else {
            View itemView = LayoutInflater.from(context).inflate(layoutId, parent, false);
            holder = new ItemViewHolder(context, itemView);
        }
        return holder;
    }

    /**
     * Header and footer rows carry no data and are skipped. The data index comes from the holder's
     * layout position via getRealPosition, not from the position argument.
     */
    @Override
    public void onBindViewHolder(final ItemViewHolder holder, int position) {
        if (getItemViewType(position) == BaseRecyclerAdapter.TYPE_HEADER || getItemViewType(position) == BaseRecyclerAdapter.TYPE_PULL_TO_REFRESH_HEADER || getItemViewType(position) == BaseRecyclerAdapter.TYPE_FOOTER) {
            return;
        }
        int currPosition=getRealPosition(holder);
        T data=datas.get(currPosition);
        setItemData(holder,data,currPosition);
    }

    /**数据绑定方法
     */
    public abstract void setItemData(final ItemViewHolder holder, T data, int position);

    /**
     * Data size plus one for each extra view that is set. Example: 10 items with a header and a
     * footer give 12.
     */
    @Override
    public int getItemCount() {
        if (datas==null){
           return  0;
        }else {
            int datasSize=datas.size();
            if (this.pullToRefreshHeaderView==null) {
                if (this.headerView == null) {
                    if (this.loadMoreFooterView == null)
                        return datasSize;
                    else
                        return datasSize + 1;
                } else {
                    if (this.loadMoreFooterView == null)
                        return datasSize + 1;
                    else
                        return datasSize + 2;
                }
            }else {
                if (this.headerView == null) {
                    if (this.loadMoreFooterView == null)
                        return datasSize + 1;
                    else
                        return datasSize + 2;
                } else {
                    if (this.loadMoreFooterView == null)
                        return datasSize + 2;
                    else
                        return datasSize + 3;
                }
            }
        }

    }


    /**
     * Binds a row through id-based child lookups cached per holder; every setter returns the
     * holder so calls can be chained.
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        private Context context;
        /**
         * Maps a view id to the child found for it, so repeated binds of a recycled holder skip
         * findViewById.
         */
        private SparseArray<View> viewCache;
        private View rootView;
        /**
         * One drawable serves as the loading placeholder, the error image and the image for a null
         * URL.
         */
        RequestOptions iconOptions = new RequestOptions().placeholder(R.mipmap.icon_ime_setting_dict).error(R.mipmap.icon_ime_setting_dict).fallback(R.mipmap.icon_ime_setting_dict);

        public ItemViewHolder(Context context, View itemView) {
            super(itemView);
            this.context = context;
            rootView = itemView;
            viewCache = new SparseArray<>();
        }

        public View getItemView() {
            return rootView;
        }

        /**
         * Returns the cached child or looks it up once and caches it; the cast to the requested
         * type is unchecked.
         */
        public <T extends View> T findView(int viewId) {
            View view = viewCache.get(viewId);
            if (view == null) {
                view = rootView.findViewById(viewId);
                viewCache.put(viewId, view);
            }
            return (T) view;
        }

        public ItemViewHolder setTextById(int viewId, String text){
            TextView tv = findView(viewId);
            tv.setText(text);
            return this;
        }

        public ItemViewHolder setTextColorById(int viewId,int color){
            TextView tv = findView(viewId);
            tv.setTextColor(color);
            return this;
        }


        public ItemViewHolder setImageResById(int viewId, int resId){
            ImageView imageView = findView(viewId);
            imageView.setImageResource(resId);
            return this;
        }

        /**
         * Appends iconUrl to a fixed SVG path, passes the result through HttpManager.toServerUrl,
         * and has Glide load it into the ImageView with iconOptions.
         */
        public  ItemViewHolder loadSvgIcon(int viewId, String iconUrl) {
            ImageView imageView = findView(viewId);
            Glide.with(context).load(HttpManager.getInstance().toServerUrl("http://203.0.113.10:8101/svg/" + iconUrl)).apply(iconOptions).into(imageView);
            return this;
        }

        public ItemViewHolder hideImage(int viewId) {
            ImageView imageView = findView(viewId);
            imageView.setVisibility(View.GONE);
            return this;
        }

        public ItemViewHolder setChildClickListener(int viewId, View.OnClickListener clickListener) {
            View view = findView(viewId);
            view.setOnClickListener(clickListener);
            return this;
        }


        /**
         * Sets the listener on the whole row view rather than on a child.
         */
        public ItemViewHolder setItemClickListener(View.OnClickListener clickListener) {
            rootView.setOnClickListener(clickListener);
            return this;
        }


    }




}
