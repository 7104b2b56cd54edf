/*
 * Hosts a three-tab purchasing screen whose bottom bar positions 0, 1 and 2 switch among a home
 * fragment, a cart list fragment and an order fragment; the fragments are kept and hidden or shown
 * rather than replaced. The cart tab's badge mirrors the app-wide MyApplication cartGoodsCount:
 * getCartNum loads it from the server once at start, and setCartNum re-reads it and renders it.
 * Fragment callbacks and five broadcast actions, registered in onCreate and unregistered in
 * onDestroy, call back into this screen to refresh the badge or a fragment.
 * setFragmentOnShowRefresh sets per-tab flags that onTabSelected consumes for the first two tabs.
 */
package com.zensaren.adminxtx.ui.activity.jhb;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zensaren.adminxtx.MyApplication;
import com.zensaren.adminxtx.R;
import com.zensaren.adminxtx.entity.Other;
import com.zensaren.adminxtx.entity.ResultModel;
import com.zensaren.adminxtx.net.retrofit.MyConsumer;
import com.zensaren.adminxtx.net.retrofit.MyRetrofit;
import com.zensaren.adminxtx.net.retrofit.api.GoodsApi;
import com.zensaren.adminxtx.ui.activity.jhb.fragment.CartListFragment;
import com.zensaren.adminxtx.ui.activity.jhb.fragment.GoodsFragment;
import com.zensaren.adminxtx.ui.activity.jhb.fragment.JhbOrderFragment;
import com.zensaren.adminxtx.ui.activity.jhb.fragment.JhbXtxFragment;
import com.zensaren.adminxtx.util.NetUtils;
import com.zensaren.adminxtx.util.SystemBarHelper;
import com.ashokvarma.bottomnavigation.TextBadgeItem;
import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.ashokvarma.bottomnavigation.BottomNavigationItem;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class JhbMainActivity extends RxAppCompatActivity implements BottomNavigationBar.OnTabSelectedListener, JhbMainInterface {

  @BindView(R.id.jhb_main_bottom_tab)
  BottomNavigationBar mBottomTab;

  /**
   * The three tab fragments are created once and reused, so switching tabs keeps their state; the
   * cart and order fragments are created lazily on first selection.
   */
  JhbXtxFragment jhbXtxFragment;
  CartListFragment jhbJhcFragment;
  JhbOrderFragment jhbOrderFragment;
  /**
   * Pending-refresh flags, set by setFragmentOnShowRefresh or a broadcast and cleared when the
   * matching tab is next shown.
   */
  private boolean isRefreshJhb = false;
  private boolean isRefreshCart = false;
  private boolean isRefreshOrder = false;


  private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      setCartNum();
    }
  };

  private BroadcastReceiver broadcastReceiverRefreshGoods = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      isRefreshCart = true;
      // Relies on jhbXtxFragment, which initBottomTab assigns during onCreate, and isRefreshCart
      // makes the cart tab reload the next time it is selected.
      jhbXtxFragment.onRefreshData();
      setCartNum();
    }
  };
  private BroadcastReceiver closeReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      finish();
    }
  };
  private BroadcastReceiver regreshOrderListReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      if (jhbOrderFragment != null) {
        jhbOrderFragment.refreshCurrentOrderList();
      }
    }
  };

  private BroadcastReceiver broadcastReceiverRefreshGoodsOrder = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {

      if (jhbJhcFragment != null) {
        jhbJhcFragment.onRefresh();
        jhbJhcFragment.setSelectAll();
      }
      // The home fragment receives the cart entries carried in the broadcast under the "cartInfos"
      // extra; this may be null if the sender did not include it.
      ArrayList cartInfos = intent.getParcelableArrayListExtra("cartInfos");
      if (jhbXtxFragment != null) {
        jhbXtxFragment.onRefreshCartNum(cartInfos);
      }
      setCartNum();
    }
  };

  /**
   * The fragment currently shown in the content container; it is null until the first
   * switchFragment call succeeds.
   */
  private Fragment mCurrFragment;

  BottomNavigationItem jhcBottomNavigationItem;
  /**
   * Shared by initBottomTab and setCartNum; it is null until initBottomTab runs, which is why
   * setCartNum checks it.
   */
  TextBadgeItem badgeItem;

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_jhb_main);
    ButterKnife.bind(this);
    registerReceiver(closeReceiver, new IntentFilter("com.zensaren.adminxtx.ui.closeallactivity"));
    registerReceiver(broadcastReceiver,
        new IntentFilter("com.zensaren.adminxtx.ui.activity.jhb.JhbMainActivity.refreshCartNum"));
    registerReceiver(broadcastReceiverRefreshGoods,
        new IntentFilter("com.zensaren.adminxtx.ui.activity.jhb.JhbMainActivity.Refresh"));
    registerReceiver(broadcastReceiverRefreshGoodsOrder, new IntentFilter(
        "com.zensaren.adminxtx.ui.activity.jhb.JhbMainActivity.RefreshGoodsNum"));
    registerReceiver(regreshOrderListReceiver, new IntentFilter("com.zensaren.adminxtx.ui.RefreshOrderList"));
    SystemBarHelper.setStatusBarDarkMode(this);
    // On recreation the fragment manager may already hold the fragments, so they are found by the
    // same tags switchFragment adds them with instead of being built again.
    if (savedInstanceState != null) {
      if (savedInstanceState.getBoolean("isActivityDestroy")) {
        jhbXtxFragment = (JhbXtxFragment) getSupportFragmentManager().findFragmentByTag("xtxFragment");
        jhbJhcFragment = (CartListFragment) getSupportFragmentManager().findFragmentByTag("jhcFragment");
        jhbOrderFragment = (JhbOrderFragment) getSupportFragmentManager().findFragmentByTag("orderFragment");
      }
    }
    initBottomTab();
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
  }

  private void initBottomTab() {

    badgeItem = new TextBadgeItem().setBorderWidth(4).setAnimationDuration(200)
        .setBackgroundColorResource(R.color.colorWhite)
        .setHideOnSelect(false);

    BottomNavigationItem xtxBottomNavigationItem = new BottomNavigationItem(R.drawable.tab_home,
        "鲜天下")
        .setActiveColorResource(R.color.main_bulletin_text_color);
    jhcBottomNavigationItem = new BottomNavigationItem(R.drawable.tab_shoppingcart, "进货车")
        .setActiveColorResource(R.color.main_bulletin_text_color);
    // The badge starts hidden until a cart count greater than zero is known.
    jhcBottomNavigationItem.setBadgeItem(badgeItem.hide());
    BottomNavigationItem orderBottomNavigationItem = new BottomNavigationItem(R.drawable.tab_order,
        "订单").setActiveColorResource(R.color.main_bulletin_text_color);
    // Items are added in this order, so position 0 is the home tab, 1 the cart tab and 2 the order
    // tab, which is the mapping onTabSelected and setFragmentOnShowRefresh use.
    mBottomTab.addItem(xtxBottomNavigationItem)
        .addItem(jhcBottomNavigationItem)
        .addItem(orderBottomNavigationItem)
        .initialise();
    mBottomTab.setTabSelectedListener(this);
    if (jhbXtxFragment == null) {
      jhbXtxFragment = new JhbXtxFragment();
      jhbXtxFragment.setOnAddCartNum(new GoodsFragment.OnAddCartNum() {
        @Override
        public void onAddCart(int cartNum) {
          setCartNum();
        }
      });
    }
    // mCurrFragment is still null here on a fresh start, so the home fragment is added without
    // hiding anything.
    switchFragment(mCurrFragment, jhbXtxFragment, "xtxFragment");
    getCartNum();
  }

  /**
   * 设置进货车数字
   */
  private void setCartNum() {
    if (badgeItem == null) {
      return;
    }
    // For example, a count of 150 shows "99+", a count of 5 shows "5", and 0 or a negative count
    // hides the badge.
    if (MyApplication.getInstant().cartGoodsCount > 0) {
      badgeItem.setBackgroundColorResource(R.color.colorJhbAccent);
      badgeItem.setText(
          MyApplication.getInstant().cartGoodsCount > 99 ? "99+" : Integer.toString(MyApplication.getInstant().cartGoodsCount));
      badgeItem.show();
    } else {
      badgeItem.hide();
    }
  }

  /**
   * 检查购物车数量
   */
  private void getCartNum() {
    // Without a connection nothing is requested and the global count keeps its previous value.
    if (NetUtils.isConnected(this)) {

      Map<String, String> params = new HashMap<>();
      params.put("token", MyApplication.getInstant().getToken());

      // bindToLifecycle ties the subscription to this activity's lifecycle; the request runs on
      // the IO scheduler and the result is delivered on the main thread, so the badge can be
      // updated directly.
      MyRetrofit.get(this).create(GoodsApi.class).getCartNum(params).compose(bindToLifecycle())
          .subscribeOn(Schedulers.io())
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(new MyConsumer<Other>() {
            @Override
            public void onSucceed(ResultModel<Other> resultModel) {
              // Only status 1 updates the count; a missing object or a goods-type count of zero or
              // less stores 0, and any other status leaves the count as it was.
              if (resultModel.getStatus() == 1) {
                if (resultModel.getObject() != null && resultModel.getObject().getGoodsTypeNum() > 0) {
                  MyApplication.getInstant().cartGoodsCount = resultModel.getObject().getGoodsTypeNum();
                } else {
                  MyApplication.getInstant().cartGoodsCount = 0;
                }
                setCartNum();
              }
            }

            @Override
            public void onFailure(String errorMsg) {

            }

            @Override
            public void onFinish() {

            }
          });
    }
  }

  private void switchFragment(Fragment from, Fragment to, String tag) {

    // Does nothing if there is no target or the target is already current.
    if (to != null && from != to) {
      try {
        // A fragment not yet in the manager is added under its tag, hiding the old one in the same
        // transaction; an already added one is just shown while the old one is hidden.
        if (!to.isAdded()) {
          if (from != null) {
            getSupportFragmentManager().beginTransaction().hide(from).add(R.id.jhb_mian_content, to, tag).commit();
          } else {
            getSupportFragmentManager().beginTransaction().add(R.id.jhb_mian_content, to, tag).commit();
          }
        } else if (from != null && to != null) {
          getSupportFragmentManager().beginTransaction().hide(from).show(to).commit();
        }
        // Reached only if the transaction did not throw, so a failed switch leaves mCurrFragment
        // on the old fragment.
        mCurrFragment = to;
      } catch (Exception e) {
        e.getMessage();
      }
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Each receiver registered in onCreate is unregistered here; unregistering one that was never
    // registered throws IllegalArgumentException, so both lists must be kept in step.
    unregisterReceiver(broadcastReceiver);
    unregisterReceiver(broadcastReceiverRefreshGoods);
    unregisterReceiver(broadcastReceiverRefreshGoodsOrder);
    unregisterReceiver(closeReceiver);
    unregisterReceiver(regreshOrderListReceiver);
    broadcastReceiver = null;
    jhbXtxFragment = null;
    jhbOrderFragment = null;
    jhbJhcFragment = null;
    mCurrFragment = null;
  }

  @Override
  public void onTabSelected(int position) {
    if (position == 0) {
      switchFragment(mCurrFragment, jhbXtxFragment, "xtxFragment");
      // When the home tab was flagged, it is handed the cart fragment's current list so its cart
      // counts match the cart.
      if (isRefreshJhb) {
        if (jhbJhcFragment != null && jhbXtxFragment != null) {
          jhbXtxFragment.onRefreshCartNum(jhbJhcFragment.getListData());
        }
        isRefreshJhb = false;
      }
    }
    if (position == 1) {
      // A newly built cart fragment clears any pending refresh flag, so onRefresh is not called on
      // it right after it is created.
      if (jhbJhcFragment == null) {
        jhbJhcFragment = new CartListFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isCart", true);
        jhbJhcFragment.setArguments(bundle);
        jhbJhcFragment.setOnAddCartNum(new CartListFragment.OnAddCartNum() {
          @Override
          public void onAddCart(int cartNum) {
            setCartNum();
          }
        });
        isRefreshCart = false;
      }
      switchFragment(mCurrFragment, jhbJhcFragment, "jhcFragment");
      // The flag is cleared before refreshing, so a refresh happens once per flag.
      if (isRefreshCart) {
        isRefreshCart = false;
        jhbJhcFragment.onRefresh();
      }
    }
    if (position == 2) {
      if (jhbOrderFragment == null) {
        jhbOrderFragment = new JhbOrderFragment();
      }
      switchFragment(mCurrFragment, jhbOrderFragment, "orderFragment");
    }
  }

  @Override
  public void onTabUnselected(int position) {
  }

  @Override
  public void onTabReselected(int position) {

  }

  @Override
  public void setFragmentOnShowRefresh(int position) {
    // Positions match the bottom bar order: 0 home, 1 cart, 2 order.
    if (position == 0) {
      isRefreshJhb = true;
    }
    if (position == 1) {
      isRefreshCart = true;
    }
    if (position == 2) {
      isRefreshOrder = true;
    }
  }
}
