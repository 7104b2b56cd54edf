/*
 * Shows a list of store orders in which each row is itself a vertical RecyclerView. Each bind
 * gives that row a new OrderListItemAdapter built from the row's StoreOrder and the current
 * onClickItem. The listener therefore has to be set through setOnClickItem before rows are bound
 * for it to reach them.
 */
package com.zensaren.adminxtx.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zensaren.adminxtx.R;
import com.zensaren.adminxtx.entity.StoreOrder;

import java.util.List;

public class OrderListAdapter extends RecyclerView.Adapter<OrderListAdapter.ItemHolder> {
    private Context mContext;
    private LayoutInflater mInflater;


    /**
     * Only swaps the list reference; rows redraw after the caller notifies the adapter.
     */
    public void setStoreOrders(List<StoreOrder> storeOrders) {
        this.storeOrders = storeOrders;
    }

    List<StoreOrder> storeOrders;
    public OrderListAdapter(Context context,List<StoreOrder> orders) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        this.storeOrders=orders;
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemHolder(mInflater.inflate(R.layout.item_order_list, parent, false),mContext);
    }

    @Override
    public void onBindViewHolder(final ItemHolder holder, int position) {
        final StoreOrder storeOrder=storeOrders.get(position);
        holder.recy.setAdapter(new OrderListItemAdapter(mContext,storeOrder,onClickItem));


    }

    @Override
    public int getItemCount() {
        return storeOrders==null?0:storeOrders.size();
    }

    static class ItemHolder extends RecyclerView.ViewHolder {
        RecyclerView recy;

        public ItemHolder(View itemView,Context mContext) {
            super(itemView);
            // The root of the inflated row layout is cast to RecyclerView, so item_order_list must
            // have one at its root; the layout manager is set once per holder, not on every bind.
            recy=(RecyclerView)itemView;
            LinearLayoutManager manager=new LinearLayoutManager(mContext);
            manager.setOrientation(LinearLayoutManager.VERTICAL);
            recy.setLayoutManager(manager);
        }
    }
    OrderListItemAdapter.OnClickItem onClickItem;

    public void setOnClickItem(OrderListItemAdapter.OnClickItem onClickItem) {
        this.onClickItem = onClickItem;
    }
}
