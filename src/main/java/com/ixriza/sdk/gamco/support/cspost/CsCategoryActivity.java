package com.ixriza.sdk.gamco.support.cspost;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.ixriza.sdk.R;
import com.ixriza.sdk.gamco.SdkActivityManager;
import com.ixriza.sdk.gamco.base.BaseActivity;
import com.ixriza.sdk.gamco.common.post.WritePostActivity;
import com.ixriza.sdk.gamco.support.SupportCache;
import com.ixriza.sdk.gamco.support.SupportSettingsWrapper;
import com.ixriza.sdk.gamco.support.cspost.strategy.SupportPostStrategy;

import java.util.ArrayList;
import java.util.List;

/**
 * The first step of the feedback flow when the server lets users pick a category: the picked
 * category is set on the strategy (extra "Strategy") and the post is written in WritePostActivity.
 */
public class CsCategoryActivity extends BaseActivity {

    @Override
    protected int getContentLayoutResId() {
        return R.layout.ixriza_support_cs_category;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.sdk_feedback_view_title);
        final SupportPostStrategy strategy = (SupportPostStrategy) getIntent().getSerializableExtra(SdkActivityManager.KEY_STRATEGY);
        SupportSettingsWrapper settings = new SupportCache().loadSettings();
        final List<String> categories = settings != null && settings.getCategories() != null
                ? settings.getCategories() : new ArrayList<String>();
        ListView listView = (ListView) findViewById(R.id.category_lv);
        listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, categories));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                strategy.setCategory(categories.get(position));
                Intent intent = new Intent(CsCategoryActivity.this, WritePostActivity.class);
                intent.putExtra(SdkActivityManager.KEY_STRATEGY, strategy);
                startActivity(intent);
                finish();
            }
        });
    }
}
