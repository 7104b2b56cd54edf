/*
 * Shows the locally stored cart in a list, keeps a running total and the chosen goods as the user
 * ticks rows or changes counts, and passes the choice on when the buy button is pressed.
 * initAdapter reads the cart from CartManage, resets the total and the selections, and installs
 * adapter callbacks that update amount, checkedGoodsIds and checkedGoods before setAllAmount
 * redraws the total. onClick hands the two selection lists to Constants and opens
 * JhbConfirmOrderActivity only when at least one item is chosen.
 */
package com.zensaren.adminxtx.ui.activity.jhb.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zensaren.adminxtx.R;
import com.zensaren.adminxtx.adapter.JhbJhcAdapter;
import com.zensaren.adminxtx.base.BaseFragment;
import com.zensaren.adminxtx.constant.Constants;
import com.zensaren.adminxtx.manage.CartManage;
import com.zensaren.adminxtx.modle.CartModel;
import com.zensaren.adminxtx.ui.activity.jhb.JhbConfirmOrderActivity;
import com.zensaren.adminxtx.util.DoubleUtil;
import com.zensaren.adminxtx.util.ToastUtils;
import com.zensaren.adminxtx.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class JhbJhcFragment extends BaseFragment implements View.OnClickListener {

    private RecyclerView    mRecy;
    private LinearLayout    mSelectAll;
    private CheckBox        mSelectAllCheck;
    private TextView        mAllAmount;
    private TextView        mBuy;

    /**
     * Sum of count times price over the ticked rows, moved by add and reduce, and kept at 0 or
     * above.
     */
    double          amount         = 0;
    /**
     * Goods ids of the ticked rows, kept in step with checkedGoods. initAdapter replaces both
     * lists instead of clearing them, so lists already handed to Constants keep their contents.
     */
    List<Integer>   checkedGoodsIds = new ArrayList<>();
    private        List<CartModel> checkedGoods;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The adapter is rebuilt on every onStart, so the list reflects the stored cart after
        // returning from another screen. This also resets amount and the selection.
        initAdapter();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Finds the views and gives the list a vertical layout; the adapter is attached later by
        // initAdapter.
        checkedGoods = new ArrayList<>();
        mRecy = (RecyclerView) Utils.findView(mRootView, R.id.jhb_jhc_recy);
        mSelectAll = (LinearLayout) Utils.findView(mRootView, R.id.jhb_jhc_select_all);
        mSelectAllCheck = (CheckBox) Utils.findView(mRootView, R.id.jhb_jhc_select_all_check);
        mAllAmount = (TextView) Utils.findView(mRootView, R.id.jhb_jhc_amount);
        mBuy = (TextView) Utils.findView(mRootView, R.id.jhb_jhc_buy);

        LinearLayoutManager manager = new LinearLayoutManager(mActivity);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecy.setLayoutManager(manager);

        initListener();
    }

    private void initListener() {
        mSelectAll.setOnClickListener(this);
        mBuy.setOnClickListener(this);

        mSelectAllCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        initAdapter();
    }

    /**
     * Starts a fresh selection: amount and both lists are reset and the total label cleared before
     * a new adapter is built from CartManage.getCart, so ticks made in an earlier adapter are
     * dropped.
     */
    private void initAdapter() {
        amount = 0;
        checkedGoodsIds = new ArrayList<>();
        checkedGoods = new ArrayList<>();
        setAllAmount();
        List<CartModel> cart = CartManage.getCart(getContext());
        JhbJhcAdapter adapter = new JhbJhcAdapter(mActivity, cart);
        adapter.setOnActionCallback(new JhbJhcAdapter.OnActionCallback() {
            @Override
            public void onSelect(CartModel cartModel, boolean isChecked) {
                if (isChecked) {
                    // Example: ticking a row with count 2 and price 3.5 adds 7.0; unticking it
                    // later subtracts count times price using the count at that moment.
                    amount += cartModel.getAddCount() * cartModel.getGoodsModel().getPrice();
                    checkedGoodsIds.add(new Integer(cartModel.getGoodsModel().getGoodsId()));
                    checkedGoods.add(cartModel);
                } else {
                    amount -= cartModel.getAddCount() * cartModel.getGoodsModel().getPrice();
                    // The clamp stops floating-point remainders or a larger subtraction from
                    // leaving a negative total.
                    amount = amount < 0 ? 0 : amount;
                    // Boxing the id as an Integer selects List.remove(Object), so the first
                    // matching id is removed rather than the element at that index.
                    checkedGoodsIds.remove(new Integer(cartModel.getGoodsModel().getGoodsId()));
                    checkedGoods.remove(cartModel);
                }
                setAllAmount();
            }

            @Override
            public void add(CartModel cartModel) {
                // add and reduce move the total by one unit price, matching a count change of one.
                amount += cartModel.getGoodsModel().getPrice();
                setAllAmount();
            }

            @Override
            public void reduce(CartModel cartModel) {
                amount -= cartModel.getGoodsModel().getPrice();
                amount = amount < 0 ? 0 : amount;
                setAllAmount();
            }
        });
        mRecy.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.jhb_jhc_select_all:
                mSelectAllCheck.setChecked(!mSelectAllCheck.isChecked());
                break;

            case R.id.jhb_jhc_buy:
                // The fields receive the same list objects, not copies, and are set before the
                // empty check, so they are replaced even when the click is refused.
                Constants.checkedGoodsIds = checkedGoodsIds;
                Constants.checkedGoods = checkedGoods;
                if (checkedGoods == null || checkedGoods.size() == 0) {
                    ToastUtils.showShortToast(getContext(), "请选择商品!");
                    return;
                }
                Intent intent = new Intent(mActivity, JhbConfirmOrderActivity.class);
                getContext().startActivity(intent);
                break;
        }
    }

    /**
     * A total of 0 or less shows an empty label instead of a zero amount.
     */
    private void setAllAmount() {
        if (amount <= 0) {
            mAllAmount.setText("");
        } else {
            mAllAmount.setText("合计 " + DoubleUtil.format(amount));
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_jhb_jhc;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

    }
}
