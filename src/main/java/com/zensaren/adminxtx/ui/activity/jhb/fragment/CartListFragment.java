/*
 * Shows the shopping cart as a pull-to-refresh list, keeps a running total of the selected goods
 * in tvTotal, and sends deletions and checkouts onward. CartListPresenter loads the cart and
 * answers through the CartListInterface callbacks. setGoodsList copies the rows into listData and
 * builds a fresh adapter whose item callbacks change counts and the total. The total is kept only
 * as label text: each handler parses tvTotal, adds or subtracts an amount, and writes it back. +/-
 * clicks reach the total through a short background delay and a main-thread Handler, while the
 * select-all listener, the delete flow and onStop share the list of line totals.
 */
package com.zensaren.adminxtx.ui.activity.jhb.fragment;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.zensaren.adminxtx.MyApplication;
import com.zensaren.adminxtx.R;
import com.zensaren.adminxtx.adapter.JhbCartContentAdapter;
import com.zensaren.adminxtx.entity.CartInfo;
import com.zensaren.adminxtx.ui.MVPBaseFragment;
import com.zensaren.adminxtx.ui.activity.main.Fragment.classify.OrderDetailsActivity;
import com.zensaren.adminxtx.util.DoubleUtil;
import com.zensaren.adminxtx.util.NetUtils;
import com.zensaren.adminxtx.util.ScreenUtils;
import com.zensaren.adminxtx.view.widget.MyGoodsCoundDialog;
import com.zensaren.adminxtx.view.widget.MyTextMessageDialog;

import java.util.ArrayList;
import java.util.List;

/*
* 购物车
* */
public class CartListFragment extends MVPBaseFragment<CartListInterface, CartListPresenter> implements CartListInterface, View.OnClickListener {

    @BindView(R.id.ivEmpty)
    ImageView ivEmpty;
    @BindView(R.id.tvEmpty)
    TextView tvEmpty;
    @BindView(R.id.header_right_label)
    ImageView header_right_label;
    @BindView(R.id.recyclerview)
    XRecyclerView mRecyclerView;
    @BindView(R.id.llEmpty)
    LinearLayout llEmpty;
    @BindView(R.id.rlRoot)
    RelativeLayout rlRoot;
    @BindView(R.id.jhb_jhc_select_all_check)
    CheckBox jhb_jhc_select_all_check;
    @BindView(R.id.jhb_jhc_amount)
    TextView jhb_jhc_amount;
    @BindView(R.id.jhb_jhc_buy)
    Button jhb_jhc_buy;
    @BindView(R.id.tvTotal)
    TextView tvTotal;
    /**
     * Replaced by a new instance on every setGoodsList and null until the first list arrives,
     * which is why the select and delete paths check it.
     */
    private JhbCartContentAdapter mAdapter;
    /**
     * Created once and then cleared and refilled, so the reference handed out by getListData keeps
     * showing the current rows.
     */
    private List<CartInfo> listData;
    /**
     * Refilled by getSelectCartInfo just before a delete or checkout. The same object goes to the
     * presenter's delete request and into the checkout Intent.
     */
    private ArrayList<CartInfo> selectCartInfos;

    private MyGoodsCoundDialog myGoodsCoundDialog;//编辑数量对话框

    private int page = 0;
    private int pageSize = 20;
    private OnAddCartNum onAddCartNum;
    private String searchKey;
    private int cat_id;

    private PathMeasure mPathMeasure;
    private JhbCartContentAdapter.OnGoodsItemClick goodsItemClick;

    /**
     * Takes effect only on the next setGoodsList. When set, it replaces all the built-in add,
     * minus and selection handlers, so those clicks then no longer change tvTotal here.
     */
    public void setGoodsItemClick(JhbCartContentAdapter.OnGoodsItemClick goodsItemClick) {
        this.goodsItemClick = goodsItemClick;
    }

    public List<CartInfo> getListData() {
        return listData;
    }

    @Override
    protected CartListPresenter createPresenter() {
        return new CartListPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_jhb_cart;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Back from a checkout: the order took the selected goods out of the cart.
        if (refresh) {
            refresh = false;
            onRefresh();
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        // Leaving the screen drops the selection and its total. If the box was checked, unchecking
        // it here also runs the select-all listener.
        jhb_jhc_select_all_check.setChecked(false);
        if (listData != null) {
            for (CartInfo cartInfo : listData) {
                cartInfo.setSelected(false);
            }
        }
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
        // Emptying list means the next select-all sums from nothing.
        list.clear();
        tvTotal.setText("0.00");
    }

    @Override
    protected void initData() {

    }

    /**
     * goodsNum, goodsUnitPrice and start pass data from a +/- click to setAttribute, which sends
     * them on to the handler. start 1 means add and 2 means minus.
     */
    int goodsNum = 0;

    double goodsUnitPrice = 0.00;
    int start = 0;
    /**
     * Set when checkout starts. onResume then reloads the cart once and clears it.
     */
    boolean refresh = false;

    @Override
    protected void initView(Bundle savedInstanceState) {
        ivEmpty.setImageResource(R.drawable.ic_def_shoppingcart);
        tvEmpty.setText("快去看看需要的商品吧~");
        jhb_jhc_buy.setOnClickListener(this);
        header_right_label.setVisibility(View.VISIBLE);
        header_right_label.setOnClickListener(this);

        jhb_jhc_select_all_check.setChecked(false);
        // Marks every row with the box's state. When checked, each row's price × count is appended
        // to list and the running sum is shown, so the last pass shows the whole cart: rows of
        // 3.00×2 and 1.50×4 give list [6.0, 6.0] and 12.00. When unchecked, the total goes to 0.00
        // and list ends up empty.
        jhb_jhc_select_all_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (listData != null) {
                    for (CartInfo cartInfo : listData) {
                        cartInfo.setSelected(isChecked);

                        double goodsTotalPrice = cartInfo.getGoods_price() * cartInfo.getGoods_num();

                        list.add(goodsTotalPrice);

                        double sum = 0.00;

                        if (list != null) {
                            for (int i = 0; i < list.size(); i++) {

                                sum += list.get(i);

                            }

                        }

                        //选中的商品总价
                        if (isChecked == true) {
                            tvTotal.setText(DoubleUtil.round(sum, 2).toString());

                        } else {
                            tvTotal.setText("0.00");
                            list.clear();
                        }

                    }
                }

                // Redraws the rows so their check marks follow the new selection.
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                }
            }
        });

        LinearLayoutManager managerUp = new LinearLayoutManager(getContext());
        managerUp.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(managerUp);
        mRecyclerView.setRefreshProgressStyle(22);
        mRecyclerView.setLoadingMoreProgressStyle(7);
        mRecyclerView.setArrowImageView(R.drawable.iconfont_downgrey);
        mRecyclerView.setLoadingMoreEnabled(false);
        // Pull-to-refresh only. Loading more is disabled above, and onLoadMore does nothing.
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                if (NetUtils.isConnectedMes(getContext())) {
                    // Unchecking first zeroes the total if select-all was on, since the rows are
                    // about to be replaced.
                    jhb_jhc_select_all_check.setChecked(false);
                    page = 0;
                    mPresenter.requestGoodsList(CartListFragment.this, false);

                } else {
                    // When offline, this only stops the refresh spinner so the list does not stay
                    // in its refreshing state.
                    mRecyclerView.refreshComplete();
                }
            }

            @Override
            public void onLoadMore() {
            }
        });
        // XRecyclerView shows llEmpty in place of the list when the adapter has no rows.
        mRecyclerView.setEmptyView(llEmpty);
        // First load, answered through setGoodsList. The initial load passes true and
        // pull-to-refresh passes false.
        mPresenter.requestGoodsList(CartListFragment.this, true);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.header_left_btn) {
            getActivity().finish();
        }

        if (v.getId() == R.id.header_right_label) {//删除购物车中的商品
            // Deleting collects the checked rows and adds up their price × count. Only after the
            // user confirms does it ask the presenter to delete them and take that sum off the
            // total.
            getSelectCartInfo();
            if (selectCartInfos != null
                    && selectCartInfos.size() > 0) {

                if (myTextMessageDialog == null) {
                    myTextMessageDialog = new MyTextMessageDialog(getActivity());
                    myTextMessageDialog.init();
                }

                // For example, selected rows 3.00×2 and 1.50×4 give tempPrice 12.00, which on
                // confirm takes a shown 20.00 down to 8.00.
                double tempPrice = 0.00;
                for (int i = 0; i < selectCartInfos.size(); i++) {
                    tempPrice += selectCartInfos.get(i).getGoods_price() * selectCartInfos.get(i).getGoods_num();

                    // Drops entries of list that equal this row's unit price. j steps back after
                    // each removal so the element shifted into slot j is checked too.
                    for (int j = 0; j < list.size(); j++) {
                        if (list.get(j) == selectCartInfos.get(i).getGoods_price()) {
                            list.remove(j);
                            j--;
                        }
                    }

                }
                // Copied into a final local so the dialog callback can read it.
                final double finalPrice = tempPrice;
                myTextMessageDialog.show("提示", "您确认要删除购物车内的商品吗？", new MyTextMessageDialog.OnCallback() {
                    @Override
                    public void onOk() {
                        // delCartSucceed later removes these rows from the adapter's list and
                        // unchecks select-all.
                        mPresenter.delCartGoods(CartListFragment.this, selectCartInfos);

                        if (!tvTotal.getText().toString().equals("0.0")) {

                            double totalPrice = Double.valueOf(tvTotal.getText().toString());
                            //删除对应的价格
                            tvTotal.setText(DoubleUtil.round(totalPrice - finalPrice, 2).toString());
                        }

                    }
                });

            } else {
                showToast("请选择商品");
            }
        }

        if (v.getId() == R.id.jhb_jhc_buy) {
            // Checkout sends the checked rows to OrderDetailsActivity as a parcelable list under
            // the key "cartInfos".
            getSelectCartInfo();
            if (selectCartInfos != null
                    && selectCartInfos.size() > 0) {
                Intent intent = new Intent(getContext(), OrderDetailsActivity.class);

                intent.putParcelableArrayListExtra("cartInfos", selectCartInfos);

                startActivity(intent);

                // Set after startActivity so that returning to this fragment reloads the cart in
                // onResume.
                refresh = true;
            } else {
                showToast("请选择商品");
            }
        }
    }


    MyTextMessageDialog myTextMessageDialog;

    /**
     * Reuses one list instance in adapter order. Before setGoodsList has run there is no adapter,
     * and the selection stays empty.
     */
    private void getSelectCartInfo() {

        if (selectCartInfos == null) {
            selectCartInfos = new ArrayList<CartInfo>();
        } else {
            selectCartInfos.clear();
        }

        if (mAdapter != null && mAdapter.getList() != null) {
            for (CartInfo cartInfo : mAdapter.getList()) {
                if (cartInfo.isSelected()) {
                    selectCartInfos.add(cartInfo);
                }
            }
        }
    }

    /**
     * Called from outside and by onResume. It unchecks select-all, which zeroes a checked total,
     * then reloads like the first load.
     */
    public void onRefresh() {
        jhb_jhc_select_all_check.setChecked(false);
        mPresenter.requestGoodsList(CartListFragment.this, true);
    }

    /**
     * Lets the host clear the select-all box. If the box was checked, this also resets the total
     * and deselects every row.
     */
    public void setSelectAll() {
        jhb_jhc_select_all_check.setChecked(false);
    }

    /**
     * Receives rows from the presenter. listData is refilled in place and a fresh adapter is built
     * on it. A null list leaves the cart empty, so llEmpty shows.
     */
    @Override
    public void setGoodsList(final List<CartInfo> listData) {
        if (this.listData != null) {
            this.listData.clear();
        } else {
            this.listData = new ArrayList<CartInfo>();
        }
        if (listData != null) {
            this.listData.addAll(listData);
        }
        mAdapter = new JhbCartContentAdapter(this.listData, getContext());
        // An injected listener is used instead of the handlers below.
        if (goodsItemClick != null) {
            mAdapter.setOnItemClickListener(goodsItemClick);
        } else {
            mAdapter.setOnItemClickListener(new JhbCartContentAdapter.OnGoodsItemClick() {
                @Override
                public void onClickAdd(View view, CartInfo cartInfo, int position, int[] start_location, Button tv_num, boolean totalAmount) {
                    // Asks the presenter to add one unit. addCartSucceed later raises the row's
                    // stored count and redraws it.
                    mPresenter.requestShoppingAdd(CartListFragment.this, cartInfo, position, start_location);

                    //先判断库存数量

                    String goods_num = tv_num.getText().toString();

                    // Local stock check on the label's count. With 4 shown and a stock of 5, the
                    // label goes to 5 and the total gains one unit price. At 5, a stock warning
                    // toast shows instead.
                    if (Integer.valueOf(goods_num) < cartInfo.getStore_count()) {
                        tv_num.setText(String.valueOf(Integer.valueOf(goods_num) + 1));

                        goodsUnitPrice = cartInfo.getGoods_price();

                        goodsNum = Integer.valueOf(tv_num.getText().toString());

                        start = 1;
                        // The total changes only when the adapter passes totalAmount true. start 1
                        // makes the handler add goodsUnitPrice.
                        if (totalAmount)
                            setAttribute();


                    } else {
                        Toast.makeText(getActivity(), "库存不足", Toast.LENGTH_SHORT).show();
                    }


                }


                @Override
                public void onClickMinus(CartInfo cartInfo, int position, Button tv_num, boolean totalAmount) {

                    // Uses the stored count, not the label. Above 1 it removes one unit; at 1 or
                    // less the row is deleted instead.
                    if (cartInfo.getGoods_num() > 1) {
                        mPresenter.requestShoppingMinus(CartListFragment.this, cartInfo, position);

                        // The label and total change now. minusCartSucceed lowers the stored count
                        // when the server answers.
                        tv_num.setText(String.valueOf(Integer.valueOf(tv_num.getText().toString()) - 1));

                        goodsUnitPrice = cartInfo.getGoods_price();

                        goodsNum = 1;

                        start = 2;

                        // start 2 makes the handler subtract one unit price.
                        if (totalAmount)
                            setAttribute();

                    } else {

                        //删除操作
                        mPresenter.requestShoppingDel(CartListFragment.this, cartInfo, position);
                        Toast.makeText(getActivity(), "商品删除成功", Toast.LENGTH_SHORT).show();

                        // After the row is deleted, the whole cart is reloaded and select-all is
                        // unchecked, which clears the total if it was on.
                        page = 0;
                        mPresenter.requestGoodsList(CartListFragment.this, false);

                        jhb_jhc_select_all_check.setChecked(false);
                    }


                }

                @Override
                public void onClickNumEdit(CartInfo cartInfo, int position) {
                }

                @Override
                public void onClickGrossAmount(CartInfo cartInfo, boolean isCheck) {
                    // Toggling a row's check adds price × count to the shown total, and unchecking
                    // subtracts it. For example, with 6.00 shown, checking a 1.50×4 row gives
                    // 12.00, and unchecking it returns to 6.00.
                    if (isCheck) {
                        double tempPrice = 0.00;

                        tempPrice += cartInfo.getGoods_price() * cartInfo.getGoods_num();

                        Double totalPrice = Double.valueOf(tvTotal.getText().toString());

                        // When the shown total is zero or below, the row's own amount replaces it
                        // instead of being added.
                        if (totalPrice > 0) {

                            tvTotal.setText(DoubleUtil.round(tempPrice + totalPrice, 2).toString());

                        } else {

                            tvTotal.setText(DoubleUtil.round(tempPrice, 2).toString());

                        }

                    } else {
                        //单点 取消点击之后 减去对应的价格
                        Double totalPrice = Double.valueOf(tvTotal.getText().toString());
                        double price = cartInfo.getGoods_price();
                        double num = cartInfo.getGoods_num();

                        totalPrice = totalPrice - price * num;

                        tvTotal.setText(DoubleUtil.round(totalPrice, 2).toString());

                    }
                }
            });
        }
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.reset();
        // Ends the pull-to-refresh spinner once the new adapter is in place.
        mRecyclerView.refreshComplete();
    }

    /**
     * Waits 100 ms on a background thread, then posts to the handler this click's direction and
     * price. Only the handler touches views; this thread never does.
     */
    private void setAttribute() {
        // The message is filled now, on the clicking thread. A later click that changes start or
        // goodsUnitPrice therefore does not alter this one.
        final Message msg = handler.obtainMessage(start, goodsUnitPrice);

        new Thread() {
            @Override
            public void run() {

                try {
                    // Delays the total update by 100 ms. An interrupt skips the update for this
                    // click.
                    Thread.sleep(100);
                    sendTotalMessage(msg);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

            }
        }.start();

    }

    private void sendTotalMessage(Message msg) {
        handler.sendMessage(msg);
    }


    /**
     * Line totals that the select-all listener sums. Emptied on uncheck and in onStop, and trimmed
     * by the delete flow.
     */
    List<Double> list = new ArrayList<>();


    /**
     * Bound to the looper of the thread that creates the fragment, so handleMessage runs where
     * views may be touched. Each message carries its click's direction (what) and price (obj).
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            // what 1 adds the unit price in obj to the shown total and 2 subtracts it. For
            // example, 12.00 with obj 3.0 becomes 15.00 or 9.00.
            switch (msg.what) {
                case 1:
                    if (!jhb_jhc_select_all_check.isChecked() && jhb_jhc_select_all_check.isChecked()) {
                        tvTotal.setText("0.00");

                        list.clear();

                    } else {
                        double total = Double.valueOf(tvTotal.getText().toString()) + (Double) msg.obj;
                        tvTotal.setText(DoubleUtil.round(total, 2).toString());
                    }


                    break;

                case 2:
                    if (!jhb_jhc_select_all_check.isChecked() && jhb_jhc_select_all_check.isChecked()) {

                        tvTotal.setText("0.00");

                        list.clear();
                    } else {
                        double total = Double.valueOf(tvTotal.getText().toString()) - (Double) msg.obj;
                        tvTotal.setText(DoubleUtil.round(total, 2).toString());
                    }
                    break;


                default:
                    break;

            }


        }
    };

    @Override
    public void refreshInitialize() {
        if (mRecyclerView != null) {
            mRecyclerView.refreshComplete();
        }
    }

    @Override
    public void addCartSucceed(CartInfo cartInfo, int position, int[] start_location) {
        // Runs after the server accepts an add: the stored count goes up by one and only that row
        // is redrawn.
        int goods_num = cartInfo.getGoods_num();
        goods_num++;
        cartInfo.setGoods_num(goods_num);
        // position + 1 skips the refresh header row that XRecyclerView places before the adapter's
        // items.
        mAdapter.notifyItemChanged(position + 1, cartInfo);
        // A new count of 1 means the goods were not in the cart before. The app-wide count grows
        // and the fly-to-cart animation starts at the clicked point.
        if (goods_num == 1) {
            MyApplication.getInstant().cartGoodsCount = MyApplication.getInstant().cartGoodsCount + 1;
            addGoodToCarAnimation(start_location[0], start_location[1]);
        }
    }

    @Override
    public void minusCartSucceed(CartInfo cartInfo, int position) {
        int goods_num = cartInfo.getGoods_num();
        goods_num--;
        // Clamped so a minus on a count already at 0 stays 0.
        if (goods_num < 0) goods_num = 0;
        cartInfo.setGoods_num(goods_num);
        mAdapter.notifyItemChanged(position + 1, cartInfo);
    }

    @Override
    public void editCartSucceed(CartInfo cartInfo, int position, int countNum) {

        // A zero count before the edit means a new line in the cart, so the app-wide count and the
        // listener each go up by one.
        if (cartInfo.getGoods_num() == 0) {
            MyApplication.getInstant().cartGoodsCount++;
            onAddCartNum.onAddCart(1);
        }

        cartInfo.setGoods_num(countNum);
        mAdapter.notifyItemChanged(position + 1, cartInfo);

    }

    @Override
    public void delCartSucceed(CartInfo cartInfo, int position) {
        cartInfo.setGoods_num(0);
        mAdapter.notifyItemChanged(position + 1, cartInfo);
        if (onAddCartNum != null) {
            // Lowers the app-wide count by one but not below 0. This and the listener call run
            // only when onAddCartNum is set.
            MyApplication.getInstant().cartGoodsCount = MyApplication.getInstant().cartGoodsCount - 1 >= 0 ? MyApplication.getInstant().cartGoodsCount - 1 : 0;
            onAddCartNum.onAddCart(-1);
        }
    }

    @Override
    public void delCartSucceed(List<CartInfo> cartInfos) {
        if (mAdapter.getList() != null) {
            // Removes the deleted rows from the adapter's list by equals and redraws everything.
            mAdapter.getList().removeAll(cartInfos);
            mAdapter.notifyDataSetChanged();
        }
        if (onAddCartNum != null) {
            // Lowers the app-wide count by the number of deleted rows, floored at 0: 5 with 2
            // deleted leaves 3, and 1 with 2 deleted leaves 0. The listener receives -1 however
            // many rows were deleted.
            MyApplication.getInstant().cartGoodsCount = MyApplication.getInstant().cartGoodsCount - cartInfos.size() < 0 ? 0 :
                    MyApplication.getInstant().cartGoodsCount - cartInfos.size();
            onAddCartNum.onAddCart(-1);
        }
        // Unchecking here zeroes the total when select-all was on.
        jhb_jhc_select_all_check.setChecked(false);
    }

    /*
    * 显示编辑商品数量的UI
    * */
    private void showEditCoundDialog(int countNum, int kuCunNum, MyGoodsCoundDialog.OnEditGoodsCountCallback onEditGoodsCount) {
        // Built once and reused for every later edit.
        if (myGoodsCoundDialog == null) {
            myGoodsCoundDialog = new MyGoodsCoundDialog(getActivity());
        }
        myGoodsCoundDialog.show(countNum, kuCunNum, onEditGoodsCount);
    }

    /*
    * 显示添加到购物车动画效果
    * */

    private float[] mCurrentPosition = new float[2];

    /**
     * Flies a small red dot from the tapped point to the bottom centre of the screen along a
     * curve. It then removes the dot and tells the listener one item was added.
     */
    private void addGoodToCarAnimation(int startX, int startY) {
        final ImageView iv = new ImageView(getContext());
        iv.setImageResource(R.drawable.ic_red);

        // A 30×30 px dot. With no layout rules it sits at rlRoot's top-left, so its translation
        // works as coordinates inside rlRoot.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(30, 30);
        this.rlRoot.addView(iv, params);
        int[] loc = new int[2];
        rlRoot.getLocationInWindow(loc);
        // Converts window coordinates to rlRoot's, plus 40. With startX 500 and rlRoot at x 0, the
        // dot starts at 540.
        float fromX = startX - loc[0] + 40;
        float fromY = startY - loc[1] + 40;

        int displayWidth = ScreenUtils.getScreenWidth(getContext());
        int displayHeight = ScreenUtils.getScreenHeight(getContext());
        // The end point is the horizontal screen centre, 50 px above the bottom, also shifted into
        // rlRoot's coordinates. On a screen 1080 px wide, with rlRoot at 0, toX is 540.
        float toX = displayWidth / 2 - loc[0];
        float toY = displayHeight - loc[1] - 50;

        // 开始向购物车添加商品
        Path path = new Path();
        path.moveTo(fromX, fromY);
        // The control point sits level with the start and halfway across, so the dot leaves
        // sideways and bends down to the end.
        path.quadTo((fromX + toX) / 2, fromY, toX, toY);
        mPathMeasure = new PathMeasure(path, false);
        // Animates the distance along the path from 0 to its full length over 800 ms at constant
        // speed.
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, mPathMeasure.getLength());
        valueAnimator.setDuration(800);
        valueAnimator.setInterpolator(new LinearInterpolator());
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (Float) animation.getAnimatedValue();
                // getPosTan fills the shared mCurrentPosition with the point at that distance. No
                // tangent is requested.
                mPathMeasure.getPosTan(value, mCurrentPosition, null);
                iv.setTranslationX(mCurrentPosition[0]);
                iv.setTranslationY(mCurrentPosition[1]);
            }
        });

        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The dot is removed from the layout before the listener hears of the added item.
                rlRoot.removeView(iv);
                if (onAddCartNum != null)
                    onAddCartNum.onAddCart(1);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        valueAnimator.start();
    }

    public void setOnAddCartNum(OnAddCartNum onAddCartNum) {
        this.onAddCartNum = onAddCartNum;
    }

    /**
     * Host callback for changes in the cart's item count. It receives +1 after the add animation
     * or an edit from zero, and -1 after a single or batch delete.
     */
    public interface OnAddCartNum {
        void onAddCart(int num);
    }


    /*防止系统杀死的时候保存 fragment 的状态信息，*/
    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public void onDestroy() {
        // Releases the recycler and the count dialog and drops both references before the base
        // class's own teardown.
        if (mRecyclerView != null) {
            mRecyclerView.release();
            mRecyclerView = null;
        }
        if (myGoodsCoundDialog != null) {
            myGoodsCoundDialog.release();
            myGoodsCoundDialog = null;
        }
        super.onDestroy();
    }

}
