/*
 * Shows the meeting's member list as a single titled page in a ViewPager under a tab bar, with a
 * white, light-themed status bar and a toolbar whose back button closes the screen. It keeps one
 * MemberListFragment reference, replaced in initData by a fragment the fragment manager restored,
 * so the pager and the RTM "logged in elsewhere" forwarding in rtmHasLoginOthers act on the same
 * instance. changNum lets other code replace the toolbar title text.
 */
package cn.com.dalnevia.ultrameetingagora.ui.meeting;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import cn.com.dalnevia.ultrameetingagora.R;
import cn.com.dalnevia.ultrameetingagora.base.BaseActivity;
import cn.com.dalnevia.ultrameetingagora.utils.StatusBarUtil;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class MemberListActivity extends BaseActivity {

    @BindView(R.id.member_list_toolbar)
    Toolbar toolbar;
    @BindView(R.id.member_list_tab_layout)
    TabLayout tabLayout;
    @BindView(R.id.member_list_view_pager)
    ViewPager viewPager;
    @BindView(R.id.member_list_toolbar_setting)
    ImageView ivSetting;
    @BindView(R.id.list_member_title)
    TextView tvTitle;
    private MemberListFragment memberListFragment;
    private List<Fragment> fragments;
    private List<String> titleList;

    /**
     * The fragment is created here, before any fragment could be restored; initData may swap it
     * for the restored one.
     */
    public MemberListActivity() {
        memberListFragment = new MemberListFragment();
    }

    @Override
    protected int getContentLayout() {
        return R.layout.activity_member_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Lets content draw under the status bar and switches its icons to dark so they stay
        // visible on the white colour set next.
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        StatusBarUtil.setStatusBarColor(this, Color.WHITE, 0);
        toolbar.setNavigationOnClickListener(v -> finish());
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        titleList = new ArrayList<>();
        titleList.add("成员");
        fragments = new ArrayList<>();
        // A screen the system recreates shows the fragment it restored, so events go to that one.
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof MemberListFragment) {
                memberListFragment = (MemberListFragment) fragment;
            }
        }
        // fragments and titleList each hold one entry, and getItem and getPageTitle index both
        // lists with the same position, so the two lists must be kept the same length.
        fragments.add(memberListFragment);
        FragmentStatePagerAdapter fragmentStatePagerAdapter = new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titleList.get(position);
            }
        };
        viewPager.setOffscreenPageLimit(1);
        viewPager.setAdapter(fragmentStatePagerAdapter);
        // setupWithViewPager rebuilds the tabs from the adapter's page titles, so the tab shown
        // ends up coming from getPageTitle.
        tabLayout.addTab(tabLayout.newTab().setText(titleList.get(0)));
        tabLayout.setupWithViewPager(viewPager);
    }


    /**
     * Replaces the toolbar title with whatever text the caller passes.
     */
    public void changNum(String string) {
        tvTitle.setText(string);
    }


    /**
     * Callback for the event where the RTM account has logged in on another device.
     */
    public interface OnLoginOthers {
        void rtmLoginOthers();
    }



    /**
     * The event is forwarded only when the current fragment implements OnLoginOthers; otherwise it
     * is ignored.
     */
    @Override
    protected void rtmHasLoginOthers() {
        if(memberListFragment instanceof OnLoginOthers)
            memberListFragment.rtmLoginOthers();
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }
}
