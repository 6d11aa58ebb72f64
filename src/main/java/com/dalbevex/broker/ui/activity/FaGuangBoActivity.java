/*
 * Builds one compose screen that either publishes a broadcast post (a GuangBoTask) or writes a
 * follow-up record for a demand (a FollowTask), chosen by the integer "ActionType" extra that the
 * static starter methods put into the Intent. onCreate copies the extras and any draft task into
 * fields before super.onCreate, and initView then adds only the rows that the mode needs and
 * starts the lookups for groups, the demand, the owner and, when no location is known, the device
 * position. The user's choices are held in shared fields such as mGroupIds, mFollowType,
 * mFollowRegion, mSelectedLocation, mRelatedDemand and CustomerId. getGuangBoTask and
 * getFollowTask copy those fields into a task when the user publishes or saves. Publishing passes
 * the task to doBackground and disables the buttons, and the registered receiver then either
 * finishes the screen on a status-1 result or enables the buttons again.
 */
package com.dalbevex.broker.ui.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import in.srain.cube.util.LocalDisplay;
import com.dalbevex.api.ApiBaseReturn;
import com.dalbevex.api.ApiInputParams;
import com.dalbevex.api.OpenApi;
import com.dalbevex.api.bean.SyAddressBook;
import com.dalbevex.api.bean.SyConstDict;
import com.dalbevex.api.bean.SyDemandDetail;
import com.dalbevex.api.bean.SyDictVm;
import com.dalbevex.api.bean.SyServiceCustomerList;
import com.dalbevex.api.bean.SyServiceCustomerVm;
import com.dalbevex.api.bean.SySingleDemand;
import com.dalbevex.api.bean.SyWorkGroupList;
import com.dalbevex.api.bean.SyWorkGroupVm;
import com.dalbevex.broker.BrokerApplication;
import com.dalbevex.broker.api.ApiResponseBase;
import com.dalbevex.broker.bean.LocationInfo;
import com.dalbevex.broker.broadcast.BrokerBroadcast;
import com.dalbevex.broker.config.BrokerConfig;
import com.dalbevex.broker.config.CityArea;
import com.dalbevex.broker.draft.DraftBox;
import com.dalbevex.broker.draft.DraftItem;
import com.dalbevex.broker.task.FollowTask;
import com.dalbevex.broker.task.GuangBoTask;
import com.dalbevex.broker.ui.UiHelper;
import com.dalbevex.broker.ui.view.AtEditText;
import com.dalbevex.broker.ui.view.PhotoSelectorView;
import com.dalbevex.broker.ui.view.RowItemSelect;
import com.dalbevex.broker.ui.view.RowItemSwitch;
import com.dalbevex.broker.util.AtBrokerUtil;
import com.dalbevex.broker.util.Distance;
import com.dalbevex.broker.util.ImageUtils;
import com.dalbevex.broker.util.StringUtils;
import com.dalbevex.ui.dialog.SyDialogHelper;
import com.dalbevex.ui.dialog.SyMessageDialog;
import com.shengyiyun.broker.R;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationRequest;
import com.tencent.map.geolocation.TencentPoi;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 发布广播
 */
public class FaGuangBoActivity extends BaseBackActivity implements View.OnClickListener, PhotoSelectorView.OnSelectedPhotoChangeListener, UiHelper.TakePhotoListener {
    /**
     * Mode codes sent in the "ActionType" extra. getFollowTask also stores the mode in the
     * FollowTask through setFollowType, and openDraft reads it back, so a follow draft reopens in
     * the mode it was saved from. Modes 4 and 6 hide the bottom publish row and publish from the
     * title-bar button instead.
     */
    private static int ACTION_FA_GUANGBO = 0;
    private static int ACTION_PUSH_DEMAND = 1;
    private static int ACTION_FOLLOW_DEMAND = 2;
    private static int ACTION_FOLLOW_BAOBEI = 3;
    private static int ACTION_FINANCE_FOLLOW = 4;
    private static int ACTION_CITY_FOLLOW = 5;
    private static int ACTION_FOLLOW_CHIPAN = 6;


    /**
     * Holds one of the ACTION_* codes and chooses which rows, titles and publish path apply.
     * onCreate falls back to ACTION_FA_GUANGBO when the extra is absent.
     */
    private int mActionType = ACTION_FA_GUANGBO;
    private String mDemandId;
    /**
     * Reference coordinates come only from the followDemand overload that takes Lat and Lon. When
     * both are 0.0, publish skips its 1 km distance check.
     */
    private double Lat;//Latitude
    private double Lon;//Longitude
    private SySingleDemand mDemand;
    private GuangBoTask gbTask;
    private FollowTask gjTask;

    /**
     * Ids of the selected groups. An empty list means the post is shown site-wide. A faQunGuangBo
     * start puts its single GroupId here, and a broadcast draft appends its stored ids.
     */
    private List<String> mGroupIds = new ArrayList<>();
    /**
     * Follow type defaults to entry 0 of CustomerFollowStatus. onCreate replaces it according to
     * genjinType or the mode, and a follow draft replaces it again in addFanWeiRow.
     */
    private SyDictVm mFollowType = SyConstDict.CustomerFollowStatus.get(0);
    /**
     * Visibility region defaults to entry 1 of FollowVisiableRegion. Finance mode, holder mode,
     * city-follow mode and a follow draft each overwrite it.
     */
    private SyDictVm mFollowRegion = SyConstDict.FollowVisiableRegion.get(1);
    private SySingleDemand mRelatedDemand;
    private List<SyWorkGroupVm> mQunZuList = new ArrayList<>();

    /**
     * One field is shared by the three popup dialogs. Each show method overwrites it, and their
     * dismiss handlers read the field, so they act on the most recent popup.
     */
    private PopupWindow mPopupWindow;
    /**
     * mSelectedLocation is the location written into the task. It comes from the draft, the
     * nearest POI found by location(), or the result of LocationActivity.
     */
    private LocationInfo mSelectedLocation;
    /**
     * Location stored in a reopened draft. It is passed to LocationActivity as a second location
     * next to the current selection.
     */
    private LocationInfo mTaskLocation;
    /**
     * Owner id. It is set when getYeZhudata finds exactly one customer or when the owner selector
     * returns a result with request code 2. publish refuses follow type key 1 while it is null.
     */
    private String CustomerId;
    /**
     * Index read from the "genjinType" extra. onCreate uses it to pick mFollowType, and holder
     * mode uses it to choose the hint text.
     */
    private int genjinType ;//跟进类型

    private LinearLayout rootView;
    private Button btnPublish;//发布
    private Button btnSave;//保存

    private LinearLayout llDemandHolder;//与需求关联的容器
    private AtEditText edtContent;
    private RowItemSelect locRow;//位置
    private RowItemSelect fwRow;//可见范围
    private RowItemSwitch openRow;
    private RowItemSelect yzRow;//业主

    private RowItemSelect followTypeRow;
    private RowItemSelect relatedDemandRow;

    private PhotoSelectorView psView;
    /**
     * Read from the "IsCity" extra. It selects the same-city title, locks the visibility row to
     * the same-city text and is copied into GuangBoTask.
     */
    private boolean IsCity ;//同城/普通(发布广播)
    private boolean IsDraft;
    /**
     * Starts from the "IsWaiWang" extra. publish checks it before it allows region key 1 in
     * follow-demand mode.
     */
    private boolean mIsWaiWang;//外网同步状态
    /**
     * Demand category from the extra. Values above 5 narrow the choices in the follow visibility
     * dialog, and SyncNewStatus uses it to pick the sale or rent detail endpoint.
     */
    private int mDemandCategory;//需求分类
    private TextView tv_hint;


    /**
     * Set when a GroupId extra is present. The broadcast visibility row is then disabled, so the
     * single group cannot be changed.
     */
    private boolean mOnlyGroup;
    /**
     * Open flag of a group broadcast. It is seeded from a draft and read back from openRow when
     * the task is built, and it is only stored when groups are selected.
     */
    private boolean mOpen;


    /**
     * Opens the screen as a plain broadcast with no demand, no group and IsCity false.
     */
    public static void faGuangBo(Context ctx) {
        Intent i = new Intent(ctx, FaGuangBoActivity.class);
        i.putExtra("ActionType", ACTION_FA_GUANGBO);
        ctx.startActivity(i);
    }
    //发布同城广播
    public static void faGuangBo(Context ctx, boolean IsCity) {
        // Same as faGuangBo(ctx) but also passes IsCity. With IsCity true the title changes and
        // the visibility row is fixed to the same-city text.
        Intent i = new Intent(ctx, FaGuangBoActivity.class);
        i.putExtra("ActionType", ACTION_FA_GUANGBO);
        i.putExtra("IsCity", IsCity);
        ctx.startActivity(i);
    }

    /**
     * Broadcast linked to a demand (mode 1). getDemand then loads the demand card, and the group
     * visibility row stays editable.
     */
    public static void guangboDemand(Context ctx, String demandId) {
        Intent i = new Intent(ctx, FaGuangBoActivity.class);
        i.putExtra("ActionType", ACTION_PUSH_DEMAND);
        i.putExtra("DemandId", demandId);
        ctx.startActivity(i);
    }
    /**
     * Finance follow (mode 4). initView skips the draft content, the group list and the demand
     * fetch, fixes the region to key 11 and publishes from the title-bar button.
     */
    public static void FinancefollowDemand(Context ctx, String demandId) {
        Intent i = new Intent(ctx, FaGuangBoActivity.class);
        i.putExtra("ActionType", ACTION_FINANCE_FOLLOW);
        i.putExtra("DemandId", demandId);
        ctx.startActivity(i);
    }

    /**
     * Follow-demand mode (mode 2) without coordinates. Lat and Lon then stay 0.0, so the distance
     * check in publish is skipped.
     */
    public static void followDemand(Context ctx, String demandId,int genjinType, boolean IsWaiWang, int demandCategory) {
        Intent i = new Intent(ctx, FaGuangBoActivity.class);
        i.putExtra("ActionType", ACTION_FOLLOW_DEMAND);
        i.putExtra("DemandId", demandId);
        i.putExtra("genjinType",genjinType);
        i.putExtra("IsWaiWang", IsWaiWang);
        i.putExtra("DemandCategory", demandCategory);
        ctx.startActivity(i);
    }

    /**
     * Holder follow (mode 6). genjinType 3 chooses one hint text and any other value chooses the
     * other. The region is locked to key 2.
     */
    public static void ChipanfollowDemand(Context ctx, String demandId,int genjinType) {
        Intent i = new Intent(ctx, FaGuangBoActivity.class);
        i.putExtra("ActionType", ACTION_FOLLOW_CHIPAN);
        i.putExtra("DemandId", demandId);
        i.putExtra("genjinType",genjinType);

        ctx.startActivity(i);
    }


    /**
     * City follow (mode 5). addFanWeiRow sets the region to key 7 without adding a row, and
     * publish only requires non-blank content.
     */
    public static void followDemandIsCity(Context ctx, String demandId,int genjinType) {
        Intent i = new Intent(ctx, FaGuangBoActivity.class);
        i.putExtra("ActionType", ACTION_CITY_FOLLOW);
        i.putExtra("DemandId", demandId);
        i.putExtra("genjinType",genjinType);
        ctx.startActivity(i);
    }

    /**
     * Follow-demand mode with a reference position. publish blocks the post when the selected
     * location is more than 1 km from these coordinates.
     */
    public static void followDemand(Context ctx, String demandId,int genjinType, double Lat, double Lon, boolean IsWaiWang, int demandCategory) {
        Intent i = new Intent(ctx, FaGuangBoActivity.class);
        i.putExtra("ActionType", ACTION_FOLLOW_DEMAND);
        i.putExtra("DemandId", demandId);
        i.putExtra("genjinType",genjinType);
        i.putExtra("Latitude",Lat);
        i.putExtra("Longitude",Lon);

        i.putExtra("IsWaiWang", IsWaiWang);
        i.putExtra("DemandCategory", demandCategory);
        ctx.startActivity(i);
    }

    /**
     * Follow on a baobei (mode 3). onCreate forces the follow type to a SyDictVm with key 6, which
     * is exempt from the photo requirement in publish.
     */
    public static void followBaoBei(Context ctx, String demandId) {
        Intent i = new Intent(ctx, FaGuangBoActivity.class);
        i.putExtra("ActionType", ACTION_FOLLOW_BAOBEI);
        i.putExtra("DemandId", demandId);
        ctx.startActivity(i);
    }

    /**
     * Group broadcast. onCreate adds the id to mGroupIds and sets mOnlyGroup, so the visibility
     * row shows that group and cannot be edited.
     */
    public static void faQunGuangBo(Context ctx, String groupId) {
        Intent i = new Intent(ctx, FaGuangBoActivity.class);
        i.putExtra("ActionType", ACTION_FA_GUANGBO);
        i.putExtra("GroupId", groupId);
        ctx.startActivity(i);
    }

    /**
     * Rebuilds the Intent from a saved draft. A broadcast draft becomes mode 0 or mode 1 depending
     * on whether it has a demand id. A follow draft reuses the mode stored in the task.
     */
    public static void openDraft(Context ctx, DraftItem draft) {
        Intent i = new Intent(ctx, FaGuangBoActivity.class);
        if (draft.getType() == DraftItem.DRAFT_GUANGBO) {
            GuangBoTask task = (GuangBoTask) draft.taskFromObj();
            if (task.getDemandId() == null) {
                i.putExtra("ActionType", ACTION_FA_GUANGBO);
            } else {
                i.putExtra("ActionType", ACTION_PUSH_DEMAND);
                i.putExtra("DemandId", task.getDemandId());
            }
            i.putExtra("GuangBoTask", task);
        } else if (draft.getType() == DraftItem.DRAFT_FOLLOW) {
            FollowTask task = (FollowTask) draft.taskFromObj();
            // getFollowType holds the ACTION_* code that getFollowTask stored, so the screen
            // reopens in the same mode. IsDraft true later skips the external-sync check in
            // publish.
            i.putExtra("ActionType", task.getFollowType());
            i.putExtra("DemandId", task.getDemandId());
            i.putExtra("FollowTask", task);
            i.putExtra("IsWaiWang", task.isWaiWang());
            i.putExtra("IsDraft", true);
            i.putExtra("DemandCategory", task.getmDemandCategory());
        }
        ctx.startActivity(i);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Every extra is read before super.onCreate, so the fields that initView relies on are
        // already set when the views are built.
        Intent i = getIntent();
        mActionType = i.getIntExtra("ActionType", ACTION_FA_GUANGBO);
        IsCity = getIntent().getBooleanExtra("IsCity", false);
        mIsWaiWang = i.getBooleanExtra("IsWaiWang", false);
        IsDraft = i.getBooleanExtra("IsDraft", false);
        mDemandCategory = i.getIntExtra("DemandCategory", 0);
        String groupId = i.getStringExtra("GroupId");
        // A non-empty GroupId turns on group-only mode.
        if (!StringUtils.isEmpty(groupId)) {
            mOnlyGroup = true;
            mGroupIds.add(groupId);
        }
        genjinType = i.getIntExtra("genjinType", 0);
        // Example: with a CustomerFollowStatus list of three entries, genjinType 1 picks entry 1,
        // and genjinType 3 or 4 builds a SyDictVm with that key. Any other value at or beyond the
        // list size keeps the default from the field.
        if (mActionType == ACTION_FOLLOW_BAOBEI) {
            mFollowType = new SyDictVm(6, "推荐跟进");
        } else {
            if (genjinType < SyConstDict.CustomerFollowStatus.size()) {
                mFollowType = SyConstDict.CustomerFollowStatus.get(genjinType);
            } else if (genjinType == 3) {
                mFollowType = new SyDictVm(3, "成为持盘人");
            } else if (genjinType == 4) {
                mFollowType = new SyDictVm(4, "成为跟进人");
            }
        }
        mDemandId = i.getStringExtra("DemandId");
        gbTask = (GuangBoTask) i.getSerializableExtra("GuangBoTask");
        gjTask = (FollowTask) i.getSerializableExtra("FollowTask");
        Lat=i.getDoubleExtra("Latitude",0.0);
        Lon=i.getDoubleExtra("Longitude",0.0);

        // A draft's stored location becomes the initial selection. A reopened draft with a
        // location therefore skips the automatic location request in initView. A follow draft also
        // restores its related demand.
        mTaskLocation = null;
        if (gbTask != null) {
            mTaskLocation = gbTask.getLocation();
        } else if (gjTask != null) {
            mTaskLocation = gjTask.getLocation();
            mRelatedDemand = gjTask.getRelatedRemand();
        }
        mSelectedLocation = mTaskLocation;
        if (mDemandCategory > 5) {
            mFollowRegion = SyConstDict.FollowVisiableRegion.get(1);
        }
        // Restores the camera state saved in onSaveInstanceState, so a photo result that arrives
        // after the activity was recreated can still find the full-size file.
        if (savedInstanceState != null) {
            isThumb = savedInstanceState.getBoolean("IsThumb", false);
            hdFile = (File) savedInstanceState.getSerializable("HdFile");
        }
        super.onCreate(savedInstanceState);
        // The receiver is registered for the whole life of the activity and removed in onDestroy.
        registBroadcast();
    }
    /**
     * Fetches the demand detail and refreshes mIsWaiWang from isSyncWeb, which publish checks for
     * region key 1. The result only changes the flag when the call completed with SC_SUCCESS.
     */
    private void SyncNewStatus(){
        ApiInputParams params = new ApiInputParams("Id", mDemandId);
        params.put("IsCity", false);
        ApiResponseBase cb=  new ApiResponseBase() {
            @Override
            public void onResponse(boolean completed, ApiBaseReturn ret) {

                if (completed && ret != null && ret.getStatusCode()==ApiBaseReturn.SC_SUCCESS) {
                    SyDemandDetail demand = ret.fromExtend(SyDemandDetail.class);
                    mIsWaiWang=demand.isSyncWeb();
                }
            }
        };
        // Example: category 2 queries the sale endpoint, category 4 the rent endpoint, and
        // category 6 sends no request, so the flag keeps its extra value.
        if (mDemandCategory <= 2) {

            OpenApi.viewSaleDemandDetail(params,true, cb);
        } else if ( mDemandCategory<= 5) {

            OpenApi.viewRentDemandDetail(params,true, cb);
        }


    }

    /**
     * Unregisters the receiver before the base teardown so it cannot call into a destroyed
     * activity.
     */
    @Override
    protected void onDestroy() {
        unregistBroadcast();
        super.onDestroy();
    }

    /**
     * Saves the camera state so onActivityResult can still tell a thumbnail shot from a full-size
     * one after a process restart.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("IsThumb", isThumb);
        outState.putSerializable("HdFile", hdFile);
    }

    /**
     * Only finance and holder modes show the title-bar button, so it publishes only in those
     * modes.
     */
    @Override
    protected void onRightButtonClick() {
        if (mActionType == ACTION_FINANCE_FOLLOW || mActionType == ACTION_FOLLOW_CHIPAN) {
            publish();
        }
    }

    @Override
    protected int getContentResId() {
        return R.layout.content_fa_guangbo;
    }

    @Override
    protected void initView() {
        // The title-bar button starts hidden. Only modes 4 and 6 make it visible again further
        // down.
        mBtnRight.setVisibility(View.GONE);

        rootView = (LinearLayout) findViewById(R.id.ll_fa_guangbo);

        btnPublish = (Button) findViewById(R.id.btn_publish);
        tv_hint = (TextView) findViewById(R.id.tv_hint);

        btnPublish.setOnClickListener(this);
        // Publish stays disabled until the text watcher sees non-empty content.
        btnPublish.setEnabled(false);

        btnSave = (Button) findViewById(R.id.btn_save);
        btnSave.setOnClickListener(this);

        llDemandHolder = (LinearLayout) findViewById(R.id.ll_demand_holder);
        llDemandHolder.setVisibility(View.GONE);

        edtContent = (AtEditText) findViewById(R.id.edt_guangbo_content);
        edtContent.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) { }
            @Override public void afterTextChanged(Editable s) {
                updatPublishBtn();
            }
        });
        // updateTitle runs after edtContent is assigned because follow modes also set the edit box
        // hint.
        updateTitle();
        // Finance mode skips the draft text, the group list and the demand card. Holder mode skips
        // only the demand fetch.
        if(mActionType != ACTION_FINANCE_FOLLOW) {
            updateContent();
            getMyQunZu();
            if (mActionType != ACTION_FOLLOW_CHIPAN) {
                getDemand();
            }
        }

        // Finance and holder modes hide the bottom publish area and get no location row, so their
        // location stays whatever the draft gave. Finance mode also never asks for the device
        // position.
        if (mActionType == ACTION_FINANCE_FOLLOW) {
            mFollowRegion = new SyDictVm(11, "经纪人，OA都可见");
            findViewById(R.id.ll_publish).setVisibility(View.GONE);
            mBtnRight.setVisibility(View.VISIBLE);
            ((Button) mBtnRight).setText("发布");
        } else if (mActionType == ACTION_FOLLOW_CHIPAN) {
            mFollowRegion = new SyDictVm(2, "公司同事可见");
            findViewById(R.id.ll_publish).setVisibility(View.GONE);
            mBtnRight.setVisibility(View.VISIBLE);
            tv_hint.setVisibility(View.VISIBLE);
            if(genjinType==3){
                tv_hint.setText("该盘源目前没有持盘人，输入跟进信息，您将变成该盘源持盘人！");
            }else{
                tv_hint.setText("该需求目前没有跟进人，输入跟进信息，您将变成该盘源跟进人！");
            }

            ((Button) mBtnRight).setText("发布");
        } else {
            addLocationRow();
        }
        // Each add method appends to rootView, so this order is the on-screen order. addFanWeiRow
        // must run before addYeZhuRow because it can replace mFollowType from a follow draft, and
        // that type decides whether the owner row exists.
        addFanWeiRow();
        addYeZhuRow();
        addOpenRow();
        addFollowTypeRow();
        addRelatedDemandRow();
        addPhotoSelector();

        // Refreshes the visibility text and open-switch state from mGroupIds, which may already
        // hold a GroupId or draft ids.
        updateGuangBoFanWeiRow();
        updateOpenRowVisibility();

        // Starts the one-shot position lookup only when neither a draft nor a caller supplied a
        // location. Finance mode is excluded.
        if (mSelectedLocation == null && mActionType != ACTION_FINANCE_FOLLOW) {
            location();
        }
    }

    /**
     * Chooses the title from the mode. Only modes 2 and 3 also replace the content hint.
     * addFollowTypeRow later overwrites the title in mode 2.
     */
    private void updateTitle() {
        if (mActionType == ACTION_FA_GUANGBO) {
            if (IsCity) {
                this.setTitle(R.string.action_tongchengfaguangbo);
            } else {
                this.setTitle(R.string.action_faguangbo);
            }
        } else if (mActionType == ACTION_PUSH_DEMAND) {
            this.setTitle(R.string.push_guangbo);
        } else if (mActionType == ACTION_FOLLOW_DEMAND || mActionType == ACTION_FOLLOW_BAOBEI) {
            this.setTitle(R.string.action_xiegenjin);
            edtContent.setHint(R.string.hint_xiegengjin);
        } else if (mActionType == ACTION_FINANCE_FOLLOW) {
            this.setTitle(R.string.action_xiegenjin);
        } else if (mActionType == ACTION_CITY_FOLLOW) {
            this.setTitle(R.string.action_xiegenjin);
        } else if (mActionType == ACTION_FOLLOW_CHIPAN) {
            this.setTitle(R.string.action_xiegenjin);
        }
    }

    /**
     * Refills the editor from a draft. fromAtString turns the stored mention format back into
     * editable text, the inverse of getAtString used when the task is built.
     */
    private void updateContent() {
        if (gbTask != null) {
            edtContent.setText(AtBrokerUtil.fromAtString(gbTask.getContent(), null));
            // Appends rather than replaces, so a GroupId passed in the extras stays alongside the
            // draft's stored groups.
            if (gbTask.getGroupIds() != null && gbTask.getGroupIds().size() > 0) {
                mGroupIds.addAll(gbTask.getGroupIds());
            }
            mOpen = gbTask.isOpen();
        } else if (gjTask != null) {
            edtContent.setText(AtBrokerUtil.fromAtString(gjTask.getContent(), null));
        }
    }

    /**
     * Adds the photo picker at the bottom of the form with a 12dp top margin. This activity
     * listens to it both for selection changes, which re-check the publish button, and for the
     * camera handoff.
     */
    private void addPhotoSelector() {
        psView = new PhotoSelectorView(this, 9);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.setMargins(0, LocalDisplay.dp2px(12), 0, 0);
        psView.setOnSelectedPhotoChangeListener(this);
        psView.setTakePhotoListener(this);
        rootView.addView(psView.getView(), lp);
        // Draft photos are restored in a posted runnable, so they are applied after the current
        // setup pass has finished.
        rootView.post(new Runnable() {
            @Override
            public void run() {
                if (gbTask != null && gbTask.getPhotoList() != null) {
                    psView.setSelectedPhotoList(gbTask.getPhotoList());
                } else if (gjTask != null && gjTask.getPhotoList() != null) {
                    psView.setSelectedPhotoList(gjTask.getPhotoList());
                }
            }
        });
    }

    /**
     * Only broadcast modes load groups. Clearing first means a repeated call does not duplicate
     * entries.
     */
    private void getMyQunZu() {
        if (mActionType == ACTION_FA_GUANGBO || mActionType == ACTION_PUSH_DEMAND) {
            mQunZuList.clear();
            getMyQunZu(1);
        }
    }

    /**
     * Loads one page of 30 groups and chains to the next page while Cp is below Pc. Example: Pc 3
     * gives requests for pages 1, 2 and 3 in sequence, each appending to mQunZuList.
     */
    private void getMyQunZu(int pageIndex) {
        ApiInputParams params = new ApiInputParams("Cp", pageIndex);
        params.put("Ps", 30);
        params.put("Im", 1);
        OpenApi.getWorkGroupList(params, true, new ApiResponseBase() {
            @Override
            public void onResponse(boolean completed, ApiBaseReturn ret) {
                // The body is parsed whenever ret is non-null, regardless of completed. The row
                // refresh at the end runs even for a null response.
                if (ret != null) {
                    SyWorkGroupList qzList = ret.fromExtend(SyWorkGroupList.class);
                    if (qzList != null) {
                        if (qzList.getList() != null && qzList.getList().size() > 0) {
                            mQunZuList.addAll(qzList.getList());
                        }
                        if (qzList.getCp() < qzList.getPc()) {
                            getMyQunZu(qzList.getCp() + 1);
                        }
                    }
                }
                // Refreshes after every page, so the names of selected groups appear as their
                // pages arrive.
                updateGuangBoFanWeiRow();
            }
        });
    }

    /**
     * Loads the demand card for every mode except plain broadcast, and only when a demand id is
     * known.
     */
    private void getDemand() {
        if (!StringUtils.isEmpty(mDemandId) && mActionType != ACTION_FA_GUANGBO) {
            ApiInputParams params = new ApiInputParams("Id", mDemandId);
            ApiResponseBase cb = new ApiResponseBase(false) {

                @Override
                public void onResponse(boolean completed, ApiBaseReturn ret) {

                    if (ret != null) {
                        mDemand = ret.fromExtend(SySingleDemand.class);
                    }
                    // When the server gives no demand, the copy stored in the draft task is used
                    // so the card can still be shown.
                    if (mDemand == null) {
                        if (gbTask != null) {
                            mDemand = gbTask.getDemand();
                        } else if (gjTask != null) {
                            mDemand = gjTask.getDemand();
                        }
                    }
                    updateDemand();
                }
            };
            OpenApi.getSingleDemandDetail(params, false, cb);
        }
    }

    /**
     * Joins getTy with the first title line. Example: Ty "A" and Ti ["B","C"] give "AB". Returns
     * null when the demand is null or has no titles.
     */
    private String getDemandTitle(SySingleDemand demand) {
        if (demand != null) {
            List<String> titles = demand.getTi();
            if (titles != null && titles.size() > 0) {
                return demand.getTy() + titles.get(0);
            }
        }
        return null;
    }

    /**
     * Shows or hides the demand card. The first title line is combined with getTy in the layout's
     * own title view, and each further line gets a generated 12sp, single-line, end-ellipsized
     * TextView.
     */
    private void updateDemand() {
        if (mDemand == null) {
            llDemandHolder.setVisibility(View.GONE);
        } else {
            llDemandHolder.setVisibility(View.VISIBLE);
            ImageView demandPic = (ImageView) findViewById(R.id.iv_demand_pic);
            TextView demandTitle = (TextView) findViewById(R.id.tv_demand_title);
            LinearLayout demandTitleHolder = (LinearLayout) findViewById(R.id.ll_demand_title_holder);

            if (!StringUtils.isEmpty(mDemand.getPic())) {
                demandPic.setVisibility(View.VISIBLE);
                UiHelper.setImage(mDemand.getPic(), demandPic, null);
            } else {
                demandPic.setVisibility(View.GONE);
            }

            // Clearing the holder also detaches the layout's own title view, which is added back
            // first. Calling this again therefore rebuilds the lines without duplicating them.
            demandTitleHolder.removeAllViews();

            List<String> titles = mDemand.getTi();
            if (titles != null && titles.size() > 0) {
                demandTitle.setText(mDemand.getTy() + titles.get(0));
                demandTitleHolder.addView(demandTitle);
                for (int i = 1; i < titles.size(); i++) {
                    TextView tv = new TextView(this);
                    tv.setText(titles.get(i));
                    tv.setTextColor(getResources().getColor(R.color.content_text_color));
                    tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                    tv.setMaxLines(1);
                    tv.setEllipsize(TextUtils.TruncateAt.END);
                    tv.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    demandTitleHolder.addView(tv);
                }
            }
        }
    }

    /**
     * 添加业主
     */
    private void addYeZhuRow() {
        yzRow = null;
        // The owner row exists only in follow-demand mode when the follow type key is 1 at build
        // time. Changing the type later in the dialog does not add or remove it.
        if (mActionType == ACTION_FOLLOW_DEMAND && mFollowType.getKey() == 1) {
            getYeZhudata();
            yzRow = new RowItemSelect(this, this.getString(R.string.genjin_select_yezhu), "请选择") {
                @Override protected void showSelector() {
                     SelectYeZhuActivity.select(FaGuangBoActivity.this, 2, mDemandId);
                }
            };
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            rootView.addView(yzRow.getView(), lp);
        }
    }

    /**
     * 接口请求获取维护业主信息
     */
    protected void getYeZhudata() {
        // Asks for the customers attached to mDemandId. The row is filled in only when exactly one
        // customer comes back; otherwise the user must pick one through the selector.
        ApiInputParams params = new ApiInputParams();

        params.put("Did", mDemandId);

        ApiResponseBase responseBase = new ApiResponseBase() {
            @Override
            public void onResponse(boolean completed, ApiBaseReturn ret) {

                if (ret != null && ret.getStatusCode() == ApiBaseReturn.SC_SUCCESS) {
                    SyServiceCustomerList remoteCustomerList = ret.fromExtend(SyServiceCustomerList.class);
                    if (remoteCustomerList != null) {
                        if (remoteCustomerList.size() == 1) {
                            SyServiceCustomerVm sc = remoteCustomerList.get(0);

                            CustomerId = sc.getId();
                            yzRow.setValue((sc.getName().getV()));

                        }
                    }
                }
            }
        };
        OpenApi.getCustomerInfo(params, responseBase);
    }

    /**
     * Builds the visibility row for the current mode. Broadcast modes get the group dialog unless
     * the screen is group-only or same-city. Follow and baobei modes get the region dialog. Holder
     * mode gets a disabled company row. City follow sets region 7 without a row, and finance mode
     * adds none.
     */
    private void addFanWeiRow() {
        fwRow = null;
        if (mActionType == ACTION_FA_GUANGBO || mActionType == ACTION_PUSH_DEMAND) {
            fwRow = new RowItemSelect(this, this.getString(R.string.kejian_fanwei), this.getString(R.string.allsite_kejian));
            if (!mOnlyGroup && !IsCity) {
                fwRow.getView().setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        showGuangBoFanWeiDialog();
                    }
                });
            } else {
                fwRow.getView().setEnabled(false);
            }
        } else if (mActionType == ACTION_FOLLOW_DEMAND || mActionType == ACTION_FOLLOW_BAOBEI) {
            // A follow draft's type and region replace the defaults here, before addYeZhuRow and
            // addFollowTypeRow read mFollowType.
            if (gjTask != null) {
                mFollowType = gjTask.getType();
                mFollowRegion = gjTask.getVisiableRegion();
            }
            fwRow = new RowItemSelect(this, this.getString(R.string.kejian_fanwei), mFollowRegion.getValue());
            fwRow.getView().setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    showFollowFanWeiDialog();
                }
            });
        } else {
            if (mActionType == ACTION_CITY_FOLLOW) {
                mFollowRegion = new SyDictVm(7, "同城可见");
            } else if (mActionType == ACTION_FOLLOW_CHIPAN) {
                fwRow = new RowItemSelect(this, this.getString(R.string.kejian_fanwei), this.getString(R.string.allcompany_kejian));
                fwRow.getView().setEnabled(false);
                mFollowRegion = new SyDictVm(2, "公司同事可见");
            }
        }
        // The row is added only when a branch above created one.
        if (fwRow != null) {
            fwRow.setBackground(R.drawable.top_bottom_border_bg_selector);

            View v = fwRow.getView();
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.setMargins(0, LocalDisplay.dp2px(12), 0, 0);
            int type = mFollowType.getKey();
            rootView.addView(v, lp);
        }
    }

    /**
     * Builds the broadcast visibility text. Example: mGroupIds ["g1","g2"] with only g1 loaded as
     * "Sales" gives "Sales ". Ids whose page has not arrived yet add nothing, so the text can be
     * blank until loading finishes.
     */
    private void updateGuangBoFanWeiRow() {
        if ((mActionType == ACTION_FA_GUANGBO || mActionType == ACTION_PUSH_DEMAND) && fwRow != null) {
            if (IsCity) {
                fwRow.setValue(getResources().getString(R.string.SameCity_kejian));
            } else {
                if (mGroupIds.size() == 0) {
                    fwRow.setValue(getResources().getString(R.string.allsite_kejian));
                } else {
                    String fw = "";
                    for (SyWorkGroupVm group : mQunZuList) {
                        if (mGroupIds.contains(group.getId())) {
                            fw = fw + group.getTt() + " ";
                        }
                    }
                    fwRow.setValue(fw);
                }
            }
        }
    }

    /**
     * The open switch exists only in broadcast modes and starts at mOpen. Its visibility follows
     * whether any group is selected.
     */
    private void addOpenRow() {
        openRow = null;
        if (mActionType == ACTION_FA_GUANGBO || mActionType == ACTION_PUSH_DEMAND) {
            openRow = new RowItemSwitch(this, this.getString(R.string.open_qunguangbo), mOpen);
            View v = openRow.getView();
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            rootView.addView(v, lp);
        }
        updateOpenRowVisibility();
    }

    /**
     * Shows the switch only while at least one group is selected, because getGuangBoTask stores
     * the open flag only with groups.
     */
    private void updateOpenRowVisibility() {
        if (openRow != null) {
            if ((mActionType == ACTION_FA_GUANGBO || mActionType == ACTION_PUSH_DEMAND) && mGroupIds.size() > 0) {
                openRow.getView().setVisibility(View.VISIBLE);
            } else {
                openRow.getView().setVisibility(View.GONE);
            }
        }
    }

    /**
     * Only follow-demand mode gets a type selector. It also puts the type name into the title bar,
     * replacing the title set by updateTitle.
     */
    private void addFollowTypeRow() {
        if (mActionType == ACTION_FOLLOW_DEMAND) {
            followTypeRow = new RowItemSelect(this, this.getString(R.string.gengjin_type), mFollowType.getValue()) {
                @Override protected void showSelector() {
                    showFollowTypeDialog();
                }
            };
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            rootView.addView(followTypeRow.getView(), lp);
            followTypeRow.setValue(mFollowType.getValue());
            mTvTitle.setText(mFollowType.getValue());
        }
    }

    /**
     * The related-demand row is only built in follow-demand mode and is shown only for type key 2.
     * Its selector needs mDemand, which arrives asynchronously, so taps before the demand loads do
     * nothing.
     */
    private void addRelatedDemandRow() {
        if (mActionType == ACTION_FOLLOW_DEMAND) {
            relatedDemandRow = new RowItemSelect(this, this.getString(R.string.guanlian_demand), mRelatedDemand == null ? "请选择" : getDemandTitle(mRelatedDemand)) {
                @Override protected void showSelector() {
                    if (mDemand != null) {
                        // getTyi 0 and 1 open the customer search with the matching flag, while 2
                        // and 3 open the listing search. All of them use request code 1, which
                        // onActivityResult stores as mRelatedDemand.
                        if (mDemand.getTyi() == 0) {
                            RelatedDemandSearchActivity.searchKeYuan(mActivity, 1, 0, true);
                        } else if (mDemand.getTyi() == 1) {
                            RelatedDemandSearchActivity.searchKeYuan(mActivity, 1, 1, true);
                        } else if (mDemand.getTyi() == 2) {
                            RelatedDemandSearchActivity.searchFangYuan(mActivity, 1);
                        } else if (mDemand.getTyi() == 3) {
                            RelatedDemandSearchActivity.searchFangYuan(mActivity, 1);
                        }
                    }
                }
            };
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            rootView.addView(relatedDemandRow.getView(), lp);
            updateRelatedDemandRowVisibility();
        }
    }

    /**
     * Shows the row only in follow-demand mode with follow type key 2, the type that publish
     * requires to carry a related demand.
     */
    private void updateRelatedDemandRowVisibility() {
        if (relatedDemandRow != null) {
            if (mActionType == ACTION_FOLLOW_DEMAND && mFollowType.getKey() == 2) {
                relatedDemandRow.getView().setVisibility(View.VISIBLE);
            } else {
                relatedDemandRow.getView().setVisibility(View.GONE);
            }
        }
    }

    /**
     * Full-screen group picker. A tap toggles the group directly in mGroupIds and updates the
     * ticks at once. The visibility row and open switch are only refreshed when the popup is
     * dismissed.
     */
    private void showGuangBoFanWeiDialog() {
        View contentView = getLayoutInflater().inflate(R.layout.base_dialog, null);
        TextView tvTitle = (TextView) contentView.findViewById(R.id.tv_dialog_title);
        tvTitle.setText(R.string.kejian_fanwei);
        Button btnOk = (Button) contentView.findViewById(R.id.btn_ok);
        btnOk.setVisibility(View.VISIBLE);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                mPopupWindow.dismiss();
            }
        });
        LinearLayout llBody = (LinearLayout) contentView.findViewById(R.id.ll_dialog_body_holder);
        View vBlank = contentView.findViewById(R.id.v_blank);
        vBlank.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                mPopupWindow.dismiss();
            }
        });
        // Group rows are kept in a list so that choosing the site-wide entry can clear all their
        // ticks.
        final List<TextView> groutTvList = new ArrayList<>();
        final TextView tvAllSite = new TextView(this);
        View.OnClickListener click = new View.OnClickListener() {
            @Override public void onClick(View v) {
                TextView tv = (TextView) v;
                SyWorkGroupVm group = (SyWorkGroupVm) v.getTag();
                // A null tag marks the site-wide entry. Example: with {g1} selected, tapping g1
                // empties the list and the site-wide entry becomes ticked.
                if (group != null) {
                    if (mGroupIds.contains(group.getId())) {
                        mGroupIds.remove(group.getId());
                    } else {
                        mGroupIds.add(group.getId());
                    }
                    if (mGroupIds.contains(group.getId())) {
                        tv.setTextColor(getResources().getColor(R.color.app_red));
                        tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.tick, 0);
                    } else {
                        tv.setTextColor(getResources().getColor(R.color.content_text_color));
                        tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    }
                    if (mGroupIds.size() == 0) {
                        tvAllSite.setTextColor(getResources().getColor(R.color.app_red));
                        tvAllSite.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.tick, 0);
                    } else {
                        tvAllSite.setTextColor(getResources().getColor(R.color.content_text_color));
                        tvAllSite.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    }
                } else {
                    // Choosing site-wide clears every group, so getGuangBoTask will store null
                    // group ids.
                    mGroupIds.clear();
                    tv.setTextColor(getResources().getColor(R.color.app_red));
                    tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.tick, 0);
                    for (TextView tv2 : groutTvList) {
                        tv2.setTextColor(getResources().getColor(R.color.content_text_color));
                        tv2.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    }
                }
            }
        };

        // 12dp padding. The site-wide entry is added before the loaded groups, so it is always the
        // first row.
        int px = LocalDisplay.dp2px(12);
        tvAllSite.setTag(null);
        tvAllSite.setOnClickListener(click);
        tvAllSite.setText(R.string.allsite_kejian);
        tvAllSite.setBackgroundResource(R.drawable.bottom_border_bg_selector);
        tvAllSite.setPadding(px, px, px, px);
        tvAllSite.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        if (mGroupIds.size() == 0) {
            tvAllSite.setTextColor(getResources().getColor(R.color.app_red));
            tvAllSite.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.tick, 0);
        } else {
            tvAllSite.setTextColor(getResources().getColor(R.color.content_text_color));
            tvAllSite.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
        llBody.addView(tvAllSite, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        for (int i = 0; i < mQunZuList.size(); i++) {
            SyWorkGroupVm group = mQunZuList.get(i);
            TextView tv = new TextView(this);
            tv.setTag(group);
            tv.setOnClickListener(click);
            tv.setText(group.getTt());
            if (i == mQunZuList.size() - 1) {
                tv.setBackgroundResource(R.drawable.clickable_row_bg_selector);
            } else {
                tv.setBackgroundResource(R.drawable.bottom_border_bg_selector);
            }
            tv.setPadding(px, px, px, px);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            if (mGroupIds.contains(group.getId())) {
                tv.setTextColor(getResources().getColor(R.color.app_red));
                tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.tick, 0);
            } else {
                tv.setTextColor(getResources().getColor(R.color.content_text_color));
                tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
            groutTvList.add(tv);
            llBody.addView(tv, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        mPopupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setOutsideTouchable(true);
        // A background drawable is set so that the outside-touch setting can close the popup. The
        // blank area and OK button dismiss it as well.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        mPopupWindow.showAtLocation(rootView, Gravity.NO_GRAVITY, 0, 0);
        // The listener is attached after showAtLocation but still runs on every later dismissal,
        // which is what copies the new selection onto the row.
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override public void onDismiss() {
                updateGuangBoFanWeiRow();
                updateOpenRowVisibility();
            }
        });
    }

    /**
     * Follow types 1 and 2 force region entry 0 and lock the row. Other types only unlock it and
     * keep the current region.
     */
    private void updateFollowFanWeiRow() {
        if (fwRow != null) {
            if (mActionType == ACTION_FOLLOW_DEMAND) {
                if (mFollowType.getKey() == 1 || mFollowType.getKey() == 2) {
                    mFollowRegion = SyConstDict.FollowVisiableRegion.get(0);
                    fwRow.setValue(mFollowRegion.getValue());
                    fwRow.getView().setEnabled(false);
                } else {
                    fwRow.getView().setEnabled(true);
                }
            }
        }
    }

    /**
     * Region picker for follow modes. A tap stores the tagged SyDictVm in mFollowRegion, updates
     * the row and closes the popup.
     */
    private void showFollowFanWeiDialog() {
        List<SyDictVm> followRegionList ;

        View contentView = getLayoutInflater().inflate(R.layout.base_dialog, null);
        TextView tvTitle = (TextView) contentView.findViewById(R.id.tv_dialog_title);
        LinearLayout llBody = (LinearLayout) contentView.findViewById(R.id.ll_dialog_body_holder);

        View vBlank = contentView.findViewById(R.id.v_blank);
        vBlank.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                mPopupWindow.dismiss();
            }
        });
        final View.OnClickListener click = new View.OnClickListener() {
            @Override public void onClick(View v) {
                mFollowRegion = (SyDictVm) v.getTag();
                fwRow.setValue(mFollowRegion.getValue());
                mPopupWindow.dismiss();
            }
        };

        tvTitle.setText(R.string.kejian_fanwei);
        int px = LocalDisplay.dp2px(12);
        // Categories 0 to 5 list every region. Higher categories drop indices 0 and 4; example:
        // six entries leave indices 1, 2, 3 and 5.
        if (mDemandCategory < 6) {
            followRegionList = SyConstDict.FollowVisiableRegion;
            if (followRegionList == null) {
                followRegionList = new ArrayList<>();
            }
        } else {
            followRegionList = new ArrayList<>();
            for (int i = 0; i < SyConstDict.FollowVisiableRegion.size(); i++) {
                if (i != 0 && i != 4) {
                    SyDictVm dict = SyConstDict.FollowVisiableRegion.get(i);
                    followRegionList.add(dict);
                }
            }
        }
        for (int i = 0; i < followRegionList.size(); i++) {
            SyDictVm dict = followRegionList.get(i);
            TextView tv = new TextView(this);
            tv.setTag(dict);
            tv.setOnClickListener(click);
            tv.setText(dict.getValue());
            if (i == followRegionList.size() - 1) {
                tv.setBackgroundResource(R.drawable.clickable_row_bg_selector);
            } else {
                tv.setBackgroundResource(R.drawable.bottom_border_bg_selector);
            }
            tv.setPadding(px, px, px, px);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            if (dict.equals(mFollowRegion)) {
                tv.setTextColor(getResources().getColor(R.color.app_red));
                tv.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.tick), null);
            } else {
                tv.setTextColor(getResources().getColor(R.color.content_text_color));
            }
            llBody.addView(tv, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        mPopupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        mPopupWindow.showAtLocation(rootView, Gravity.NO_GRAVITY, 0, 0);
    }

    /**
     * Type picker listing every CustomerFollowStatus entry. Choosing one updates the row, then the
     * related-demand row and the region lock that depend on the type.
     */
    private void showFollowTypeDialog() {
        View contentView = getLayoutInflater().inflate(R.layout.base_dialog, null);
        TextView tvTitle = (TextView) contentView.findViewById(R.id.tv_dialog_title);
        LinearLayout llBody = (LinearLayout) contentView.findViewById(R.id.ll_dialog_body_holder);

        View vBlank = contentView.findViewById(R.id.v_blank);
        vBlank.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                mPopupWindow.dismiss();
            }
        });
        final View.OnClickListener click = new View.OnClickListener() {
            @Override public void onClick(View v) {
                // The owner row is not rebuilt here, so its presence still reflects the type that
                // was active when initView ran.
                mFollowType = (SyDictVm) v.getTag();
                followTypeRow.setValue(mFollowType.getValue());
                updateRelatedDemandRowVisibility();
                updateFollowFanWeiRow();
                mPopupWindow.dismiss();
            }
        };

        tvTitle.setText(R.string.gengjin_type);
        int px = LocalDisplay.dp2px(12);
        for (int i = 0; i < SyConstDict.CustomerFollowStatus.size(); i++) {
            SyDictVm dict = SyConstDict.CustomerFollowStatus.get(i);
            TextView tv = new TextView(this);
            tv.setTag(dict);
            tv.setOnClickListener(click);
            tv.setText(dict.getValue());
            if (i == SyConstDict.CustomerFollowStatus.size() - 1) {
                tv.setBackgroundResource(R.drawable.clickable_row_bg_selector);
            } else {
                tv.setBackgroundResource(R.drawable.bottom_border_bg_selector);
            }
            tv.setPadding(px, px, px, px);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            if (dict.equals(mFollowType)) {
                tv.setTextColor(getResources().getColor(R.color.app_red));
            } else {
                tv.setTextColor(getResources().getColor(R.color.content_text_color));
            }
            llBody.addView(tv, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        mPopupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        mPopupWindow.showAtLocation(rootView, Gravity.NO_GRAVITY, 0, 0);
    }

    /**
     * Location row whose selector opens LocationActivity with request code 0, passing the current
     * selection and the draft location.
     */
    private void addLocationRow() {
        locRow = new RowItemSelect(this, this.getString(R.string.location_name1), "") {
            @Override protected void showSelector() {
                LocationActivity.select(FaGuangBoActivity.this, 0, mSelectedLocation, mTaskLocation);
            }
        };
        locRow.setBackground(R.drawable.top_bottom_border_bg_selector);
        locRow.setIcon(R.drawable.location);
        View v = locRow.getView();
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.setMargins(0, LocalDisplay.dp2px(12), 0, 0);
        rootView.addView(v, lp);

        updateLocation();
    }
    /**
     * Set to true only when a location callback reports an error. updateLocation then shows the
     * failure text instead of the default label.
     */
    private boolean location_success = false;

    /**
     * Asks for one fresh position, with the cache disabled and request level 4. Removing the
     * listener first keeps a repeated call from registering it twice.
     */
    private void location() {
        TencentLocationRequest request = TencentLocationRequest.create();
        request.setAllowCache(false);
        request.setRequestLevel(4);
        TencentLocationManager locationManager = TencentLocationManager.getInstance(this);
        locationManager.removeUpdates(locListener);
        locationManager.requestLocationUpdates(request, locListener);
    }

    /**
     * On success it picks the POI with the smallest getDistance. Example: POIs at 120, 35 and 80
     * give the 35 one. No POIs clear the selection.
     */
    private TencentLocationListener locListener = new TencentLocationListener() {
        @Override public void onLocationChanged(TencentLocation tencentLocation, int err, String s) {
            if (err == 0) {
                double minDist = Double.MAX_VALUE;
                TencentPoi minPoi = null;
                List<TencentPoi> poiList = tencentLocation.getPoiList();
                if (poiList != null && poiList.size() > 0) {
                    for (TencentPoi poi : poiList) {
                        if (poi.getDistance() < minDist) {
                            minDist = poi.getDistance();
                            minPoi = poi;
                        }
                    }
                }

                if (minPoi != null) {
                    mSelectedLocation = new LocationInfo();
                    mSelectedLocation.setAddress(minPoi.getAddress());
                    mSelectedLocation.setName(minPoi.getName());
                    mSelectedLocation.setLatitude(minPoi.getLatitude());
                    mSelectedLocation.setLongitude(minPoi.getLongitude());
                } else {
                    mSelectedLocation = null;
                }
                updateLocation();
                // Stores the city and raw coordinates in CityArea and saves them, even when no POI
                // was found.
                CityArea.getInstance().setLocationCity(tencentLocation.getCity());
                CityArea.getInstance().setLastLongitude(tencentLocation.getLongitude());
                CityArea.getInstance().setLastLatitude(tencentLocation.getLatitude());
                CityArea.getInstance().save();
            } else {
                // On error the selection is cleared, a toast is shown and the row switches to the
                // failure text.
                mSelectedLocation = null;
                location_success = true;
                UiHelper.showToast(FaGuangBoActivity.this, "定位失败!");
                updateLocation();
            }
            // Unregisters after the first callback, which makes each location() call a single
            // lookup.
            TencentLocationManager locationManager = TencentLocationManager.getInstance(FaGuangBoActivity.this);
            locationManager.removeUpdates(locListener);
        }

        @Override
        public void onStatusUpdate(String s, int i, String s1) {

        }
    };

    /**
     * The row has three states: the selected place with the success icon, the failure text after
     * an error, or the default label while waiting.
     */
    private void updateLocation() {
        if (locRow != null) {
            if (mSelectedLocation != null) {
                locRow.setName(mSelectedLocation.toString());
                locRow.setIcon(R.drawable.location_ok);
            } else {
                if (location_success) {
                    locRow.setName(R.string.location_name_fail);
                    locRow.setIcon(R.drawable.location);
                } else {
                    locRow.setName(R.string.location_name1);
                    locRow.setIcon(R.drawable.location);
                }
            }

        }
    }

    /**
     * Publish depends only on non-empty text. Photo changes re-run this check, but photos alone
     * never enable the button.
     */
    private void updatPublishBtn() {
        btnPublish.setEnabled(!StringUtils.isEmpty(edtContent.getText().toString()));
    }

    @Override
    public void onSelectedPhotoChange() {
        updatPublishBtn();
    }

    /**
     * Set by PhotoSelectorView through onBeforeTakePhoto before the camera starts. They tell the
     * camera result branch whether to read a thumbnail from the Intent or the full-size file at
     * hdFile.
     */
    private boolean isThumb;
    private File hdFile;

    @Override
    public void onBeforeTakePhoto(boolean isThumb, File hdFile) {
        this.isThumb = isThumb;
        this.hdFile = hdFile;
    }

    @Override
    public void onClick(View v) {
        if (v == btnPublish) {
            btnPublishClick();
        } else if (v == btnSave) {
            saveToDraftBox();
        }
    }

    /**
     * Request codes: 0 is location, 1 is related demand, the UiHelper codes are image browse,
     * image add and camera, 1024 is contact mentions, and 2 is the owner. The request codes are
     * only acted on with RESULT_OK.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // A result without a LocationInfo under "Selected" clears the selection, and the row falls
        // back to its default text.
        if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
            Object obj = null;
            LocationInfo loc = null;
            if (data != null) {
                obj = data.getExtras().get("Selected");
                if (obj != null && obj instanceof LocationInfo) {
                    loc = (LocationInfo) obj;
                }
            }
            mSelectedLocation = loc;
            updateLocation();
        } else if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            // A missing or mistyped result clears the related demand, and the row shows its
            // placeholder again.
            SySingleDemand demand = null;
            if (data != null) {
                Object obj = data.getExtras().get("Selected");
                if (obj != null && obj instanceof SySingleDemand) {
                    demand = (SySingleDemand) obj;
                }
            }
            mRelatedDemand = demand;
            relatedDemandRow.setValue(mRelatedDemand == null ? "请选择" : getDemandTitle(mRelatedDemand));
        } else if (requestCode == UiHelper.REQUEST_CODE_BROWSE_IMAGE && resultCode == Activity.RESULT_OK) {
            // The browse and add results replace the whole photo list with the returned files. A
            // cast failure is swallowed and leaves the list unchanged.
            Object obj = data.getExtras().get(ImageBrowserActivity.RESULT_SELECTED_IMAGES);
            if (obj != null) {
                try {
                    ArrayList<File> files = (ArrayList<File>) obj;
                    psView.setSelectedPhotoList(files);
                } catch (Exception ex) {
                }
            }
        } else if (requestCode == UiHelper.REQUEST_CODE_SELECTED_IMAGE && resultCode == Activity.RESULT_OK) {
            Object obj = data.getExtras().get(ImageAddActivity.RESULT_SELECTED_IMAGES);
            if (obj != null) {
                try {
                    ArrayList<File> files = (ArrayList<File>) obj;
                    psView.setSelectedPhotoList(files);
                } catch (Exception ex) {
                }
            }
        } else if (requestCode == UiHelper.REQUEST_CODE_TAKE_PHOTO && resultCode == Activity.RESULT_OK) {
            // In thumbnail mode, a file path in the result URI is used first. Otherwise the "data"
            // bitmap is saved to "Sy<current millis>.jpg" and that file is added.
            if (isThumb) {
                Uri uri = data.getData();
                if (uri != null) {
                    File photo = new File(uri.getPath());
                    if (photo.exists()) {
                        psView.addSelectedPhoto(photo);
                        return;
                    }
                }

                Bitmap bmp = null;
                Bundle bundle = data.getExtras();
                if (bundle != null) {
                    bmp = (Bitmap) bundle.get("data");
                }
                if (bmp != null) {
                    try {
                        hdFile = ImageUtils.saveImage(this, "Sy" + System.currentTimeMillis() + ".jpg", bmp);
                        psView.addSelectedPhoto(hdFile);
                    } catch (IOException e) {
                        e.printStackTrace();
                        UiHelper.showToast(this, "拍照失败", R.drawable.error);
                    }
                } else {
                    UiHelper.showToast(this, "拍照失败", R.drawable.error);
                }
            } else {
                // In full-size mode the camera writes to hdFile. The file is added and scanned
                // into the media store only if it exists.
                if(hdFile.exists()){
                    psView.addSelectedPhoto(hdFile);
                    ImageUtils.scanPhoto(this, hdFile.toString());
                }else{
                    UiHelper.showToast(this, "拍照失败", R.drawable.error);
                }
            }

        } else if (requestCode == 1024 && resultCode == Activity.RESULT_OK) {
            // Inserts one mention into the editor for each contact returned.
            List<SyAddressBook> list = (List<SyAddressBook>) data.getSerializableExtra("Selected");
            if (list != null && list.size() > 0) {
                for (SyAddressBook ab : list) {
                    edtContent.at(ab.getId(), ab.getNa());
                }
            }
        }else if(requestCode == 2 && resultCode == Activity.RESULT_OK){
            // Each returned owner overwrites the previous one, so with several results the last
            // one wins.
            List<SyServiceCustomerVm> list = (List<SyServiceCustomerVm>) data.getSerializableExtra("Selected");
            if (list != null && list.size() > 0) {
                for (SyServiceCustomerVm sc : list) {

                    CustomerId = sc.getId();
                    yzRow.setValue((sc.getName().getV()));

                }
            }
        }
    }

    /**
     * Requires login and network. Photos on a non-WiFi connection trigger a prompt to publish now
     * or save to the draft box.
     */
    private void btnPublishClick() {
        if (BrokerApplication.checkLoginAndNetwork(true)) {

            if (psView.getSelectedPhotoList() != null && psView.getSelectedPhotoList().size() > 0 && !BrokerApplication.isWifiNetworkConnected()) {
                new SyMessageDialog(this, 2)
                        .setTitleText("提示")
                        .setMessageText("正要发布的内容包含图片,而当前正处于非WiFi网络下,是否先暂存到草稿箱待以后再发布?")
                        .setPositiveButton("立即发布", new SyMessageDialog.OnClickListener() {
                            @Override public void onClick(SyMessageDialog dialog) {
                                publish();
                            }
                        })
                        .setNegativeButton("暂存草稿箱", new SyMessageDialog.OnClickListener() {
                            @Override public void onClick(SyMessageDialog dialog) {
                                saveToDraftBox();
                            }
                        })
                        .show();
            } else {
                publish();
            }
        }
    }

    /**
     * Follow, baobei and city-follow modes are saved as a FollowTask. Any other mode is saved as a
     * GuangBoTask. The screen closes after a successful save.
     */
    private void saveToDraftBox() {
        if (mActionType == ACTION_FOLLOW_DEMAND || mActionType == ACTION_FOLLOW_BAOBEI || mActionType == ACTION_CITY_FOLLOW) {
            FollowTask task = getFollowTask();
            // Saving follows the same rule as publish: any type other than key 0 needs a location,
            // and without one nothing is saved.
            if (task.getType().getKey() != 0 && task.getLocation() == null) {
                SyDialogHelper.showWarningDlg(this, "当前跟进类型必须选择位置信息！", null, "知道了");
                return;
            }
            DraftBox box = DraftBox.getInstance();
            box.addFollowToDraftBox(task);
            box.save();
        } else {
            GuangBoTask task = getGuangBoTask();
            DraftBox box = DraftBox.getInstance();
            box.addGuangBoToDraftBox(task);
            box.save();
        }
        finish();
    }

    /**
     * Validates and starts the background job. For follow and baobei modes with type key not 0 the
     * checks run in order: location, related demand for key 2, owner for key 1, photos, at least 4
     * characters, then the distance check.
     */
    private void publish() {
        if (mActionType == ACTION_FOLLOW_DEMAND || mActionType == ACTION_FOLLOW_BAOBEI) {
            FollowTask task = getFollowTask();
            if (task.getType().getKey() != 0) {
                if (task.getLocation() == null) {
                    SyDialogHelper.showWarningDlg(this, "当前跟进类型必须选择位置信息！", null, "知道了");
                    return;
                }
                if (task.getType().getKey() == 2 && task.getRelatedRemand() == null) {
                    SyDialogHelper.showWarningDlg(this, "当前跟进类型必须关联到另一个需求！", null, "知道了");
                    return;
                }
                if (task.getType().getKey() == 1 && task.getCustomerId()==null){
                    SyDialogHelper.showWarningDlg(this, "当前跟进类型必须选择业主！", null, "知道了");
                    return;
                }
                // A null photo list blocks the post. An empty list blocks it for every type except
                // key 6.
                if (task.getPhotoList() == null || (task.getPhotoList().size() == 0 && task.getType().getKey() != 0 && task.getType().getKey() != 6)) {
                    SyDialogHelper.showWarningDlg(this, "当前跟进类型必须选择照片！", null, "知道了");
                    return;
                }
                if (task.getType().getKey() != 0 && task.getContent().length() < 4) {
                    SyDialogHelper.showWarningDlg(this, "当前跟进类型至少填写4个字符！", null, "知道了");
                    return;
                }
                // Distance in metres divided by 1000 gives km. Example: 1500 m gives 1.5, which is
                // above 1, so the post is blocked.
                if (task.getLocation() != null && (Lat!=0 || Lon!=0)) {
                    double juli = Distance.GetDistance(mSelectedLocation.getLongitude(), mSelectedLocation.getLatitude(), Lon,Lat) / (1.00 * 1000);
                    if (juli > 1) {
                        SyDialogHelper.showWarningDlg(this, "您当前的位置已超出合理的范围(1km以内)!", null, "知道了");
                        return;
                    }
                }
            }
            // Region key 1 in follow-demand mode needs mIsWaiWang, unless the screen was opened
            // from a draft.
            if (mActionType == ACTION_FOLLOW_DEMAND && mFollowRegion.getKey()==1) {
                if (!IsDraft && !mIsWaiWang) {
                    SyDialogHelper.showWarningDlg(this, "该房源未进行外网推送，无法 进行外网可见跟进，请先进行外网推送操作！", null, "知道了");
                    return;
                }
            }

            FollowTask.doBackground(task);
        } else if (mActionType == ACTION_FINANCE_FOLLOW || mActionType == ACTION_CITY_FOLLOW || mActionType == ACTION_FOLLOW_CHIPAN) {
            // Finance, city and holder modes only require content that is not blank after
            // trimming.
            FollowTask task = getFollowTask();
            if (StringUtils.isEmpty(task.getContent().trim())) {
                SyDialogHelper.showWarningDlg(this, "请填写跟进内容！", null, "知道了");
                return;
            }
            // The title-bar button of the finance and holder modes waits for the result too.
            mBtnRight.setEnabled(false);
            FollowTask.doBackground(task);
        } else {
            GuangBoTask task = getGuangBoTask();
            GuangBoTask.doBackground(task);
        }
        // Stays disabled until the broadcast receiver reports a result for the task.
        btnPublish.setEnabled(false);
    }

    /**
     * Reuses the draft's task object when there is one, so publishing or saving a draft updates
     * that same instance.
     */
    private GuangBoTask getGuangBoTask() {
        GuangBoTask task = gbTask;
        if (task == null) {
            task = new GuangBoTask();
        }

        // Reads the switch only if it exists. In other modes mOpen keeps its earlier value.
        if (openRow != null) {
            mOpen = openRow.isChecked();
        }
        // With no groups selected, the ids are stored as null and the open flag is left as it was
        // on the task.
        if (mGroupIds.size() > 0) {
            task.setGroupIds(mGroupIds);
            task.setOpen(mOpen);
        } else {
            task.setGroupIds(null);
        }
        // getAtString stores mentions in the format that fromAtString reads back when the draft is
        // reopened.
        task.setContent(edtContent.getAtString());
        task.setDemandId(mDemandId);
        task.setIsCity(IsCity);
        task.setDemand(mDemand);
        task.setPhotoList(psView.getSelectedPhotoList());
        // Copies the file token of the last logged-in broker into the task.
        task.setFileToken(BrokerConfig.getInstance().getLastBroker().getFileToken());
        task.setLocation(mSelectedLocation);
        return task;
    }

    /**
     * Builds a follow task from the current form, reusing the draft object when present. Every
     * field is overwritten, so the task always mirrors the form at the moment of the call.
     */
    private FollowTask getFollowTask() {
        FollowTask task = gjTask;
        if (task == null) {
            task = new FollowTask();
        }
        task.setType(mFollowType);
        task.setBaobei(mActionType == ACTION_FOLLOW_BAOBEI);
        task.setContent(edtContent.getAtString());
        task.setDemandId(mDemandId);
        task.setDemand(mDemand);
        task.setPhotoList(psView.getSelectedPhotoList());
        task.setFileToken(BrokerConfig.getInstance().getLastBroker().getFileToken());
        task.setVisiableRegion(mFollowRegion);
        task.setLocation(mSelectedLocation);
        task.setRelatedRemand(mRelatedDemand);
        task.setCustomerId(CustomerId);
        // Stores the mode so openDraft can reopen the draft in the same mode.
        task.setFollowType(mActionType);
        task.setWaiWang(mIsWaiWang);
        task.setmDemandCategory(mDemandCategory);
        return task;
    }

    /**
     * Created once and kept until onDestroy. It listens for the results of both follow and
     * broadcast tasks.
     */
    private BroadcastReceiver mReceiver;

    private void registBroadcast() {
        if (mReceiver == null) {
            mReceiver = new BroadcastReceiver() {
                @Override public void onReceive(Context context, Intent intent) {
                    String act = intent.getAction();
                    if (BrokerBroadcast.ACTION_WRITE_FOLLOW.equals(act)) {
                        Object obj = intent.getExtras().get(BrokerBroadcast.BUNDLE_TASK);
                        if (obj != null && obj instanceof FollowTask) {
                            FollowTask task = (FollowTask) obj;
                            // Closes the screen only for a status-1 follow on this demand. Any
                            // other follow result, including one for another demand, enables both
                            // buttons again.
                            if (task.getStatus() == 1 && mDemandId != null && mDemandId.equals(task.getDemandId())) {
                                FaGuangBoActivity.this.finish();
                            } else {
                                btnPublish.setEnabled(true);
                                mBtnRight.setEnabled(true);
                            }
                        }
                    } else if (BrokerBroadcast.ACTION_FA_GUANGBO.equals(act)) {
                        Object obj = intent.getExtras().get(BrokerBroadcast.BUNDLE_TASK);
                        if (obj != null && obj instanceof GuangBoTask) {
                            GuangBoTask task = (GuangBoTask) obj;
                            if (task.getStatus() == 1) {
                                FaGuangBoActivity.this.finish();
                            } else {
                                btnPublish.setEnabled(true);
                            }
                        }
                    }
                }
            };
        }
        // Registers for both actions whether or not the receiver was newly created.
        BrokerBroadcast.registBroadcastReceiver(new String[] { BrokerBroadcast.ACTION_WRITE_FOLLOW, BrokerBroadcast.ACTION_FA_GUANGBO }, mReceiver);
    }

    /**
     * Clearing the field lets a later registBroadcast call build a fresh receiver.
     */
    private void unregistBroadcast() {
        if (mReceiver != null) {
            BrokerBroadcast.unregistBroadcastReceiver(mReceiver);
            mReceiver = null;
        }
    }
}
