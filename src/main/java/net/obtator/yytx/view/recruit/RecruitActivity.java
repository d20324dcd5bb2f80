/*
 * Shows a fixed list of industries and hands the picked one back to the caller. A tap puts the
 * name under "value" and the matching code under "id" into the result, sets RESULT_OK and closes.
 * The back arrow closes without setting a result.
 */
package net.obtator.yytx.view.recruit;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.huierm.activity.BaseSwipeBackActivity;
import com.huierm.titlebar.TitleBar;

import net.obtator.yytx.R;

/**
 * 选择行业：返回行业名称 value 和行业编号 id（"" 表示不限）
 */
public class RecruitActivity extends BaseSwipeBackActivity {

    /**
     * IDS and NAMES run in parallel: the row at position i returns NAMES[i] and IDS[i], so both
     * arrays must keep the same length and order.
     */
    private static final String[] IDS = {"", "1", "2", "3", "4", "5"};
    private static final String[] NAMES = {"不限", "商务", "旅游", "医疗", "法律", "科技"};

    @Override
    protected void initViewsAndEvents() {
        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setImmersive(true);
        titleBar.setLeftImageResource(R.drawable.back_selector);
        titleBar.setBackgroundColor(Color.parseColor("#FFFFFF"));
        titleBar.setTitle("选择行业");
        titleBar.setTitleColor(Color.parseColor("#0C6249"));
        titleBar.setDividerColor(Color.parseColor("#D8D8D8"));
        titleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ListView listView = (ListView) findViewById(R.id.activity_recruit_list);
        // The adapter shows NAMES in order, so a clicked position indexes both arrays directly.
        listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, NAMES));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.putExtra("value", NAMES[position]);
                intent.putExtra("id", IDS[position]);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    @Override
    protected int getContentViewLayoutID() { return R.layout.activity_recruit; }

    @Override
    protected View getLoadingTargetView() { return null; }
}
