/*
 * Supplies the five fixed rows of a side menu, mapping each position to a title string and an icon
 * drawable, with the switch image hidden on every row. It also manages a private preference file
 * "listtype" whose key "type" holds "big" (the default) or "small". `swtichOnclick` flips that
 * value, swaps the switch image to match and sends the broadcast "com.intent.listtype.change".
 */
package object.p2pipcam.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import object.p2pipcam.utils.LogTools;

import valdafen.camera.client.R;

public class LeftViewListViewAdapter extends BaseAdapter {

    private final static String TAG = "ListViewAdapter";
    private LayoutInflater mInflater;
    private Context mContext;

    public LeftViewListViewAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
        mContext = context;

    }

    @Override
    public int getCount() {
        // The fixed count matches the five cases 0-4 handled in `getView`.
        return 5;

    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // The row layout is inflated only for a new row, and its three views are cached in a
        // holder stored as the view's tag for reuse.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.leftview_listview_item, null);
            viewHolder = new ViewHolder();
            viewHolder.picIcon = (ImageView) convertView.findViewById(R.id.iconImage);
            viewHolder.title = (TextView) convertView.findViewById(R.id.itemText);
            viewHolder.picSwitch = (ImageView) convertView.findViewById(R.id.list_switch);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Every case sets the title, icon and switch visibility, so a recycled row never keeps the
        // previous row's content.
        switch (position) {
            case 0:
                viewHolder.title.setText(R.string.leftview_list_device);
                viewHolder.picSwitch.setVisibility(View.GONE);
                viewHolder.picIcon.setBackgroundResource(R.drawable.leftview_listview_item_1);
                break;
            case 1:
                viewHolder.title.setText(R.string.leftview_list_message);
                viewHolder.picSwitch.setVisibility(View.GONE);
                viewHolder.picIcon.setBackgroundResource(R.drawable.leftview_listview_item_2);
                break;
            case 2:
                viewHolder.title.setText(R.string.leftview_list_photo);
                viewHolder.picSwitch.setVisibility(View.GONE);
                viewHolder.picIcon.setBackgroundResource(R.drawable.leftview_listview_item_3);
                break;
            case 3:
                viewHolder.title.setText(R.string.safety_center);
                viewHolder.picSwitch.setVisibility(View.GONE);
                viewHolder.picIcon.setBackgroundResource(R.drawable.leftview_listview_item_4);
                break;
            case 4:
                viewHolder.title.setText(R.string.main_more);
                viewHolder.picSwitch.setVisibility(View.GONE);
                viewHolder.picIcon.setBackgroundResource(R.drawable.leftview_listview_item_9);
                break;
            default:
                break;
        }

        return convertView;
    }

    class ViewHolder {
        public ImageView picIcon;
        public ImageView picSwitch;
        public TextView title;
    }

    /**
     * Returns "big" when nothing has been stored yet.
     */
    private String getListType() {
        SharedPreferences sp = mContext.getSharedPreferences("listtype", Context.MODE_PRIVATE);
        return sp.getString("type", "big");
    }

    /**
     * `commit` writes synchronously, so a later `getListType` or any receiver of the broadcast
     * reads the new value.
     */
    private void setListType(String typeString) {
        LogTools.LogWe("setListType" + typeString);
        SharedPreferences sp = mContext.getSharedPreferences("listtype", Context.MODE_PRIVATE);
        sp.edit().putString("type", typeString).commit();
    }

    class swtichOnclick implements View.OnClickListener {
        private ImageView picswitch;

        public swtichOnclick(ImageView picSwitch) {
            this.picswitch = picSwitch;
        }

        @Override
        public void onClick(View view) {
            // Only an exact "small" switches back to "big" with the open image; any other stored
            // value switches to "small" with the closed image.
            if (getListType().equals("small")) {
                picswitch.setBackgroundResource(R.drawable.leftview_switch_open);
                setListType("big");
            } else {
                picswitch.setBackgroundResource(R.drawable.leftview_switch_colsed);
                setListType("small");
            }
            // Sent after the preference write, so listeners reacting to the broadcast see the
            // updated list type.
            Intent it = new Intent("com.intent.listtype.change");
            mContext.sendBroadcast(it);

        }
    }
}
