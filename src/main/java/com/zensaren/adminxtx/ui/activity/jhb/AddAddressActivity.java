/*
 * Lets the user create a delivery address or edit one. onCreate picks the mode from the intent and
 * fills in the form when editing. The town and village rows ask the presenter for district lists,
 * which come back through setTowns and setVillage and open option pickers. Save validates the form
 * and passes a parameter map to the presenter. townsId and villageId are shared by the pickers and
 * the save path, and 0 means not chosen, so a town must be picked before villages can load.
 * submitSucceed hands the saved address back to the caller with RESULT_OK.
 */
package com.zensaren.adminxtx.ui.activity.jhb;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bigkoo.pickerview.OptionsPickerView;
import com.zensaren.adminxtx.MyApplication;
import com.zensaren.adminxtx.R;
import com.zensaren.adminxtx.entity.District;
import com.zensaren.adminxtx.entity.JhbAddress;
import com.zensaren.adminxtx.ui.MVPBaseActivity;
import com.zensaren.adminxtx.util.KeyBoardUtils;
import com.zensaren.adminxtx.util.StringUtils;
import com.zensaren.adminxtx.util.SystemBarHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddAddressActivity extends MVPBaseActivity<AddAddressInterface,AddAddressPresenter>
        implements AddAddressInterface,View.OnClickListener {
    @BindView(R.id.header_left_btn)
    ImageButton header_left_btn;
    @BindView(R.id.header_title)
    TextView header_title;
    @BindView(R.id.add_address_consignee_input)
    EditText add_address_consignee_input;
    @BindView(R.id.add_address_phone_input)
    EditText add_address_phone_input;
    @BindView(R.id.add_address_location_input)
    EditText add_address_location_input;
    @BindView(R.id.add_address_towns)
    TextView mTowns;
    @BindView(R.id.add_address_village)
    TextView mVillage;

    @BindView(R.id.add_address_select_towns)
    RelativeLayout mSelectTowns;
    @BindView(R.id.add_address_select_village)
    RelativeLayout mSelectVillage;
    @BindView(R.id.cbIsDefault)
    CheckBox cbIsDefault;

    @BindView(R.id.add_address_save)
    Button mSaveAddress;

    private String cartIds;

    /**
     * Loaded on the first tap on the town row and then kept, so later taps open the picker without
     * another request.
     */
    List<District> mTownsList;
    /**
     * Id of the chosen town, or 0 when none is chosen; both the village request and save refuse to
     * go on while it is 0.
     */
    int townsId;
    /**
     * Refilled on each village request, because the villages depend on the town chosen at that
     * moment.
     */
    List<District> mVillageList;
    /**
     * 0 means no village; it is reset to 0 whenever a new town is chosen, so a village from the
     * previous town cannot be saved.
     */
    int villageId;
    /**
     * Each picker is built on its first show and reused after that.
     */
    private OptionsPickerView mVillagePicker;
    private OptionsPickerView mTownsPicker;
    private int type;
    JhbAddress editJhbAddress;//编辑的地址。
    /**
     * Sent as the addressId parameter on save: "0" for a new address, otherwise the edited
     * address's id.
     */
    String addressId;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_add_address);
        ButterKnife.bind(this);
        SystemBarHelper.setStatusBarDarkMode(this);
        header_left_btn.setOnClickListener(this);
        mSaveAddress.setOnClickListener(this);
        mSelectTowns.setOnClickListener(this);
        mSelectVillage.setOnClickListener(this);
        // Both branches below overwrite this value, so the id that is sent comes from the
        // JhbAddress extra, or is "0" when that extra is absent.
        addressId=getIntent().getStringExtra("addressId");
        editJhbAddress=getIntent().getParcelableExtra("JhbAddress");
        // With no JhbAddress extra the screen is in create mode. With one, the form is filled in
        // and townsId and villageId are set, so the user can save without reopening the pickers.
        if(editJhbAddress==null){
            addressId="0";
            header_title.setText("新建收货地址");
        }else {
            addressId=""+editJhbAddress.getAddress_id();
            header_title.setText("编辑收货地址");
            villageId=editJhbAddress.getVillage();
            townsId=editJhbAddress.getTwon();
            mVillage.setText(editJhbAddress.getVillageName());
            mTowns.setText(editJhbAddress.getTwonName());
            // Only is_default == 1 checks the box; any other value leaves it unchecked.
            cbIsDefault.setChecked(editJhbAddress.getIs_default()==1);
            add_address_consignee_input.setText(editJhbAddress.getConsignee());
            add_address_phone_input.setText(editJhbAddress.getMobile());
            add_address_location_input.setText(editJhbAddress.getAddress());
        }
    }

    @Override
    public void onClick(View v) {
        // These are separate ifs, not else-ifs, but a view id matches at most one of them.
        if (v.getId() == R.id.header_left_btn) {
            finish();
        }
        if (v.getId() == R.id.add_address_select_towns) {
            //选择镇
            if (mTownsList == null) {
                mPresenter.getTowns(this);
            } else {
                showTownsPicker();
            }

        }
        if (v.getId() == R.id.add_address_select_village) {
            //选择村
            if(townsId==0){
                showToast("请选择乡镇");
            }else {
                mPresenter.getVillage(this, townsId);
            }

        }


        if (v.getId() == R.id.add_address_save) {
            //保存
            String isDefault=cbIsDefault.isChecked()?"1":"0";
            String consignee = add_address_consignee_input.getText().toString();
            String mobile = add_address_phone_input.getText().toString();
            String detailAddress = add_address_location_input.getText().toString();
            // Checks run in form order and stop at the first problem with a toast. For example, an
            // empty consignee is reported even if the town is also missing.
            if (StringUtils.isEmpty(consignee)) {
                showToast("请填写收货人");
                return;
            }
            if (StringUtils.isEmpty(mobile)) {
                showToast("请填写联系电话");
                return;
            }
            if (townsId == 0  ) {
                showToast("请选择乡镇");
                return;
            }
            if ( villageId == 0) {
                showToast("请选择村");
                return;
            }
            if (StringUtils.isEmpty(detailAddress)) {
                showToast("请填写详细地址");
                return;
            }
            Map<String, String> map = new HashMap<>();
            map.put("addressId", addressId);
            map.put("consignee", consignee);
            map.put("mobile", mobile);
            // Province, city and county are always sent as these fixed codes; only town and
            // village come from the pickers.
            map.put("province", "636");
            map.put("city", "2968");
            map.put("county", "3083");
            // The ints become strings by concatenation, for example townsId 12 becomes "12".
            map.put("town", townsId + "" );
            map.put("village", villageId + "");
            map.put("detailAddress", detailAddress);
            map.put("isDefault", isDefault);
            map.put("token", MyApplication.getInstant().getToken());
            mPresenter.submitAddress(this,map);
        }
    }

    @Override
    public void submitSucceed(JhbAddress address) {
        //保存成功了。

        Intent intent=new Intent();
        intent.putExtra("JhbAddress",address);
        setResult(RESULT_OK,intent);
        finish();
    }

    @Override
    public void setTowns(List<District> list) {
        // A null list is ignored with no message, whereas setVillage shows a toast for null.
        if (list != null) {
            if (mTownsList == null) {
                mTownsList = new ArrayList<>();
            } else {
                // The list is cleared and refilled in place, so the object handed to the picker
                // when it was built stays the same one.
                mTownsList.clear();
            }
            mTownsList.addAll(list);
            showTownsPicker();
        }
    }

    @Override
    public void setVillage(List<District> list) {
        // A non-null but empty list still opens the picker; only null gives the toast.
        if (list != null) {
            if (mVillageList == null) {
                mVillageList = new ArrayList<>();
            } else {
                mVillageList.clear();
            }
            mVillageList.addAll(list);
            showVillagePicker();
        } else {
            showToast("此区域未开通服务");
        }
    }

    @Override
    protected AddAddressPresenter createPresenter() {
        return new AddAddressPresenter();
    }

    /**
     * 村选择器
     *
     */
    private void showVillagePicker() {
        if(mVillageList==null){
            return;
        }
        // The keyboard is hidden so it does not cover the picker.
        KeyBoardUtils.hideInputForce(this);
        if (mVillagePicker == null) {
            mVillagePicker = new OptionsPickerView.Builder(this,
                    new OptionsPickerView.OnOptionsSelectListener() {

                        @Override
                        public void onOptionsSelect(int options1, int option2,
                                                    int options3, View v) {
                            mVillage.setText(StringUtils.nullStrToEmpty(mVillageList.get(options1).getName()));
                            // Only the first column (options1) is used, as an index into
                            // mVillageList.
                            villageId = mVillageList.get(options1).getId();
                        }
                    })
                    .setCancelText("取消")

                    .setSubmitText("确定").build();
            // setPicker receives mVillageList only once, when the picker is built; later village
            // loads refill that same list object.
            mVillagePicker.setPicker(mVillageList);
        }

        mVillagePicker.show();

    }
    private void showTownsPicker() {
        if(mTownsList==null){
            return;
        }
        KeyBoardUtils.hideInputForce(this);
        if (mTownsPicker == null) {
            mTownsPicker = new OptionsPickerView.Builder(this,
                    new OptionsPickerView.OnOptionsSelectListener() {

                        @Override
                        public void onOptionsSelect(int options1, int option2,
                                                    int options3, View v) {
                            mTowns.setText(StringUtils.nullStrToEmpty(mTownsList.get(options1).getName()));
                            // Choosing a town resets the village label and villageId, so a village
                            // has to be picked again for the new town.
                            townsId = mTownsList.get(options1).getId();
                            mVillage.setText("请选择");
                            villageId=0;

                        }
                    })
                    .setCancelText("取消")

                    .setSubmitText("确定").build();
            mTownsPicker.setPicker(mTownsList);
        }

        mTownsPicker.show();

    }
}
