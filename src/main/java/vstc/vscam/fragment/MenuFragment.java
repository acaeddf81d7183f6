/*
 * Builds the left menu, which shows the user's avatar and display name along with entries that
 * open other screens. The avatar is read from a PNG named after the account in the install path.
 * If that file is missing, a background GetUserInfoRunnable fetches the profile and posts message
 * 1 to userInfoHandler. The handler then shows the name, downloads the image, saves it with write
 * and posts message 5 to display it. Message 6 shows the stored nickname, or starts a fetch when
 * none is stored. The fragment registers as the avatar-change listener of two activities, so
 * changeLog reloads the icon.
 */
package vstc.vscam.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import object.p2pipcam.adapter.LeftViewListViewAdapter;
import object.p2pipcam.data.LoginData;
import object.p2pipcam.utils.CircularImage;
import object.p2pipcam.utils.LogTools;
import object.p2pipcam.utils.MyChangeLogIconInterface;
import object.p2pipcam.utils.MySharedPreferenceUtil;
import object.p2pipcam.utils.UserInfo;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

import vstc.vscam.net.WebData;

import valdafen.camera.client.CamerGridActivity;
import valdafen.camera.client.CamerListViewActivity;
import valdafen.camera.client.CameraAndNVSControlActivity;
import valdafen.camera.client.DeviceZoneActivity;
import valdafen.camera.client.FragmentSettingActivity;
import valdafen.camera.client.LocalPicAndVideoActivity;
import valdafen.camera.client.R;
import valdafen.camera.client.SafetyCenterActivity;
import valdafen.camera.client.SmartLifeMainActivity;
import valdafen.camera.client.UserSettingActivity;

/**
 * The lint suppression is needed because the fragment has no default constructor, only one taking
 * the host context.
 */
@SuppressLint("ValidFragment")
public class MenuFragment extends Fragment implements AdapterView.OnItemClickListener, View.OnClickListener, MyChangeLogIconInterface {

	private ListView leftlistview;
	private TextView tv_name,tvName;
	private CircularImage user_photo;
	private UserInfo userInfo = null;
	private LinearLayout left_video, left_life, left_zone;
	private String loginUser = null;
	
	private Context con = null;
	public MenuFragment(Context context){
		this.con = context;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Log.e("info", "MenuFragment onCreateView");
		View view = inflater.inflate(R.layout.main_layout_left, null);
		leftlistview = (ListView) view.findViewById(R.id.left_listview);
		LeftViewListViewAdapter adapter = new LeftViewListViewAdapter(getActivity());
		tv_name = (TextView) view.findViewById(R.id.user_name);
		leftlistview.setAdapter(adapter);
		leftlistview.setOnItemClickListener(this);
		
		user_photo = (CircularImage) view.findViewById(R.id.user_photo);
		user_photo.setOnClickListener(this);
		
		left_video = (LinearLayout)view.findViewById(R.id.left_video_layout);
		left_video.setOnClickListener(this);
		left_life = (LinearLayout)view.findViewById(R.id.left_smart_layout);
		left_life.setOnClickListener(this);
		left_zone = (LinearLayout)view.findViewById(R.id.left_zone_layout);
		left_zone.setOnClickListener(this);
		
		tvName = (TextView)view.findViewById(R.id.tv_lfet_accountname);
		return view;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//监听头像变化
		UserSettingActivity.setMyChangeLogIconInterface(this);
		CamerGridActivity.setMyChangeLogIconInterface(this);
		loginUser = getActivity().getIntent().getStringExtra("accname");
		
		Log.e("info", "MenuFragment onCreate:"+loginUser);
		
	}

	@Override
	public void onStart() {
		super.onStart();
		// Reloads the icon and name each time the menu becomes visible.
		getUserIcon();
	}
	
	public void getUserIcon()
	{
		// Does nothing if the fragment is detached or no account name is stored. With a cached
		// file it posts 5 with the bitmap and then 6 for the name, both handled in queue order.
		// Without one, it fetches the profile in the background.
		if (getActivity()!=null&&MySharedPreferenceUtil.getString(getActivity(), "accountname", null)!=null)
		{
			File file = new File(LoginData.insatllPath(getActivity())
					+ MySharedPreferenceUtil.getString(getActivity(), "accountname", null)
					+ ".png");
			if (!file.exists()) {

				new Thread(new GetUserInfoRunnable()).start();
			} else
			{
				Bitmap bit = BitmapFactory.decodeFile(LoginData
						.insatllPath(getActivity())
						+ MySharedPreferenceUtil.getString(getActivity(), "accountname", null) + ".png");
				Message msg1 = userInfoHandler.obtainMessage();
				msg1.obj = bit;
				msg1.what = 5;
				msg1.sendToTarget();
				userInfoHandler.sendEmptyMessage(6);
			}
		}
	}

	/**
	 * Creates only the last directory level, encodes the bitmap as PNG into memory and then writes
	 * the bytes. It returns true only when writing and both closes succeed. PNG is lossless, so
	 * the quality value 80 has no effect.
	 */
	public boolean write(Bitmap bm, String path, String name) {
		boolean isSucceed = false;
		File file = new File(path);
		if (!file.exists())
			file.mkdir();

		File dirfile = new File(path + name);
		FileOutputStream out = null;
		ByteArrayOutputStream baos = null;
		try {
			if (!dirfile.exists())
				dirfile.createNewFile();

			baos = new ByteArrayOutputStream();
			out = new FileOutputStream(dirfile);
			bm.compress(Bitmap.CompressFormat.PNG, 80, baos);
			out.write(baos.toByteArray());
			out.flush();
			isSucceed = true;
		} catch (Exception e) {
			isSucceed = false;
		} finally {
			try {
				baos.close();
				out.close();
			} catch (Exception e) {
				isSucceed = false;
			}
		}

		return isSucceed;
	}

	@Override
	public void onPause() {
		super.onPause();
		LogTools.LogWe("Menu onPause");
	}

	@Override
	public void onResume() {
		super.onResume();
		LogTools.LogWe("Menu onResume");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		startActivity(position);
	}

	/**
	 * Positions 0 to 4 map to screens; any other position leaves c null and nothing starts.
	 */
	private void startActivity(int position) {
		Class c = null;
		if (position == 0) {
			c = CameraAndNVSControlActivity.class;
		}
		if (position == 1) {
			c = CamerListViewActivity.class;
			
		}
		if (position == 2) {
			c = LocalPicAndVideoActivity.class;
		}
		if (position == 3) {
			c = SafetyCenterActivity.class;
		}
		if (position == 4) {
			c = FragmentSettingActivity.class;
		}
		if (c != null) {
			Intent it = new Intent(getActivity(), c);
			startActivity(it);
			this.getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.user_photo:
			Intent it = new Intent(getActivity(), UserSettingActivity.class);
			startActivity(it);
			this.getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
			break;
		case R.id.left_video_layout:
			// The video entry only toggles the host's sliding menu, returning the user to the
			// camera grid.
			FragmentMainActivity.showView();
			break;
		case R.id.left_smart_layout:
			Intent smartIntent = new Intent(getActivity(), SmartLifeMainActivity.class);
			startActivity(smartIntent);
			this.getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
			break;
		case R.id.left_zone_layout:
			Intent zoneintent = new Intent(getActivity(), DeviceZoneActivity.class);
			startActivity(zoneintent);
			this.getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
			break;
		}
	}

	// 用户个人信息用户图标以及名称
	private Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Bitmap bmp = (Bitmap) msg.obj;
			user_photo.setImageBitmap(bmp);
		}
	};
	/**
	 * Created with the looper of the thread that builds the fragment. What 1 means a parsed
	 * profile is in userInfo, 5 carries a Bitmap to show, and 6 loads the nickname from
	 * preferences.
	 */
	private Handler userInfoHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				if (userInfo != null) {
					// The placeholder values listed here are neither shown nor saved as
					// "linkname".
					if (userInfo.getName() != null
							&& !userInfo.getName().equals("null")&& !userInfo.getName().equals(" ")
							&& !userInfo.getName().equals("-1") && !userInfo.getName().equals("未填写")) {
						tvName.setText(userInfo.getName());
						if(getActivity() != null)
							MySharedPreferenceUtil.putString(getActivity(), "linkname", userInfo.getName());
					}

					if (getActivity() != null) {
						final String path = LoginData
								.insatllPath(getActivity())
								+ userInfo.getAccountName() + ".png";

						File file = new File(path);
						// With no cached avatar, it stops when offline, and it skips the download
						// when imagehead is "0".
						if (!file.exists()) {
							if (!isNetworkAvailable()) {
								return;
							}
							if (!userInfo.getIamgeId().equals("0")) {
								new Thread(new Runnable() {
									@Override
									public void run() {
										// The imagehead value is used directly as the request URL.
										HttpGet httpRequest = new HttpGet(userInfo.getIamgeId());
										HttpClient httpclient = new DefaultHttpClient();
										try {
											HttpResponse httpResponse = httpclient.execute(httpRequest);
											if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
												HttpEntity httpEntity = httpResponse.getEntity();
												InputStream is = httpEntity.getContent();
												System.out.println(is.available());
												System.out.println("Get, Yes!");
												final Bitmap bitmap = BitmapFactory.decodeStream(is);
												// The bitmap is posted as message 5 whether or not
												// saving it succeeded.
												write(bitmap, LoginData.insatllPath(getActivity()),
														userInfo.getAccountName() + ".png");
												Message msg = userInfoHandler.obtainMessage();
												msg.obj = bitmap;
												msg.what = 5;
												msg.sendToTarget();
												is.close();
											}
										} catch (ClientProtocolException e) {
											e.printStackTrace();
										} catch (IOException e) {
											e.printStackTrace();
										}
									}
								}).start();
							}

						} else {
							// A cached avatar is decoded and posted as message 5, so all display
							// goes through one case.
							if (getActivity() != null) {
								Bitmap bit = BitmapFactory.decodeFile(LoginData.insatllPath(getActivity())
												+ userInfo.getAccountName() + ".png");
								Message msg1 = userInfoHandler.obtainMessage();
								msg1.obj = bit;
								msg1.what = 5;
								msg1.sendToTarget();
							}
						}
					}
				}
				break;
			case 5:
				Bitmap bit = (Bitmap) msg.obj;
				user_photo.setImageBitmap(bit);
				break;
			case 6:
				if (getActivity() != null) {
					// Falling back to the "not set" string marks a missing nickname. In that case
					// a fetch is started, and its message 1 stores "linkname" when a real name
					// comes back.
					String niackName = MySharedPreferenceUtil.getString(getActivity(), "linkname", getResources().getString(R.string.camera_main_start_pwd_notset));
					if (niackName.equals(getResources().getString(R.string.camera_main_start_pwd_notset))) {
						new Thread(new GetUserInfoRunnable()).start();
					} else {
						tvName.setText(niackName);
					}
				}
				break;

			}
		};
	};
	
	
	/**
	 * Returns true as soon as any network reports CONNECTED, and false when there is no
	 * ConnectivityManager or no connected network.
	 */
	public boolean isNetworkAvailable() {
		Context context = getActivity().getApplicationContext();
		ConnectivityManager connectManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectManager == null) {
			return false;
		} else {
			NetworkInfo[] info = connectManager.getAllNetworkInfo();
			if (info != null) {
				for (int i = 0; i < info.length; i++) {
					if (info[i].getState() == NetworkInfo.State.CONNECTED) {
						return true;
					}
				}
			}
		}
		return false;
	}
	
	
	/**
	 * Waits for the login auth key by checking up to three times, sleeping one second after each
	 * miss (null or "-1"). Example: if the key appears after 1.5 s, the first two checks sleep and
	 * the third sends the request. Once the key is present it makes exactly one request and leaves
	 * the loop whatever the outcome. An interrupted sleep does not decrement the counter.
	 */
	class GetUserInfoRunnable implements Runnable {
		public void run() {
			int loginUserInfoCount = 3;
			while (loginUserInfoCount > 0) {
				if ((LoginData.LOGIN_SUCESS_AUTHKEY_NEW != null)
						&& (!(LoginData.LOGIN_SUCESS_AUTHKEY_NEW
								.equals("-1")))) {
					String parkey = "getUserinfo";
					String[] params = {parkey, LoginData.LOGIN_SUCESS_AUTHKEY_NEW};
					String xmldata = WebData.sendHttpMessge(parkey, params);
					if (xmldata != null) {
						try {
							// The reply is parsed as JSON. optInt returns 0 for a missing field,
							// so a reply without "ret" and "errcode" also counts as success.
							JSONObject info = new JSONObject(xmldata);
							int rec = info.optInt("ret");
							int errcode = info.optInt("errcode");
							if (rec == 0 && errcode == 0) {
								userInfo = new UserInfo();
								String name = info.optString("name");
								String realname = info.optString("realname");
								String tel = info.optString("tel");
								String email = info.optString("email");
								String addr = info.optString("addr");
								int loginnum = info.optInt("loginnum");
								String lasttime = info.optString("lasttime");
								String imagehead = info.optString("imagehead");
								String createip = info.optString("createip");
								String ispwdtry = info.optString("ispwdtry");

								// The server's "name" becomes the account name, used for the
								// avatar file, and "realname" becomes the displayed name.
								userInfo.setAccountName(name);
								userInfo.setName(realname);
								userInfo.setPhone(tel);
								userInfo.setEmail(email);
								userInfo.setAddress(addr);
								userInfo.setLoginCount(loginnum);
								userInfo.setLastLoginTime(lasttime);
								userInfo.setIamgeId(imagehead);
								userInfo.setIP(createip);
								userInfo.setPermitAlterUerName(ispwdtry);

								Message msg = userInfoHandler.obtainMessage();
								msg.obj = userInfo;
								msg.what = 1;
								msg.sendToTarget();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					break;
				} else {
					try {
						Thread.sleep(1000);
						loginUserInfoCount -= 1;
					} catch (InterruptedException e1) {
						e1.printStackTrace();
					}
				}
			}
		}
	}

	//监听修改头像时更新头像
	@Override
	public void changeLog() {
		// Reloads the avatar after one of the registered activities reports a change.
		getUserIcon();
	}
	
}
