/*
 * Shows a route plan as either a list or a map by switching two fragments inside one container,
 * both given the same intent extras. The list fragment (RoutePlanFragment2) is added at start. The
 * map fragment (RoutePlanFragment) is added on the first switch to map, and later switches only
 * hide one and show the other. viewMode records which one is visible and also picks the header
 * button's label and icon. After setup, an empty message goes to the handler held in the handler
 * field.
 */
package com.solrevik.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrevik.R;
import com.solrevik.fragment.RoutePlanFragment;
import com.solrevik.fragment.RoutePlanFragment2;
import com.solrevik.listener.BackClickListener;

/**
 * 路线图 地图模式 和 列表模式
 */
public class RoutePlanActivity extends BaseActivity {

    /** 模式切换按钮 **/
    private TextView changeTextView;

    /** 资源id 地图 图标 **/
    private Drawable mapDrawable;

    /** 资源id 列表 图标 **/
    private Drawable textDrawable;

    /** view 模式转换器 **/
    private FragmentTransaction transaction;

    /** 1 代表列表模式 2 代表地图模式 **/
    private int viewMode = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nearby_routeplan);
        // 初始化界面
        restartApp();
    }

    /** 初始化界面 **/
    private void restartApp() {
        /** 实例化视图头部容器 **/
        RelativeLayout rpHeader = (RelativeLayout) findViewById(R.id.nearby_routplan_header);
        TextView cancleText = (TextView) rpHeader.findViewById(R.id.jobfind_text);
        cancleText.setText(getString(R.string.location_header_title));
        cancleText.setOnClickListener(new BackClickListener(this, cancleText));
        // 实例化界面切换控制容器
        LinearLayout rouPlanLayout = (LinearLayout) rpHeader.findViewById(R.id.rouPlan_layout);
        // 设置可视
        rouPlanLayout.setVisibility(View.VISIBLE);
        // 实例化模式切换文本
        changeTextView = (TextView) rouPlanLayout.findViewById(R.id.rouPlan_change_text);
        changeTextView.setText(R.string.routPlan_map_button);
        // 获取传入参数
        Bundle rp_bundle = getIntent().getExtras();
        // This transaction is committed once, for the initial list fragment; each click begins its
        // own, since a committed transaction cannot be committed again.
        transaction = getSupportFragmentManager().beginTransaction();

        // setCompoundDrawables draws a drawable only within bounds set beforehand, so both icons
        // get their minimum size here; without this they would not show.
        mapDrawable = getResources().getDrawable(R.drawable.comm_rouplan_change_map_select);
        mapDrawable.setBounds(0, 0, mapDrawable.getMinimumWidth(), mapDrawable.getMinimumHeight());
        textDrawable = getResources().getDrawable(R.drawable.comm_rouplan_change_text_select);
        textDrawable.setBounds(0, 0, textDrawable.getMinimumWidth(), textDrawable.getMinimumHeight());
        // In mode 1 the list fragment is visible while the button carries the map label and icon;
        // a click then shows the map fragment.
        changeTextView.setCompoundDrawables(mapDrawable, null, null, null);

        // 地图模式
        RoutePlanFragment fragment = new RoutePlanFragment();
        fragment.setArguments(rp_bundle);
        // 列表模式
        RoutePlanFragment2 fragment2 = new RoutePlanFragment2();
        fragment2.setArguments(rp_bundle);
        // Only the list fragment is added now; the map fragment stays unattached until the first
        // click.
        transaction.add(R.id.baidu_routplan_fragemnt, fragment2).commit();
        // 设置模式切换事件
        rouPlanLayout.setOnClickListener(new ModeToggleListener(fragment, fragment2));

        // 发送消息通知 handler
        Message msg = new Message();
        // what is left at its default of 0; handler is set by its field initializer during
        // construction, so it already exists here.
        handler.sendMessage(msg);
    }

    class ModeToggleListener implements View.OnClickListener {
        private RoutePlanFragment fragment;
        private RoutePlanFragment2 fragment2;

        public ModeToggleListener(RoutePlanFragment fragment, RoutePlanFragment2 fragment2) {
            this.fragment = fragment;
            this.fragment2 = fragment2;
        }

        @Override
        public void onClick(View v) {
            // Hide and show keep both fragments and their views attached, so switching back does
            // not recreate either one.
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            if (viewMode == 1) {
                viewMode = 2;
                changeTextView.setText(R.string.routPlan_text_button);
                changeTextView.setCompoundDrawables(textDrawable, null, null, null);
                // isAdded is false only before the map fragment's first showing; after that it is
                // shown again rather than added a second time to the same container.
                if (fragment.isAdded()) {
                    transaction.hide(fragment2).show(fragment).commit();
                } else {
                    transaction.hide(fragment2).add(R.id.baidu_routplan_fragemnt, fragment).commit();
                }

            } else if (viewMode == 2) {
                viewMode = 1;
                changeTextView.setText(R.string.routPlan_map_button);
                changeTextView.setCompoundDrawables(mapDrawable, null, null, null);
                // The list fragment was added in restartApp, so here it is usually just shown
                // again.
                if (fragment2.isAdded()) {
                    transaction.hide(fragment).show(fragment2).commit();
                } else {
                    transaction.hide(fragment).add(R.id.baidu_routplan_fragemnt, fragment2).commit();
                }
            }
        }

    }

    /** 请求机制 **/
    com.solrevik.handler.BaseHandler handler = new RoutePlanHandler(this);
}
