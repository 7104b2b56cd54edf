/*
 * Fills a list of order rows whose status text comes only from the id given at construction, not
 * from any order data. getItemCount fixes the count at ten, and every row gets the same status
 * line for that id.
 */
package com.zensaren.adminxtx.ui.activity.main.Fragment.order;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zensaren.adminxtx.R;

public class MyOrderAdapter extends RecyclerView.Adapter<MyOrderAdapter.ViewHolder>{
    Context context;
    int id;
    /**
     * id selects the status shown in every row; onBindViewHolder maps it to text.
     */
    public MyOrderAdapter(Context context,int id){
        this.context=context;
        this.id=id;
    }
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(context).inflate(R.layout.layout_order_item2,null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Ids 1 to 4 pick the status text, and only id 1 also shows the payment area rePayment.
        // Any other id leaves the row as it was inflated.
        switch (id){
            case 1:
                holder.tvState.setText("等待买家付款");
                holder.rePayment.setVisibility(View.VISIBLE);
                break;
            case 2:
                holder.tvState.setText("等待卖家发货");
                break;
            case 3:
                holder.tvState.setText("等待买家收货");
                break;
            case 4:
                holder.tvState.setText("交易完成");
                break;
        }
    }

    @Override
    public int getItemCount() {
        return 10;
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        LinearLayout llDetails;
        RelativeLayout rePayment;
        TextView tvState;
        public ViewHolder(View view){
            super(view);
            tvState=view.findViewById(R.id.tvState);
            llDetails=view.findViewById(R.id.llDetails);
            rePayment=view.findViewById(R.id.rePayment);
        }
    }
}
