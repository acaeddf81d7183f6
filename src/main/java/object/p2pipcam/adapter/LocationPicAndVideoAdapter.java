/*
 * Lists cameras that have local pictures and videos, reading rows live from the static
 * `LocalCameraData.listItems`. Each row is a map holding "camera_name", "cameraid", "sd_picture"
 * and "sd_video". For each row the adapter shows the name and both counts, and loads a thumbnail
 * with Universal Image Loader from `BASE_SDCARD_IMAGES` + camera id + ".jpg`. A placeholder
 * drawable appears while loading and when the image is missing or fails. A shared static listener
 * fades in each image URI only the first time it is shown in the process.
 */
package object.p2pipcam.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import object.p2pipcam.content.ContentCommon;
import object.p2pipcam.data.LocalCameraData;
import object.p2pipcam.utils.DatabaseUtil;

import valdafen.camera.client.LocalPicAndVideoActivity;
import valdafen.camera.client.R;

public class LocationPicAndVideoAdapter extends BaseAdapter {
    private int PicNumber;
    private Context context = null;
    private LayoutInflater listContainer = null;
    /**
     * `wh` is the width passed to the constructor and `height` is 1.5 times it; a width of 200
     * gives a height of 300 with integer division.
     */
    private int wh;
    private int height;
    private DatabaseUtil dbUtil = null;
    private Drawable able;
    private LocalPicAndVideoActivity localPicAndVideoActivity;
    DisplayImageOptions options;
    private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();

    public LocationPicAndVideoAdapter(Context ct,
                                      LocalPicAndVideoActivity localPicAndVideoActivity, int width) {
        this.localPicAndVideoActivity = localPicAndVideoActivity;
        this.context = ct;
        this.wh = width;
        this.height = width * 3 / 2;
        listContainer = LayoutInflater.from(ct);

        // One placeholder covers loading, an empty URI and a decode failure. Results are cached in
        // memory and on disk, decoded with power-of-two sampling, and stored as RGB_565 at 2 bytes
        // per pixel.
        options = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.snapshot_default) // 设置图片下载期间显示的图片
                .showImageForEmptyUri(R.drawable.snapshot_default) // 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.drawable.snapshot_default) // 设置图片加载或解码过程中发生错误显示的图片
                .cacheInMemory().cacheOnDisc()
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

    }

    @Override
    public int getCount() {
        // The count is read from the static list on every call, so changes made elsewhere appear
        // once the list is refreshed.
        return LocalCameraData.listItems.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the boxed position rather than the row map.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, final View contentview, ViewGroup parent) {
        CameraListItem cameraListItem;
        View v = contentview;
        if (v == null) {
            cameraListItem = new CameraListItem();
            v = listContainer.inflate(R.layout.location_pic_video_item, parent,
                    false);

            cameraListItem.imgFrist = (ImageView) v.findViewById(R.id.img);
            cameraListItem.camId = (TextView) v
                    .findViewById(R.id.location_pic_video_did);
            cameraListItem.camPicNumber = (TextView) v
                    .findViewById(R.id.pic_sum);
            cameraListItem.camVideoNumber = (TextView) v
                    .findViewById(R.id.vid_sum);
            v.setTag(cameraListItem);

        } else {
            cameraListItem = (CameraListItem) v.getTag();
        }
        // The arguments are (width, height), so the thumbnail becomes `height` wide and `wh` tall:
        // with a width of 200 that is 300 x 200. It is reapplied on every bind, including for
        // recycled rows.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(height, wh);
        cameraListItem.imgFrist.setLayoutParams(lp);

        Map<String, Object> mapItem = LocalCameraData.listItems
                .get(position);


        // The map values must be a String for the name and id and Integers for the counts; a
        // missing count throws `NullPointerException` on unboxing, and a wrong type throws
        // `ClassCastException`.
        String cameName = (String) mapItem.get("camera_name");
        String did = (String) mapItem.get("cameraid");
        int picNumber = (Integer) mapItem.get("sd_picture");
        int vidNumber = (Integer) mapItem.get("sd_video");

        cameraListItem.camId.setText(cameName);
        cameraListItem.camPicNumber.setText("( " + picNumber + " )");
        cameraListItem.camVideoNumber.setText("( " + vidNumber + " )");
        // The thumbnail file name comes from the camera id, so cameras without a saved image get
        // the placeholder.
        String imagefilepath = ContentCommon.BASE_SDCARD_IMAGES + did + ".jpg";
        ImageLoader.getInstance().displayImage(imagefilepath, cameraListItem.imgFrist, options, animateFirstListener);

        return v;
    }


    public final class CameraListItem {

        public ImageView imgFrist;

        public TextView camId;
        public TextView camPicNumber;
        public TextView camVideoNumber;

    }

    private static class AnimateFirstDisplayListener extends
            SimpleImageLoadingListener {

        /**
         * Static and synchronized, so every instance and image-loader callback thread shares one
         * record of URIs already shown; the shown code only ever adds to it.
         */
        static final List<String> displayedImages = Collections
                .synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingComplete(String imageUri, View view,
                                      Bitmap loadedImage) {
            // A null bitmap does nothing. A URI seen for the first time fades in over 500 ms and
            // is recorded; later displays, such as scrolling back, show without animation.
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
}
