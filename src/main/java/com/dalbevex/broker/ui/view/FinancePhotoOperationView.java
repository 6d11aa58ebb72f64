/*
 * Shows a five-column grid of PhotoOperation entries in which the user can add, delete,
 * re-categorise, upload, view or download photos and files, with a trailing tile for adding
 * photos. Entries come in through addPhotoOperation and setAddPhotoList, and SelectedPhotoAdapter
 * shows every entry not marked OPERATION_DELETE, followed by that trailing tile. Uploads run as a
 * chain: each server callback appends the uploaded entry, links it to Financeid and starts the
 * next ADD entry. Downloads run on downloadFileThread, which reports progress, success and failure
 * as messages 5, 6 and 7 through mHandler to onHandlerListener. AddCount is static, so the cap of
 * 30 queued photos is shared by every instance.
 */
package com.dalbevex.broker.ui.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Message;
import android.provider.MediaStore;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import in.srain.cube.util.LocalDisplay;
import com.dalbevex.api.ApiBaseReturn;
import com.dalbevex.api.ApiInputParams;
import com.dalbevex.api.ApiUrl;
import com.dalbevex.api.OpenApi;
import com.dalbevex.api.bean.FmDictVm;
import com.dalbevex.api.bean.SyDictVm;
import com.dalbevex.api.bean.SyPermissionDemandInt;
import com.dalbevex.broker.api.ApiResponseBase;
import com.dalbevex.broker.bean.PhotoOperation;
import com.dalbevex.broker.bean.SingleFinanceOrderFileType;
import com.dalbevex.broker.config.BrokerConfig;
import com.dalbevex.broker.ui.UiHelper;
import com.dalbevex.broker.ui.activity.ImageAddActivity;
import com.dalbevex.broker.ui.activity.ImageBrowserActivity;
import com.dalbevex.broker.ui.widget.GridView4ScrollView;
import com.dalbevex.broker.util.ImageUtils;
import com.dalbevex.broker.util.StringUtils;
import com.dalbevex.broker.util.WeakRefHandler;
import com.dalbevex.ui.dialog.SyDialogHelper;
import com.dalbevex.ui.dialog.SyMessageDialog;
import com.shengyiyun.broker.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * 图片上传控件
 *
 * <pre>
 * Suggested usage:
 *   <code>
 *   FinancePhotoOperationView phv= new FinancePhotoOperationView(activity, type, canChagngeType);
 *   linearlayout.addView(phv.getView(), new LinearLayout.LayoutParams(-1, -2));
 *   ...
 *   phv.addPhotoOperation(photoOperation);
 *   </code>
 * </pre>
 */
public class FinancePhotoOperationView implements AdapterView.OnItemClickListener, WeakRefHandler.HandlerListener {

    /**
     * Used as the grid's column count, as the divisor for tile width in getView and for the row
     * count in updateSelectedHight.
     */
    private final static int column_NUM = 5;
    /**
     * The host activity receives the album picker's result under this code, since addPhoto
     * launches with startActivityForResult.
     */
    public static int REQUEST_CODE_SELECTED_HOUSE_PHOTO = 101;
    /**
     * The host activity receives the camera result under this code, and takePhoto passes the
     * output file to the listener beforehand.
     */
    public static int REQUEST_CODE_TAKE_PHOTO = 102;
    /**
     * Static, so all instances share it; setAddPhotoList, addPhoto and onItemClick keep it at or
     * below 30, and deleting a pending ADD entry lowers it, never below zero.
     */
    public static int AddCount = 0;


    private Activity mActivity;
    /**
     * Becomes the type of newly created entries, is sent to the album picker as its code and is
     * the category highlighted in the change-type list.
     */
    private int photoType;//可以用来区分上传的图片
    /**
     * Decides whether each photo tile shows its change-type button.
     */
    private boolean canChangeType;

    /**
     * Entries marked OPERATION_DELETE stay in this list; the adapter skips them instead of them
     * being removed.
     */
    private List<PhotoOperation> photoOperationList = new ArrayList<PhotoOperation>();

    private GridView4ScrollView gvPhoto;
    private SelectedPhotoAdapter selectedAdapter;

    /**
     * Shared by the action selector and the change-type popup; each show replaces the reference,
     * so dismiss calls act on the most recently built one.
     */
    private PopupWindow mPopupWindow;

    /**
     * Created on the first download that needs it and reused after that.
     */
    private SyMessageDialog mDialog;//下载文件弹出进度条


    private WeakRefHandler mHandler;//handmessage 弱引用

    /**
     * Assigned on the download thread each time a download starts.
     */
    private String mSavePath;//下载保存路径

    /**
     * Set by the dialog's cancel button on the UI thread; the download loop checks it after
     * writing each chunk.
     */
    private boolean cancelUpdate = false;//取消下载
    /**
     * Written by the download thread before each message 5, and read by onHandlerListener to
     * update the dialog.
     */
    private float progress;//下载进度

    private FinancePhotoOperationListener listener;
    /**
     * When getR() returns 0 the delete buttons are hidden; when getE() returns 0 the trailing tile
     * only shows a toast.
     */
    private SyPermissionDemandInt Ph = new SyPermissionDemandInt();
    /**
     * Replaced by each batch call; a running upload chain keeps the list it was started with
     * through its parameter.
     */
    private List<PhotoOperation> UploadList = new ArrayList<PhotoOperation>();
    /**
     * True while an upload chain runs; cleared when the entry at the last list index succeeds or
     * when any upload fails.
     */
    private boolean IsUploading;
    /**
     * Sent as Oid when uploaded file ids are linked in addDemandPhotoRelation.
     */
    private String Financeid;

    /**
     * Display-only mode: delete buttons are hidden, the trailing tile shows a placeholder, and
     * tapping a photo opens a gallery of all image entries.
     */
    private boolean IsShow;

    public boolean isIsShow() {
        return IsShow;
    }

    public void setIsShow(boolean isShow) {
        IsShow = isShow;
    }

    /**
     * Builds the grid, adapter and handler, then sizes the grid for its initial single trailing
     * tile.
     */
    public FinancePhotoOperationView(Activity act, int photoType, boolean canChagngeType) {
        mActivity = act;
        this.photoType = photoType;
        this.canChangeType = canChagngeType;

        gvPhoto = new GridView4ScrollView(mActivity);
        gvPhoto.setNumColumns(column_NUM);
        gvPhoto.setVerticalSpacing(10);
        gvPhoto.setHorizontalSpacing(10);
        gvPhoto.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        gvPhoto.setPadding(10, 10, 10, 10);
        gvPhoto.setSelector(R.color.transparent);

        gvPhoto.setOnItemClickListener(this);

        selectedAdapter = new SelectedPhotoAdapter();
        gvPhoto.setAdapter(selectedAdapter);

        mHandler = new WeakRefHandler(this);
        // mHeight is still 0 here, so the first posted height is 0*1 + 0*10 + 20 = 20 px until a
        // layout pass gives getView a width.
        updateSelectedHight();
    }

    public FinancePhotoOperationView(Activity act, int photoType, boolean canChagngeType, boolean IsShow) {
        // Set before the adapter is created so the first getView already uses display-only mode.
        this.IsShow = IsShow;
        mActivity = act;
        this.photoType = photoType;
        this.canChangeType = canChagngeType;

        gvPhoto = new GridView4ScrollView(mActivity);
        gvPhoto.setNumColumns(column_NUM);
        gvPhoto.setVerticalSpacing(10);
        gvPhoto.setHorizontalSpacing(10);
        gvPhoto.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        gvPhoto.setPadding(10, 10, 10, 10);
        gvPhoto.setSelector(R.color.transparent);
        gvPhoto.setOnItemClickListener(this);

        selectedAdapter = new SelectedPhotoAdapter();
        gvPhoto.setAdapter(selectedAdapter);

        mHandler = new WeakRefHandler(this);
        updateSelectedHight();
    }

    public SyPermissionDemandInt getPh() {
        return Ph;
    }

    public boolean isUploading() {
        return IsUploading;
    }

    public void setUploading(boolean IsUploading) {
        this.IsUploading = IsUploading;
    }

    public void setPh(SyPermissionDemandInt ph) {
        Ph = ph;
        // Refreshes tiles so delete-button visibility follows the new Ph.
        selectedAdapter.notifyDataSetChanged();
    }

    public View getView() {
        return gvPhoto;
    }

    public int getPhotoType() {
        return photoType;
    }


    public List<PhotoOperation> getPhotoOperationList() {
        return photoOperationList;
    }

    public void setPhotoOperationList(List<PhotoOperation> photoOperationList) {
        // The given list becomes the backing list itself, so later changes made through either
        // reference show in the grid after a refresh.
        this.photoOperationList = photoOperationList;
        selectedAdapter.notifyDataSetChanged();
        updateSelectedHight();
    }

    public void addPhotoOperation(PhotoOperation po) {
        // Duplicates are detected with contains, so PhotoOperation equality decides; a null list
        // makes this a no-op.
        if (photoOperationList != null && !photoOperationList.contains(po)) {
            photoOperationList.add(po);
            selectedAdapter.notifyDataSetChanged();
            updateSelectedHight();
        }
    }

    public void addPhotoOperation(PhotoOperation po, String financeId) {
        Financeid = financeId;
        // A fresh list per call, so one call uploads at most the single entry given here.
        UploadList = new ArrayList<PhotoOperation>();
        if (photoOperationList != null && !photoOperationList.contains(po)) {
            // ADD entries are not shown yet; they appear in the grid only after the server returns
            // an id in uploadPhoto's callback, while all other entries are appended right away.
            if (po.getOperation() == PhotoOperation.OPERATION_ADD) {
                UploadList.add(po);

            } else {
                photoOperationList.add(po);
            }

            selectedAdapter.notifyDataSetChanged();
            updateSelectedHight();
        }
        // UploadList holds at most one entry here, so this starts that entry's upload if it is an
        // ADD.
        if (UploadList != null && UploadList.size() > 0) {
            IsUploading = true;
            for (int i = 0; i < UploadList.size(); i++) {
                if (UploadList.get(i).getOperation() == PhotoOperation.OPERATION_ADD) {
                    uploadPhoto(i);
                    break;
                }
            }
        }

    }

    //上传图片
    private void uploadPhoto(final int index) {
        uploadPhoto(UploadList, index);
    }

    /**
     * Takes the list as a parameter so the chain keeps its batch even if UploadList is replaced
     * mid-chain.
     */
    private void uploadPhoto(final List<PhotoOperation> uploadList, final int index) {
        final PhotoOperation po = uploadList.get(index);
        ApiInputParams params = new ApiInputParams();
        params.put("Token", BrokerConfig.getInstance().getLastBroker()
                .getFileToken());
        params.put("Mark", 7);
        params.put("Type", po.getType());
        final File tempFile = new File(po.getPhoto());
        // True only when the File's string form differs from the stored path; the file is then
        // deleted once the server answers.
        boolean needdelete = !po.getPhoto().equals(tempFile.toString());
        final boolean finalNeeddelete = needdelete;
        OpenApi.AppUploadFile(params, new File[]{tempFile},
                new ApiResponseBase() {

                    @Override
                    public void onResponse(boolean success, ApiBaseReturn ret) {
                        // The delete runs whether or not the upload succeeded.
                        if (finalNeeddelete) {
                            tempFile.delete();
                        }
                        // On success the first returned id is stored, the entry is reset to
                        // OPERATION_NONE and marked isAdd so getView keeps loading it from the
                        // local file.
                        if (ret != null && ret.getStatusCode() == ApiBaseReturn.SC_SUCCESS) {
                            String[] pids = ret.fromExtend(String[].class);
                            if (pids != null && pids.length > 0) {
                                po.setId(pids[0]);
                                po.setOperation(PhotoOperation.OPERATION_NONE);
                                po.setAdd(true);
                                photoOperationList.add(po);
                                selectedAdapter.notifyDataSetChanged();
                                updateSelectedHight();
                            }
                            // Runs even when no id came back; addDemandPhotoRelation returns early
                            // on a null or empty array.
                            addDemandPhotoRelation(pids);
                            // Only success at the last list index ends the chain and notifies the
                            // listener, e.g. for a batch of three, uploads 0, 1 and 2 run in turn
                            // and the listener is told after 2 succeeds.
                            if (index == uploadList.size() - 1) {
                                IsUploading = false;
                                if (listener != null) {
                                    listener.onFinishUploadImg();
                                }
                            }
                            // Starts the next ADD entry after this one, so uploads run one at a
                            // time, each launched from the previous callback.
                            for (int i = index + 1; i < uploadList.size(); i++) {
                                if (uploadList.get(i).getOperation() == PhotoOperation.OPERATION_ADD) {
                                    uploadPhoto(uploadList, i);
                                    break;
                                }
                            }

                        } else {
                            // A failed upload stops the chain: later entries are never sent and
                            // onFinishUploadImg is not called.
                            IsUploading = false;
                        }

                    }
                });
    }

    /**
     * Links the uploaded file ids to the order in Financeid; the server's answer is ignored.
     */
    protected void addDemandPhotoRelation(String[] pids) {
        if (pids == null || pids.length == 0) {
            return;
        }
        ApiInputParams params = new ApiInputParams();
        for (String pid : pids) {
            params.put(new String("Fid"), pid);
        }
        params.put("Oid", Financeid);
        OpenApi.getAddFinancialFile(params, new ApiResponseBase() {
            @Override
            public void onResponse(boolean success, ApiBaseReturn ret) {
            }
        });
    }

    /**
     * Acts by operation: a server entry is marked OPERATION_DELETE, a pending ADD entry is removed
     * outright, and a moved entry gets its original type back and is marked deleted, so in each
     * case it leaves the grid.
     */
    private View.OnClickListener deleteClick = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            final PhotoOperation po = (PhotoOperation) view.getTag();
            // The entry is kept and only marked, so the list still records which server entries
            // were deleted.
            if (po.getOperation() == PhotoOperation.OPERATION_NONE) {//删除服务器上的图片(拍照或者是查看)
                String FileType = StringUtils.GetFileType(po.getPhoto());
                // Entries with a file type ask for confirmation, and the refresh below runs before
                // the answer, so the confirm handler refreshes again itself.
                if (FileType != null) {
                    SyMessageDialog Dlg;

                    Dlg = SyDialogHelper
                            .showDlg(mActivity, "系统提示",
                                    "您是否确认删除 :" + po.getFn(), "")
                            .setPositiveButton("确定",
                                    new SyMessageDialog.OnClickListener() {
                                        @Override
                                        public void onClick(
                                                SyMessageDialog dialog) {
                                            po.setOperation(PhotoOperation.OPERATION_DELETE);
                                            selectedAdapter
                                                    .notifyDataSetChanged();
                                            updateSelectedHight();
                                        }
                                    }).setNeutralButton("取消", null);
                    Dlg.show();
                } else {
                    // Entries without a file type are marked deleted at once, with no dialog.
                    po.setOperation(PhotoOperation.OPERATION_DELETE);
                }


            } else if (po.getOperation() == PhotoOperation.OPERATION_ADD) { //上传到服务器前选择的图片的删除
                // Freeing the slot lets another photo be queued under the cap of 30.
                if (AddCount > 0) {
                    AddCount--;
                }
                photoOperationList.remove(po);
            } else if (po.getOperation() == PhotoOperation.OPERATION_CHANGE_TYPE) {//移动的图片恢复原来的分类
                // Restores the category recorded when it was moved, then hides it like any
                // deletion.
                po.setType(po.getChangeFromType());
                po.setOperation(PhotoOperation.OPERATION_DELETE);
            }
            selectedAdapter.notifyDataSetChanged();
            updateSelectedHight();
        }
    };

    /**
     * The tile's tag carries the entry, set in getView.
     */
    private View.OnClickListener changeTypeClick = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            PhotoOperation po = (PhotoOperation) view.getTag();

            showChangeTypeDlg(po);
        }
    };

    /**
     * Positions 0 to count-2 map to the n-th non-deleted entry, and position count-1 is always the
     * trailing add or placeholder tile.
     */
    private class SelectedPhotoAdapter extends BaseAdapter {

        /**
         * Cached and recomputed only in notifyDataSetChanged or when still below 1, so list
         * changes show up only after a notify.
         */
        private int count = 0;
        private int mHeight;

        /**
         * One trailing tile plus each non-deleted entry, e.g. three entries with one deleted gives
         * 3.
         */
        private void calcCount() {
            count = 1;

            for (PhotoOperation po : photoOperationList) {
                if (po.getOperation() != PhotoOperation.OPERATION_DELETE) {
                    count++;
                }
            }
        }


        /**
         * Both branches return null for the trailing position, since only count-1 visible entries
         * exist to match.
         */
        private PhotoOperation getPhotoOperation(int pos) {
            if (IsShow) {
                if (pos < count) {
                    int index = 0;
                    for (PhotoOperation po : photoOperationList) {
                        if (po.getOperation() != PhotoOperation.OPERATION_DELETE) {
                            if (index == pos) {
                                return po;
                            }
                            index++;
                        }
                    }
                }
            } else {
                if (pos < count - 1) {
                    int index = 0;
                    for (PhotoOperation po : photoOperationList) {
                        if (po.getOperation() != PhotoOperation.OPERATION_DELETE) {
                            if (index == pos) {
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
        public void notifyDataSetChanged() {
            // Recounting before super makes getCount current when the grid re-queries.
            calcCount();

            super.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // Handles the first call before any notify, when count is still 0.
            if (count < 1) {
                calcCount();
            }
            return count;
        }

        @Override
        public Object getItem(int position) {
            return getPhotoOperation(position);
        }

        @Override
        public long getItemId(int position) {
            // Every id is 0; callers fetch entries through getPhotoOperation instead.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            PhotoHolder holder;

            if (convertView == null) {
                convertView = mActivity.getLayoutInflater().inflate(
                        R.layout.house_photo_item, null);
                holder = new PhotoHolder();
                holder.ivPhoto = (ImageView) convertView
                        .findViewById(R.id.iv_photo);
                holder.ivPhoto.setScaleType(ImageView.ScaleType.CENTER_CROP);
                holder.btnDelete = (ImageButton) convertView
                        .findViewById(R.id.iv_delete);
                holder.btnChangeType = (ImageButton) convertView
                        .findViewById(R.id.iv_change_type);
                convertView.setTag(holder);
            } else {
                holder = (PhotoHolder) convertView.getTag();
            }
            // Parent width is 0 before layout; then images are not loaded and mHeight keeps its
            // old value.
            int width = parent.getWidth();
            if (width > 0) {
                // 60 is the 20 px of grid padding plus four 10 px column gaps; e.g. a 560 px
                // parent gives (560-60)/5 = 100 px tiles.
                width = (width - 60) / column_NUM;
                mHeight = width;//因为是一个正方形，所以长就等于宽
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                        width, width);
                holder.ivPhoto.setLayoutParams(lp);
            }


            if (position < count - 1) {
                PhotoOperation po = null;
                po = getPhotoOperation(position);
                if (width > 0) {
                    // Newly added or just-uploaded entries load from the local file; server
                    // entries with a file type show the PDF icon, and other server entries load a
                    // thumbnail URL.
                    if (po.getOperation() == PhotoOperation.OPERATION_ADD || po.isAdd()) {
                        UiHelper.setImage(new File(po.getPhoto()),
                                holder.ivPhoto, null);
                    } else {
                        String FileType = StringUtils.GetFileType(po.getPhoto());

                        if (!StringUtils.isEmpty(FileType)) {
                            holder.ivPhoto.setImageResource(R.drawable.pdf_file);
                        } else
                            UiHelper.setImage(
                                    ApiUrl.getSmallPicUrl(po.getPhoto()),
                                    holder.ivPhoto, null);
                    }
                }
                // Visibility is set on every bind because convert views are recycled.
                if (Ph != null && Ph.getR() == 0) {
                    holder.btnDelete.setVisibility(View.GONE);
                } else {
                    holder.btnDelete.setVisibility(View.VISIBLE);
                }
                // Both buttons share one listener each, so the tag is how they find their entry.
                holder.btnDelete.setTag(po);
                holder.btnDelete.setOnClickListener(deleteClick);
                if (canChangeType) {
                    holder.btnChangeType.setVisibility(View.VISIBLE);
                    holder.btnChangeType.setTag(po);
                    holder.btnChangeType.setOnClickListener(changeTypeClick);
                } else {
                    holder.btnChangeType.setVisibility(View.GONE);
                }
                // Display-only mode hides delete even when Ph would allow it.
                if (IsShow) {
                    holder.btnDelete.setVisibility(View.GONE);
                }
            } else {
                if (width > 0) {
                    if (IsShow) {
                        UiHelper.setImage(
                                R.drawable.background_register,
                                holder.ivPhoto, null);
                    } else {
                        UiHelper.setImage(R.drawable.addphoto,
                                holder.ivPhoto, null);
                    }
                }

                // Clears tags and listeners so a recycled view that last showed a photo cannot
                // fire for it on the trailing tile.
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

    @SuppressWarnings("deprecation")
    private void updateSelectedHight() {
        int count = selectedAdapter.getCount();
        final int row;
        row = (count + column_NUM - 1) / column_NUM;

        //延迟100毫秒更新高度，否则会出现一排空白
        gvPhoto.postDelayed(new Runnable() {
            @Override
            public void run() {
                // mHeight is read when the runnable runs, after getView may have measured a tile.
                gvPhoto.setLayoutParams(new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, selectedAdapter.mHeight * row + (row - 1)
                        * 10 + 20));
            }
        }, 100);
    }

    /**
     * Opens the album picker with the pending ADD files preselected so the picker's result can
     * replace them.
     */
    private void addPhoto() {
        ArrayList<File> files = new ArrayList<File>();
        for (PhotoOperation op : photoOperationList) {
            if (op.getOperation() == PhotoOperation.OPERATION_ADD) {
                files.add(new File(op.getPhoto()));
            }
        }

        Intent it = new Intent(mActivity, ImageAddActivity.class);
        // Pending ADD files are added back because setAddPhotoList removes them first, e.g.
        // AddCount 10 with 4 pending gives a limit of 24.
        it.putExtra(ImageAddActivity.IMAGE_MAX_COUNT, 30 - AddCount + files.size());
        it.putExtra(ImageAddActivity.EXTRA_CODE, photoType);
        it.putExtra(ImageAddActivity.IMAGE_FILE_LIST, files);
        mActivity.startActivityForResult(it, REQUEST_CODE_SELECTED_HOUSE_PHOTO);
    }


    /**
     * Launches the camera; the output file is handed to the listener because this class keeps no
     * reference to it.
     */
    private void takePhoto() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (Environment.MEDIA_MOUNTED.equals(Environment
                .getExternalStorageState())) {
            // With storage mounted the camera writes to a timestamp-named JPEG in the camera
            // folder.
            File path = ImageUtils.sdCameraPath();
            File hdFile = new File(path, "Sy"
                    + String.valueOf(System.currentTimeMillis()) + ".jpg");
            Uri uri = Uri.fromFile(hdFile);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            if (listener != null) {
                listener.onTakePhoto(photoType, false, hdFile);
            }
        } else {
            // Without storage no output file is set, and the listener is told with noSdCard true
            // and a null file.
            UiHelper.showToast(mActivity, "没有插入SD卡,不能发送高清图片,只能发送小图!");
            if (listener != null) {
                listener.onTakePhoto(photoType, true, null);
            }
        }
        // Launched in both cases.
        mActivity.startActivityForResult(intent, REQUEST_CODE_TAKE_PHOTO);


    }


    /**
     * 设置添加照片
     *
     * @param files
     */
    public void setAddPhotoList(List<File> files) {
        // Replaces all pending ADD entries with the given files, e.g. AddCount 28 with 2 pending
        // and 5 new files drops to 26, adds four to reach 30 and skips the fifth.
        ArrayList<PhotoOperation> removeList = new ArrayList<PhotoOperation>();
        for (PhotoOperation po : photoOperationList) {
            if (po.getOperation() == PhotoOperation.OPERATION_ADD) {
                removeList.add(po);
            }
        }
        if (removeList.size() > 0) {
            photoOperationList.removeAll(removeList);
            AddCount = Math.max(0, AddCount - removeList.size());
        }


        for (File file : files) {
            if (AddCount < 30) {
                photoOperationList.add(new PhotoOperation(photoType, PhotoOperation.OPERATION_ADD, file
                        .toString()));
                AddCount++;
            }
        }

        selectedAdapter.notifyDataSetChanged();
        updateSelectedHight();
    }

    /**
     * @param files 上传图片
     */
    public void setAddPhotoList(List<File> files, String Id) {
        // Unlike the other overload, no pending entries are removed and nothing shows until each
        // upload succeeds.
        Financeid = Id;
        UploadList = new ArrayList<PhotoOperation>();
        // Files past the cap of 30 are dropped with no message.
        for (File file : files) {
            if (AddCount < 30) {
                UploadList.add(new PhotoOperation(photoType, PhotoOperation.OPERATION_ADD, file
                        .toString()));
                AddCount++;
            }
        }
        // Every entry built above is an ADD, so this starts index 0 and the chain does the rest;
        // an empty list leaves IsUploading unchanged.
        for (int i = 0; i < UploadList.size(); i++) {
            IsUploading = true;
            if (UploadList.get(i).getOperation() == PhotoOperation.OPERATION_ADD) {
                uploadPhoto(i);
                break;
            }
        }
    }

    public void setListener(FinancePhotoOperationListener listener) {
        this.listener = listener;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position,
                            long id) {

        // Positions at or past count-1 are the trailing tile.
        if (position >= selectedAdapter.getCount() - 1) {
            if (Ph != null && Ph.getE() == 0) {
                UiHelper.showToast(mActivity, "您没有添加权限，请联系管理员！");
            } else {
                if (IsShow) {
                    // The trailing position maps to no entry, so po is null here and the tap does
                    // nothing.
                    PhotoOperation po = selectedAdapter.getPhotoOperation(position);
                    if (po != null) {
                        if (po.getOperation() == PhotoOperation.OPERATION_ADD || po.isAdd()) {
                            ImageBrowserActivity.browseImageFile(mActivity, new File(po.getPhoto()));
                        } else {
                            ImageBrowserActivity.browseImageUrl(mActivity, po.getPhoto());
                        }
                    }
                } else if (AddCount < 30) {
                    // Let the user choose between camera and album.
                    showPhotoActionDlg();
                } else {
                    UiHelper.showToast(mActivity, "单次批量上传限制30张");
                }
            }

        } else {
            // A photo tile; po is its entry.
            final PhotoOperation po = selectedAdapter.getPhotoOperation(position);
            if (IsShow) {
                // Collects every image entry's path, including entries marked deleted, and finds
                // the tapped one's index, e.g. entries [image A, PDF B, image C] with C tapped
                // give [A, C] and index 1.
                List<String> Urllist = new ArrayList<String>();
                int i = 0;
                int index = 0;
                if (photoOperationList != null) {
                    for (i = 0; i < photoOperationList.size(); i++) {
                        PhotoOperation operation = photoOperationList.get(i);
                        String FileType = StringUtils.GetFileType(operation.getPhoto());
                        if (StringUtils.isEmpty(FileType)) {//下载的文件不做图片浏览
                            Urllist.add(operation.getPhoto());
                            // Matching is by path, so if two entries share a path the later one's
                            // index wins.
                            if (!StringUtils.isEmpty(operation.getPhoto()) && operation.getPhoto().equals(po.getPhoto())) {
                                index = Urllist.size() - 1;
                            }
                        }
                    }
                    String FileType = StringUtils.GetFileType(po.getPhoto());
                    // Entries with a file type are downloaded and opened instead of browsed.
                    if (!StringUtils.isEmpty(FileType)) {//下载文件
                        downloadfile(po);
                    } else {

                        ImageBrowserActivity.browseImageUrlList(mActivity, Urllist, index, true);
                    }
                }
            } else {
                // Edit mode routes a single entry the same way but without a gallery list.
                String FileType = StringUtils.GetFileType(po.getPhoto());
                if (!StringUtils.isEmpty(FileType)) {//下载文件
                    downloadfile(po);
                } else if (po.getOperation() == PhotoOperation.OPERATION_ADD || po.isAdd()) {
                    ImageBrowserActivity.browseImageFile(mActivity, new File(po.getPhoto()));
                } else {
                    ImageBrowserActivity.browseImageUrl(mActivity, po.getPhoto());
                }
            }

        }

    }

    /**
     * Opens the local copy when it already exists; otherwise shows the progress dialog and starts
     * the download thread, whose success message calls this method again to open the file.
     */
    private void downloadfile(final PhotoOperation po) {
        if (po != null && !StringUtils.isEmpty(po.getPhoto())) {
            if (Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED)) {
                File saveFile = getDownloadFile(new File(
                        Environment.getExternalStorageDirectory(),
                        "FMOA_FinanceFile_download"), po);
                // Null means the built name falls outside the download folder, so nothing happens.
                if (saveFile == null) {
                    return;
                }
                String savepath = saveFile.getPath();
                if (new File(savepath).exists()) {
                    Intent intent = StringUtils.getFileIntent(savepath);
                    if (intent != null)
                        mActivity.startActivity(intent);
                } else {

                    if (mDialog == null)
                        mDialog = new SyMessageDialog(mActivity, 6);
                    mDialog.setTitleText("正在下载").setMessageText(null)
                            .setPositiveButton(0, null)
                            .setNegativeButton("取消", new SyMessageDialog.OnClickListener() {

                                @Override
                                public void onClick(SyMessageDialog dialog) {
                                    // The loop stops after its current chunk, and the partial file
                                    // is deleted.
                                    mDialog.setColseable(true);
                                    cancelUpdate = true;
                                }
                            }).show();
                    mDialog.changeAlertType(7);
                    // Reset before each new download so an earlier cancel does not stop it.
                    cancelUpdate = false;
                    new downloadFileThread(po).start();
                }
            }
        }

    }

    /**
     * Builds the name from Fn without its extension, the first four characters of the id and the
     * file type; the id must have at least four characters or substring throws.
     */
    private File getDownloadFile(File dir, PhotoOperation po) {
        File f = new File(dir, StringUtils.getFileNameNoEx(po.getFn())
                + po.getId().substring(0, 4)
                + StringUtils.GetFileType(po.getPhoto()));
        try {
            // The trailing separator stops a sibling such as a folder named with the same prefix
            // plus a suffix from passing the prefix test.
            String base = dir.getCanonicalPath() + File.separator;
            return f.getCanonicalPath().startsWith(base) ? f : null;
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Streams one entry's file to the download folder in 1024-byte chunks, posting message 5 after
     * each chunk and 6 when done.
     */
    private class downloadFileThread extends Thread {
        private PhotoOperation po;

        public downloadFileThread(PhotoOperation po) {
            this.po = po;

        }

        @Override
        public void run() {
            File apkFile = null;
            HttpURLConnection conn = null;
            InputStream is = null;
            FileOutputStream fos = null;
            boolean done = false;
            try {
                if (Environment.getExternalStorageState().equals(
                        Environment.MEDIA_MOUNTED)) {
                    String sdpath = Environment.getExternalStorageDirectory()
                            + "/";
                    mSavePath = sdpath
                            + "FMOA_FinanceFile_download";
                    apkFile = getDownloadFile(new File(mSavePath), po);
                    // Thrown so the finally block and failure message handle it like any I/O
                    // error.
                    if (apkFile == null) {
                        throw new IOException("Invalid file name");
                    }
                    URL url = new URL(ApiUrl.getPicUrl(po
                            .getPhoto()));
                    conn = (HttpURLConnection) url
                            .openConnection();
                    conn.connect();
                    // getContentLength returns -1 when the server sends no length, which makes
                    // progress negative.
                    int length = conn.getContentLength();

                    is = conn.getInputStream();
                    File file = new File(mSavePath);
                    if (!file.exists()) {
                        // mkdir creates only the last folder; its parent is the external storage
                        // root.
                        file.mkdir();
                    }
                    fos = new FileOutputStream(apkFile);
                    int count = 0;

                    byte buf[] = new byte[1024];
                    do {

                        int numread = is.read(buf);
                        // read returns -1 at end of stream; the message carries po so the handler
                        // can open the finished file.
                        if (numread <= 0) {
                            // 下载完成
                            done = true;
                            Message msg = new Message();
                            msg.what = 6;
                            msg.obj = po;
                            mHandler.sendMessage(msg);

                            break;
                        }
                        count += numread;

                        // e.g. 2048 of 8192 bytes read gives 0.25.
                        progress = (float) count / length;
                        // 更新进度
                        mHandler.sendEmptyMessage(5);
                        fos.write(buf, 0, numread);
                    } while (!cancelUpdate);// 点击取消就停止下载.
                    fos.close();
                    is.close();
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    if (fos != null) fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                try {
                    if (is != null) is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (conn != null) conn.disconnect();
                // Removes partial files so downloadfile's existence check does not treat them as
                // complete.
                if (!done && apkFile != null) apkFile.delete();
            }
            // A cancel ends without the failure toast, while errors and unmounted storage send
            // message 7.
            if (!done && !cancelUpdate)
                mHandler.sendEmptyMessage(7);

            // Reached in all outcomes, so the dialog never stays open.
            mDialog.dismiss();
        }

    }

    /**
     * Full-screen popup offering camera, album or cancel; each button dismisses the popup before
     * acting.
     */
    private void showPhotoActionDlg() {
        View contentView = LayoutInflater.from(mActivity).inflate(
                R.layout.photo_action_selector, null);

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
        btnCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
            }
        });

        mPopupWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setOutsideTouchable(true);
        // A background drawable lets the outside-touch setting close the popup.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable(mActivity
                .getResources(), (Bitmap) null));
        mPopupWindow.showAtLocation(gvPhoto, Gravity.NO_GRAVITY, 0, 0);
    }

    /**
     * Lists the file types as rows; picking a different type removes the entry from this grid and
     * hands it to the listener with its new type.
     */
    private void showChangeTypeDlg(final PhotoOperation po) {
        View.OnClickListener click = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                SyDictVm hpt = (SyDictVm) v.getTag();
                if (hpt.getKey() != photoType) {
                    photoOperationList.remove(po);
                    selectedAdapter.notifyDataSetChanged();
                    updateSelectedHight();
                    // Only server entries record their origin; pending ADD entries keep
                    // OPERATION_ADD with the new type.
                    if (po.getOperation() == PhotoOperation.OPERATION_NONE) {
                        po.setOperation(PhotoOperation.OPERATION_CHANGE_TYPE);
                        po.setChangeFromType(photoType);
                    }
                    po.setType(hpt.getKey());
                    if (listener != null) {
                        listener.onPhotoChangeType(po);
                    }
                }

                mPopupWindow.dismiss();

            }
        };
        View contentView = LayoutInflater.from(mActivity).inflate(
                R.layout.base_dialog, null);
        TextView tvTitle = (TextView) contentView
                .findViewById(R.id.tv_dialog_title);
        LinearLayout llBody = (LinearLayout) contentView
                .findViewById(R.id.ll_dialog_body_holder);
        // Tapping the blank area outside the body closes the popup.
        View vBlank = contentView.findViewById(R.id.v_blank);
        vBlank.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
            }
        });
        tvTitle.setText("图片分类");
        int px = LocalDisplay.dp2px(12);
        // With no file type list available the popup is never shown.
        if (SingleFinanceOrderFileType.getInstance() != null) {
            List<FmDictVm> fileTypelist = SingleFinanceOrderFileType
                    .getInstance().getFileTypelist();
            for (int p = 0; p < fileTypelist.size(); p++) {
                SyDictVm hpt = fileTypelist.get(p);
                TextView tv = new TextView(mActivity);
                tv.setTag(hpt);
                tv.setOnClickListener(click);
                tv.setText(hpt.getValue());
                // The last row gets a background without the bottom border used between rows.
                if (p == fileTypelist.size() - 1) {
                    tv.setBackgroundResource(R.drawable.clickable_row_bg_selector);
                } else {
                    tv.setBackgroundResource(R.drawable.bottom_border_bg_selector);
                }
                tv.setPadding(px, px, px, px);
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                // The current category is shown in red.
                if (hpt.getKey() == photoType) {
                    tv.setTextColor(mActivity.getResources().getColor(
                            R.color.app_red));
                } else {
                    tv.setTextColor(mActivity.getResources().getColor(
                            R.color.content_text_color));
                }
                llBody.addView(tv,
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
            }

            mPopupWindow = new PopupWindow(contentView,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT, true);
            mPopupWindow.setTouchable(true);
            mPopupWindow.setOutsideTouchable(true);
            mPopupWindow.setBackgroundDrawable(new BitmapDrawable(mActivity
                    .getResources(), (Bitmap) null));
            mPopupWindow.showAtLocation(gvPhoto, Gravity.NO_GRAVITY, 0, 0);
        }

    }

    /**
     * Lets the host learn the camera output file, receive moved entries and learn when an upload
     * chain finishes.
     */
    public interface FinancePhotoOperationListener {
        void onTakePhoto(int type, boolean noSdCard, File hdFile);

        void onPhotoChangeType(PhotoOperation po);

        void onFinishUploadImg();
    }

    @Override
    public void onHandlerListener(Message msg) {
        // 5, 6 and 7 are posted from downloadFileThread, and WeakRefHandler delivers them here.
        switch (msg.what) {
            // progress is the fraction last written by the download thread.
            case 5:
                // 设置进度条
                if (mDialog != null) {
                    mDialog.setProgress(progress);
                }
                break;
            case 6:
                UiHelper.showToast(mActivity, "下载成功", R.drawable.ok);
                if (msg.obj instanceof PhotoOperation)
                    downloadfile((PhotoOperation) msg.obj);
                break;
            case 7:
                UiHelper.showToast(mActivity, "下载失败，请稍后重试！");
                break;
        }

    }
}
