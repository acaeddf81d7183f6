/*
 * Lists cameras with their push-notification support, binding rows from the caller's
 * `PushSustainStatueBean` list, which is held by reference. Each row shows a square thumbnail from
 * `BASE_SDCARD_IMAGES` + did + ".jpg", the name, the did and a fixed source label. The row's
 * status and the push1/push2 flags decide whether the status label shows and how the support
 * button and push-closed note look. Every bind of a row whose push1 is not "0" also sends a
 * `set_update_push_user.cgi` command to that camera through `NativeCaller.TransferMessage`, so
 * scrolling sends it again.
 */
package object.p2pipcam.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import object.p2pipcam.bean.PushSustainStatueBean;
import object.p2pipcam.content.ContentCommon;

import vstc2.nativecaller.NativeCaller;

import valdafen.camera.client.R;

public class MessageNotificationAdapter extends BaseAdapter {
    DisplayImageOptions options;
    private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
    private Context context;
    private LayoutInflater li;
    private ArrayList<PushSustainStatueBean> items;
    /**
     * Side length in pixels of the square thumbnail.
     */
    private int wh;

    public MessageNotificationAdapter(Context context, ArrayList<PushSustainStatueBean> pssbItems, int width) {
        this.context = context;
        this.items = pssbItems;
        this.wh = width;
        li = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the bean at `position` from the caller's list.
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = li.inflate(R.layout.weak_pwd_items, null);
            viewHolder = new ViewHolder();
            viewHolder.ivIcon = (ImageView) convertView
                    .findViewById(R.id.riv_weak_icon);
            viewHolder.tvName = (TextView) convertView
                    .findViewById(R.id.tv_weak_camera_name);
            viewHolder.tvStatus = (TextView) convertView
                    .findViewById(R.id.tv_weak_status);
            viewHolder.tvDid = (TextView) convertView
                    .findViewById(R.id.tv_weak_camera_did);
            viewHolder.tvSupport = (TextView) convertView
                    .findViewById(R.id.btn_start_weak_edit);
            viewHolder.tvFrom = (TextView) convertView
                    .findViewById(R.id.tv_from);
            viewHolder.tvPushSwitch = (TextView) convertView
                    .findViewById(R.id.tv_weak_push_switch);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The thumbnail is forced to `wh` x `wh` on every bind.
        ViewGroup.LayoutParams lp = new RelativeLayout.LayoutParams(wh, wh);
        viewHolder.ivIcon.setLayoutParams(lp);
        String imagefilepath = ContentCommon.BASE_SDCARD_IMAGES
                + items.get(position).getDid() + ".jpg";
        ImageLoader.getInstance().displayImage(imagefilepath,
                viewHolder.ivIcon, options, animateFirstListener);

        viewHolder.tvName.setText(items.get(position).getName());
        viewHolder.tvDid.setText(items.get(position).getDid());
        viewHolder.tvFrom.setText(context
                .getString(R.string.devicecontrol_devicesource_eye4));
        // A null status is defaulted to "2" and written back into the bean, so later binds and
        // anyone else holding the list see "2".
        if (items.get(position).getStatu() == null) {
            items.get(position).setStatu("2");
        }
        // Any status other than "2" shows the status label and also gives the support button the
        // `weak_not_click` background below.
        if (!items.get(position).getStatu().equals("2")) {
            viewHolder.tvStatus.setVisibility(View.VISIBLE);
        } else {
            viewHolder.tvStatus.setVisibility(View.GONE);
        }
        // `push1` and `push2` must be non-null, because calling `equals` on null throws. A push1
        // of "0" shows a disabled "no support" button and hides the push note.
        if (items.get(position).getPush1().equals("0")) {
            if (!items.get(position).getStatu().equals("2")) {
                viewHolder.tvSupport.setBackgroundResource(R.drawable.weak_not_click);
            } else {
                viewHolder.tvSupport.setBackgroundResource(R.drawable.weak_btn);
            }
            viewHolder.tvSupport.setEnabled(false);
            viewHolder.tvSupport.setText(context
                    .getString(R.string.message_notify_nosupport));
            viewHolder.tvPushSwitch.setVisibility(View.GONE);
        } else {
            if (!items.get(position).getStatu().equals("2")) {
                viewHolder.tvSupport.setBackgroundResource(R.drawable.weak_not_click);
            } else {
                viewHolder.tvSupport
                        .setBackgroundResource(R.drawable.msg_notify_camera_support);
            }
            viewHolder.tvSupport.setEnabled(true);
            viewHolder.tvSupport.setText(context
                    .getString(R.string.message_notify_support));

            // "1" hides the note and "0" shows "(" + push-closed text + ")"; any other value also
            // hides it.
            if (items.get(position).getPush2().equals("1")) {
                viewHolder.tvPushSwitch.setVisibility(View.GONE);
            } else if (items.get(position).getPush2().equals("0")) {
                viewHolder.tvPushSwitch.setVisibility(View.VISIBLE);
                viewHolder.tvPushSwitch.setText("("
                        + context.getString(R.string.message_notify_push_close)
                        + ")");
            } else {
                viewHolder.tvPushSwitch.setVisibility(View.GONE);
            }
            // The command uses the fixed user "admin" and puts the bean's password into both
            // `loginpas` and `pwd`; it runs on every bind, not once per camera.
            NativeCaller.TransferMessage(
                    items.get(position).getDid(),
                    "set_update_push_user.cgi?loginuse=admin&loginpas="
                            + items.get(position).getPwd() + "&user=admin&pwd="
                            + items.get(position).getPwd(), 1);
        }

        return convertView;
    }

    private static class AnimateFirstDisplayListener extends
            SimpleImageLoadingListener {

        /**
         * This is a separate static list from the one in the other adapter's listener, so an image
         * faded in there fades in again here the first time.
         */
        static final List<String> displayedImages = Collections
                .synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingComplete(String imageUri, View view,
                                      Bitmap loadedImage) {
            if (loadedImage != null) {
                ImageView imageView = (ImageView) view;
                boolean firstDisplay = !displayedImages.contains(imageUri);
                if (firstDisplay) {
                    FadeInBitmapDisplayer.animate(imageView, 500);
                    displayedImages.add(imageUri);
                }
            }
        }
    }

    /**
     * tvSupport is the button-style view at btn_start_weak_edit that tells push support.
     */
    class ViewHolder {
        ImageView ivIcon;
        /**
         * `tvStatus` is visible only when the status is not "2"; `tvPushSwitch` can appear only on
         * rows whose push1 is not "0" and whose push2 is "0".
         */
        TextView tvName, tvDid, tvStatus, tvFrom, tvSupport, tvPushSwitch;

    }
}
