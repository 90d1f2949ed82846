/*
 * Builds a tabbed screen whose tabs and fragment class are chosen from the user type in AppGlobals
 * and the cmdCode intent extra, and runs one edit mode across those tabs. setupViews creates three
 * tab indicators with hidden red dots, adds two or three tabs, labels them through setTabTexts,
 * and sends what=1 to a MemNotifyHandler. Header, select-all and delete clicks go through
 * TabActionListener. It updates the header label and bottom bar and forwards a state code to the
 * adapter of the fragment under the current tab tag. editState is shared by TabActionListener and
 * updateSelection.
 */
package com.solrevik.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.solrevik.FragmentTabHost;
import com.solrevik.R;
import com.solrevik.fragment.BaseFragment;
import com.solrevik.fragment.EmployerInvitedFragment;
import com.solrevik.fragment.EmployerInvitedFragment2;
import com.solrevik.fragment.NearbyJobListFragment;
import com.solrevik.fragment.SeekerApplyFragment;
import com.solrevik.fragment.SeekerHistoryFragment;
import com.solrevik.handler.BaseHandler;
import com.solrevik.handler.notify.MemNotifyHandler;
import com.solrevik.listener.BackClickListener;
import com.solrevik.util.AppGlobals;

/**
 * 个人中心下的各种表现形式 分类
 */
public class MemTableActivity extends BaseActivity {
    /**
     * Holds the runtime class's simple name and is passed to the same call in both onResume and
     * onPause.
     */
    private String tag = this.getClass().getSimpleName();

    /** 自定义tabhost 标签集合 **/
    FragmentTabHost tabHost;

    /** 编辑提示 **/
    TextView editButton;

    /** 底部容器 **/
    LinearLayout deleteLayout;

    /** 全选/取消按钮 **/
    private TextView selectAllButton;

    /** 删除按钮 **/
    private TextView deleteButton;

    /** 页面编辑 状态 0 代表非编辑 1 代表编辑 **/
    int editState = 0;

    /** 消息机制 **/
    private BaseHandler messageHandler;

    /** 列表类型代码 **/
    private int cmdCode;

    /**
     * Red-dot views, one per tab indicator, found and hidden in setupViews; the getters below
     * return them, and each stays null if setupViews stopped before reaching it.
     */
    private TextView applyingRedPoint, successRedPoint, erryRedPoint;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设置页面布局
        setContentView(R.layout.member_tabhost);
        // Any exception from setupViews, such as a null extras bundle when cmdCode is read, is
        // only printed; the activity stays open with whatever views were set up before it, and
        // messageHandler may stay null.
        try {
            // 设置界面
            setupViews();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** 设置view **/
    private void setupViews() {
        // 实例化tabhost 标签实体数组
        tabHost = (FragmentTabHost) findViewById(R.id.mem_job_detail_tabhost);
        // Runs before every addTab call below, which all attach to this host.
        tabHost.setup(this, getSupportFragmentManager(), R.id.mem_job_detail_space);
        // 实例化 头部容器
        RelativeLayout memberHeader = (RelativeLayout) findViewById(R.id.header_member_ac);
        // 设置头部返回按钮事件
        TextView preButotn = (TextView) memberHeader.findViewById(R.id.jobfind_text);
        // The back TextView also serves as the screen title: setTabTexts writes the header text
        // into it.
        preButotn.setOnClickListener(new BackClickListener(this, preButotn));
        // 实例化 编辑父容器
        LinearLayout rouPlanLayout = (LinearLayout) memberHeader.findViewById(R.id.rouPlan_layout);
        // 设置其可视
        rouPlanLayout.setVisibility(View.VISIBLE);
        // The header button starts with the edit label; TabActionListener swaps it to the cancel
        // label while editing, and updateSelection(8) restores it.
        editButton = ((TextView) memberHeader.findViewById(R.id.rouPlan_change_text));
        editButton.setText(R.string.m_detail_edit);

        // 实例化底部 容器
        deleteLayout = (LinearLayout) findViewById(R.id.member_delet_buttom);
        // 实例化 全选/取消按钮
        selectAllButton = (TextView) deleteLayout.findViewById(R.id.member_all_select);
        // 实例化删除按钮
        deleteButton = (TextView) deleteLayout.findViewById(R.id.member_delect);
        // 设置删除容器不可见
        deleteLayout.setVisibility(View.GONE);
        // 设置按钮事件
        selectAllButton.setOnClickListener(new TabActionListener(2));
        // Mode 2 makes select-all toggle adapter states 5 and 4, and mode 3 sends
        // onStateChanged(3) to the current adapter; the bar holding both stays hidden until edit
        // mode is entered.
        deleteButton.setOnClickListener(new TabActionListener(3));
        // 获取列表类型代码
        cmdCode = getIntent().getExtras().getInt("cmdCode");
        // 实例化数据填充器
        LayoutInflater inflater = LayoutInflater.from(this);
        // 实例化第一个标签
        View tabSpecOne = inflater.inflate(R.layout.comm_detail_tab, null);
        // 设置内容栏文本
        TextView text_detail_one = (TextView) tabSpecOne.findViewById(R.id.comm_detail_button);
        // 创建第一个tab标签 应用中 内容
        TabHost.TabSpec applying = tabHost.newTabSpec("applyIng").setIndicator(tabSpecOne);
        // 红点提示
        applyingRedPoint = (TextView) tabSpecOne.findViewById(R.id.detail_table_redPoint);
        // 默认隐藏
        applyingRedPoint.setVisibility(View.GONE);
        // tab内容容器
        Bundle applying_b = new Bundle();
        // 包装搜索code
        applying_b.putInt("cmdCode", cmdCode);
        // 类型为1
        applying_b.putInt("type", 1);
        // ===========================================================
        // 实例化第二个标签
        View tabSpecTwo = inflater.inflate(R.layout.comm_detail_tab, null);
        // 设置内容栏文本
        TextView text_detail_two = (TextView) tabSpecTwo.findViewById(R.id.comm_detail_button);
        // 创建第二个tab标签 应用成功 记录
        TabHost.TabSpec applySuc = tabHost.newTabSpec("applySuc").setIndicator(tabSpecTwo);
        // 红点提示
        successRedPoint = (TextView) tabSpecTwo.findViewById(R.id.detail_table_redPoint);
        // 默认隐藏
        successRedPoint.setVisibility(View.GONE);
        // tab内容容器
        Bundle applyScu_b = new Bundle();
        // 包装搜索code
        applyScu_b.putInt("cmdCode", cmdCode);
        // 类型为2
        applyScu_b.putInt("type", 2);
        // ===========================================================
        // 实例化第三个标签
        View tabSpecThree = inflater.inflate(R.layout.comm_detail_tab, null);
        // 设置内容栏文本
        TextView text_detail_three = (TextView) tabSpecThree.findViewById(R.id.comm_detail_button);
        // 创建第三个tab标签 应用失败 记录
        TabHost.TabSpec applyErry = tabHost.newTabSpec("applyErry").setIndicator(tabSpecThree);
        // 红点提示
        erryRedPoint = (TextView) tabSpecThree.findViewById(R.id.detail_table_redPoint);
        // 默认隐藏
        erryRedPoint.setVisibility(View.GONE);
        // tab内容容器
        Bundle applyErry_b = new Bundle();
        // 包装搜索code
        applyErry_b.putInt("cmdCode", cmdCode);
        // 类型为3
        applyErry_b.putInt("type", 3);

        // 如果为求职者用户
        if (AppGlobals.defaultUserType == 1) {

            // 实例化界面内容
            if (cmdCode == 2) {
                // Reached for user type 1 with cmdCode 2: all three tabs use
                // EmployerInvitedFragment, each with its own bundle carrying cmdCode and type 1, 2
                // or 3.
                tabHost.addTab(applying, EmployerInvitedFragment.class, applying_b);
                tabHost.addTab(applySuc, EmployerInvitedFragment.class, applyScu_b);
                tabHost.addTab(applyErry, EmployerInvitedFragment.class, applyErry_b);
            } else {

                // 创建第一个tab标签 正在应用 记录
                tabHost.addTab(applying, SeekerApplyFragment.class, applying_b);
                // 创建第二个tab标签 应用成功 记录

                tabHost.addTab(applySuc, SeekerApplyFragment.class, applyScu_b);
                // For user type 1 the third tab is added only for cmdCode 0, e.g. cmdCode 1 leaves
                // two tabs, matching setTabTexts, which sets no third label for that code. A
                // missing cmdCode extra reads as 0 through Bundle.getInt, so it gets three tabs.
                if (cmdCode == 0) {
                    tabHost.addTab(applyErry, SeekerApplyFragment.class, applyErry_b);
                }
            }
        }
        // 如果使用应用为企业用户
        else if (AppGlobals.defaultUserType == 2 || AppGlobals.defaultUserType == 3) {
            // User types 2 and 3 share these branches: cmdCode 3 gives two NearbyJobListFragment
            // tabs, 2 gives three SeekerHistoryFragment tabs, and any other code gives
            // EmployerInvitedFragment2 tabs. Any other user type gets no tabs at all.
            if (cmdCode == 3) {
                tabHost.addTab(applying, NearbyJobListFragment.class, applying_b);
                tabHost.addTab(applySuc, NearbyJobListFragment.class, applyScu_b);
            } else if (cmdCode == 2) {
                tabHost.addTab(applying, SeekerHistoryFragment.class, applying_b);
                tabHost.addTab(applySuc, SeekerHistoryFragment.class, applyScu_b);
                tabHost.addTab(applyErry, SeekerHistoryFragment.class, applyErry_b);
            } else {
                // 创建第一个tab标签
                tabHost.addTab(applying, EmployerInvitedFragment2.class, applying_b);
                // 创建第二个tab标签
                tabHost.addTab(applySuc, EmployerInvitedFragment2.class, applyScu_b);
                // 收藏列表只有两个标签
                if (cmdCode != 1) {
                    // Every code other than 1, 2 and 3 reaches this, so for example 0 gives three
                    // tabs while 1 gives two.
                    tabHost.addTab(applyErry, EmployerInvitedFragment2.class, applyErry_b);
                }
            }
        }
        // 设置 文本文字
        setTabTexts(cmdCode, preButotn, text_detail_one, text_detail_two, text_detail_three);
        // 编辑父容器监听
        rouPlanLayout.setOnClickListener(new TabActionListener(editState));
        // The header listener created just above received editState while it was still 0, so its
        // first click enters edit mode. The what=1 message built here is the same kind that
        // restartApp sends later.
        Message msg = new Message();
        msg.what = 1;
        // 实例化handler 通信机制
        messageHandler = new MemNotifyHandler(this, cmdCode);
        // The handler is created only here, after the tabs exist, and gets the activity and
        // cmdCode; restartApp depends on this assignment.
        messageHandler.sendMessage(msg);

        tabHost.setOnTabChangedListener(new TabChangeListener(this));

    }

    /**
     * 重新载入 页面
     */
    public void restartApp() {
        // Requires setupViews to have created messageHandler; it resends the same what=1 message
        // that setupViews sends.
        Message msg = new Message();
        msg.what = 1;
        messageHandler.sendMessage(msg);
    }

    /**
     * 更新选中按钮
     */
    public void updateSelection(int editState) {
        // Code 1 marks the select-all button selected, 0 clears it, and 8 leaves edit mode
        // entirely by resetting the header label, editState, both button selections and the bottom
        // bar. Any other code is ignored.
        switch (editState) {
            case 1:// 全部选中
                selectAllButton.setSelected(true);
                break;
            case 0:// 取消单个 选中
                selectAllButton.setSelected(false);
                break;
            case 8:// 点击单选删除
                editButton.setText(R.string.m_detail_edit);
                // Only editState is reset, not the header listener's own mode field; because
                // entering edit mode tests editState == 0, a listener left at mode 1 still takes
                // the enter branch on its next click.
                this.editState = 0;
                selectAllButton.setSelected(false);
                deleteButton.setSelected(false);
                deleteLayout.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * Click handler whose behaviour depends on its own mode field. The header instance (mode 0 or
     * 1) follows the activity's editState, which updateSelection(8) and TabChangeListener reset.
     */
    class TabActionListener implements View.OnClickListener {
        /**
         * Set once from the constructor for select-all (2) and delete (3); the header instance
         * rewrites it to 1 or 0 as it enters or leaves edit mode.
         */
        private int mode = 0;

        public TabActionListener(int mode) {
            this.mode = mode;
        }

        @Override
        public void onClick(View v) {
            // 如果点击的是删除按钮
            if (mode == 3) {
                // The fragment is looked up by the current tab's tag; if it or its adapter is
                // absent, the click does nothing.
                String tag = tabHost.getCurrentTabTag();
                BaseFragment fragment = (BaseFragment) tabHost.getFragmentByTag(tag);
                if (fragment != null)
                    if (fragment.getAdapter() != null) {
                        // Passes 3, the delete code; the activity's own edit state, header and
                        // bottom bar are not changed on this path.
                        fragment.getAdapter().onStateChanged(mode);
                    }
            } else {
                // 进入编辑状态
                if (mode < 2 && editState == 0) {
                    // Entering edit mode sets editState to 1, so the next click takes the exit
                    // branch below.
                    editButton.setText(R.string.m_detail_cancle);
                    // mode is set too, so this instance sends updateState(1) below.
                    mode = editState = 1;
                    deleteLayout.setVisibility(View.VISIBLE);
                } else if (mode == 2) {// 全选

                    // Keeps the header on the cancel label while selecting all.
                    editButton.setText(R.string.m_detail_cancle);

                    // Toggles on the button's own selected flag: a selected button is cleared and
                    // the adapter gets 4, and an unselected one is selected and the adapter gets
                    // 5.
                    if (selectAllButton.isSelected()) {
                        selectAllButton.setSelected(false);
                        String tag = tabHost.getCurrentTabTag();
                        BaseFragment fragment = (BaseFragment) tabHost.getFragmentByTag(tag);
                        if (fragment != null)
                            if (fragment.getAdapter() != null) {
                                fragment.getAdapter().updateState(4);
                            }
                    } else {
                        selectAllButton.setSelected(true);
                        String tag = tabHost.getCurrentTabTag();
                        BaseFragment fragment = (BaseFragment) tabHost.getFragmentByTag(tag);
                        if (fragment != null)
                            if (fragment.getAdapter() != null) {
                                fragment.getAdapter().updateState(5);
                            }
                    }
                    deleteLayout.setVisibility(View.VISIBLE);

                    // Returns early so the shared updateState(mode) below is skipped. Without this
                    // return the adapter would also receive 2.
                    return;
                } else {
                    // Leaving edit mode, reached by a header click while editState is not 0.
                    // Selections are cleared so the next entry starts with nothing selected.
                    editButton.setText(R.string.m_detail_edit);
                    mode = editState = 0;
                    selectAllButton.setSelected(false);
                    deleteButton.setSelected(false);
                    deleteLayout.setVisibility(View.GONE);
                }

                // 通知当前列表更新编辑状态
                String tag = tabHost.getCurrentTabTag();
                BaseFragment fragment = (BaseFragment) tabHost.getFragmentByTag(tag);
                if (fragment != null)
                    if (fragment.getAdapter() != null) {
                        // Sends 1 after entering edit mode and 0 after leaving it, so the adapter
                        // follows the header state.
                        fragment.getAdapter().updateState(mode);
                    }
            }
        }
    }

    /**
     * 设置tab字体
     */
    private void setTabTexts(int searchCode, TextView titleHeader, TextView t1, TextView t2,
            TextView t3) {
        // 求职者title
        if (AppGlobals.defaultUserType == 1) {
            // For user type 1, codes 0 and 2 set three tab labels and 1 sets two; any other code
            // leaves the layout's text and the title untouched.
            switch (searchCode) {
            // 申请中
                case 0:
                    t1.setText(getString(R.string.m_detail_applying));
                    t2.setText(getString(R.string.m_detail_applySucc));
                    t3.setText(getString(R.string.m_detail_applyFail));
                    titleHeader.setText(getString(R.string.m_detail_applyheader));
                    break;
                // 我关注的企业
                case 1:
                    t1.setText(getString(R.string.m_detail_collLate));
                    t2.setText(getString(R.string.m_detail_collMothAgo));
                    titleHeader.setText(getString(R.string.m_detail_collheader));
                    break;
                // 企业邀请我
                case 2:
                    t1.setText(getString(R.string.m_detail_inviting));
                    t2.setText(getString(R.string.m_detail_invited));
                    t3.setText(getString(R.string.m_detail_invitRefuse));
                    titleHeader.setText(getString(R.string.m_detail_invitheader));
                    break;
                default:
                    break;
            }
        }

        // 企业用户title
        else if (AppGlobals.defaultUserType == 2) {
            // User type 3 matches neither branch, so its tabs and title keep the layout's text.
            switch (searchCode) {
            // 申请记录
                case 0:
                    t1.setText(getString(R.string.u_detail_applying));
                    t2.setText(getString(R.string.u_detail_applySucc));
                    t3.setText(getString(R.string.u_detail_applyFail));
                    titleHeader.setText(getString(R.string.u_detail_applyheader));
                    break;
                // 关注求职者
                case 1:
                    t1.setText(getString(R.string.u_detail_collLate));
                    // The second label for code 1 reuses the same string resource as user type 1.
                    t2.setText(getString(R.string.m_detail_collMothAgo));
                    titleHeader.setText(getString(R.string.u_detail_collheader));
                    break;
                // 邀请求职
                case 2:
                    t1.setText(getString(R.string.u_detail_inviting));
                    t2.setText(getString(R.string.u_detail_invited));
                    t3.setText(getString(R.string.u_detail_invitRefuse));
                    titleHeader.setText(getString(R.string.u_detail_invitheader));
                    break;
                // 邀请面试 求职者
                case 3:
                    // Code 3 sets only two labels, matching the two NearbyJobListFragment tabs
                    // added in setupViews.
                    t1.setText(getString(R.string.u_detail_noticing));
                    t2.setText(getString(R.string.u_detail_noticed));
                    titleHeader.setText(getString(R.string.u_detail_noticheader));
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Each returns a red-dot view found in setupViews, hidden at first; each is null until
     * setupViews reaches its assignment.
     */
    public TextView getSuccessRedPoint() {
        return successRedPoint;
    }

    public TextView getApplyingRedPoint() {
        return applyingRedPoint;
    }

    public TextView getErryRedPoint() {
        return erryRedPoint;
    }

    @Override
    public void onResume() {
        com.c.a.b_2.a(tag);
        super.onResume();
    }

    @Override
    public void onPause() {
        com.c.a.b_2.b(tag);
        super.onPause();
    }

}
