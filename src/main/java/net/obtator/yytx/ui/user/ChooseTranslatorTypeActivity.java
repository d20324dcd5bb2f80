/*
 * Shows a fixed list of translation types and returns the tapped one to the caller.
 * initViewsAndEvents sets up the title bar, then the adapter, then fills the list, in that order
 * because loadData writes into the list and adapter that initAdapter creates. A tap hands the
 * chosen item's name and id back through setResult with RESULT_OK and closes the screen. The back
 * arrow closes it without setting a result.
 */
package net.obtator.yytx.ui.user;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnItemClick;

import com.huierm.activity.BaseAppCompatActivity;
import com.huierm.activity.BaseSwipeBackActivity;
import com.huierm.netstatus.NetUtils;
import com.huierm.swipeview.SwipeRefreshLayout;
import com.huierm.swipeview.SwipeRefreshLayoutDirection;
import com.huierm.titlebar.TitleBar;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;

import java.util.ArrayList;
import java.util.List;

import net.obtator.yytx.R;
import net.obtator.yytx.model.MenuItem;

/**
 * 类名：ChooseTranslatorTypeActivity<br>
 * 描述：选择翻译类型
 */
public class ChooseTranslatorTypeActivity extends BaseSwipeBackActivity {
	
	@Bind(R.id.list_view)
	ListView menuListView;
	
	@Bind(R.id.title_bar)
	TitleBar titleBar;

	@Bind(R.id.swipe_layout)
	SwipeRefreshLayout mSwipeRefreshLayout;

	private QuickAdapter<MenuItem> menuAdapter = null;

	private List<MenuItem> menuList = null;

	private int currentPage = 1;// 当前页数
	private int pageOfSize = 20;// 每页显示数量

	@Override
	protected void getBundleExtras(Bundle bundle) {

	}

	@Override
	protected int getContentViewLayoutID() {
		return R.layout.activity_refresh_listview;
	}

	@Override
	protected View getLoadingTargetView() {
		// The loading view is attached to the container with this id inside the shared
		// refresh-list layout.
		return ButterKnife.findById(this, R.id.llyt_refresh);
	}

	@Override
	protected void initViewsAndEvents() {
		initTitle();
		initAdapter();
		loadData();
	}

	@Override
	protected void onNetworkConnected(NetUtils.NetType type) {

	}

	@Override
	protected void onNetworkDisConnected() {

	}

	@Override
	protected boolean isApplyStatusBarTranslucency() {
		return false;
	}

	@Override
	protected boolean toggleOverridePendingTransition() {
		return false;
	}

	@Override
	protected BaseAppCompatActivity.TransitionMode getOverridePendingTransitionMode() {
		return null;
	}

	@Override
	protected boolean isApplyKitKatTranslucency() {
		return false;
	}

	private void initTitle() {
		titleBar.setImmersive(true);
		titleBar.setLeftImageResource(R.drawable.back_selector);
		titleBar.setBackgroundColor(Color.parseColor("#FFFFFF"));
		titleBar.setTitle("翻译类型");
		titleBar.setTitleColor(Color.parseColor("#0C6249"));
		titleBar.setSubTitleColor(Color.WHITE);
		titleBar.setDividerColor(Color.parseColor("#D8D8D8"));
		titleBar.setActionTextColor(Color.parseColor("#063C2C"));
		titleBar.setLeftClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ChooseTranslatorTypeActivity.this.finish();
			}
		});
	}

	private void initAdapter() {
		// Pull-to-refresh is switched off, so the user's swipe on this screen does not start the
		// refresh listener below.
		mSwipeRefreshLayout.setEnabled(false);
		mSwipeRefreshLayout
				.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

					@Override
					public void onRefresh(SwipeRefreshLayoutDirection direction) {
						loadData();
					}
				});

		menuList = new ArrayList<MenuItem>();
		menuAdapter = new QuickAdapter<MenuItem>(this, R.layout.item_menu) {
			@Override
			protected void convert(BaseAdapterHelper helper, MenuItem data) {
				helper.setText(R.id.tv_menu_name, data.getName());
			
			}
		};
		menuListView.setAdapter(menuAdapter);
	}
	
	@OnItemClick(R.id.list_view)
	public void itemClick(int pos) {
		Intent i = new Intent();
		i.putExtra("TRANSLATOR_TYPE",menuList.get(pos).getName());
		i.putExtra("TRANSLATOR_TYPE_ID",menuList.get(pos).getId());
		setResult(RESULT_OK,i);
		finish();
	}

	/**
	 * Rebuilds menuList with four hard-coded types, clearing it first so it holds exactly these
	 * four. The ids come in display order 3, 1, 2, 4, so a row's position does not equal its id
	 * and the id must be read from the item.
	 */
	private void loadData() {
		menuList.clear();
		MenuItem voice = new MenuItem();
		voice.setId("3");
		voice.setName("同声翻译");
		menuList.add(voice);
		
		MenuItem image = new MenuItem();
		image.setId("1");
		image.setName("图片翻译");
		menuList.add(image);
		
		MenuItem appointVoice = new MenuItem();
		appointVoice.setId("2");
		appointVoice.setName("预约同声翻译");
		menuList.add(appointVoice);
		
		MenuItem appointVisit = new MenuItem();
		appointVisit.setId("4");
		appointVisit.setName("预约上门翻译");
		menuList.add(appointVisit);
		
		menuAdapter.addAll(menuList);
	}

}
