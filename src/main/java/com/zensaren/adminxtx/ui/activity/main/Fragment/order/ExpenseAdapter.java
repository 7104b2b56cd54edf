/*
 * Binds Expense records to rows of layout_expense: order number, description, formatted change
 * time, frozen-money change and balance change. It reads straight from the list it was given, so
 * changes the owner makes to that list appear after a notify call.
 */
package com.zensaren.adminxtx.ui.activity.main.Fragment.order;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zensaren.adminxtx.R;
import com.zensaren.adminxtx.entity.Expense;
import com.zensaren.adminxtx.util.DateUtils;

import java.util.List;

public class ExpenseAdapter extends RecyclerView.Adapter<ExpenseAdapter.ViewHolder> {

    Context context;
    List<Expense> list;
    public ExpenseAdapter(Context context, List<Expense> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_expense, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Each amount is shown with a sign. A value starting with "-" is kept as it is and any other
     * value gets a "+" prefix, so "12.50" becomes "+12.50" while "-3.00" stays. Both amount
     * strings must be non-null and non-empty, because their first character is read.
     */
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        list.get(position).getPay_points();
        holder.tvSerialNumber.setText(list.get(position).getOrder_sn());
        holder.tvStatus.setText(list.get(position).getDesc());
        holder.tvTime.setText(DateUtils.timeStampToStr(list.get(position).getChange_time()));
        if (list.get(position).getFrozen_money().substring(0,1).equals("-")){
            holder.tvMoney.setText(list.get(position).getFrozen_money());
        }else {
            holder.tvMoney.setText("+"+list.get(position).getFrozen_money());
        }
        if (list.get(position).getUser_money().substring(0,1).equals("-")){
            holder.tvBalanceOutstanding.setText(list.get(position).getUser_money());
        }else {
            holder.tvBalanceOutstanding.setText("+"+list.get(position).getUser_money());
        }
    }

    @Override
    public int getItemCount() {
        // list must be non-null; its size is the row count.
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvStatus, tvTime,tvMoney,tvSerialNumber,tvBalanceOutstanding;

        public ViewHolder(View view) {
            super(view);
            tvStatus = view.findViewById(R.id.tvStatus);
            tvTime = view.findViewById(R.id.tvTime);
            tvMoney = view.findViewById(R.id.tvMoney);
            tvBalanceOutstanding = view.findViewById(R.id.tvBalanceOutstanding);
            tvSerialNumber = view.findViewById(R.id.tvSerialNumber);
        }
    }

}
