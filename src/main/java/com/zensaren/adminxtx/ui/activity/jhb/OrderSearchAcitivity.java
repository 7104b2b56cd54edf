/*
 * Hosts a single OrderListFragment for searching orders. The fragment opens with an empty key, and
 * each search action on the keyboard passes the trimmed text to that fragment. When
 * setFragmentOnShowRefresh is called, the activity records it and, on destruction, broadcasts a
 * refresh action for JhbMainActivity.
 */
package com.zensaren.adminxtx.ui.activity.jhb;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zensaren.adminxtx.R;
import com.zensaren.adminxtx.ui.activity.order.OrderListFragment;
import com.zensaren.adminxtx.util.StringUtils;
import com.zensaren.adminxtx.util.SystemBarHelper;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

public class OrderSearchAcitivity extends RxAppCompatActivity implements JhbMainInterface{

    @BindView(R.id.header_left_btn)
    ImageButton header_left_btn;
    @BindView(R.id.header_search_input)
    EditText header_search_input;

    OrderListFragment orderListFragment;
    /**
     * Set by any refresh request and read only in onDestroy to decide whether to send the
     * broadcast.
     */
    boolean isRefreshJhbMainActivity = false;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_search);
        ButterKnife.bind(this);
        SystemBarHelper.setStatusBarDarkMode(this);
        header_left_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        header_search_input.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME search action is handled; the text is trimmed before the empty
                // check, so blank or whitespace-only input is ignored.
                if(actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String searchKey = header_search_input.getText().toString().trim();
                    if (!StringUtils.isEmpty(searchKey)){
                        // An existing fragment is reused with the new key; otherwise one is
                        // created with the key in its arguments and added to the content
                        // container.
                        if (orderListFragment!=null){
                            orderListFragment.searchByKey(searchKey);
                        }else{
                            orderListFragment = new OrderListFragment();
                            Bundle b = new Bundle();
                            // Status -1 and the key travel in the arguments bundle, under the same
                            // keys used for the initial fragment below.
                            b.putInt("status", -1);
                            b.putString("searchKey", searchKey);
                            orderListFragment.setArguments(b);
                            getSupportFragmentManager().beginTransaction()
                                    .add(R.id.jhb_mian_content, orderListFragment)
                                    .commit();
                        }
                    }
                }
                // Returning false leaves the action unconsumed, so the system's default handling
                // still runs.
                return false;
            }
        });

        if (orderListFragment!=null){
            orderListFragment.searchByKey("");
        }else{
            // The first fragment gets an empty searchKey, so its initial load has no filter text.
            orderListFragment = new OrderListFragment();
            Bundle b = new Bundle();
            b.putInt("status", -1);
            b.putString("searchKey", "");
            orderListFragment.setArguments(b);
            // No ViewPager marks it visible here, and it loads only once visible.
            orderListFragment.setUserVisibleHint(true);
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.jhb_mian_content, orderListFragment)
                    .commit();
        }

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // State is deliberately not saved.
    }

    @Override
    protected void onDestroy() {
        orderListFragment = null;
        header_search_input.clearAnimation();
        header_search_input.clearFocus();
        // The editor listener is removed because it refers to the fragment field, which was just
        // cleared.
        header_search_input.setOnEditorActionListener(null);
        if (isRefreshJhbMainActivity){
            // Sent only if a refresh was requested while this screen was open.
            sendBroadcast(new Intent("com.zensaren.adminxtx.ui.activity.jhb.JhbMainActivity.Refresh"));
        }
        super.onDestroy();
    }

    @Override
    public void setFragmentOnShowRefresh(int position) {
        isRefreshJhbMainActivity = true;
    }
}
