/*
 * Hosts the main screen: a swipeable pager of fragment pages with a tab strip bound to it. On
 * creation it runs ActiveClass.Active only when a connection is present, then builds the pager and
 * links the tabs to it. Refresh reloads the lists on the first two pages.
 */
package com.telvetro.jicopic;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.widget.ListView;

import com.astuetz.PagerSlidingTabStrip;
import com.telvetro.Adapters.PagerAdapter;
import com.telvetro.classes.ActiveClass;
import com.telvetro.classes.MainClass;

import framework.controls.BaseActivity;

public class MainActivity extends BaseActivity {

	Context context;

	private PagerSlidingTabStrip tabs;
	private ViewPager pager;
	private PagerAdapter adapter;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.fragmentactivity_main);
		
		ActiveClass ac = new ActiveClass();
		if(checkinternetconnection()) 
			ac.Active(this);

		setTwice_exit_check(true);

		context = this;

		tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
		pager = (ViewPager) findViewById(R.id.pager);
		adapter = new PagerAdapter(getSupportFragmentManager());

		pager.setAdapter(adapter);

		// Converts 4 dp to pixels for the current screen; at a density of 2.0 this gives 8 pixels
		// between pages.
		final int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
		pager.setPageMargin(pageMargin);

		// Bound after the adapter is set, because the strip reads its tab count and titles from
		// the pager's adapter.
		tabs.setViewPager(pager);

	}
	
	@Override
	public void Refresh() {
		
		// Takes the first two pager children as the news page and the category page and reloads
		// each list through its own MainClass; each child must contain a view with id list.
		View v = pager.getChildAt(0);
		ListView  list=(ListView)v.findViewById(R.id.list);
		MainClass mc =new MainClass(this, list);
		mc.RefreshNewsList();
		list=(ListView)pager.getChildAt(1).findViewById(R.id.list);
		mc =new MainClass(this, list);
		mc.RefreshCategoryList();

	}

}
