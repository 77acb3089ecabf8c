/*
 * Base list item holder that inflates its layout, keeps the bound data and position, caches child
 * views by id and forwards item clicks and long clicks to listeners. It is also a lifecycle owner:
 * the registry is marked INITIALIZED on construction, RESUMED on setData, bindWithPayloads or
 * onResume, and DESTROYED on onDestroy, so observers tied to it follow binding. Subclasses bind by
 * overriding setData and look up views through findChildView or its aliases.
 */
package com.netease.newsreader.common.base.holder;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.LifecycleRegistry;
import android.content.Context;
import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.netease.newsreader.common.image.ImageManager;

import java.util.List;

/*
 * 封装list数据item
 *
 */
@SuppressWarnings("unused")
public abstract class BaseViewHolder<T> extends BaseRecyclerViewHolder<T> implements LifecycleOwner{
    /**
     * 用于缓存子视图，避免重复调用 findViewById
     */
    private SparseArray<View> views = new SparseArray<>();
    /**
     * May be null; StateViewHolder passes null.
     */
    private ImageManager imageLoader;

    public void setData(T data) {
        lifecycleRegistry.markState(Lifecycle.State.RESUMED);
        this.data = data;
    }

    /**
     * Binds a partial update the same way as setData; the payloads are not read here, so
     * subclasses that want them must override this.
     */
    public void bindWithPayloads(T data, @NonNull List<Object> payloads) {
        lifecycleRegistry.markState(Lifecycle.State.RESUMED);
        this.data = data;
    }

    /**
     * Field initializers run before the constructor body, so the registry already exists when
     * initialize marks it.
     */
    private LifecycleRegistry lifecycleRegistry = new LifecycleRegistry(this);
    private T data;

    private int position;

    @Override
    @NonNull
    public Lifecycle getLifecycle() {
        return lifecycleRegistry;
    }

    public void onResume() {
        lifecycleRegistry.markState(Lifecycle.State.RESUMED);
    }

    public void onDestroy() {
        lifecycleRegistry.markState(Lifecycle.State.DESTROYED);
    }

    public void onAttach(){

    }

    public void onDetach(){

    }

    /**
     * 项目点击监听器
     */
    private ItemClickListener<T> itemListener;

    /**
     * Clicks on the whole item go to this listener; itemListener is only stored and returned by
     * its accessors.
     */
    private ItemClickListener<T> itemClickListener;

    private OnItemLongClickListener<T> longClickListener;

    public BaseViewHolder(ImageManager imageLoader, ViewGroup parent, @LayoutRes int layout) {
        // Inflated with attachToRoot false, since RecyclerView attaches the item view itself.
        super(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false));
        initialize(imageLoader);

    }

    /**
     * 初始化数据
     *
     * @param imageLoader 图片加载器
     */
    private void initialize(ImageManager imageLoader) {
        this.imageLoader = imageLoader;

        this.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemClickListener != null) {
                    // Always passes action id 1 for a whole-item click; with no listener set the
                    // click does nothing.
                    itemClickListener.onItemClick3(BaseViewHolder.this, 1);
                }
            }
        });

        this.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Returns false when no listener is set, so the long press is not consumed.
                return longClickListener != null && longClickListener.onItemLongClick(BaseViewHolder.this, data);
            }
        });


        lifecycleRegistry.markState(Lifecycle.State.INITIALIZED);

    }

    public T getData() {
        return data;
    }

    public ImageManager getImageManager() {
        return getImageLoader();
    }

    public final ImageManager getImageLoader() {
        return imageLoader;
    }

    /**
     * 为子视图设置点击监听
     *
     * @param Id       子视图ID
     * @param listener 点击监听
     */
    public void setChildClickListener(int Id, View.OnClickListener listener) {
        View view = findChildView(Id);

        if (view != null) {
            view.setOnClickListener(listener);
        }
    }

    public ItemClickListener<T> getItemListener() {
        return itemListener;
    }

    public void setItemListener(ItemClickListener<T> itemListener) {
        this.itemListener = itemListener;
    }

    public ItemClickListener<T> getItemClickListener() {
        return itemClickListener;
    }

    public void setItemClickListener(ItemClickListener<T> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setLongClickListener(OnItemLongClickListener<T> listener) {
        this.longClickListener = listener;
    }

    /**
     * 绑定数据和当前元素对应的位置
     *
     * @param data     数据源
     * @param position 当前数据源所在的位置
     */
    public final void bindWithPosition(T data, int position) {
        // Position is stored before setData so an overriding setData can already read it through
        // getDataPosition.
        this.position = position;
        setData(data);
    }

    /**
     * 获取数据所在的位置
     *
     * @return int 类型数据
     */
    public int getDataPosition() {
        return position;
    }



    /**
     * 获取子项视图
     *
     * @return 返回View
     */
    public View getItemView() {
        return itemView;
    }

    /**
     * 获取ID对应的Child View，同时对获取的视图进行了缓存
     */
    @SuppressWarnings("unchecked")
    public <V extends View> V findChildView(@IdRes int id) {
        // E.g. the first call for an id runs findViewById and stores the result, and later calls
        // return the cached view. A null result cannot count as a cache hit, so an id that is
        // absent is searched again on each call.
        View view = views.get(id);

        if (view == null) {
            view = itemView.findViewById(id);
            views.append(id, view);
        }

        // The cast is unchecked; asking for the wrong view type fails with ClassCastException at
        // the caller's assignment.
        return (V) view;
    }

    /**
     * 获取上下文对象
     *
     * @return 上下文对象
     */
    // ---- other names subclasses call ----

    public T getData3() {
        return getData();
    }

    public Context getContext2() {
        return getContext();
    }

    /**
     * getView and getChildView are aliases of findChildView and share the same cache.
     */
    public <V extends View> V getView(@IdRes int id) {
        return findChildView(id);
    }

    public <V extends View> V getChildView(@IdRes int id) {
        return findChildView(id);
    }

    public Context getContext() {
        if (this.itemView != null) {
            return this.itemView.getContext();
        }

        return null;
    }

    public interface OnItemLongClickListener<T> {
        /**
         * 列表项被长按回调
         *
         * @param holder 列表项持有者
         * @param data   列表项数据
         */
        boolean onItemLongClick(BaseViewHolder<T> holder, T data);
    }
}
