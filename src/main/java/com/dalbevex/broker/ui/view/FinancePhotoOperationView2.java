/*
 * Shows one finance-order file type as a titled block with an optional hint and a 3-column grid of
 * photos, and tracks edits to those photos as PhotoOperation entries instead of removing server
 * photos outright. The grid adapter shows every entry not marked deleted, plus a trailing cell
 * that starts adding. Tapping that cell opens a popup to take a photo or pick from the album; both
 * start an activity for a result, so the host activity must catch the two request codes and pass
 * the picked files back through setAddPhotoList. A per-photo button moves a photo to another type
 * through the listener, and after each list change the block's height is recomputed on a 200 ms
 * delay.
 */
package com.dalbevex.broker.ui.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import in.srain.cube.util.LocalDisplay;
import com.dalbevex.api.ApiUrl;
import com.dalbevex.api.bean.FmDictVm;
import com.dalbevex.api.bean.SyDictVm;
import com.dalbevex.api.bean.SyPermissionDemandInt;
import com.dalbevex.broker.bean.PhotoOperation;
import com.dalbevex.broker.bean.SingleFinanceOrderFileType;
import com.dalbevex.broker.ui.UiHelper;
import com.dalbevex.broker.ui.activity.ImageAddActivity;
import com.dalbevex.broker.ui.activity.ImageBrowserActivity;
import com.dalbevex.broker.ui.widget.GridView4ScrollView;
import com.dalbevex.broker.util.ImageUtils;
import com.dalbevex.broker.util.StringUtils;
import com.shengyiyun.broker.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FinancePhotoOperationView2 implements OnItemClickListener {

    /**
     * Request codes for startActivityForResult in addPhoto and takePhoto; the host's
     * onActivityResult must compare against these values, and they are not final, so reassigning
     * them changes what is sent.
     */
    public static int REQUEST_CODE_SELECTED_HOUSE_PHOTO = 101;
    public static int REQUEST_CODE_TAKE_PHOTO = 102;


    private Activity mActivity;
    private View mView;
    private TextView tv_PicType;
    private TextView tv_hint;
    private GridView4ScrollView gvPhoto;
    private boolean canChangeType;

    /**
     * Key of the file type this block shows; it is stamped on new ADD entries, compared with
     * SyDictVm keys in the change-type popup, and sent with both picker and camera requests.
     */
    private int photoType;

    public boolean isIsShow() {
        return IsShow;
    }

    public void setIsShow(boolean isShow) {
        IsShow = isShow;
    }

    /**
     * Display-only mode: photo cells lose their delete button, the add cell is drawn invisible,
     * and tapping the last cell no longer opens the add popup; setIsShow does not refresh the
     * grid, so it only affects cells drawn later.
     */
    private boolean IsShow;

    private List<PhotoOperation> photoOperationList = new ArrayList<>();
    private SelectedPhotoAdapter selectedAdapter;

    /**
     * When getR() returns 0 delete buttons are hidden, and when getE() returns 0 tapping the add
     * cell shows a toast and stops; a null value disables both checks.
     */
    private SyPermissionDemandInt permissionDemand = new SyPermissionDemandInt();

    public SyPermissionDemandInt getPh() {
        return permissionDemand;
    }

    /**
     * Refreshes the adapter so delete-button visibility is re-evaluated against the new permission
     * object.
     */
    public void setPh(SyPermissionDemandInt permissionDemand) {
        this.permissionDemand = permissionDemand;
        selectedAdapter.notifyDataSetChanged();
    }

    /**
     * Wiring order matters: the adapter must exist before updateSelectedHight, which reads its
     * count, and the grid's 10 px spacing matches the 10 used in that height formula.
     */
    public FinancePhotoOperationView2(Activity act, int type, boolean canChangeType) {
        this.mActivity = act;
        this.photoType = type;
        this.canChangeType = canChangeType;
        this.mView = LayoutInflater.from(act).inflate(R.layout.item_finance_photos, null);
        gvPhoto = (GridView4ScrollView) mView.findViewById(R.id.gv_photo);
        tv_PicType = (TextView) mView.findViewById(R.id.tv_PicType);
        tv_hint = (TextView) mView.findViewById(R.id.tv_hint);
        gvPhoto.setNumColumns(3);
        gvPhoto.setVerticalSpacing(10);
        gvPhoto.setHorizontalSpacing(10);

        gvPhoto.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        mView.setBackgroundResource(R.drawable.top_border_bg);
        gvPhoto.setPadding(10, 10, 10, 10);

        gvPhoto.setSelector(R.color.transparent);
        gvPhoto.setOnItemClickListener(this);
        selectedAdapter = new SelectedPhotoAdapter();
        gvPhoto.setAdapter(selectedAdapter);
        updateSelectedHight();
    }

    /**
     * Same setup as the three-argument constructor except that display-only mode is set first, so
     * the first cells are drawn with it.
     */
    public FinancePhotoOperationView2(Activity act, int type, boolean canChangeType, boolean isshow) {
        this.IsShow = isshow;
        this.mActivity = act;
        this.photoType = type;
        this.canChangeType = canChangeType;
        this.mView = LayoutInflater.from(act).inflate(R.layout.item_finance_photos, null);
        gvPhoto = (GridView4ScrollView) mView.findViewById(R.id.gv_photo);
        tv_PicType = (TextView) mView.findViewById(R.id.tv_PicType);
        tv_hint = (TextView) mView.findViewById(R.id.tv_hint);
        gvPhoto.setNumColumns(3);
        gvPhoto.setVerticalSpacing(10);
        gvPhoto.setHorizontalSpacing(10);

        gvPhoto.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        mView.setBackgroundResource(R.drawable.top_border_bg);
        gvPhoto.setPadding(10, 10, 10, 10);

        gvPhoto.setSelector(R.color.transparent);
        gvPhoto.setOnItemClickListener(this);
        selectedAdapter = new SelectedPhotoAdapter();
        gvPhoto.setAdapter(selectedAdapter);
        updateSelectedHight();
    }

    public View getView() {
        return mView;
    }

    public int getPhotoType() {
        return photoType;
    }

    public List<PhotoOperation> getPhotoOperationList() {
        return photoOperationList;
    }

    /**
     * Stores the caller's list itself, so later changes made here are visible to the caller and
     * the other way round; the list must not be null, because the adapter's count loop iterates
     * it.
     */
    public void setPhotoOperationList(List<PhotoOperation> photoOperationList) {
        this.photoOperationList = photoOperationList;
        selectedAdapter.notifyDataSetChanged();
        updateSelectedHight();
    }

    /**
     * Skips the entry when the list already contains an equal one, so duplicates are not added
     * twice.
     */
    public void addPhotoOperation(PhotoOperation po) {
        if (photoOperationList != null && photoOperationList.contains(po) == false) {
            photoOperationList.add(po);
            selectedAdapter.notifyDataSetChanged();
            updateSelectedHight();
        }
    }

    /**
     * Replaces every ADD entry with one entry per file, leaving unchanged, deleted and retyped
     * entries alone; e.g. 2 NONE entries, 1 ADD entry and 3 files give 2 NONE plus 3 ADD, which is
     * 6 grid cells with the add cell.
     */
    public void setAddPhotoList(List<File> files) {
        // 如果之前选中的照片信息存在，先删除
        ArrayList<PhotoOperation> removeList = new ArrayList<PhotoOperation>();
        for (PhotoOperation po : photoOperationList) {
            if (po.getOperation() == PhotoOperation.OPERATION_ADD) {
                removeList.add(po);
            }
        }
        if (removeList.size() > 0) {
            photoOperationList.removeAll(removeList);
        }

        for (File file : files) {
            photoOperationList.add(new PhotoOperation(photoType, PhotoOperation.OPERATION_ADD, file.toString()));
        }

        selectedAdapter.notifyDataSetChanged();
        updateSelectedHight();
    }

    /**
     * row is the cell count rounded up to whole rows of three, add cell included; e.g. 4 cells
     * give (4+2)/3 = 2 rows and 3 cells give 1.
     */
    private void updateSelectedHight() {
        final int count = selectedAdapter.getCount();
        final int row = (count + 2) / 3;

        // Delayed so the grid has run getView, which sets mHeight (0 until then), and the hint has
        // measured its lines; row is taken at call time while mHeight and the line count are read
        // when the task runs.
        mView.postDelayed(new Runnable() {

            @Override
            public void run() {
                int count = tv_hint.getLineCount();
                // Height is the cell height per row, 10 px between rows, a fixed 40, and 14 dp per
                // hint line; e.g. 2 rows of 200 px cells and a one-line hint at density 3 give 400
                // + 10 + 40 + 42 = 492 px.
                mView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
                        selectedAdapter.mHeight * row + (row - 1) * 10 + 40 + LocalDisplay.dp2px(14) * count));
            }
        }, 200);
    }

    /**
     * Maps grid positions to entries that are not DELETE, in list order, and adds one trailing add
     * cell after them.
     */
    private class SelectedPhotoAdapter extends BaseAdapter {
        private int mHeight;

        /**
         * Cached cell count; getCount recalculates only while it is below 1, so any list change
         * must go through notifyDataSetChanged or the grid keeps the old count.
         */
        private int count = 0;;

        /**
         * Starts at 1 for the add cell; e.g. 3 entries with one DELETE give count 3: positions 0
         * and 1 are photos and 2 is the add cell.
         */
        private void calcCount() {
            count = 1;
            for (PhotoOperation po : photoOperationList) {
                if (po.getOperation() != PhotoOperation.OPERATION_DELETE) {
                    count++;
                }
            }
        }

        @Override
        public void notifyDataSetChanged() {
            calcCount();
            super.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            if (count < 1) {
                calcCount();
            }
            return count;
        }

        @Override
        public Object getItem(int position) {
            return getPhotoOperation(position);
        }

        /**
         * Walks the list, counting only entries not marked DELETE, until the running index reaches
         * position; since there are count - 1 such entries, the last position returns null in both
         * branches unless the list changed without a refresh.
         */
        private PhotoOperation getPhotoOperation(int position) {
            if (IsShow) {
                if (position < count) {
                    int index = 0;
                    for (PhotoOperation po : photoOperationList) {
                        if (po.getOperation() != PhotoOperation.OPERATION_DELETE) {
                            if (index == position) {
                                return po;
                            }
                            index++;
                        }

                    }
                }
            } else {
                if (position < count - 1) {
                    int index = 0;
                    for (PhotoOperation po : photoOperationList) {
                        if (po.getOperation() != PhotoOperation.OPERATION_DELETE) {
                            if (index == position) {
                                return po;
                            }
                            index++;
                        }

                    }
                }
            }

            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * Cells are recycled through a PhotoHolder in the view tag, so every branch below resets
         * visibility, tags and listeners that an earlier use of the view may have set.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            PhotoHolder holder;
            if (convertView == null) {
                convertView = mActivity.getLayoutInflater().inflate(R.layout.house_photo_item, null);
                holder = new PhotoHolder();
                holder.ivPhoto = (ImageView) convertView.findViewById(R.id.iv_photo);
                holder.ivPhoto.setScaleType(ScaleType.CENTER_CROP);
                holder.btnDelete = (ImageButton) convertView.findViewById(R.id.iv_delete);
                holder.btnChangeType = (ImageButton) convertView.findViewById(R.id.iv_change_type);
                convertView.setTag(holder);
            } else {
                holder = (PhotoHolder) convertView.getTag();
            }

            parent.getWidth();
            // Square cell side from screen width minus 160 dp, split three ways; e.g. 1080 px at
            // density 3 gives (1080 - 480) / 3 = 200 px, and that side is saved as mHeight for the
            // height update.
            int tempWidth = (LocalDisplay.SCREEN_WIDTH_PIXELS - LocalDisplay.dp2px(160)) / 3;
            mHeight = tempWidth;
            holder.ivPhoto.setLayoutParams(new RelativeLayout.LayoutParams(tempWidth, tempWidth));

            // Photo cell: ADD entries load from the local file path, and all other entries load a
            // small-picture URL built from the stored value.
            if (position < count - 1) {
                PhotoOperation po = getPhotoOperation(position);
                holder.ivPhoto.setVisibility(View.VISIBLE);
                if (tempWidth > 0) {
                    if (po.getOperation() == PhotoOperation.OPERATION_ADD) {
                        UiHelper.setImage(new File(po.getPhoto()), holder.ivPhoto, null);
                    } else {
                        UiHelper.setImage(ApiUrl.getSmallPicUrl(po.getPhoto()), holder.ivPhoto, null);
                    }
                }

                // Permission decides the delete button first; display-only mode below overrides it
                // and hides the button anyway.
                if (permissionDemand != null && permissionDemand.getR() == 0) {
                    holder.btnDelete.setVisibility(View.GONE);
                } else {
                    holder.btnDelete.setVisibility(View.VISIBLE);
                }

                // The entry rides on the button tag so the shared click listeners know which photo
                // was tapped.
                holder.btnDelete.setTag(po);
                holder.btnDelete.setOnClickListener(deleteClick);

                if (canChangeType) {
                    holder.btnChangeType.setVisibility(View.VISIBLE);
                    holder.btnChangeType.setTag(po);
                    holder.btnChangeType.setOnClickListener(changeTypeClick);
                } else {
                    holder.btnChangeType.setVisibility(View.GONE);
                }
                if (IsShow) {
                    holder.btnDelete.setVisibility(View.GONE);
                }
            } else {
                // Add cell: it keeps its space even when invisible in display-only mode, and its
                // buttons lose tag and listener so a recycled photo cell's handlers cannot fire
                // here.
                if (tempWidth > 0) {
                    UiHelper.setImage(R.drawable.addphoto, holder.ivPhoto, null);
                    if (IsShow) {
                        holder.ivPhoto.setVisibility(View.INVISIBLE);
                    } else {
                        holder.ivPhoto.setVisibility(View.VISIBLE);
                    }

                }
                holder.btnDelete.setVisibility(View.GONE);
                holder.btnDelete.setTag(null);
                holder.btnDelete.setOnClickListener(null);

                holder.btnChangeType.setVisibility(View.GONE);
                holder.btnChangeType.setTag(null);
                holder.btnChangeType.setOnClickListener(null);
            }

            return convertView;
        }

        private class PhotoHolder {
            private ImageView ivPhoto;
            private ImageButton btnDelete;
            private ImageButton btnChangeType;
        }
    }

    // operation codes: 0 unchanged, 1 newly added, 2 deleted, 3 type changed
    private OnClickListener deleteClick = new OnClickListener() {

        @Override
        public void onClick(View v) {
            // NONE entries stay in the list marked DELETE, so the grid hides them while the list
            // still records the deletion; entries marked DELETE are never shown, so they cannot
            // reach here.
            PhotoOperation po = (PhotoOperation) v.getTag();
            if (po.getOperation() == PhotoOperation.OPERATION_NONE) {
                po.setOperation(PhotoOperation.OPERATION_DELETE);
            } else if (po.getOperation() == PhotoOperation.OPERATION_ADD) {
                // Locally added files are dropped from the list outright.
                photoOperationList.remove(po);
            } else if (po.getOperation() == PhotoOperation.OPERATION_CHANGE_TYPE) {
                // A retyped entry goes back to its original type before it is marked DELETE, so
                // the deletion is recorded against the type it came from.
                po.setType(po.getChangeFromType());
                po.setOperation(PhotoOperation.OPERATION_DELETE);
            }
            selectedAdapter.notifyDataSetChanged();
            updateSelectedHight();

        }
    };

    private OnClickListener changeTypeClick = new OnClickListener() {

        @Override
        public void onClick(View v) {
            PhotoOperation po = (PhotoOperation) v.getTag();
            showChangeTypeDlg(po);
        }
    };

    private PopupWindow mPopupWindow;

    /**
     * Host callbacks: onPhotoChangeType gets an entry already removed from this view with its new
     * type set, so the host must place it elsewhere or it is lost; onTakePhoto reports where the
     * camera will write before the camera starts.
     */
    public interface FinancePhotoOperationListener {
        public void onPhotoChangeType(PhotoOperation po);

        public void onTakePhoto(int type, boolean isSmall, File file);
    }

    private FinancePhotoOperationListener listener;

    public void setListener(FinancePhotoOperationListener listener) {
        this.listener = listener;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 判断是否是"add"
        if (position >= selectedAdapter.getCount() - 1) {

            // The add permission is checked before the display-only branch, so in display-only
            // mode a denied add still shows the toast.
            if (permissionDemand != null && permissionDemand.getE() == 0) {
                UiHelper.showToast(mActivity, "您没有添加权限，请联系管理员！");
                return;
            } else if (IsShow) {
                // In display-only mode the last position browses the photo there if there is one
                // instead of opening the add popup.
                PhotoOperation po = selectedAdapter.getPhotoOperation(position);
                if (po != null) {
                    if (po.getOperation() == PhotoOperation.OPERATION_ADD) {
                        ImageBrowserActivity.browseImageFile(mActivity, new File(po.getPhoto()));
                    } else {
                        ImageBrowserActivity.browseImageUrl(mActivity, ApiUrl.getSmallPicUrl(po.getPhoto()));
                    }
                }
            } else {
                showPhotoActionDlg();
            }

        } else {
            // Photo cells open the browser on the local file for ADD entries and on the
            // small-picture URL otherwise.
            PhotoOperation po = selectedAdapter.getPhotoOperation(position);
            if (po != null) {
                if (po.getOperation() == PhotoOperation.OPERATION_ADD) {
                    ImageBrowserActivity.browseImageFile(mActivity, new File(po.getPhoto()));
                } else {
                    ImageBrowserActivity.browseImageUrl(mActivity, ApiUrl.getSmallPicUrl(po.getPhoto()));
                }
            }
        }

    }

    /**
     * Full-screen focusable popup anchored at the grid; mPopupWindow is shared with the
     * change-type popup and is assigned before it is shown, so the button handlers dismiss the
     * current one.
     */
    private void showPhotoActionDlg() {
        View contentView = LayoutInflater.from(mActivity).inflate(R.layout.photo_action_selector, null);
        View btnTakePhoto = contentView.findViewById(R.id.btn_take_photo);
        View btnSelect = contentView.findViewById(R.id.btn_select_from_album);
        View btnCancel = contentView.findViewById(com.dalbevex.broker.R.id.btn_cancel);

        btnTakePhoto.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
                takePhoto();
            }
        });
        btnSelect.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
                addPhoto();
            }
        });
        btnCancel.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
            }
        });
        // PopupWindow
        // width height focused
        mPopupWindow = new PopupWindow(contentView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setOutsideTouchable(true);
        // A background drawable, even one with no bitmap, lets a PopupWindow close on outside
        // touches and the back key.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable(mActivity.getResources(), (Bitmap) null));
        mPopupWindow.showAtLocation(this.gvPhoto, Gravity.NO_GRAVITY, 0, 0);

    }

    /**
     * Gathers the local files already added so the picker gets the current set; its result is
     * expected to be the whole set, since setAddPhotoList replaces every ADD entry.
     */
    private void addPhoto() {
        ArrayList<File> files = new ArrayList<File>();
        for (PhotoOperation po : photoOperationList) {
            if (po.getOperation() == PhotoOperation.OPERATION_ADD) {
                files.add(new File(po.getPhoto()));
            }
        }
        Intent intent = new Intent(mActivity, ImageAddActivity.class);
        intent.putExtra(ImageAddActivity.IMAGE_MAX_COUNT, 0);
        intent.putExtra(ImageAddActivity.EXTRA_CODE, photoType);
        intent.putExtra(ImageAddActivity.IMAGE_FILE_LIST, files);
        mActivity.startActivityForResult(intent, REQUEST_CODE_SELECTED_HOUSE_PHOTO);
    }

    /**
     * With external storage mounted, the camera is told to write a full image to a new "Sy" plus
     * current-millis jpg file, and the listener gets that file with isSmall false.
     */
    private void takePhoto() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        // 判断存储卡是否可以用，可用进行存储
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            File path = ImageUtils.sdCameraPath();
            File hdFile = new File(path, "Sy" + String.valueOf(System.currentTimeMillis()) + ".jpg");

            Uri uri = Uri.fromFile(hdFile);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);

            if (listener != null) {
                listener.onTakePhoto(photoType, false, hdFile);
            }
        } else {
            // Without EXTRA_OUTPUT the camera returns only a small thumbnail in the result intent,
            // so the listener is told isSmall true with no file.
            UiHelper.showToast(mActivity, "没有插入SD卡,不能发送高清图片,只能发送小图!");
            if (listener != null) {
                listener.onTakePhoto(photoType, true, null);
            }
        }

        // Runs after the listener call in both cases, so the host already knows the target file
        // when the result arrives.
        mActivity.startActivityForResult(intent, REQUEST_CODE_TAKE_PHOTO);
    }

    /**
     * Lists every file type from SingleFinanceOrderFileType as a row and highlights the current
     * one; when that instance is null no popup is shown.
     */
    private void showChangeTypeDlg(final PhotoOperation po) {
        OnClickListener click = new OnClickListener() {

            @Override
            public void onClick(View v) {
                SyDictVm hpt = (SyDictVm) v.getTag();
                // Picking the current type only dismisses the popup.
                if (hpt.getKey() != photoType) {
                    // The entry leaves this list and the grid is refreshed before it is changed.
                    photoOperationList.remove(po);
                    selectedAdapter.notifyDataSetChanged();
                    updateSelectedHight();
                    // Only NONE entries become CHANGE_TYPE and record this type as the origin; an
                    // entry already retyped keeps its first origin, and an ADD entry stays ADD
                    // with just a new type.
                    if (po.getOperation() == PhotoOperation.OPERATION_NONE) {
                        po.setOperation(PhotoOperation.OPERATION_CHANGE_TYPE);
                        po.setChangeFromType(photoType);
                    }

                    po.setType(hpt.getKey());

                    // Without a listener the retyped entry is dropped from every list shown here.
                    if (listener != null) {
                        listener.onPhotoChangeType(po);
                    }
                }
                mPopupWindow.dismiss();
            }
        };

        View contentView = LayoutInflater.from(mActivity).inflate(R.layout.base_dialog, null);
        TextView tvTitle = (TextView) contentView.findViewById(R.id.tv_dialog_title);
        LinearLayout llBody = (LinearLayout) contentView.findViewById(R.id.ll_dialog_body_holder);
        View vBlank = contentView.findViewById(R.id.v_blank);
        vBlank.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
            }
        });

        tvTitle.setText("图片分类");

        int px = LocalDisplay.dp2px(12);

        if (SingleFinanceOrderFileType.getInstance() != null) {
            List<FmDictVm> fileTypelist = SingleFinanceOrderFileType.getInstance().getFileTypelist();

            for (int i = 0; i < fileTypelist.size(); i++) {
                SyDictVm hpt = fileTypelist.get(i);
                TextView tv = new TextView(mActivity);
                tv.setTag(hpt);
                tv.setOnClickListener(click);
                tv.setText(hpt.getValue());
                // The last row takes a different background from the bordered rows above it.
                if (i == fileTypelist.size() - 1) {
                    tv.setBackgroundResource(R.drawable.clickable_row_bg_selector);
                } else {
                    tv.setBackgroundResource(R.drawable.bottom_border_bg_selector);
                }
                tv.setPadding(px, px, px, px);
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                if (hpt.getKey() == photoType) {
                    tv.setTextColor(mActivity.getResources().getColor(R.color.app_red));
                } else {
                    tv.setTextColor(mActivity.getResources().getColor(R.color.content_text_color));
                }
                llBody.addView(tv, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            }

            // PopupWindow
            // width height focused
            mPopupWindow = new PopupWindow(contentView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
            mPopupWindow.setTouchable(true);
            mPopupWindow.setOutsideTouchable(true);
            mPopupWindow.setBackgroundDrawable(new BitmapDrawable(mActivity.getResources(), (Bitmap) null));
            mPopupWindow.showAtLocation(this.gvPhoto, Gravity.NO_GRAVITY, 0, 0);
        }
    }

    /**
     * Sets the title from the dict value and shows the hint only when it is not empty; it does not
     * trigger a height update, which reads the hint's line count only when its delayed task runs.
     */
    public void bindData(FmDictVm fmDictVm) {
        tv_PicType.setText("" + fmDictVm.getValue());
        if (StringUtils.isEmpty(fmDictVm.getHint())) {
            tv_hint.setVisibility(View.GONE);
        } else {
            tv_hint.setText("" + fmDictVm.getHint());
            tv_hint.setVisibility(View.VISIBLE);
        }
    }

}
