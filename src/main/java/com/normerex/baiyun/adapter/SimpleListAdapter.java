/*
 * Binds list data from AbstractAdapter into views inflated from one layout resource, reusing the
 * view passed in when there is one. Binding goes through a ListBinder if one was set; otherwise
 * the view itself must implement Binder, and getView throws when neither holds. An optional item
 * click listener is attached to each bound view.
 */
package com.normerex.baiyun.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.normerex.baiyun.view.Binder;

/**
 * 支持自适应普通View和实现Binder接口的自定View的简单Adapter实现，如果自定义View，你需要实现Binder接口,
 * 否则你得在外部通过调用SimpleListAdapter的
 * setListBinder(ListBinder)
 * 来做转换。 <br/>
 * Adapter中Item的监听器会设置到View自身，所以在xml布局中设置onClick属性好像没什么效果，呵呵。
 */
public class SimpleListAdapter<V extends View, D> extends AbstractAdapter<D>
{
    public interface OnItemClickListener
    {
        void onItemClick(SimpleListAdapter<?, ?> adapter, View view, int position);
    }

    private ListBinder<V, D> mBinder = null;
    private int mResourceId = -1;
    private OnItemClickListener mListener = null;

    public interface ListBinder<V, D>
    {
        void bindData(int position, V view, D data);
    }

    public SimpleListAdapter(int resourceId)
    {
        mResourceId = resourceId;
    }

    public void setListBinder(ListBinder<V, D> binder)
    {
        mBinder = binder;
    }

    public void setOnItemClickListener(OnItemClickListener listener)
    {
        mListener = listener;
    }

    /**
     * Checks the binder rule on every call, after inflation, so a layout that fails it throws on
     * the first row shown.
     */
    public View getView(int position, View convertView, ViewGroup parent)
    {
        View view = convertView;
        if (view == null)
        {
            view = LayoutInflater.from(parent.getContext()).inflate(mResourceId, parent, false);
        }

        if (!(view instanceof Binder<?>) && mBinder == null)
        {
            throw new RuntimeException(
                    "Binder is not set, and the layout is not implement BinderInterface either");
        }

        D data = getItem(position);
        // A set ListBinder takes precedence even when the view also implements Binder.
        if (mBinder != null)
        {
            mBinder.bindData(position, (V) view, data);
        }
        else
        {
            this.bindDataForView((V) view, data, position);
        }

        // 需要注意的是这里设置的Listener是针对view自身监听的，也就没有根据item id进行区别
        // 因此优先使用layout中提供的clickable配置
        if (mListener != null)
        {
            // A fresh listener replaces the previous one each time the view is rebound, so a
            // recycled view reports the position it was last bound to.
            view.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    mListener.onItemClick(SimpleListAdapter.this, v, position);
                }
            });
        }

        return view;
    }

    /**
     * Subclasses can override this to bind without the Binder interface; the default casts the
     * view to Binder.
     */
    protected void bindDataForView(V view, D data, int position)
    {
        ((Binder<D>) view).bindData(data);
    }
}
