// Stand-in for the camera device library (not the real library): plain stand-in cameras, one per
// did, each with its own state, answering through the DeviceCallback on one background thread.
package vstc2.nativecaller;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

public class NativeCaller {

	private static DeviceCallback callback;

	/** The one worker thread: every answer and frame comes from it, in the order asked. */
	private static final ScheduledExecutorService worker = Executors.newSingleThreadScheduledExecutor(r -> {
		Thread t = new Thread(r, "camera stand-in");
		t.setDaemon(true);
		return t;
	});

	/** The cameras asked about so far (the ones "on the network"); touched only on the worker. */
	private static final Map<String, Cam> cams = new HashMap<String, Cam>();

	private static class Cam {
		final String did;
		int resolution = 1, brightness = 128, contrast = 128, flip, ir, mode, doorbell, doorPush, h264Data;
		String sysver = "48.52.1.57";
		/** Defense plans: packed values, 0 = empty slot, negative = off. */
		int[] plans = new int[21];
		ScheduledFuture<?> live, playback;

		Cam(String did) {
			this.did = did;
		}
	}

	private static int on(String did, Consumer<Cam> job) {
		worker.execute(() -> job.accept(cams.computeIfAbsent(did, Cam::new)));
		return 0;
	}

	public static void PPPPInitial(DeviceCallback cb) {
		callback = cb;
	}

	public static int StartPPPP(String did, String user, String pwd, int p2pMode, String account) {
		return on(did, c -> {
			callback.CallBack_PPPPMsgNotify(did, 0, 2);
			callback.CallBack_CameraStatusParams(did, c.sysver, "IPCAM", did, "1.0", "0", 0, 1, 0, 0);
		});
	}

	/** Answers status 0 (not connected). */
	public static int StopPPPP(String did) {
		return on(did, c -> {
			stop(c);
			callback.CallBack_PPPPMsgNotify(did, 0, 0);
		});
	}

	public static int StartPPPPLivestream(String did, int streamId, int substream) {
		return on(did, c -> {
			cancel(c.live);
			c.live = stream(c, false);
		});
	}

	public static int StopPPPPLivestream(String did) {
		return on(did, c -> cancel(c.live));
	}

	public static int StartPlayBack(String did, String fileName, int offset) {
		return on(did, c -> {
			cancel(c.playback);
			c.playback = stream(c, true);
		});
	}

	public static int StopPlayBack(String did) {
		return on(did, c -> cancel(c.playback));
	}

	public static int PPPPGetSystemParams(String did, int paramType) {
		return on(did, NativeCaller::params);
	}

	/** param 0 and 16 resolution, 1 brightness, 2 contrast, 3 mode, 5 flip, 14 IR. */
	public static int PPPPCameraControl(String did, int param, int value) {
		return on(did, c -> {
			switch (param) {
			case 0:
			case 16:
				c.resolution = value;
				break;
			case 1:
				c.brightness = value;
				break;
			case 2:
				c.contrast = value;
				break;
			case 3:
				c.mode = value;
				break;
			case 5:
				c.flip = value;
				break;
			case 14:
				c.ir = value;
				break;
			}
			params(c);
		});
	}

	public static int TransferMessage(String did, String msg, int cmd) {
		return on(did, c -> {
			Map<String, String> q = new HashMap<String, String>();
			for (String kv : msg.substring(msg.indexOf('?') + 1).split("&")) {
				int i = kv.indexOf('=');
				if (i > 0) {
					q.put(kv.substring(0, i), kv.substring(i + 1));
				}
			}
			String answer = "var result=0;";
			if (msg.startsWith("get_alarm_plan.cgi")) {
				answer = "";
				for (int i = 0; i < c.plans.length; i++) {
					answer += "var plan" + (i + 1) + "=" + c.plans[i] + ";";
				}
			} else if (msg.startsWith("set_alarm_plan.cgi")) {
				for (int i = 0; i < c.plans.length; i++) {
					if (q.containsKey("plan" + (i + 1))) {
						c.plans[i] = Integer.parseInt(q.get("plan" + (i + 1)));
					}
				}
			} else {
				if (msg.startsWith("set_sensorstatus.cgi")) {
					c.doorbell = Integer.parseInt(q.get("doorbell"));
				} else if (msg.startsWith("set_doorbell_push.cgi")) {
					c.doorPush = Integer.parseInt(q.get("value"));
				}
				// The other CGIs answer with the sensor status too, which the settings screen
				// reads from every answer.
				answer = (msg.startsWith("get_") ? "" : answer) + "var doorbell=" + c.doorbell + ";";
			}
			callback.CallBack_TransferMessage(did, answer, cmd);
		});
	}

	public static void StartSearch() {
		worker.execute(() -> {
			for (Cam c : cams.values()) {
				callback.CallBack_SearchResult("00:00:00:00:00:00", "IPCAM", c.did, "127.0.0.1", 81);
			}
		});
	}

	/** Stops every stream and forgets every camera. */
	public static void Free() {
		worker.execute(() -> {
			for (Cam c : cams.values()) {
				stop(c);
			}
			cams.clear();
		});
	}

	/** Makes the stand-in camera did raise a motion alarm, as motion in front of a real one would. */
	public static void motionAlarm(String did) {
		on(did, c -> callback.CallBack_AlarmNotify(did, 1));
	}

	/** Makes the stand-in camera did an H.264 one: its live frames come as YUV (h264Data 1). */
	public static void setH264(String did, boolean h264) {
		on(did, c -> c.h264Data = h264 ? 1 : 0);
	}

	private static void params(Cam c) {
		callback.CallBack_CameraParams(c.did, c.resolution, c.brightness, c.contrast, 0, 0, c.flip, 15, c.mode);
	}

	private static void stop(Cam c) {
		cancel(c.live);
		cancel(c.playback);
	}

	private static void cancel(ScheduledFuture<?> f) {
		if (f != null) {
			f.cancel(false);
		}
	}

	/**
	 * A solid grey frame every 100 ms, its size from the current resolution: JPEG 640x480 (0) or
	 * 320x240; YUV420 1280x720 shifted right by the resolution (0..5). Playback is always YUV.
	 */
	private static ScheduledFuture<?> stream(Cam c, boolean playback) {
		int[] n = { 0 };
		return worker.scheduleAtFixedRate(() -> {
			int h264Data = playback ? 1 : c.h264Data;
			int w = h264Data == 1 ? 1280 >> c.resolution : c.resolution == 0 ? 640 : 320;
			int h = h264Data == 1 ? 720 >> c.resolution : w * 3 / 4;
			byte[] buf;
			if (h264Data == 1) {
				buf = new byte[w * h * 3 / 2];
				Arrays.fill(buf, (byte) 128);
			} else {
				Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
				bmp.eraseColor(Color.GRAY);
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				bmp.compress(Bitmap.CompressFormat.JPEG, 80, out);
				buf = out.toByteArray();
			}
			int timestamp = n[0]++ * 100;
			if (playback) {
				callback.CallBack_PlaybackVideoData(c.did, buf, h264Data, buf.length, w, h, timestamp);
			} else {
				callback.CallBack_VideoData(c.did, buf, h264Data, buf.length, w, h, timestamp);
			}
		}, 0, 100, TimeUnit.MILLISECONDS);
	}
}
