/*
 * Hosts the Baidu turn-by-turn navigation screen. onCreate builds the SDK map view, lets
 * BNavigator build the content view from the intent extras, registers the navigator listener and
 * starts navigation, then sets up TTS playback and a route-plan observer. The lifecycle callbacks
 * forward resume, pause, configuration changes, back presses and destruction to the SDK
 * singletons.
 */
package com.solrevik.activity;

import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import com.baidu.navisdk.BaiduNaviManager;
import com.baidu.navisdk.comapi.mapcontrol.BNMapController;
import com.baidu.navisdk.comapi.routeplan.BNRoutePlaner;
import com.baidu.navisdk.comapi.tts.BNTTSPlayer;
import com.baidu.navisdk.comapi.tts.BNavigatorTTSPlayer;
import com.baidu.navisdk.ui.routeguide.BNavigator;
import com.baidu.navisdk.ui.routeguide.IBNavigatorListener;
import com.baidu.navisdk.ui.widget.RoutePlanObserver;
import com.baidu.nplatform.comapi.map.MapGLSurfaceView;

public class BNavigatorActivity extends BaseActivity {
    
    private String tagName = this.getClass().getSimpleName();
    
    private IBNavigatorListener navListener = new BNavigatorListener(this);
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Below API 14, any existing map view is destroyed before a new one is created.
        if (Build.VERSION.SDK_INT < 14) {
            BaiduNaviManager.getInstance().destroyNMapView();
        }
        MapGLSurfaceView mView = BaiduNaviManager.getInstance().createNMapView(this);
        // Activity：必填
        // Bundle：必填，避免报空指针错误
        // View：仅导航全程模式使用时需要设置，其它情况可传null
        View view = BNavigator.getInstance().init(this, getIntent().getExtras(), mView);
        // The content view is the one returned by BNavigator.init, not a layout resource.
        setContentView(view);
        // 设置导航界面监听器
        BNavigator.getInstance().setListener(navListener);
        
        // 启动导航
        BNavigator.getInstance().startNav();
        
        // 非必需，初始化TTS，如果不想使用内置TTS，可以通过开发者接入，使用TTS播放SDK接口送出的播报接口进行自定义播放
        BNTTSPlayer.initPlayer();
        // The TTS listener and the route-plan jump listener are both built with this activity.
        BNavigatorTTSPlayer.setTTSPlayerListener(new TtsPlayerListener(this));
        // 启动时设置observer
        BNRoutePlaner.getInstance().setObserver(new RoutePlanObserver(this, new BNavigatorJumpListener(this)));
    }
    
    @Override
    public void onResume() {
        // The navigator resumes before the activity's own resume and the map controller after it;
        // onPause follows the same order.
        BNavigator.getInstance().resume();
        com.c.a.b_2.a(tagName);
        super.onResume();
        BNMapController.getInstance().onResume();
    }
    
    @Override
    public void onPause() {
        BNavigator.getInstance().pause();
        com.c.a.b_2.b(tagName);
        super.onPause();
        BNMapController.getInstance().onPause();
    }
    
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        BNavigator.getInstance().onConfigurationChanged(newConfig);
        super.onConfigurationChanged(newConfig);
    }
    
    @Override
    public void onBackPressed() {
        // super is not called, so the navigator alone decides what the back key does.
        BNavigator.getInstance().onBackPressed();
    }
    
    @Override
    public void onDestroy() {
        // Clearing the observer drops the RoutePlanObserver that was built with this activity.
        BNavigator.destory();
        BNRoutePlaner.getInstance().setObserver(null);
        super.onDestroy();
    }
    
}
