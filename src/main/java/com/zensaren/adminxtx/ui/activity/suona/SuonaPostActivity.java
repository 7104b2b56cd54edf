/*
 * Form for adding or editing a 村喇叭 post. If the intent carries a News parcel under "News", its
 * title, content and top flag fill the fields, and the header reads as an edit with a 保存 label.
 * The right header label checks that both fields are filled and passes them to SuonaPostPresenter.
 * On onAddSucceed the screen sets RESULT_OK and closes.
 */
package com.zensaren.adminxtx.ui.activity.suona;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zensaren.adminxtx.R;
import com.zensaren.adminxtx.entity.News;
import com.zensaren.adminxtx.ui.MVPBaseActivity;
import com.zensaren.adminxtx.util.StringUtils;

public class SuonaPostActivity extends MVPBaseActivity<SuonaPostInterface, SuonaPostPresenter> implements SuonaPostInterface, View.OnClickListener {
    @BindView(R.id.header_left_btn)
    ImageButton header_left_btn;
    @BindView(R.id.header_title)
    TextView header_title;
    @BindView(R.id.header_right_label)
    TextView header_right_label;
    @BindView(R.id.etTitle)
    EditText etTitle;
    @BindView(R.id.etContent)
    EditText etContent;
    @BindView(R.id.cbIsTop)
    CheckBox cbIsTop;
    /**
     * The post being edited, or null when adding. Its article id tells the presenter whether to
     * update an existing post or create a new one.
     */
    News news;

    @Override
    protected SuonaPostPresenter createPresenter() {
        return new SuonaPostPresenter();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_suona_post);
        // bind must run after setContentView so the views exist, and before the listeners and
        // initData touch the bound fields.
        ButterKnife.bind(this);
        header_left_btn.setOnClickListener(this);
        header_right_label.setVisibility(View.VISIBLE);
        header_right_label.setOnClickListener(this);
        initData();
    }


    private void initData() {
        news = getIntent().getParcelableExtra("News");
        if (news != null) {
            header_title.setText("修改村喇叭");
            header_right_label.setText("保存");
            etTitle.setText(StringUtils.nullStrToEmpty(news.getTitle()));
            etContent.setText(StringUtils.nullStrToEmpty(news.getContent()));
            // Only an is_top of 1 checks the box; any other value leaves it unchecked.
            cbIsTop.setChecked(news.getIs_top() == 1);
        } else {
            header_title.setText("添加村喇叭");
            header_right_label.setText("发布");
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.header_left_btn) {
            finish();
        }
        if (v.getId() == R.id.header_right_label) {
            String title = etTitle.getText().toString();
            String content = etContent.getText().toString();
            if (StringUtils.isEmpty(title)) {
                showToast("请输入标题");
                return;
            }
            if (StringUtils.isEmpty(content)) {
                showToast("请输入内容");
                return;
            }
            int isTop = cbIsTop.isChecked() ? 1 : 0;
            // An article id of 0 marks a new post, because SuonaPostPresenter sends articleId only
            // when it is above 0.
            int articleId = news == null ? 0 : news.getArticle_id();
            mPresenter.submitInfo(this, articleId, title, content, isTop);
        }
    }

    @Override
    public void onAddSucceed() {
        showToast("保存成功！");
        // RESULT_OK tells a caller that started this screen for a result that the save succeeded.
        setResult(Activity.RESULT_OK);
        finish();
    }
}
