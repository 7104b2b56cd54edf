/*
 * Shows a search screen that hosts a GoodsFragment in R.id.jhb_mian_content. The fragment is
 * created on the first search action, or at startup when the Intent carries a positive goodsId.
 * Later searches reuse the fragment through searchByKey. Adding to the cart inside the fragment
 * broadcasts a cart-count refresh. If setFragmentOnShowRefresh was called, a Refresh broadcast is
 * sent when the screen is destroyed.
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
import com.zensaren.adminxtx.ui.activity.jhb.fragment.GoodsFragment;
import com.zensaren.adminxtx.util.StringUtils;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

public class JhbGoodsSearchAcitivity extends RxAppCompatActivity implements JhbMainInterface {

    @BindView(R.id.header_search_input)
    EditText header_search_input;
    @BindView(R.id.header_left_btn)
    ImageButton header_left_btn;

    /**
     * Null until the first search or a startup goods id creates it; only one instance is ever
     * added here.
     */
    GoodsFragment goodsFragment;
    /**
     * Read from the "goodsId" extra with a default of 0, so only a positive id opens results
     * immediately.
     */
    int searchGoodsId = 0;
    /**
     * Set by setFragmentOnShowRefresh and checked in onDestroy to decide whether to send the
     * Refresh broadcast.
     */
    boolean isRefreshJhbMainActivity = false;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_jhb_goods_search);
        ButterKnife.bind(this);

        searchGoodsId = getIntent().getIntExtra("goodsId",0);

        header_left_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                JhbGoodsSearchAcitivity.this.finish();
            }
        });
        header_search_input.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Reacts only to the keyboard's search action, and blank input, after trimming, is
                // ignored.
                if (actionId == EditorInfo.IME_ACTION_SEARCH){
                    final String inputText = header_search_input.getText().toString().trim();
                    if (!StringUtils.isEmpty(inputText)){
                        if (goodsFragment != null){
                            goodsFragment.searchByKey(inputText);
                        } else{
                            goodsFragment = new GoodsFragment();
                            // Each add-to-cart in the fragment sends the refreshCartNum broadcast;
                            // the cartNum value is not used.
                            goodsFragment.setOnAddCartNum(new GoodsFragment.OnAddCartNum() {
                                @Override
                                public void onAddCart(int cartNum) {
                                    sendBroadcast(new Intent("com.zensaren.adminxtx.ui.activity.jhb.JhbMainActivity.refreshCartNum"));
                                }
                            });

                            Bundle bundle = new Bundle();
                            bundle.putInt("cat_id", 0);
                            bundle.putString("searchKey",inputText);
                            goodsFragment.setArguments(bundle);
                            // The fragment reads cat_id and searchKey from its arguments; this
                            // first key starts the search instead of a searchByKey call.
                            getSupportFragmentManager().beginTransaction().add(R.id.jhb_mian_content,goodsFragment).commit();
                        }
                    }
                }

                // Returning false leaves the action unconsumed, so the default editor handling
                // still runs.
                return false;
            }
        });
        // Opens straight onto one product: the search key is empty and searchGoodsId rides in the
        // arguments.
        if (searchGoodsId > 0){
            if (goodsFragment != null){
                goodsFragment.searchByKey("");
            } else{
                goodsFragment = new GoodsFragment();
                goodsFragment.setOnAddCartNum(new GoodsFragment.OnAddCartNum() {
                    @Override
                    public void onAddCart(int cartNum) {
                        sendBroadcast(new Intent("com.zensaren.adminxtx.ui.activity.jhb.JhbMainActivity.refreshCartNum"));
                    }
                });

                Bundle bundle = new Bundle();
                bundle.putInt("cat_id", 0);
                bundle.putString("searchKey","");
                bundle.putInt("searchGoodsId",searchGoodsId);
                goodsFragment.setArguments(bundle);
                getSupportFragmentManager().beginTransaction().add(R.id.jhb_mian_content,goodsFragment).commit();
            }
        }
    }

    /**
     * Without the super call no instance state is saved, so the fragment manager's state is not
     * saved either; after recreation, onCreate decides afresh whether to add a fragment.
     */
    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        // 不调用 super，不保存实例状态
    }
    @Override
    protected void onDestroy() {
        // Drops the fragment reference and the editor listener before the activity goes away.
        goodsFragment = null;
        header_search_input.clearAnimation();
        header_search_input.clearFocus();
        header_search_input.setOnEditorActionListener(null);
        // Only sends Refresh when setFragmentOnShowRefresh ran during this screen's life.
        if (isRefreshJhbMainActivity)
            sendBroadcast(new Intent("com.zensaren.adminxtx.ui.activity.jhb.JhbMainActivity.Refresh"));
        super.onDestroy();
    }

    @Override
    public void setFragmentOnShowRefresh(int position) {
        isRefreshJhbMainActivity = true;
    }
}
