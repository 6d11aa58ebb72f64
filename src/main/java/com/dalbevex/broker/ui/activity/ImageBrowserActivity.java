/*
 * Full-screen image pager that shows a list of local files, URLs or drawable resource ids, chosen
 * by the mode extra that one of the static launchers puts in the starting Intent. onCreate reads
 * the extras into one of three lists plus a parallel checkedList of booleans, one per image, and
 * the pager adapter reads whichever list matches the mode. A checkbox edits the current page's
 * entry in checkedList, and onBackPressed returns the checked items as a result. The page
 * indicator and save button hide themselves through a delayed handler message 0, which each
 * showIndicator call restarts.
 */
package com.dalbevex.broker.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import in.srain.cube.util.LocalDisplay;
import com.dalbevex.api.ApiUrl;
import com.dalbevex.api.ImageResponseListener;
import com.dalbevex.api.OpenApi;
import com.dalbevex.broker.ui.UiHelper;
import com.dalbevex.broker.ui.widget.ViewPagerExtend;
import com.dalbevex.broker.util.ImageUtils;
import com.dalbevex.broker.util.StringUtils;
import com.dalbevex.broker.util.WeakRefHandler;
import com.shengyiyun.broker.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

@SuppressWarnings({"unchecked"})
public class ImageBrowserActivity extends Activity implements WeakRefHandler.HandlerListener{
    // Mode values written by the launchers and compared in onCreate, getCount, instantiateItem,
    // showIndicator, saveImage and onBackPressed; they must stay distinct because each branch is
    // picked by equality.
    public static int IMAGE_MODE_FILE       = 0;
    public static int IMAGE_MODE_URL        = 1;
    public static int IMAGE_MODE_RES        = 2;

    // Intent extra keys shared by the launchers and onCreate; IMAGE_LIST holds an ArrayList whose
    // element type depends on IMAGE_MODE.
    public static String IMAGE_MODE         = "ImageMode";
    public static String BIG_NETWORK_IMAGE = "BigNetworkImage";
    public static String IMAGE_LIST         = "ImageList";
    public static String IMAGE_INDEX        = "ImageIndex";
    public static String IMAGE_CHECK        = "ImageCheck";
    public static String IMAGE_SAVABLE      = "ImageSavable";
    public static String RESULT_SELECTED_IMAGES = "SelectedImages";
    public static String SHOW_SHENHE_TAG = "showshenhetag";
    public static String SHOW_SHENHE_TAG_STATUS = "showshenhetagstatus";//0未提交审核 1等待审核 2通过 3不通过

    // Copied from the Intent in onCreate; only one of the three image lists below is filled, the
    // one matching imageMode.
    private int imageMode;
    private boolean imageCheck;
    private boolean imageSavable;
    private boolean showShenHeTag = false;
    // Review status from SHOW_SHENHE_TAG_STATUS; read only when showShenHeTag is true, to choose
    // the per-page tag.
    private int mStutas;

    private List<File> imageFiles;
    private List<String> imageUrls;
    private List<Integer> imageIds;
    private int imageIndex;

    // One entry per image, same index as the active list; every entry starts true, so with no
    // checkbox interaction all images are returned as selected.
    private List<Boolean> checkedList;

    private TextView tvHint;
    private TextView tvIndex;
    private Button btnSave;

    // Delivers message 0 to onHandlerListener, which hides the indicator three seconds after the
    // last showIndicator call.
    private WeakRefHandler mHandler = new WeakRefHandler(this);

    private CheckBox chkImage;
    private ViewPager vpImage;

    // Starts in file mode for a result; IMAGE_SAVABLE is not set, so onCreate defaults it to true,
    // but the save button only appears in URL mode.
    public static void reviewPhoto(Activity act, int requestCode, ArrayList<File> selectedPhotoList, int position, boolean checkable) {
        Intent intent = new Intent(act, ImageBrowserActivity.class);
        intent.putExtra(IMAGE_MODE, IMAGE_MODE_FILE);
        intent.putExtra(IMAGE_LIST, selectedPhotoList);
        intent.putExtra(IMAGE_INDEX, position);
        intent.putExtra(IMAGE_CHECK, checkable);
        act.startActivityForResult(intent, requestCode);
    }

    // Single URL, not savable; a null or empty URL starts nothing.
    public static void reviewIcon(Context context, String url) {
        if (!StringUtils.isEmpty(url)) {
            ArrayList<String> photoList = new ArrayList<String>();
            photoList.add(url);
            browseImageUrlList(context, photoList, 0, false);
        }
    }

    // Same as reviewIcon but with saving enabled.
    public static void browseImageUrl(Context context, String url) {
        if (!StringUtils.isEmpty(url)) {
            ArrayList<String> photoList = new ArrayList<String>();
            photoList.add(url);
            browseImageUrlList(context, photoList, 0,true);
        }
    }

    public static void browseImageUrl(Context context, String url, boolean showTag, int status) {
        if (!StringUtils.isEmpty(url)) {
            ArrayList<String> photoList = new ArrayList<String>();
            photoList.add(url);
            browseImageUrlList(context, photoList, 0,true,showTag,status);
        }
    }

    // Each non-null URL is mapped through ApiUrl.getBigPicUrl and null entries are dropped, so idx
    // refers to the original list; e.g. [a, null, b] with idx 2 yields a two-item list and an
    // index of 2.
    public static void browseImageUrlList(Context context, List<String> urls, int idx, boolean savable) {
        if (urls != null && urls.size() != 0) {
            Intent intent = new Intent(context, ImageBrowserActivity.class);
            ArrayList<String> photoList = new ArrayList<String>();
            for (String url : urls) {
                if (url != null) {
                    photoList.add(ApiUrl.getBigPicUrl(url));
                }
            }
            intent.putExtra(IMAGE_MODE, IMAGE_MODE_URL);
            intent.putExtra(IMAGE_LIST, photoList);
            intent.putExtra(IMAGE_INDEX, idx);
            intent.putExtra(IMAGE_CHECK, false);
            intent.putExtra(IMAGE_SAVABLE, savable);
            context.startActivity(intent);
        }
    }

    // Same as the four-argument version, plus the review tag flag and status that instantiateItem
    // reads.
    public static void browseImageUrlList(Context context, List<String> urls, int idx, boolean savable, boolean showTag, int status) {
        if (urls != null && urls.size() != 0) {
            Intent intent = new Intent(context, ImageBrowserActivity.class);
            ArrayList<String> photoList = new ArrayList<String>();
            for (String url : urls) {
                if (url != null) {
                    photoList.add(ApiUrl.getBigPicUrl(url));
                }
            }
            intent.putExtra(IMAGE_MODE, IMAGE_MODE_URL);
            intent.putExtra(IMAGE_LIST, photoList);
            intent.putExtra(IMAGE_INDEX, idx);
            intent.putExtra(IMAGE_CHECK, false);
            intent.putExtra(IMAGE_SAVABLE, savable);
            intent.putExtra(SHOW_SHENHE_TAG,showTag);
            intent.putExtra(SHOW_SHENHE_TAG_STATUS,status);
            context.startActivity(intent);
        }
    }


    // Wraps one file into a list; browseImageFileList then starts nothing only if the list is
    // empty, which cannot happen here.
    public static void browseImageFile(Context context, File file) {
        ArrayList<File> photoList = new ArrayList<File>();
        photoList.add(file);
        browseImageFileList(context, photoList, 0);
    }

    public static void browseImageFileList(Context context, ArrayList<File> files, int idx) {
        if (files != null && files.size() != 0) {
            Intent intent = new Intent(context, ImageBrowserActivity.class);
            intent.putExtra(IMAGE_MODE, IMAGE_MODE_FILE);
            intent.putExtra(IMAGE_LIST, files);
            intent.putExtra(IMAGE_INDEX, idx);
            intent.putExtra(IMAGE_CHECK, false);
            intent.putExtra(IMAGE_SAVABLE, false);
            context.startActivity(intent);
        }
    }

    // Order matters: the checkbox is set checked before its listener is attached, so the listener
    // cannot write into checkedList while that list is still null.
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_image_browser);

        tvHint = (TextView) findViewById(R.id.tv_hint);
        tvIndex = (TextView) findViewById(R.id.tv_page_index);
        btnSave = (Button) findViewById(R.id.btn_save);
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveImage();
            }
        });

        // The adapter is attached before the image lists exist; its getCount then returns 0
        // because the lists are null, and notifyDataSetChanged at the end refreshes it.
        vpImage = (ViewPagerExtend) findViewById(R.id.vp_image);
        final SamplePagerAdapter adapter = new SamplePagerAdapter();
        vpImage.setAdapter(adapter);

        chkImage = (CheckBox) findViewById(R.id.chk_image);
        chkImage.setChecked(true);
        chkImage.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Stores the new state for the page now shown; checkedList is indexed by pager
                // position.
                checkedList.set(vpImage.getCurrentItem(), isChecked);
            }
        });
        vpImage.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Restores the saved state of the new page; this re-fires the checked listener,
                // which writes the same value back.
                chkImage.setChecked(checkedList.get(vpImage.getCurrentItem()));
                showIndicator();
            }
        });


        checkedList = new ArrayList<Boolean>();

        Intent intent = getIntent();
        imageMode = intent.getIntExtra(IMAGE_MODE, IMAGE_MODE_FILE);
        imageIndex = intent.getIntExtra(IMAGE_INDEX, 0);
        imageCheck = intent.getBooleanExtra(IMAGE_CHECK, false);
        // Defaults to true when absent; the BIG_NETWORK_IMAGE flag below is never set by the
        // launchers here, so the hint stays hidden unless a caller adds it.
        imageSavable = intent.getBooleanExtra(IMAGE_SAVABLE, true);
        boolean showBigPic = intent.getBooleanExtra(BIG_NETWORK_IMAGE, true);
        showShenHeTag = intent.getBooleanExtra(SHOW_SHENHE_TAG, false);
        mStutas = intent.getIntExtra(SHOW_SHENHE_TAG_STATUS, 0);

        if(!showBigPic){
            tvHint.setText("WiFi网络下可为您显现高清大图");
            tvHint.setVisibility(View.VISIBLE);
        }else{
            tvHint.setVisibility(View.GONE);
        }

        // The list is cast unchecked to the type implied by the mode; a ClassCastException is
        // caught and leaves an empty list, and clone gives the activity its own shallow ArrayList
        // copy.
        Object obj = intent.getExtras().get(IMAGE_LIST);
        if (imageMode == IMAGE_MODE_FILE) {
            if (obj != null) {
                try {
                    ArrayList<File> files = (ArrayList<File>) obj;
                    imageFiles = (List<File>) files.clone();
                }
                catch (Exception e) {
                    imageFiles = new ArrayList<File>();
                }
            }
            else {
                imageFiles = new ArrayList<File>();
            }
            // Fills checkedList to the same length as the image list so index-based lookups in the
            // listeners and onBackPressed stay in range.
            for (int i=0; i<imageFiles.size(); i++) {
                checkedList.add(true);
            }
        }
        else if (imageMode == IMAGE_MODE_URL) {
            if (obj != null) {
                try {
                    ArrayList<String> urls = (ArrayList<String>) obj;
                    imageUrls = (List<String>) urls.clone();
                }
                catch (Exception e) {
                    imageUrls = new ArrayList<String>();
                }
            }
            else {
                imageUrls = new ArrayList<String>();
            }
            for (int i=0; i<imageUrls.size(); i++) {
                checkedList.add(true);
            }
        }
        else if (imageMode == IMAGE_MODE_RES) {
            if (obj != null) {
                try {
                    ArrayList<Integer> ids = (ArrayList<Integer>) obj;
                    imageIds = (List<Integer>) ids.clone();
                }
                catch (Exception e) {
                    imageIds = new ArrayList<Integer>();
                }
            }
            else {
                imageIds = new ArrayList<Integer>();
            }
            for (int i=0; i<imageIds.size(); i++) {
                checkedList.add(true);
            }
        }

        // Runs after the lists are set so the pager can use the real count; the indicator is shown
        // once with the initial position.
        vpImage.setCurrentItem(imageIndex);
        showIndicator();

        if (imageCheck) {
            chkImage.setVisibility(View.VISIBLE);
        }
        else {
            chkImage.setVisibility(View.GONE);
        }
        adapter.notifyDataSetChanged();

    }

    // Shows "position/total" only when there are at least two images; e.g. page index 2 of 5 reads
    // "3/5". The save button is shown only in URL mode when saving is allowed.
    private void showIndicator() {
        if (checkedList.size() > 1) {
            tvIndex.setText(String.format("%d/%d", vpImage.getCurrentItem() + 1, checkedList.size()));
            tvIndex.setVisibility(View.VISIBLE);
        }
        else {
            tvIndex.setVisibility(View.GONE);
        }
        if (imageMode == IMAGE_MODE_URL && imageSavable){
        	btnSave.setVisibility(View.VISIBLE);
        }
        else {
        	btnSave.setVisibility(View.GONE);
        }
        // Removing the pending message first restarts the three-second hide timer instead of
        // stacking timers, so repeated taps or page changes keep the indicator up.
        mHandler.removeMessages(0);
        mHandler.sendEmptyMessageDelayed(0, 3000);
    }

    private void hideIndicator() {
        // Cancels the pending hide so a later timer cannot act on an indicator that is already
        // hidden.
        mHandler.removeMessages(0);
        tvIndex.setVisibility(View.GONE);
        btnSave.setVisibility(View.GONE);
    }

    // Indicator visibility is judged by the index text alone, which tap handling uses to toggle.
    private boolean isIndicatorVisible() {
        return tvIndex.getVisibility() == View.VISIBLE ? true : false;
    }

    // Only URL mode saves; other modes return without feedback. External storage must be mounted,
    // otherwise a toast is shown and nothing loads.
    private void saveImage() {
        if (this.imageMode == IMAGE_MODE_URL) {
            if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                UiHelper.showToast(this, "没有插入SD卡,不能保存图片", R.drawable.error);
                return;
            }

            int index = vpImage.getCurrentItem();
            // Uses the URL of the page visible at tap time; a later page change does not affect
            // this download.
            final String url = imageUrls.get(index);
            OpenApi.loadImage(url, 0, 0, new ImageResponseListener() {
				@Override
				public void onResponse(Bitmap response) {
					File path = ImageUtils.sdCameraPath();
		            // Name uses the current time in milliseconds, so saves in different
		            // milliseconds do not overwrite each other.
		            File file = new File(path, "Sy" + System.currentTimeMillis() + ".jpg");
		            try {
		                // Saved at quality 100; the bitmap is recycled only after a successful
		                // write, since it is no longer needed once written.
		                ImageUtils.saveImageToSD(ImageBrowserActivity.this, file.toString(), response, 100);
		                response.recycle();
		                UiHelper.showToast(ImageBrowserActivity.this, "图片成功保存到相册", R.drawable.ok);
		            }
		            catch (IOException e) {
		                e.printStackTrace();
		                UiHelper.showToast(ImageBrowserActivity.this, "图片保存失败", R.drawable.error);
		            }
				}

				@Override
				public void onError(Exception error) {
					UiHelper.showToast(ImageBrowserActivity.this, "图片保存失败", R.drawable.error);
				}
            	
            });
        }
    }

    // Builds the result before super.onBackPressed, which finishes the activity; the result must
    // be set before finishing to reach the caller. An empty or null list sets no result, so the
    // caller gets the default cancel result.
    @Override
    public void onBackPressed() {
        if (imageMode == IMAGE_MODE_FILE) {
            if (imageFiles != null && imageFiles.size() > 0) {
                ArrayList<File> selectedPhotos = new ArrayList<File>();
                for (int i=0; i<imageFiles.size(); i++) {
                    // Relies on checkedList having the same length and order as the image list, as
                    // built in onCreate.
                    if (checkedList.get(i)) {
                        selectedPhotos.add(imageFiles.get(i));
                    }
                }
                Intent data = new Intent();
                data.putExtra(RESULT_SELECTED_IMAGES, selectedPhotos);
                this.setResult(RESULT_OK, data);
            }
        }
        else if (imageMode == IMAGE_MODE_URL) {
            if (imageUrls != null && imageUrls.size() > 0) {
                ArrayList<String> selectedPhotos = new ArrayList<String>();
                for (int i=0; i<imageUrls.size(); i++) {
                    if (checkedList.get(i)) {
                        selectedPhotos.add(imageUrls.get(i));
                    }
                }
                Intent data = new Intent();
                data.putExtra(RESULT_SELECTED_IMAGES, selectedPhotos);
                this.setResult(RESULT_OK, data);
            }
        }
        else if (imageMode == IMAGE_MODE_RES) {
            if (imageIds != null && imageIds.size() > 0) {
                ArrayList<Integer> selectedPhotos = new ArrayList<Integer>();
                for (int i=0; i<imageIds.size(); i++) {
                    if (checkedList.get(i)) {
                        selectedPhotos.add(imageIds.get(i));
                    }
                }
                Intent data = new Intent();
                data.putExtra(RESULT_SELECTED_IMAGES, selectedPhotos);
                this.setResult(RESULT_OK, data);
            }
        }
        super.onBackPressed();
    }

    // Message 0 is the delayed hide sent by showIndicator; other message codes are ignored.
    @Override
    public void onHandlerListener(Message msg) {
        if (msg.what == 0) {
            hideIndicator();
        }
    }

    // Creates one page per image of the current mode and keys each page by its own root view,
    // which isViewFromObject compares.
    private class SamplePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // Unknown mode or a still-null list gives 0 pages, as happens before onCreate fills
            // the lists.
            int count = 0;
            if (imageMode == IMAGE_MODE_FILE) {
                if (imageFiles != null) {
                    count = imageFiles.size();
                }
            }
            else if (imageMode == IMAGE_MODE_URL) {
                if (imageUrls != null) {
                    count = imageUrls.size();
                }
            }
            else if (imageMode == IMAGE_MODE_RES) {
                if (imageIds != null) {
                    count = imageIds.size();
                }
            }
            return count;
        }

        @SuppressWarnings("deprecation")
        @Override
        public View instantiateItem(ViewGroup container, int position) {
        	//动态布局中嵌套RelativeLayout，便于大图中显示提示语
        	RelativeLayout rl = new RelativeLayout(container.getContext());
        	// r2 holds the photo, a centred progress bar and the optional review tag, all overlaid
        	// by RelativeLayout centring rules.
        	RelativeLayout r2 = new RelativeLayout(container.getContext());
        	RelativeLayout.LayoutParams r2P = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        	r2P.addRule(RelativeLayout.CENTER_IN_PARENT);
        	r2.setLayoutParams(r2P);
            PhotoView photoView = new PhotoView(container.getContext());
            RelativeLayout.LayoutParams rpv = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            rpv.addRule(RelativeLayout.CENTER_IN_PARENT);
            photoView.setLayoutParams(rpv);
            r2.addView(photoView);
            ProgressBar pb = new ProgressBar(container.getContext());
	        // Size is in pixels, as RelativeLayout.LayoutParams takes raw pixel values.
	        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(48, 48);  
	        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
	        pb.setLayoutParams(lp);
	        
	        r2.addView(pb); 
	        // The tag is built only when the launcher asked for it; it is aligned right and
	        // vertically centred over the image.
	        if(showShenHeTag){
	        	View view = LayoutInflater.from(container.getContext()).inflate(R.layout.item_fangyuan_detail_picturtip, null);
	        	LinearLayout llTag = (LinearLayout) view.findViewById(R.id.ll_tig);
	        	ImageView ivTag = (ImageView) view.findViewById(R.id.iv_tag);
	        	TextView tvTag = (TextView) view.findViewById(R.id.tv_tag);
	        	RelativeLayout.LayoutParams pTip= new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
	        	int width = LocalDisplay.SCREEN_HEIGHT_PIXELS;
				LocalDisplay.dp2px(10);
				pTip.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				pTip.addRule(RelativeLayout.CENTER_IN_PARENT);
	        	view.setLayoutParams(pTip);
	        	r2.addView(view);
	        	// Status 0 and 1 fill in the tag but hide it, so only status 2 and 3 show a
	        	// visible tag; any other value hides it too.
	        	if(mStutas == 0){//未提交审核
	        		view.setVisibility(View.GONE);
	        		llTag.setBackgroundDrawable(container.getContext().getResources().getDrawable(R.drawable.shape_red_e34444));
	        		ivTag.setImageDrawable(container.getContext().getResources().getDrawable(R.drawable.shenhe_false));
	        		tvTag.setText("未提交审核");
	        	}else if(mStutas == 1){//等待审核
	        		view.setVisibility(View.GONE);
	        		llTag.setBackgroundDrawable(container.getContext().getResources().getDrawable(R.drawable.shape_red_e34444));
	        		ivTag.setImageDrawable(container.getContext().getResources().getDrawable(R.drawable.shenhe_false));
	        		tvTag.setText("等待审核");
	        	}
	        	else if(mStutas == 2){//已通过
	        		view.setVisibility(View.VISIBLE);
	        		llTag.setBackgroundDrawable(container.getContext().getResources().getDrawable(R.drawable.shape_green1cc300));
	        		ivTag.setImageDrawable(container.getContext().getResources().getDrawable(R.drawable.shenhe_true));
	        		tvTag.setText("通过");
	        	}else if(mStutas == 3){//未通过
	        		view.setVisibility(View.VISIBLE);
	        		llTag.setBackgroundDrawable(container.getContext().getResources().getDrawable(R.drawable.shape_red_e34444));
	        		ivTag.setImageDrawable(container.getContext().getResources().getDrawable(R.drawable.shenhe_false));
	        		tvTag.setText("不通过");
	        	}else{
	        		view.setVisibility(View.GONE);
	        	}
	        }
            // The page is added to the container before loading, and the progress bar is passed so
            // UiHelper.setImage can work with it while the image loads.
            rl.addView(r2);
            container.addView(rl, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

            // Loads from the list that matches the mode; position comes from the pager and is
            // within getCount.
            if (imageMode == IMAGE_MODE_FILE) {
            	UiHelper.setImage(imageFiles.get(position), photoView,pb);
            }
            else if (imageMode == IMAGE_MODE_URL) {
            	UiHelper.setImage(imageUrls.get(position), photoView,pb);
            }
            else if (imageMode == IMAGE_MODE_RES) {
            	UiHelper.setImage(imageIds.get(position).intValue(), photoView,pb);
            }
            photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // Every page shares one tap listener that toggles the indicator.
            photoView.setOnViewTapListener(photoTap);
            return rl;
        }

        private PhotoViewAttacher.OnViewTapListener photoTap = new PhotoViewAttacher.OnViewTapListener() {
            @Override
            public void onViewTap(View view, float x, float y) {
                if (isIndicatorVisible()) {
                    hideIndicator();
                }
                else {
                    showIndicator();
                }
            }
        };


        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the root view returned by instantiateItem, which is the object the pager
            // hands back here.
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

}
