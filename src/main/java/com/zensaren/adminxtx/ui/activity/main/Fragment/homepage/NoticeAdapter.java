/*
 * Binds each Article in a list it shares with its owner to one notice row, showing the title, the
 * formatted time and a marker image when getIs_top is 1. Tapping a row opens MyWebActivity with a
 * title extra and an article URL built from MyRetrofit.GANK_URL and the article id. The row count
 * is the list's current size, so the owner changes the list and then notifies this adapter.
 */
package com.zensaren.adminxtx.ui.activity.main.Fragment.homepage;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zensaren.adminxtx.R;
import com.zensaren.adminxtx.entity.Article;
import com.zensaren.adminxtx.net.retrofit.MyRetrofit;
import com.zensaren.adminxtx.ui.activity.web.MyWebActivity;
import com.zensaren.adminxtx.util.DateUtils;

import java.util.List;

public class NoticeAdapter extends RecyclerView.Adapter<NoticeAdapter.ViewHolder>{
    /**
     * The list is held by reference. NoticeActivity adds to it and clears it, then calls
     * notifyDataSetChanged.
     */
    List<Article> list;
    Context context;

    public NoticeAdapter(Context context, List<Article> list) {
        this.context=context;
        this.list=list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_notice, parent, false);

        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final Article  article=list.get(position);
        // String.valueOf turns a null title into the text "null" instead of throwing.
        holder.tvTitle.setText(String.valueOf(article.getTitle()));
        holder.tvTime.setText((DateUtils.formatDate2(article.getAdd_time())));

       //加精 0=否 1=是
       int is_top=article.getIs_top();
        // Only 0 and 1 set the visibility. Any other value leaves the marker as the recycled
        // holder last had it.
        switch (is_top){
            case 0:
                holder.imageView.setVisibility(View.GONE);
                break;
            case 1:
                holder.imageView.setVisibility(View.VISIBLE);
                break;
        }

        //监听
        holder.llItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: article id 42 gives GANK_URL followed by
                // /mobile/article/article/article_id/42. The %d needs an integer id.
                String url=String.format("%s/mobile/article/article/article_id/%d", MyRetrofit.GANK_URL,article.getArticle_id());
                context.startActivity(new Intent(context, MyWebActivity.class).putExtra("title","公告").putExtra("url",url));
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvTitle;
        TextView tvTime;
        TextView text;
        LinearLayout llItem;
        ImageView imageView;

        public ViewHolder(View itemView) {
            super(itemView);
            llItem= (LinearLayout) itemView.findViewById(R.id.llItem);
            tvTitle= (TextView) itemView.findViewById(R.id.tvTitle);
            tvTime= (TextView) itemView.findViewById(R.id.tvTime);
            imageView= (ImageView) itemView.findViewById(R.id.image);
        }
    }
}
