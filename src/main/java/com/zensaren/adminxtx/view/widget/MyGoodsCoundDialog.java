/*
 * Lets the user pick a goods quantity up to a stock limit, by plus and minus buttons or by typing,
 * and reports it on confirm. show puts the count into the field, selects it and asks for the soft
 * keyboard. Button presses and text edits both update goodsCount, and setEditCount writes it back
 * into the field. That write triggers onTextChanged again through the registered TextWatcher.
 * Every way of dismissing hides the keyboard, and only OK passes goodsCount to the callback.
 */
package com.zensaren.adminxtx.view.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.zensaren.adminxtx.R;
import com.zensaren.adminxtx.util.StringUtils;

public class MyGoodsCoundDialog implements View.OnClickListener,TextWatcher{
    private static MyGoodsCoundDialog INSTANCE;
    private Activity activity=null;
    Dialog loadingDialog;
    Button btnMinus,btnAdd;
    EditText etCount;
    OnEditGoodsCountCallback onEditGoodsCountCallback;
    Toast toast;

    int goodsCount=0;
    int goodsStock=0;

    public MyGoodsCoundDialog(Activity activity) {
        this.activity = activity;
        init("修改数量");
    }
    public MyGoodsCoundDialog(Activity activity,String title) {
        this.activity = activity;
        init(title);
    }

    public void init(String title) {
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_goods_count, null);
        view.findViewById(R.id.btnCancel).setOnClickListener(this);
        view.findViewById(R.id.btnOk).setOnClickListener(this);
        btnMinus = (Button)view.findViewById(R.id.btnMinus);
        btnMinus.setOnClickListener(this);
        btnAdd = (Button)view.findViewById(R.id.btnAdd);
        btnAdd.setOnClickListener(this);
        etCount = (EditText)view.findViewById(R.id.etCount);
        etCount.addTextChangedListener(this);

        loadingDialog = new Dialog(activity, R.style.MyGoodsCountDialog);
        loadingDialog.setTitle(title);
        loadingDialog.setCanceledOnTouchOutside(true);
        loadingDialog.setCancelable(true);
        loadingDialog.setContentView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        loadingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                hideSoftInput();
            }
        });
    }

    private void showToast(String msg){
        if(toast==null){
            toast = Toast.makeText(activity, "", Toast.LENGTH_SHORT);
        }
        toast.setText(msg);
        toast.show();
    }


    public void show(int goodsCount,int goodsStock,OnEditGoodsCountCallback onEditGoodsCountCallback) {
        // With stock 0 or less the dialog stays closed and only a toast appears; the earlier
        // count, stock and callback are kept.
        if(goodsStock<=0){
            showToast("商品库存不足");
            return;
        }
        this.goodsCount=goodsCount;
        this.goodsStock=goodsStock;
        this.onEditGoodsCountCallback=onEditGoodsCountCallback;

        if (loadingDialog != null) {
            setEditCount();
            loadingDialog.show();
            // Selecting everything after show lets the first keystroke replace the whole number:
            // typing 3 over "12" gives 3.
            selectEdit();
            openKeyboard();
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btnAdd) {
            if(goodsCount<goodsStock){
                goodsCount++;
                setEditCount();
            }
        }
        if (view.getId() == R.id.btnMinus) {
            // Minus never goes below 1: with count 2 one press gives 1, and at 1 or 0 it does
            // nothing.
            if(goodsCount>1){
                goodsCount--;
                goodsCount=goodsCount>1?goodsCount:1;
                setEditCount();
            }
        }
        if (view.getId() == R.id.btnOk) {
            if(onEditGoodsCountCallback!=null){
                onEditGoodsCountCallback.onChengeGoodsCount(goodsCount);
            }
            loadingDialog.dismiss();
        }
        if (view.getId() == R.id.btnCancel) {
            loadingDialog.dismiss();
        }
    }

    private void setEditCount(){
        // A count above stock is clamped here with a toast saying the maximum stock is reached, so
        // show(8, 5) opens with 5.
        if(goodsCount>goodsStock){
            showToast("到达最大库存");
            goodsCount=goodsStock;
        }
        if(etCount!=null && goodsCount>=0){
            // setText fires onTextChanged, which parses the same number again; because it is
            // already in range, that pass only refreshes the buttons.
            etCount.setText(""+goodsCount);
        }
        etCount.setSelection(StringUtils.nullStrToEmpty(etCount.getText()).length());
        //等于1时 减号按钮处于不可用状态
        setButtonState();
    }

    private void setButtonState(){
        // A count of 0 or below matches neither branch, so the minus button keeps whatever state
        // it had before.
        if(goodsCount>1){
            btnMinus.setEnabled(true);
            btnMinus.setBackgroundResource(R.drawable.goods_selector_minus_bg);
        }
        if(goodsCount==1){
            btnMinus.setEnabled(false);
            btnMinus.setBackgroundResource(R.drawable.ic_minus_disable);
        }
    }

    private void selectEdit(){
        if (etCount != null) {
            Selection.selectAll(etCount.getText());
        }
    }

    private void openKeyboard(){
        etCount.setFocusable(true);
        etCount.setFocusableInTouchMode(true);
        // show
        activity.getWindow().getDecorView().postDelayed(new Runnable() {
            public void run() {
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.showSoftInput(etCount, 0);
                }
            }
        }, 300);
    }

    /**
     * 关闭输入法
     */
    public void hideSoftInput() {
        // Runs from the dismiss listener, so the keyboard closes for OK, cancel, back and outside
        // touch alike.
        etCount.clearFocus();
        // 隐藏软键盘
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(etCount.getWindowToken(), 0);
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // Empty text is ignored, so clearing the field keeps the last parsed count, and OK then
        // reports that value.
        if(!StringUtils.isEmpty(charSequence)) {
            try {
                goodsCount=Integer.parseInt(charSequence.toString());
            } catch (NumberFormatException e) {
                // A lone minus sign reads as below zero, too many digits for an int as above the
                // stock; both are clamped below.
                goodsCount=charSequence.toString().startsWith("-")?-1:goodsStock+1;
            }
            // Negative input becomes 0 and the field is rewritten: typing "-" gives -1 above, then
            // 0 here.
            if(goodsCount<0){
                goodsCount=0;
                setEditCount();
            }
            // With stock 10, typing "15" sets the count to 10, rewrites the field and shows a
            // toast saying only the stocked quantity can be added.
            if(goodsCount>goodsStock){
                goodsCount=goodsStock;
                setEditCount();
                showToast("只能添加库存的商品数量");
            }
            setButtonState();
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }

    public void release(){
        // Drops the activity reference, so show, showToast and the keyboard helpers, which all go
        // through activity, must not be used afterwards.
        etCount.clearFocus();
        activity=null;
    }


    public interface OnEditGoodsCountCallback{
        public void onChengeGoodsCount(int newCount);
    }
}
