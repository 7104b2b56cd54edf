/*
 * Builds the profile tab. On view creation it binds the header and menu views, shows the current
 * user's store name and head image from MyApplication, and registers two broadcast receivers that
 * refresh the header later. Every menu tap goes through the single onClick, which opens the
 * matching activity, and several entries open only when getPass_examine() is 1. The receivers
 * write to ivHead and tvUserName, so they are registered in onCreateView and unregistered in
 * onDestroyView, and those two steps must stay paired.
 */
package com.zensaren.adminxtx.ui.activity.main.Fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;
import com.zensaren.adminxtx.MyApplication;
import com.zensaren.adminxtx.R;
import com.zensaren.adminxtx.ui.activity.account.AccountManagerActivity;
import com.zensaren.adminxtx.ui.activity.account.SettingActivity;
import com.zensaren.adminxtx.ui.activity.goods.CommodityManagerActivity;
import com.zensaren.adminxtx.ui.activity.main.Fragment.order.ExpenseActivity;
import com.zensaren.adminxtx.ui.activity.main.Fragment.order.OrderActivity;
import com.zensaren.adminxtx.ui.activity.notice.NoticeListActivity;
import com.zensaren.adminxtx.ui.activity.order.OrderManagerActivity;
import com.zensaren.adminxtx.ui.activity.store.StoreManagerActivity;
import com.trello.rxlifecycle2.components.support.RxFragment;

public class WoDeFragment extends RxFragment implements View.OnClickListener {
    /**
     * These view fields are filled in onCreateView and are only valid between onCreateView and
     * onDestroyView.
     */
    ImageView ivSet;
    RoundedImageView ivHead;
    RelativeLayout reDPGL, reDDGL, reSPGL, reDPTJ, reCLB, reXFJL;
    RelativeLayout r1User;
    TextView tvUserName;
    RelativeLayout flCallHistory;
    LinearLayout llNotarize, llReceiving, llAccomplish;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_wode, null);

        ivSet = (ImageView) view.findViewById(R.id.ivSet);
        ivHead = (RoundedImageView) view.findViewById(R.id.ivHead);
        reDPGL = (RelativeLayout) view.findViewById(R.id.reDPGL);
        reDDGL = (RelativeLayout) view.findViewById(R.id.reDDGL);
        reSPGL = (RelativeLayout) view.findViewById(R.id.reSPGL);
        reDPTJ = (RelativeLayout) view.findViewById(R.id.reDPTJ);
        reCLB = (RelativeLayout) view.findViewById(R.id.reCLB);
        reXFJL = (RelativeLayout) view.findViewById(R.id.reXFJL);
        r1User = (RelativeLayout) view.findViewById(R.id.r1User);
        tvUserName = (TextView) view.findViewById(R.id.tvUserName);

        llNotarize= (LinearLayout) view.findViewById(R.id.llNotarize);
        llReceiving= (LinearLayout) view.findViewById(R.id.llReceiving);
        llAccomplish= (LinearLayout) view.findViewById(R.id.llAccomplish);

        // The image is loaded only when a URL is set; otherwise ivHead keeps whatever the layout
        // gives it.
        if (MyApplication.getInstant().getCureentUser().getStore_head_img() != null) {
            Glide.with(this)
                    .load(MyApplication.getInstant().getCureentUser().getStore_head_img())
                    .into(ivHead);
        }
        // The fragment itself listens to every entry, so onClick tells the taps apart by view id.
        llNotarize.setOnClickListener(this);
        llReceiving.setOnClickListener(this);
        llAccomplish.setOnClickListener(this);
        reDPGL.setOnClickListener(this);
        r1User.setOnClickListener(this);
        reDDGL.setOnClickListener(this);
        reSPGL.setOnClickListener(this);
        reDPTJ.setOnClickListener(this);
        reCLB.setOnClickListener(this);
        ivSet.setOnClickListener(this);
        reXFJL.setOnClickListener(this);
        flCallHistory = (RelativeLayout) view.findViewById(R.id.flCallHistory);
        flCallHistory.setOnClickListener(this);
        tvUserName.setText(MyApplication.getInstant().getCureentUser().getStore_name());
//注册广播
        getContext().registerReceiver(receiver, new IntentFilter("com.zensaren.adminxtx.ui.activity.login"));
        // Both receivers are registered on the host context. Each registration here must be
        // matched by an unregister call in onDestroyView, or the context keeps a receiver that
        // writes to views of a destroyed layout.
        getContext().registerReceiver(imgReceiver, new IntentFilter("com.zensaren.adminxtx.ui.activity.store.StoreManagerActivity.onUploadImgSucceed"));
        return view;
    }
    //修改图片
    BroadcastReceiver imgReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the head image is reloaded, and the URL is read from the shared current user,
            // not from the intent; a null URL leaves the old image in place.
            if (MyApplication.getInstant().getCureentUser().getStore_head_img() != null) {
                Glide.with(context)
                        .load(MyApplication.getInstant().getCureentUser().getStore_head_img())
                        .into(ivHead);
            }


        }
    };
    //刷新头像和店名的广播
    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Both header fields are refreshed from the current user. Unlike imgReceiver, a null
            // URL resets ivHead to the ic_banner1 drawable, so an earlier image does not stay on
            // screen.
            if (MyApplication.getInstant().getCureentUser().getStore_head_img() != null) {
                Glide.with(getActivity())
                        .load(MyApplication.getInstant().getCureentUser().getStore_head_img())
                        .into(ivHead);
            } else {
                ivHead.setImageResource(R.drawable.ic_banner1);
            }
            tvUserName.setText(MyApplication.getInstant().getCureentUser().getStore_name());
        }
    };


    @Override
    public void onClick(View view) {
        // Each case opens one screen, and ids with no case fall to default and do nothing.
        switch (view.getId()) {
            case R.id.flCallHistory:
                startActivity(new Intent(getActivity(), OrderActivity.class));
                break;
            case R.id.llNotarize:
                // The three order shortcuts open OrderActivity with an "id" extra of 1, 2 or 3,
                // while flCallHistory opens it with no extra, so these entries differ only by that
                // extra.
                Intent intent=new Intent(getActivity(), OrderActivity.class);
                intent.putExtra("id", 1);
                startActivity(intent);


                break;
            case R.id.llReceiving:
                Intent intent2=new Intent(getActivity(), OrderActivity.class);
                intent2.putExtra("id", 2);
                startActivity(intent2);

                break;
            case R.id.llAccomplish:
                Intent intent3=new Intent(getActivity(), OrderActivity.class);
                intent3.putExtra("id", 3);
                startActivity(intent3);

                break;
            // r1User, ivSet, reXFJL and the order entries open whatever getPass_examine() returns.
            case R.id.r1User:
                startActivity(new Intent(getActivity(), AccountManagerActivity.class));
                break;
            case R.id.ivSet:
                startActivity(new Intent(getActivity(), SettingActivity.class));
                break;
            case R.id.reDPGL:
                // The store, order, product and reCLB entries are gated: only a getPass_examine()
                // value of exactly 1 opens them, and any other value, such as 0, leaves the tap
                // with no effect and no message.
                if (MyApplication.getInstant().getCureentUser().getPass_examine() == 1) {
                    startActivity(new Intent(getActivity(), StoreManagerActivity.class));
                }
                break;
            case R.id.reDDGL:
                if (MyApplication.getInstant().getCureentUser().getPass_examine() == 1) {
                    startActivity(new Intent(getActivity(), OrderManagerActivity.class));
                }
                break;
            case R.id.reSPGL:
                if (MyApplication.getInstant().getCureentUser().getPass_examine() == 1) {
                    startActivity(new Intent(getActivity(), CommodityManagerActivity.class));
                }
                break;
            case R.id.reDPTJ:
                // reDPTJ opens nothing and only shows a short toast.
                Toast.makeText(getActivity(), "此功能暂未开放", Toast.LENGTH_SHORT).show();
                break;
            case R.id.reCLB:
                if (MyApplication.getInstant().getCureentUser().getPass_examine() == 1) {
                    startActivity(new Intent(getActivity(), NoticeListActivity.class).putExtra("itemId", 92));
                }
                break;
            case R.id.reXFJL:
                startActivity(new Intent(getActivity(), ExpenseActivity.class));
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Both receivers registered in onCreateView are unregistered here. Unregistering a
        // receiver that is not registered throws IllegalArgumentException, so these calls must
        // stay in step with the registrations.
        getContext().unregisterReceiver(receiver);
        getContext().unregisterReceiver(imgReceiver);
    }

    /**
     * The body is empty and does not call super, so nothing is written into outState.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {

    }
}
