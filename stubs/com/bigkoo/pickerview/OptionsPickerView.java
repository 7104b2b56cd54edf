// Stand-in for Android-PickerView's OptionsPickerView: a one-column choice dialog. Items show
// their toString(); the list is read at each show(), so refilling it in place is seen.
package com.bigkoo.pickerview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import java.util.List;

public class OptionsPickerView {
    private final Context context;
    private final OnOptionsSelectListener listener;
    private final String cancelText;
    private final String submitText;
    private List<?> items;

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int options2, int options3, View v);
    }

    public static class Builder {
        private final Context context;
        private final OnOptionsSelectListener listener;
        private String cancelText = "取消";
        private String submitText = "确定";

        public Builder(Context context, OnOptionsSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder setCancelText(String text) {
            cancelText = text;
            return this;
        }

        public Builder setSubmitText(String text) {
            submitText = text;
            return this;
        }

        public OptionsPickerView build() {
            return new OptionsPickerView(this);
        }
    }

    private OptionsPickerView(Builder builder) {
        context = builder.context;
        listener = builder.listener;
        cancelText = builder.cancelText;
        submitText = builder.submitText;
    }

    public void setPicker(List<?> items) {
        this.items = items;
    }

    public void show() {
        if (items == null || items.isEmpty()) {
            return;
        }
        // Labels come only from toString, unlike the library, which uses getPickerViewText for
        // items implementing its IPickerViewData.
        CharSequence[] labels = new CharSequence[items.size()];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = String.valueOf(items.get(i));
        }
        final int[] chosen = {0};
        // A platform single-choice dialog is shown instead of the library's scrolling wheel.
        final AlertDialog dialog = new AlertDialog.Builder(context)
                .setSingleChoiceItems(labels, 0, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        chosen[0] = which;
                    }
                })
                .setNegativeButton(cancelText, null)
                .setPositiveButton(submitText, null)
                .create();
        dialog.show();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                listener.onOptionsSelect(chosen[0], 0, 0, v);
            }
        });
    }
}
