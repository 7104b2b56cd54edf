/*
 * RecyclerView adapter for an address list that works in two modes chosen by isEdit. In edit mode
 * each row shows an edit bar whose delete and edit buttons report to the listener; otherwise
 * tapping the whole row reports a selection. Each row shows the consignee, the phone, a one-line
 * address joined from six parts, and a default marker. Every report goes to the single
 * OnAddressItemClick set with setOnItemClickListener, together with the bound JhbAddress and its
 * position.
 */
package com.zensaren.adminxtx.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zensaren.adminxtx.R;
import com.zensaren.adminxtx.entity.JhbAddress;
import com.zensaren.adminxtx.util.StringUtils;
import com.zensaren.adminxtx.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class JhbAddressAdapter extends RecyclerView.Adapter<JhbAddressAdapter.HoldView> {

    /**
     * The empty ArrayList is replaced by the constructor's argument, which may be null;
     * getItemCount treats null as empty.
     */
    private List<JhbAddress> list = new ArrayList<>();

    private boolean isEdit;

    private Context context;

    private OnAddressItemClick onItemClickListener;

    public JhbAddressAdapter(boolean isEdit, List<JhbAddress> list, Context context) {
        this.list = list;
        this.isEdit = isEdit;
        this.context = context;
    }

    /**
     * Changes the mode for rows bound afterwards. Rows already on screen keep their layout until
     * they are rebound, but their click handlers re-check isEdit and ignore taps that belong to
     * the other mode.
     */
    public void setEdit(boolean isEdit) {
        this.isEdit = isEdit;
    }

    public void setOnItemClickListener(OnAddressItemClick onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public HoldView onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.address_item, parent, false);
        return  new HoldView(view);
    }

    @Override
    public void onBindViewHolder(final HoldView holder, final int position) {
        final JhbAddress address = list.get(position);
        holder.jhb_confirm_order_cnee.setText(String.format("收货人：%s", StringUtils.nullStrToEmpty(address.getConsignee())));
        holder.jhb_confirm_order_phone.setText(StringUtils.nullStrToEmpty(address.getMobile()));

        // Each of the six parts is followed by one space, so the text always ends with a space.
        // For example, province "A", city "B" and four empty parts give "A B" followed by five
        // spaces.
        String s = StringUtils.nullStrToEmpty(address.getProvinceName()) + " "
                + StringUtils.nullStrToEmpty(address.getCityName()) + " "
                + StringUtils.nullStrToEmpty(address.getDistrictName()) + " "
                + StringUtils.nullStrToEmpty(address.getTwonName()) + " "
                + StringUtils.nullStrToEmpty(address.getVillageName()) + " "
                + StringUtils.nullStrToEmpty(address.getAddress()) + " ";
        holder.jhb_confirm_order_location.setText(s);
        // Only an is_default of exactly 1 shows the marker; any other value hides it.
        if(address.getIs_default()==1) {
            holder.tvIsDefault.setVisibility(View.VISIBLE);
        } else {
            holder.tvIsDefault.setVisibility(View.GONE);
        }

        // Holders are reused, so an itemView listener set in selection mode stays on a holder that
        // is later bound in edit mode. The isEdit check inside each listener keeps such taps from
        // reporting in the wrong mode.
        if(isEdit) {
            holder.llEdit.setVisibility(View.VISIBLE);
            holder.tvDel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(isEdit&& onItemClickListener !=null) {
                        onItemClickListener.onClickDel(address, position);
                    }
                }
            });
            holder.tvEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(isEdit&& onItemClickListener !=null) {
                        onItemClickListener.onClickEdite(address, position);
                    }
                }
            });
        } else {
            holder.llEdit.setVisibility(View.GONE);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(!isEdit&& onItemClickListener !=null) {
                        onItemClickListener.onClickSelect(address, position);
                    }
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        return list==null?0:list.size();
    }

    /**
     * onClickDel and onClickEdite fire only in edit mode; onClickSelect fires only outside it.
     */
    public interface OnAddressItemClick {
        void onClickDel(JhbAddress address, int position);

        void onClickEdite(JhbAddress address, int position);

        void onClickSelect(JhbAddress address, int position);
    }

    /**
     * Caches the row's views once, at creation; each cast must match the widget type the layout
     * declares for that id.
     */
    static class HoldView extends RecyclerView.ViewHolder {

        TextView jhb_confirm_order_cnee;

        TextView jhb_confirm_order_phone;

        TextView jhb_confirm_order_location;

        LinearLayout llEdit;

        TextView tvDel;

        TextView tvEdit;

        TextView tvIsDefault;

        public HoldView(View itemView) {
            super(itemView);
            llEdit = (LinearLayout) Utils.findView(itemView, R.id.llEdit);
            tvDel = (TextView) Utils.findView(itemView, R.id.tvDel);
            tvEdit = (TextView) Utils.findView(itemView, R.id.tvEdit);
            tvIsDefault = (TextView) Utils.findView(itemView, R.id.tvIsDefault);
            jhb_confirm_order_cnee = (TextView) Utils.findView(itemView, R.id.jhb_confirm_order_cnee);
            jhb_confirm_order_phone = (TextView) Utils.findView(itemView, R.id.jhb_confirm_order_phone);
            jhb_confirm_order_location = (TextView) Utils.findView(itemView, R.id.jhb_confirm_order_location);
        }
    }
}
