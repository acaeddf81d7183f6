/*
 * Sets up the main screen: it picks the local database for the logged-in account, tints the system
 * bars, and puts a camera grid fragment in the content frame with a menu fragment behind it. It
 * also sets scaling animations for both layers. The sliding menu is kept in a static field so the
 * menu fragment can toggle it through showView, which works only after onCreate has run. The back
 * key closes an open menu first; otherwise it needs two presses within 3 seconds to finish. On
 * destroy it frees native camera resources, stops the bridge service, resets the flow counters and
 * clears the "isexit" flag that onCreate set.
 */
package vstc.vscam.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.vstarcam.slidingmenu.lib.app.SlidingFragmentActivity;
import com.vstc.slidingmenu.lib.SlidingMenu;

import object.p2pipcam.data.LocalCameraData;
import object.p2pipcam.data.SharedFlowData;
import object.p2pipcam.utils.CharacterUtils;
import object.p2pipcam.utils.DatabaseUtil;
import object.p2pipcam.utils.DuoVstcSharedPreferenceUtil;
import object.p2pipcam.utils.LogTools;
import object.p2pipcam.utils.MySharedPreferenceUtil;

import vstc.vscam.catcherror.MyApplication;
import vstc.vscam.sqlite.LoginTokenDB;

import vstc2.nativecaller.NativeCaller;

import valdafen.camera.client.BridgeService;
import valdafen.camera.client.CamerGridActivity;
import valdafen.camera.client.R;

public class FragmentMainActivity extends SlidingFragmentActivity{

	/**
	 * Static so showView can reach it without an instance; it holds the menu of the most recently
	 * created activity and is null until onCreate assigns it.
	 */
	private static SlidingMenu sm = null;
	private Fragment fragment;
	private Fragment menu_fragment;
	private SystemBarTintManager mTintManager;
	private DatabaseUtil dbUtil = null;
	private LoginTokenDB loginDB = null;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogTools.LogWe("FragmentMainActivity oncreate");
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); 
        setContentView(R.layout.fragment_mainview);
        MyApplication.getInstance().addActivity(this);
        // Stays true while this screen is alive; onDestroy writes false.
        MySharedPreferenceUtil.putBoolean(this, "isexit", true);

        dbUtil = new DatabaseUtil(this);  
        loginDB = new LoginTokenDB(this);
        
        // Must come after dbUtil and loginDB are built, because getDBName uses both.
        getDBName();
        
		mTintManager = new SystemBarTintManager(this);
		mTintManager.setStatusBarTintEnabled(true);
		mTintManager.setNavigationBarTintEnabled(true);
		applySelectedColor(getResources().getColor(R.color.color_startcode_bg));
        // When the content layout already contains menu_frame, the menu is embedded, so an empty
        // view goes behind and sliding is disabled; otherwise the menu frame layout goes behind
        // and can be swiped full screen.
        if (findViewById(R.id.menu_frame) == null) {
            setBehindContentView(R.layout.fragment_menu_frame);
            getSlidingMenu().setSlidingEnabled(true);
            getSlidingMenu().setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
        } else {
            View v = new View(this);
            setBehindContentView(v);
            getSlidingMenu().setSlidingEnabled(false);
            getSlidingMenu().setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
        }
        // set the Above View
        if (savedInstanceState != null){
        	fragment = getSupportFragmentManager().getFragment(savedInstanceState, "mContent");
        	menu_fragment = getSupportFragmentManager().getFragment(savedInstanceState, "menuContent");
        }
        if (fragment == null){
        	fragment = new CamerGridActivity(this);
        }
        if (menu_fragment == null){
        	menu_fragment = new MenuFragment(this);
        }
        //开启 fragment 的事务
        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commit();
        // set the Behind View 
        getSupportFragmentManager().beginTransaction().replace(R.id.menu_frame, menu_fragment).commit();
        sm = getSlidingMenu();
        sm.setBehindOffsetRes(R.dimen.slidingmenu_offset);
        sm.setFadeEnabled(false);
        sm.setBehindScrollScale(0.25f);
        sm.setFadeDegree(0.25f);
        sm.setBackgroundImage(R.drawable.img_frame_background);
        sm.setBehindCanvasTransformer(new SlidingMenu.CanvasTransformer() {
            @Override
            public void transformCanvas(Canvas canvas, float percentOpen) {
                // The behind layer grows as the menu opens: percentOpen 0 gives 0.75, 0.5 gives
                // 0.875 and 1 gives 1.0.
                float scale = (float) (percentOpen*0.25 + 0.75);
                canvas.scale(scale, scale, -canvas.getWidth()/2, canvas.getHeight()/2);
            }
        });
        sm.setAboveCanvasTransformer(new SlidingMenu.CanvasTransformer() {
			@Override
			public void transformCanvas(Canvas canvas, float percentOpen) {
				// The content layer shrinks as the menu opens: percentOpen 0 gives 1.0 and 1 gives
				// 0.75, pivoting on the left edge at mid height.
				float scale = (float) (1-percentOpen*0.25);
				canvas.scale(scale, scale, 0, canvas.getHeight()/2);
			}
		});
        // Closing restores the default bar tint, and opening switches to colors that match the
        // menu background, so the bars follow the visible layer.
        sm.setOnClosedListener(new SlidingMenu.OnClosedListener() {
			@Override
			public void onClosed() {
				applySelectedColor(getResources().getColor(R.color.color_startcode_bg));
				mTintManager.setStatusBarTintEnabled(true);
				mTintManager.setNavigationBarTintEnabled(true);
			}
		});
        sm.setOnOpenListener(new SlidingMenu.OnOpenListener() {
			@Override
			public void onOpen() {
				mTintManager.setStatusBarTintEnabled(true);
				mTintManager.setNavigationBarTintEnabled(true);
				mTintManager.setNavigationBarTintColor(getResources().getColor(R.color.fragment_buttom_bg));
				mTintManager.setStatusBarTintDrawable(getResources().getDrawable(R.drawable.img_frame_background_top));
			}
		});
    }

	
	
	 /**
	  * Chooses the database name for the account in three cases. A name already mapped in loginDB
	  * is used as is. Otherwise a name kept in the older preference store is copied into loginDB
	  * and used. Otherwise a random name is generated and recorded. loginDB stays open only for
	  * this method.
	  */
	 private void getDBName(){  
	    	Context con = getApplicationContext();
	    	
	    	String accountname 
	    	= MySharedPreferenceUtil.getString(con, "accountname", "vstarcam");
	    	String myAccName = DuoVstcSharedPreferenceUtil.getAccName(con, accountname, null);
			loginDB.open();
	    	String loginDB_dbname = loginDB.getDBNameByLoginUser(accountname);
	    	LogTools.logW("accountname:"+accountname+",myAccName:"+myAccName+",loginDB_dbname:"+loginDB_dbname);
	    	if(loginDB_dbname!=null){
	    		//1.登录用户在数据库中已存在
	    		dbUtil.setDbName(loginDB_dbname);
	    	}else{
	    		//3.登录用户第一次登录
	    		if(myAccName!=null){
	    			loginDB.saveDBNameByLoginUser(accountname,myAccName);
	    			dbUtil.setDbName(myAccName);
	    			// Overwrites the old preference entry with null, so later launches skip this
	    			// branch and find the name in loginDB instead.
	    			DuoVstcSharedPreferenceUtil.saveAccName(con, accountname, null);
	    		}else{
	    			//2.新用户第一次登录到系统
	    			String randomStr = CharacterUtils.getRandomString();
	    			LogTools.LogWe("new db name:"+randomStr);
	    			dbUtil.setDbName(randomStr);
	    			loginDB.saveDBNameByLoginUser(accountname, randomStr);
	    		}
	    	}
	    	loginDB.close();
	    }
	
	protected void onStart() {
		super.onStart();
	}
	
	private void applySelectedColor(int value) {
		mTintManager.setTintColor(value);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		LogTools.LogWe("FragmentMainActivity onSaveInstanceState");
		// These keys must match the ones read back in onCreate.
		getSupportFragmentManager().putFragment(outState, "mContent", fragment);
		getSupportFragmentManager().putFragment(outState, "menuContent", menu_fragment);
	}
	/**
	 * Needs onCreate to have assigned sm first.
	 */
	public static void showView(){
		sm.toggle();
	}

	/**
	 * Time of the last back press that showed the toast; starting at 0 makes the first press
	 * always count as more than 3000 ms.
	 */
	private long firstime=0;
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK ) { // 确定按键退出，本例用两次按键实现      
			// An open menu takes the back press and only closes, so the exit timer is not started.
			if(sm.isMenuShowing())
			{
				sm.toggle();
				return false;
			}
			long secondtime=System.currentTimeMillis();	         
			// Example: a press at t=10000 shows the toast and sets firstime to 10000. A press at
			// 11500 (a gap of 1500) finishes the activity. A press at 14000 instead (a gap of
			// 4000) shows the toast again.
			if(secondtime-firstime>3000){ 
				//如果两次按键时间间隔大于3秒，则不退出

				Toast.makeText(this, this.getString(R.string.alert_toast),100).show();
				firstime=System.currentTimeMillis();	

				return true;
			}
			else {  
				//两次按键为未超过3秒，退出程序	       
				this.finish(); 
			}	               
	    }
		// Reached after finish() or for any other key.
		return super.onKeyDown(keyCode, event);
	}
	private void FreeJNI()
	{
		LogTools.LogWe(" FreeJNI   1");
		// Clears the cached camera data before the native layer is freed.
		LocalCameraData.clearAllData();
		NativeCaller.Free();
		LogTools.LogWe(" FreeJNI  2");

	}
	
	
	public void finish() {
		super.finish();
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		FreeJNI();
		MySharedPreferenceUtil.putBoolean(this, "isexit", false);
		Intent intent = new Intent();
		intent.setClass(this, BridgeService.class);
		stopService(intent);
		
		
		// Resets the stored mobile and wifi flow totals to 0.0.
		SharedFlowData.setSharedPreference3gFlowData(0.0, getApplicationContext());
		SharedFlowData.setSharedPreferencewifiFlowData(0.0, getApplicationContext());
	}
		
}
