package com.welbeno.browser.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView 的适配器：每行一个 IViewHolder，点击时先调用它的 onClick，再调用 onItemClick
 */
public abstract class BaseListAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final List<T> mList = new ArrayList<>();
    private OnItemClickListener mClickListener;

    protected abstract IViewHolder<T> createViewHolder(int viewType);

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        IViewHolder<T> viewHolder = createViewHolder(viewType);
        // The IViewHolder builds the row view and stays with it for later binds.
        return new BaseViewHolder<>(viewHolder.createItemView(parent), viewHolder);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every holder was made by onCreateViewHolder, so the cast holds.
        IViewHolder<T> viewHolder = ((BaseViewHolder<T>) holder).holder;
        viewHolder.onBind(mList.get(position), position);
        // Set again on each bind with the position of this bind; refreshItems rebinds all rows, so
        // the position stays current.
        holder.itemView.setOnClickListener(v -> {
            viewHolder.onClick();
            onItemClick(v, position);
        });
    }

    protected void onItemClick(View v, int pos) {
        if (mClickListener != null) {
            mClickListener.onItemClick(v, pos);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mClickListener = listener;
    }

    public void refreshItems(List<T> list) {
        // Copies the given list, so later changes to it do not reach the adapter; a null list
        // throws.
        mList.clear();
        mList.addAll(list);
        notifyDataSetChanged();
    }

    public T getItem(int position) {
        return mList.get(position);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int pos);
    }
}
