/*
 * Shows one photo category's pictures in a four-column grid whose last cell is always an add tile,
 * and records what the user does to each picture as a PhotoOperation in a list rather than acting
 * on the pictures directly. Tapping the add tile opens a full-screen popup that either launches
 * the camera or the album picker for a result with the public request codes. setAddPhotoList and
 * addPhotoOperation put new pictures into the list. Deleting or moving a picture to another
 * category only changes its operation state, or removes it from the list. After each such change
 * the adapter's cached cell count and the grid's explicit height are recomputed.
 */
package com.dalbevex.broker.ui.view;

import android.app.Activity;
import android.content.DialogInterface;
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
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import in.srain.cube.util.LocalDisplay;
import com.dalbevex.api.bean.SyConstDict;
import com.dalbevex.api.bean.SyDictVm;
import com.dalbevex.api.bean.SyPermissionDemandInt;
import com.dalbevex.broker.RoleFunction;
import com.dalbevex.broker.bean.PhotoOperation;
import com.dalbevex.broker.ui.UiHelper;
import com.dalbevex.broker.ui.activity.ImageAddActivity;
import com.dalbevex.broker.ui.activity.ImageBrowserActivity;
import com.dalbevex.broker.util.ImageUtils;
import com.dalbevex.ui.dialog.SyMessageDialog;
import com.shengyiyun.broker.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class HousePhotoOperationView implements AdapterView.OnItemClickListener {

    /**
     * Public so the host can match these against the request code in its activity result handling.
     */
    public static int REQUEST_CODE_SELECTED_HOUSE_PHOTO = 101;
    public static int REQUEST_CODE_TAKE_PHOTO = 102;

    private Activity mActivity;
    /**
     * Category key of this grid, compared against SyConstDict.HousePhotoType keys when re-typing
     * and attached to every new PhotoOperation.
     */
    private int photoType;//照片类型
    private boolean canChangeType;//能否改变图片类型
    private GridView gvPhoto;
    private SelectedPhotoAdapter selectedAdapter;
    /**
     * The getter returns this list itself and the setter stores the given list without copying, so
     * the host and this view share one list; direct edits to it need notifyDataSetChanged before
     * the grid count is right.
     */
    private List<PhotoOperation> photoOperationList = new ArrayList<>();
    private HousePhotoOperationListener listener;

    /**
     * When non-null, getR() == 0 hides every delete button and getE() == 0 blocks the add tile;
     * when null neither check applies.
     */
    private SyPermissionDemandInt Ph = new SyPermissionDemandInt();

    private boolean showShenHeTag = false;
    /**
     * When true, pictures still in OPERATION_NONE get no delete button; pictures added in this
     * session keep theirs.
     */
    private boolean IsSale2RentOrRent2Sale;

    /**
     * Builds the grid in code: 4 columns, 10 px spacing and padding. updateSelectedHight depends
     * on these numbers when it computes the height.
     */
    public HousePhotoOperationView(Activity act, int photoType, boolean needChangeType) {
        mActivity = act;
        this.photoType = photoType;
        canChangeType = needChangeType;

        gvPhoto = new GridView(mActivity);
        gvPhoto.setNumColumns(4);
        gvPhoto.setVerticalSpacing(10);
        gvPhoto.setHorizontalSpacing(10);
        gvPhoto.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        gvPhoto.setBackgroundResource(R.drawable.top_border_bg);
        gvPhoto.setPadding(10, 10, 10, 10);
        gvPhoto.setSelector(R.color.transparent);

        gvPhoto.setOnItemClickListener(this);

        selectedAdapter = new SelectedPhotoAdapter();
        gvPhoto.setAdapter(selectedAdapter);
    }

    public boolean isShowShenHeTag() {
        return showShenHeTag;
    }

    public void setShowShenHeTag(boolean showShenHeTag) {
        this.showShenHeTag = showShenHeTag;
    }
    public boolean isIsSale2RentOrRent2Sale() {
        return IsSale2RentOrRent2Sale;
    }
    /**
     * Refreshes the grid because delete-button visibility depends on this flag.
     */
    public void setIsSale2RentOrRent2Sale(boolean reNew) {
        this.IsSale2RentOrRent2Sale = reNew;
        selectedAdapter.notifyDataSetChanged();
    }

    public SyPermissionDemandInt getPh() {
        return Ph;
    }

    /**
     * Refreshes the grid because delete-button and add-tile rules read this object.
     */
    public void setPh(SyPermissionDemandInt ph) {
        this.Ph = ph;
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

    /**
     * Stores the caller's list as is and recounts the visible cells.
     */
    public void setPhotoOperationList(List<PhotoOperation> photoOperationList) {
        this.photoOperationList = photoOperationList;
        selectedAdapter.notifyDataSetChanged();
        updateSelectedHight();
    }

    public void addPhotoOperation(PhotoOperation po) {
        // A null list silently drops the new operation; an operation already in the list by equals
        // is not added twice.
        if (photoOperationList != null) {
            if (!photoOperationList.contains(po)) {
                photoOperationList.add(po);
                selectedAdapter.notifyDataSetChanged();
                updateSelectedHight();
            }
        }
    }


    /**
     * 设置添加照片列表
     *
     * @param files 照片列表
     */
    public void setAddPhotoList(List<File> files) {
        // Existing OPERATION_ADD entries are dropped first, so the given files replace the
        // previous set of new pictures instead of adding to it; pictures that came with the list
        // are kept.
        ArrayList<PhotoOperation> removeList = new ArrayList<>();
        for (PhotoOperation po : photoOperationList) {
            if (po.getOperation() == PhotoOperation.OPERATION_ADD) {// 新增
                removeList.add(po);
            }
        }
        if (removeList.size() > 0) {
            photoOperationList.removeAll(removeList);
        }
        for (File f : files) {
            // Builds each new entry with this grid's photoType and the file's path string.
            PhotoOperation po = new PhotoOperation(photoType, 1, f.toString());
            photoOperationList.add(po);
        }
        selectedAdapter.notifyDataSetChanged();
        updateSelectedHight();
    }

    /**
     * Gives the grid an explicit height, since a GridView inside wrap_content containers does not
     * size itself to all of its rows.
     */
    private void updateSelectedHight() {
        int count = selectedAdapter.getCount();
        // Rounds up to whole rows of 4, e.g. 5 cells (4 photos plus add tile) give (5 + 3) / 4 = 2
        // rows.
        final int row = (count + 3) / 4;
        // Delayed 100 ms on the grid's handler. mHeight is only assigned in getView, so cells
        // bound in the meantime supply it; before any cell is bound it is still 0.
        gvPhoto.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Row heights, plus 10 px spacing between rows, plus 10 px top and 10 px bottom
                // padding; e.g. 2 rows of 257 px give 514 + 10 + 20 = 544.
                gvPhoto.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, selectedAdapter.mHeight * row + (row - 1) * 10 + 20));
            }
        }, 100);

    }

    private class SelectedPhotoAdapter extends BaseAdapter {
        /**
         * Cached number of cells including the add tile, so it is at least 1 once computed; 0 only
         * before the first calculation.
         */
        private int count = 0;
        /**
         * Side of a square cell in px, set in getView from the screen width.
         */
        private int mHeight;

        /**
         * Entries marked OPERATION_DELETE stay in the list but are not counted as cells.
         */
        private void calcCount() {
            count = 1;// add.
            for (PhotoOperation po : photoOperationList) {
                if (po.getOperation() != PhotoOperation.OPERATION_DELETE) {// 已删除的不显示
                    count++;
                }
            }
        }

        /**
         * Maps a cell position to the n-th non-deleted entry; e.g. with [A none, B deleted, C add]
         * the count is 3, position 0 gives A, 1 gives C, and 2 (the add tile) gives null.
         */
        private PhotoOperation getPhotoOperation(int position) {
            if (position < count - 1) {
                int index = 0;
                for (PhotoOperation po1 : photoOperationList) {
                    if (po1.getOperation() != PhotoOperation.OPERATION_DELETE) {
                        if (index == position) {
                            return po1;
                        }
                        index++;
                    }
                }
            }
            return null;
        }

        /**
         * Recounts before the grid asks for getCount, so every refresh sees the current list.
         */
        @Override
        public void notifyDataSetChanged() {
            calcCount();
            super.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // Lazily computes the count on the first call, when the cached value is still 0.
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
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            PhotoHolder h = null;
            if (convertView == null) {
                convertView = mActivity.getLayoutInflater().inflate(R.layout.house_photo_item, null);
                h = new PhotoHolder();
                h.ivPhoto = (ImageView) convertView.findViewById(R.id.iv_photo);
                h.ivPhoto.setScaleType(ImageView.ScaleType.CENTER_CROP);
                h.btnDelete = (ImageButton) convertView.findViewById(R.id.iv_delete);
                h.btnChangeType = (ImageButton) convertView.findViewById(R.id.iv_change_type);
                h.llTag = (LinearLayout) convertView.findViewById(R.id.ll_tig);
                h.ivTag = (ImageView) convertView.findViewById(R.id.iv_tag);
                h.tvTag = (TextView) convertView.findViewById(R.id.tv_tag);
                convertView.setTag(h);
            } else {
                h = (PhotoHolder) convertView.getTag();
            }
            //设置高度
            int width = LocalDisplay.SCREEN_WIDTH_PIXELS;
            if (width > 0) {
                // Screen width minus 50 px (20 px padding plus 3 gaps of 10 px) split over 4
                // columns; e.g. 1080 px gives (1080 - 50) / 4 = 257 px per square cell.
                width = (width - 50) / 4;
                this.mHeight = width;
                h.ivPhoto.setLayoutParams(new RelativeLayout.LayoutParams(width, width));
            }
            // Every position before the last is a photo; the last is the add tile.
            if (position < count - 1) {
                PhotoOperation po = getPhotoOperation(position);
                if (width > 0) {
                    // New pictures are local files; all others are loaded from a URL or path
                    // string.
                    if (po.getOperation() == PhotoOperation.OPERATION_ADD) {
                        UiHelper.setImage(new File(po.getPhoto()), h.ivPhoto, null);
                    } else {
                        UiHelper.setImage(po.getPhoto(), h.ivPhoto, null);
                    }
                }
                if (Ph != null && Ph.getR() == 0) {
                    h.btnDelete.setVisibility(View.GONE);
                } else {
                    if (IsSale2RentOrRent2Sale && po.getOperation() == PhotoOperation.OPERATION_NONE) {
                        h.btnDelete.setVisibility(View.GONE);
                    } else {
                        h.btnDelete.setVisibility(View.VISIBLE);
                    }
                }

                // The operation rides on the button's tag so one shared listener can serve every
                // cell.
                h.btnDelete.setTag(po);
                h.btnDelete.setOnClickListener(deleteClick);

                if (canChangeType) {
                    h.btnChangeType.setVisibility(View.VISIBLE);
                    h.btnChangeType.setTag(po);
                    h.btnChangeType.setOnClickListener(changeTypeClick);
                } else {
                    h.btnChangeType.setVisibility(View.GONE);
                }

                // The review tag is only considered for pictures that did not come from this
                // session's additions, and only when showShenHeTag is set.
                if (showShenHeTag && po.getOperation() != PhotoOperation.OPERATION_ADD) {
                    // Only getSa() values 2 and 3 make the tag visible; 0, 1 and any other value
                    // leave it hidden.
                    if (po.getSa() == 0) {
                        h.llTag.setVisibility(View.GONE);
                        h.llTag.setBackgroundColor(parent.getResources().getColor(R.color.red_e34444));
                        h.ivTag.setImageDrawable(parent.getResources().getDrawable(R.drawable.shenhe_false));
                        h.tvTag.setText("未提交审核");
                    } else if (po.getSa() == 1) {
                        h.llTag.setVisibility(View.GONE);
                        h.llTag.setBackgroundColor(parent.getResources().getColor(R.color.red_e34444));
                        h.ivTag.setImageDrawable(parent.getResources().getDrawable(R.drawable.shenhe_false));
                        h.tvTag.setText("等待审核");
                    } else if (po.getSa() == 2) {
                        h.llTag.setVisibility(View.VISIBLE);
                        h.llTag.setBackgroundColor(parent.getResources().getColor(R.color.green1cc300));
                        h.ivTag.setImageDrawable(parent.getResources().getDrawable(R.drawable.shenhe_true));
                        h.tvTag.setText("通过");
                    } else if (po.getSa() == 3) {
                        h.llTag.setVisibility(View.VISIBLE);
                        h.llTag.setBackgroundColor(parent.getResources().getColor(R.color.red_e34444));
                        h.ivTag.setImageDrawable(parent.getResources().getDrawable(R.drawable.shenhe_false));
                        h.tvTag.setText("不通过");
                    } else {
                        h.llTag.setVisibility(View.GONE);
                    }
                } else {
                    h.llTag.setVisibility(View.GONE);
                }
            } else {
                // Add tile: shows the add image and clears tags and listeners that a reused photo
                // cell may still carry.
                if (width > 0) {
                    UiHelper.setImage(R.drawable.addphoto, h.ivPhoto, null);
                }
                h.btnDelete.setVisibility(View.GONE);
                h.btnDelete.setTag(null);
                h.btnDelete.setOnClickListener(null);
                h.btnChangeType.setVisibility(View.GONE);
                h.btnChangeType.setTag(null);
                h.btnChangeType.setOnClickListener(null);
                h.llTag.setVisibility(View.GONE);
            }
            return convertView;
        }

        private class PhotoHolder {
            private ImageView ivPhoto;
            private ImageButton btnDelete;
            private ImageButton btnChangeType;
            private LinearLayout llTag;
            private ImageView ivTag;
            private TextView tvTag;
        }
    }

    /**
     * Collects the paths of pictures added so far and hands them to ImageAddActivity, so the
     * picker starts from the current selection.
     */
    private void addPhoto() {
        ArrayList<File> files = new ArrayList<>();
        for (PhotoOperation op : photoOperationList) {
            if (op.getOperation() == PhotoOperation.OPERATION_ADD) {
                files.add(new File(op.getPhoto()));
            }
        }
        Intent intent = new Intent(mActivity, ImageAddActivity.class);
        // Passes 0 for IMAGE_MAX_COUNT; how ImageAddActivity reads it is up to that activity.
        intent.putExtra(ImageAddActivity.IMAGE_MAX_COUNT, 0);
        intent.putExtra(ImageAddActivity.EXTRA_CODE, photoType);
        intent.putExtra(ImageAddActivity.IMAGE_FILE_LIST, files);
        mActivity.startActivityForResult(intent, REQUEST_CODE_SELECTED_HOUSE_PHOTO);
    }

    /**
     * With external storage mounted the camera writes the full-size image to a new file named from
     * the current time; otherwise no output file is given.
     */
    private void takePhoto() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            File fileDir = ImageUtils.sdCameraPath();
            File hdFile = new File(fileDir, "Sy" + String.valueOf(System.currentTimeMillis()) + ".jpg");

            Uri uri = Uri.fromFile(hdFile);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            // The listener hears about the target file before the camera starts, since the camera
            // result does not carry this path back.
            if (listener != null) {
                listener.onTakePhoto(photoType, false, hdFile);
            }
        } else {
            UiHelper.showToast(mActivity, "没有插入SD卡,不能发送高清图片,只能发送小图!");
            if (listener != null) {
                // isLow is true and no file is given when there is no output file.
                listener.onTakePhoto(photoType, true, null);
            }
        }
        mActivity.startActivityForResult(intent, REQUEST_CODE_TAKE_PHOTO);
    }

    public void setListener(HousePhotoOperationListener listener) {
        this.listener = listener;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The last cell, and anything past it, is the add tile.
        if (position >= selectedAdapter.getCount() - 1) {
            if (Ph != null && Ph.getE() == 0) {
                UiHelper.showToast(mActivity, "您没有添加权限，请联系管理员！");
            } else
                showPhotoActionDlg();
        } else {
            // Null is possible if the list changed without a refresh; such taps are ignored.
            PhotoOperation po = selectedAdapter.getPhotoOperation(position);
            if (po != null) {
                if (po.getOperation() == PhotoOperation.OPERATION_ADD) {
                    // New pictures are browsed as local files; others by path or URL with the
                    // review state.
                    ImageBrowserActivity.browseImageFile(mActivity, new File(po.getPhoto()));
                } else {
                    ImageBrowserActivity.browseImageUrl(mActivity, po.getPhoto(), showShenHeTag, po.getSa());
                }
            }
        }
    }

    private View.OnClickListener deleteClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag was set in getView to the operation of that cell.
            final PhotoOperation po = (PhotoOperation) v.getTag();
            // Pictures that came with the list are only marked deleted, not removed, so the list
            // still records the deletion.
            if (po.getOperation() == PhotoOperation.OPERATION_NONE) {// 原有照片
                if (RoleFunction.getInstance().iSCanDeletePic()) {
                    // getSa() == 2 means the cell shows the review-passed tag; such pictures need
                    // confirmation first.
                    if (po.getSa() == 2) {
                        DeleteDialog( po);
                    } else {
                        po.setOperation(PhotoOperation.OPERATION_DELETE);
                    }
                } else {
                    UiHelper.showToast(mActivity, "您没有删除照片权限，如果需开通，请联系公司系统管理员。",R.drawable.error);
                }
            } else if (po.getOperation() == PhotoOperation.OPERATION_ADD) {// 新增照片直接移除
                photoOperationList.remove(po);
            } else if (po.getOperation() == PhotoOperation.OPERATION_CHANGE_TYPE) {// 已更换类型，恢复原类型后标记删除
                po.setType(po.getChangeFromType());
                po.setOperation(PhotoOperation.OPERATION_DELETE);
            }
            // Recounts and resizes for every branch, including the permission-denied one that
            // changed nothing.
            selectedAdapter.notifyDataSetChanged();
            updateSelectedHight();
        }
    };
    private View.OnClickListener changeTypeClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            final PhotoOperation po = (PhotoOperation) v.getTag();
            showChangeTypeDlg(po);
        }
    };

    /**
     * Shared by the action popup and the category popup; each show replaces the reference that the
     * dismiss handlers use.
     */
    private PopupWindow mPopupWindow;

    /**
     * Marks the picture deleted only when the user confirms; cancel and dismiss leave it
     * unchanged.
     */
    private void DeleteDialog(final PhotoOperation po) {
        SyMessageDialog dlg = new SyMessageDialog(mActivity, 1)
                .setTitleText("该图片已通过审核，若该图片有发放盟币，删除会扣除盟币")
                .setPositiveButton("确定", new SyMessageDialog.OnClickListener() {
                    @Override
                    public void onClick(SyMessageDialog dialog) {
                        po.setOperation(PhotoOperation.OPERATION_DELETE);
                        selectedAdapter.notifyDataSetChanged();
                        updateSelectedHight();
                    }
                });
        dlg.setNegativeButton("取消", new SyMessageDialog.OnClickListener() {
            @Override
            public void onClick(SyMessageDialog dialog) {
            }
        });
        dlg.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
            }
        });
        dlg.show();
    }

    /**
     * Full-screen popup with camera, album and cancel choices; each choice dismisses it before
     * acting.
     */
    private void showPhotoActionDlg() {
        View contentView = LayoutInflater.from(mActivity).inflate(R.layout.photo_action_selector, null);
        View btnTakePhoto = contentView.findViewById(R.id.btn_take_photo);//拍照
        View btnSelect = contentView.findViewById(R.id.btn_select_from_album);//选择
        View btnCancel = contentView.findViewById(com.dalbevex.broker.R.id.btn_cancel);//取消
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

        mPopupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setOutsideTouchable(true);
        // A background drawable, even an empty one, lets the popup close on outside touches on
        // older Android versions.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable(mActivity.getResources(), (Bitmap) null));
        mPopupWindow.showAtLocation(gvPhoto, Gravity.NO_GRAVITY, 0, 0);
    }

    /**
     * Lists every photo category from SyConstDict.HousePhotoType and marks the current one in red.
     */
    private void showChangeTypeDlg(final PhotoOperation po) {
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SyDictVm hpt = (SyDictVm) v.getTag();
                // Choosing this grid's own category only closes the popup.
                if (hpt.getKey() != photoType) {// 如果要更换，删除当前图片。
                    // The picture leaves this grid's list first, and the listener gets it already
                    // carrying the new type.
                    photoOperationList.remove(po);
                    selectedAdapter.notifyDataSetChanged();
                    updateSelectedHight();
                    // Only an untouched picture becomes OPERATION_CHANGE_TYPE and remembers the
                    // type it came from; a new picture stays OPERATION_ADD with only its type
                    // changed.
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

        View contentView = LayoutInflater.from(mActivity).inflate(R.layout.base_dialog, null);
        TextView tvTitle = (TextView) contentView.findViewById(R.id.tv_dialog_title);
        LinearLayout llBody = (LinearLayout) contentView.findViewById(R.id.ll_dialog_body_holder);
        View vBlank = contentView.findViewById(R.id.v_blank);
        // Tapping the blank area closes the popup without any change.
        vBlank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
            }
        });

        tvTitle.setText("图片分类");

        int px = LocalDisplay.dp2px(12);
        for (int i = 0; i < SyConstDict.HousePhotoType.size(); i++) {
            SyDictVm hpt = SyConstDict.HousePhotoType.get(i);
            TextView tv = new TextView(mActivity);
            tv.setTag(hpt);
            tv.setOnClickListener(click);
            tv.setText(hpt.getValue());
            // The last row gets a background without the bottom border that separates the other
            // rows.
            if (i == SyConstDict.HousePhotoType.size() - 1) {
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
        mPopupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable(mActivity.getResources(), (Bitmap) null));
        mPopupWindow.showAtLocation(gvPhoto, Gravity.NO_GRAVITY, 0, 0);
    }

    /**
     * Host callbacks: onTakePhoto runs before the camera starts with the output file, or with
     * isLow true and a null file; onPhotoChangeType receives a picture already removed from this
     * grid.
     */
    public interface HousePhotoOperationListener {
        public void onTakePhoto(int photoType, boolean isLow, File hdImg);

        public void onPhotoChangeType(PhotoOperation po);
    }
}
