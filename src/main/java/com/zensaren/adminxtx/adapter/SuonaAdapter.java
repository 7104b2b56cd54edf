/*
 * Shows exactly one row from the item_suona layout, and tapping it opens SuonaDetailActivity.
 * onBindViewHolder writes no text into the row, so what appears is whatever the layout itself
 * defines.
 */
package com.zensaren.adminxtx.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zensaren.adminxtx.R;
import com.zensaren.adminxtx.ui.activity.suona.SuonaDetailActivity;
import com.zensaren.adminxtx.util.Utils;

public class SuonaAdapter extends RecyclerView.Adapter {

    private Context mContext;
    private LayoutInflater mInflater;

    public SuonaAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemHolder(mInflater.inflate(R.layout.item_suona, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The position is not used, and the intent carries no extras, so the detail screen gets
        // nothing from this row.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, SuonaDetailActivity.class);
                mContext.startActivity(intent);
            }
        });
    }


    @Override
    public int getItemCount() {
        // The count is fixed at one regardless of any data.
        return 1;
    }

    /**
     * Holds the title, content and time views; no bind step writes to them.
     */
    static class ItemHolder extends RecyclerView.ViewHolder {

        TextView title;
        TextView content;
        TextView time;

        public ItemHolder(View view) {
            super(view);
            title = (TextView) Utils.findView(view, R.id.item_suona_title);
            content = (TextView) Utils.findView(view, R.id.item_suona_content);
            time = (TextView) Utils.findView(view, R.id.item_suona_time);
        }
    }
}
