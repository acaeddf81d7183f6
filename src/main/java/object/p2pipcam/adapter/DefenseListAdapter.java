/*
 * Shows a camera's alarm schedule entries as list rows and keeps them in the shared `defense`
 * list. Each entry is a one-pair map from a plan id to a packed plan int. The sign of the int
 * marks the plan as switched on or off; bits 0-10 hold the start minute, bits 12-22 the end minute
 * and bits 24-30 the weekdays. `addPlan`, `notify` and `removePlan` edit the list but never call
 * `notifyDataSetChanged`, so the caller must refresh the list view. Tapping a row's toggle flips
 * the sign in place and reports the new value through `CameraSetDefenseActivity.editPlanValid`.
 */
package object.p2pipcam.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.ToggleButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import object.p2pipcam.utils.LogTools;

import vstc.vscam.camerset.CameraSetDefenseActivity;

import valdafen.camera.client.R;

public class DefenseListAdapter extends BaseAdapter {


    private CameraSetDefenseActivity cameraSetDefenseActivity;
    /**
     * Every element is built by `addPlan` with exactly one entry, the plan id mapped to its packed
     * value; `getView` and the click listener read that single entry through the first element of
     * `entrySet`.
     */
    public ArrayList<Map<Integer, Integer>> defense;
    private LayoutInflater inflater;
    /**
     * Shared by all rows and reassigned on every `getView` call, so it only points at the row
     * currently being bound.
     */
    private ViewHolder holder;
    private Context con;

    public DefenseListAdapter(CameraSetDefenseActivity Activity) {
        this.cameraSetDefenseActivity = Activity;
        this.con = Activity;
        defense = new ArrayList<Map<Integer, Integer>>();
        inflater = LayoutInflater.from(cameraSetDefenseActivity);
    }

    @Override
    public int getCount() {
        return defense.size();//返回数组的长度
    }

    @Override
    public Object getItem(int arg0) {
        return null;
    }

    @Override
    public long getItemId(int arg0) {
        return 0;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.defenseitem_layout, null);
            holder = new ViewHolder();
            //得到各个控件的对象
            holder.time = (TextView) convertView.findViewById(R.id.tv_time);
            holder.alarmStatus = (TextView) convertView.findViewById(R.id.tv_alarm);
            holder.week = (TextView) convertView.findViewById(R.id.tvdate);
            holder.defenseStatus = (ToggleButton) convertView.findViewById(R.id.plan_switch);
            convertView.setTag(holder);//绑定ViewHolder对象
        } else {
            holder = (ViewHolder) convertView.getTag();//取出ViewHolder对象
        }


        Map<Integer, Integer> item = defense.get(position);
        // A map with no entry would throw `NoSuchElementException` here.
        int itemplan = item.entrySet().iterator().next().getValue();
        LogTools.LogWe("itemplan:" + itemplan);
        // A negative value means the plan is off, and the absolute value restores the bit layout.
        // Example: 08:00-18:00 on the bit-25 day packs to 480 + (1080 << 12) + (1 << 25) =
        // 37978592; when off it is stored as -37978592.
        if (itemplan < 0) {
            holder.defenseStatus.setChecked(false);
            itemplan = Math.abs(itemplan);

        } else {
            holder.defenseStatus.setChecked(true);
        }
        holder.week.setText(getWeekPlan(itemplan));
        // The 11-bit mask allows values 0..2047, enough for the 1440 minutes of a day; in the
        // example, 480 becomes "08:00".
        int bStarttime = itemplan & 0x7ff; //0000 0111 1111 1111
        // In the example, (37978592 >> 12) & 0x7ff = 1080, shown as "18:00".
        int bEndTime = (itemplan >> 12) & 0x7ff;// 0x7ff << 12
        holder.time.setText(getTime(bStarttime) + "-" + getTime(bEndTime));
        // A fresh listener is attached on every bind so that a recycled row's toggle acts on this
        // row's map and position, not on an earlier row's.
        holder.defenseStatus.setOnClickListener(new usedOnclickListener(holder.defenseStatus, item, position));
        return convertView;
    }

    private String getWeekPlan(int week) {
        String weekPlan = "";
        // Only bits 24-30 are read. Bit 24 maps to `plan_day_7` and bits 25-30 map to
        // `plan_day_1`..`plan_day_6`. Each set day adds its name plus a space, and no set bits
        // give an empty string.
        for (int i = 24; i < 31; i++) {
            if (((week >> i) & 1) == 1) {// 取出一周中每天的报警情况
                switch (i) {
                    case 24:
                        weekPlan = weekPlan + con.getResources().getString(R.string.plan_day_7) + " ";
                        break;
                    case 25:
                        weekPlan = weekPlan + con.getResources().getString(R.string.plan_day_1) + " ";
                        break;
                    case 26:
                        weekPlan = weekPlan + con.getResources().getString(R.string.plan_day_2) + " ";
                        break;
                    case 27:
                        weekPlan = weekPlan + con.getResources().getString(R.string.plan_day_3) + " ";
                        break;
                    case 28:
                        weekPlan = weekPlan + con.getResources().getString(R.string.plan_day_4) + " ";
                        break;
                    case 29:
                        weekPlan = weekPlan + con.getResources().getString(R.string.plan_day_5) + " ";
                        break;
                    case 30:
                        weekPlan = weekPlan + con.getResources().getString(R.string.plan_day_6) + " ";
                        break;
                }
            }
        }
        return weekPlan;
    }

    /**
     * Converts minutes since midnight to zero-padded HH:MM. Examples: 7 gives "00:07", 65 gives
     * h=1, m=5 and "01:05", and 1080 gives "18:00".
     */
    private String getTime(int time) {
        String returntime = "";
        if (time < 60) {
            if (time < 10) {
                returntime = "00:" + "0" + time;
            } else {
                returntime = "00" + ":" + time;
            }
        } else {
            int h = time / 60;
            int m = time - (h * 60);
            if (h < 10 && m < 10) {
                returntime = "0" + h + ":" + "0" + m;
            } else if (h > 9 && m < 10) {
                returntime = h + ":0" + m;
            } else if (h < 10 && m > 9) {
                returntime = "0" + h + ":" + m;
            } else {
                returntime = h + ":" + m;
            }

        }
        return returntime;
    }

    /**
     * The new entry is appended and then the whole list is bubble-sorted by plan id in ascending
     * order. A duplicate id adds a second entry; equal ids are never swapped because only a strict
     * `compareTo` > 0 triggers a swap.
     */
    public void addPlan(int did, int plan) {
        Map<Integer, Integer> map = new HashMap<Integer, Integer>();
        map.put(did, plan);
        defense.add(map);
        // 按 key 升序冒泡排序
        int s = defense.size();
        for (int i = 0; i < s - 1; i++) {
            for (int j = 1; j < s - i; j++) {
                if ((defense.get(j - 1).entrySet().iterator().next().getKey())
                        .compareTo((defense.get(j).entrySet().iterator().next().getKey())) > 0) {
                    Map<Integer, Integer> maps = defense.get(j - 1);
                    defense.set(j - 1, defense.get(j));
                    defense.set(j, maps);
                }
            }
        }
    }

    /**
     * Replaces the value in the first entry whose id matches; an unknown id is silently ignored.
     */
    public void notify(int did, int planTag) {
        int s = defense.size();
        for (int i = 0; i < s; i++) {
            Map<Integer, Integer> map = defense.get(i);
            if (map.containsKey(did)) {
                map.put(did, planTag);
                return;
            }
        }
    }

    /**
     * Removes only the first entry with that id and returns at once, so the loop never runs on
     * past the shrunk list; an unknown id changes nothing.
     */
    public void removePlan(int did) {
        int s = defense.size();
        for (int i = 0; i < s; i++) {
            Map<Integer, Integer> map = defense.get(i);
            if (map.containsKey(did)) {
                defense.remove(i);
                return;
            }
        }
    }

    private class ViewHolder {
        TextView time;
        TextView week;
        TextView alarmStatus;
        ToggleButton defenseStatus;
    }

    class usedOnclickListener implements View.OnClickListener {
        ToggleButton button;
        Map<Integer, Integer> item;
        int position;

        public usedOnclickListener(ToggleButton to, Map<Integer, Integer> item, int position) {
            this.button = to;
            this.item = item;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // Reads the current id and value from the map captured at bind time, so an earlier
            // toggle's sign change is seen.
            int plankey = item.entrySet().iterator().next().getKey();
            int plantime = item.entrySet().iterator().next().getValue();
            // `ToggleButton` has already flipped its checked state before `onClick` runs. Checked
            // forces a positive value and unchecked negates it, so 37978592 becomes -37978592 when
            // switched off.
            if (button.isChecked()) {
                plantime = Math.abs(plantime);
            } else {
                plantime = 0 - plantime;
            }
            // Writes through `position`, which only hits the same map as `item` if the list was
            // not reordered or shortened since the row was bound.
            defense.get(position).put(plankey, plantime);
            cameraSetDefenseActivity.editPlanValid(plankey, plantime);
            LogTools.LogWe("planTime:" + defense.toString());

        }
    }

}
