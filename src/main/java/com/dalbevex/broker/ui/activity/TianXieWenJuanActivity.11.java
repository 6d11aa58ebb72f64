package com.dalbevex.broker.ui.activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.androidcube.util.LocalDisplay;
import com.dalbevex.api.bean.FmDictVm;
import com.dalbevex.broker.bean.BankInfoVm;
import com.dalbevex.broker.bean.FmEmployee;
import com.dalbevex.broker.bean.FmFinance;
import com.dalbevex.broker.bean.FmFinanceBuyerOrSeller;
import com.dalbevex.broker.bean.FmFinanceDict;
import com.dalbevex.broker.bean.PhotoOperation;
import com.dalbevex.broker.task.FinanceCommitTask;
import com.dalbevex.broker.ui.UiHelper;
import com.dalbevex.broker.ui.adapter.BSGadapter;
import com.dalbevex.broker.ui.adapter.BankSelectAdapter;
import com.dalbevex.broker.ui.adapter.ShowHasSelectBankAdapter;
import com.dalbevex.broker.ui.view.FinancePhotoOperationView;
import com.dalbevex.broker.ui.view.HousePhotoOperationView;
import com.dalbevex.broker.util.ImageUtils;
import com.dalbevex.broker.util.StringUtils;
import com.dalbevex.ui.dialog.SyMessageDialog;
import com.shengyiyun.broker.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class TianXieWenJuanActivity extends BaseBackActivity implements View.OnClickListener,
		FinancePhotoOperationView.FinancePhotoOperationListener ,FinanceCommitTask.GetFileTypeCallBack ,BankSelectAdapter.SelectBankListener
{
	private View first_second_step ;
	private View third_Step_view  ;
	private View fourth_or_fifth_step_view ;
	
	private int SelectTime ;
	private TextView edt_ClosingDate ,edt_dingjinShijian,edt_shoufuShiJian ;
	private EditText edt_shijijiage ,edt_dingjin ,edt_shoufukuan,edt_nishenqingdaikuan ,edt_qiwangjiage;
	
	private LinearLayout ll_bzxz ,ll_zaj ;
	private TextView  tv_back,tv_next ,tv_jianshu,tv_tiaoguo;
	private CheckBox cb_fangmengtuijian ,cb_gongjijin;
	private BankSelectAdapter selectAdapter ;
	private ShowHasSelectBankAdapter adapter ;
	private ImageView iv_icon;
	
	private LinearLayout ll_PhotoHolder ;
	
	private SyMessageDialog dlg ;
	
	/**
	 * Starts as the shared FmFinanceDict.Buyer list.
	 */
	List<FmFinance> fList = FmFinanceDict.Buyer ;
	private LinearLayout ll_FinanceList ;
	
	private List<FinancePhotoOperationView> photoViewList = new ArrayList<FinancePhotoOperationView>();
	
	private TextView  tv_duijieren ;
	
	private BSGadapter buyeradapter;
	private BSGadapter DanBaoRenadapter;
	private BSGadapter selleradapter;
	
	private int FinanceType ;
	
	FinanceCommitTask FCommitTask = new FinanceCommitTask();
	
	private Calendar c = null; 
	
	boolean IschangeBSG = false ;
	
	List<Integer> bc = new ArrayList<Integer>();
	
	 private boolean IsWaitpulish ; //是否待等待发布
	 
	/**
	 * With Ischeck set, if any amount field has text, at least one bank or checkbox is required;
	 * otherwise it alerts and returns false before any view changes. Mlt is then 1 if anything is
	 * selected and 0 if not, whether or not it was checked.
	 */
	private boolean Next2ThirdStep(boolean Ischeck)
	{
		List<Integer> SelectedBankValues = getbank();
		if(Ischeck)
		{
			if((!StringUtils.isEmpty(edt_shijijiage.getText().toString()) 
					|| !StringUtils.isEmpty(edt_shijijiage.getText().toString()) 
					|| !StringUtils.isEmpty(edt_dingjin.getText().toString())
					|| !StringUtils.isEmpty(edt_shoufukuan.getText().toString()) 
					|| !StringUtils.isEmpty(edt_nishenqingdaikuan.getText().toString())
					|| !StringUtils.isEmpty(edt_qiwangjiage.getText().toString())))
			{
				if(SelectedBankValues.size() == 0)
				{
					showAlertDlg("请至少选择一家银行或含公积金组合贷手续，或者您也可以选择跳过此步");
					return false ;
				}
			}
		}
		
		if(SelectedBankValues != null && SelectedBankValues.size()  > 0)
		{
			FCommitTask.getDemandData().setMlt(1) ;
		}else{
			FCommitTask.getDemandData().setMlt(0 );
		}
		System.out.println( FCommitTask.getDemandData().toString());
		
		first_second_step.setVisibility(View.GONE);
		tv_tiaoguo.setVisibility(View.VISIBLE);
		third_Step_view.setVisibility(View.GONE);
		fourth_or_fifth_step_view.setVisibility(View.VISIBLE);
		
		updateFinanceServiceList(fList );
		
		return true ;
	}
	
	/**
	 * Builds a new list on each call: the gongjijin box adds 1, the fangmengtuijian box adds 2,
	 * then each checked bank's value in adapter order. For example, both boxes plus one checked
	 * bank with value 5 give [1, 2, 5]. If the bank list is null, only the checkbox codes come
	 * back.
	 */
	private List<Integer> getbank() {
		List<Integer> SelectedBankValue = new ArrayList<Integer>();
		SelectedBankValue.clear() ;
		if(cb_gongjijin.isChecked())
		{
			SelectedBankValue.add(1);
		}
		if(cb_fangmengtuijian.isChecked())
		{
			SelectedBankValue.add(2);
		}
		
		List<BankInfoVm> SelectedBankList =  selectAdapter.getBankList();
		if(SelectedBankList == null)
			return SelectedBankValue ;
		for(int i = 0; i<SelectedBankList.size();i++)
		{
			if(SelectedBankList.get(i).isIsCheck())
				SelectedBankValue.add(SelectedBankList.get(i).getBankValue() );
		}
		return SelectedBankValue;
	}

	private void Next2SecondStep()
	{
		LoadBank();
		adapter.notifyDataSetChanged();
		edt_shijijiage.clearFocus();
		edt_dingjin.clearFocus();
		edt_shoufukuan.clearFocus();
		edt_nishenqingdaikuan.clearFocus();
		edt_qiwangjiage.clearFocus();
		iv_icon.setImageResource(R.drawable.zhuananjie);
		tv_jianshu.setText(R.string.zhuananjiejianshu);
		
		// For FinanceType 13 the skip link is hidden and the next button reads as submit.
		if(FinanceType == 13)
		{
			tv_tiaoguo.setVisibility(View.GONE);
			tv_next.setText("提交问卷");
		}else{
			tv_tiaoguo.setVisibility(View.VISIBLE);
			tv_tiaoguo.setText("跳过此步");
		}
		
		tv_back.setVisibility(View.VISIBLE);
		
		ll_bzxz.setVisibility(View.GONE);
		ll_zaj.setVisibility(View.VISIBLE);
		tv_tiaoguo.setTextColor(getResources().getColor(R.color.blue51A5EC));
	}
	
	/**
	 * Rebuilds the list each call, and a null list leaves it empty. The top margin of 10 is raw
	 * pixels, while the drawable padding is converted from 5dp.
	 */
	protected void updateFinanceServiceList(List<FmFinance> fList2) {
		ll_FinanceList.removeAllViews();
		if (fList2 != null)
		{
			for (int i = 0; i < fList2.size(); i++) {
				FmFinance fmFinance2 = fList2.get(i);
				TextView tv = new TextView(this);
				tv.setText(fmFinance2.getType());
				tv.setTextColor(getResources().getColor(R.color.black4a4a4a));
				tv.setTextSize(TypedValue.COMPLEX_UNIT_SP , 13);
				tv.setCompoundDrawablePadding(LocalDisplay.dp2px(5.0f));
				tv.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.design_red_circle), null, null, null);
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				lp.setMargins(0, 10, 0, 0);
				ll_FinanceList.addView(tv,lp );
			}
		}
	}
	
	/**
	 * Only the first view whose type matches gets the operation. If none matches, it is dropped.
	 */
	private void addPhotoOperationToView(PhotoOperation po) {
		
		for (FinancePhotoOperationView hpov : photoViewList) {
			if (hpov.getPhotoType() == po.getType()) {
				hpov.addPhotoOperation(po , FCommitTask.getFinanceId());
				break;
			}
		}
	}

	private void addTakePhotoToView(int photoType, File photo) {
		PhotoOperation po = new PhotoOperation();
		po.setType(photoType);
		po.setOperation(1);
		po.setPhoto(photo.toString());
		
		addPhotoOperationToView(po);
		// The shared static count goes up even when no view matched.
		FinancePhotoOperationView.AddCount++;
	}

	/**
	 * Unlike addPhotoOperationToView, this reaches every matching view and passes no finance id.
	 */
	@Override
	public void onPhotoChangeType(PhotoOperation po) {
		for (FinancePhotoOperationView hpov : photoViewList) {
			if (hpov.getPhotoType() == po.getType()) {
				hpov.addPhotoOperation(po);
			}
		}
	}
	
	/**
	 * Runs after each upload finishes, so only the last one to finish reaches publish, and only
	 * while a publish is pending.
	 */
	@Override
	public void onFinishUploadImg() {
		// 先判断是否已经上传完，有一张没传，return;
		boolean isUploading = false;
		if (photoViewList != null && photoViewList.size() > 0) {
			for (int i = 0; i < photoViewList.size(); i++) {
				if (photoViewList.get(i).isUploading()) {
					isUploading = true;
					break;
				}
			}
		}
		
		
		if (isUploading)
			return;
			 if(IsWaitpulish )
				 publish();
	}
	
	/**
	 * The camera result carries no photo type or target file, so these fields hold them until
	 * onActivityResult runs.
	 */
	@Override
	public void onTakePhoto(int photoType, boolean isThumb, File hdFile) {
		takePhotoType = photoType;
		this.isThumb = isThumb;
		this.hdFile = hdFile;
	}
	
	private int takePhotoType;
	private boolean isThumb;
	private File hdFile;
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		
		// The selected files arrive under RESULT_SELECTED_IMAGES and the photo type under
		// EXTRA_CODE (default 0). Only the first view of that type gets them, and a bad cast is
		// ignored.
		if (requestCode == HousePhotoOperationView.REQUEST_CODE_SELECTED_HOUSE_PHOTO
				&& resultCode == RESULT_OK)
		{
			Object object = data.getExtras().get(
					ImageAddActivity.RESULT_SELECTED_IMAGES);
			int type = data.getIntExtra(ImageAddActivity.EXTRA_CODE, 0);
			
			if (object != null)
			{
				try {
					@SuppressWarnings("unchecked")
					ArrayList<File> fileList = (ArrayList<File>) object;
					for (FinancePhotoOperationView hpov : photoViewList)
					{
						if (hpov.getPhotoType() == type)
						{
							hpov.setAddPhotoList(fileList, FCommitTask.getFinanceId() );
							break;
						}
					}
				} catch (Exception e) {}
			}
		}else if (requestCode == HousePhotoOperationView.REQUEST_CODE_TAKE_PHOTO
				&& resultCode == RESULT_OK) {
			// Thumb mode first tries the file at the returned URI path. If there is none, it saves
			// the "data" bitmap as "Sy" plus current millis plus ".jpg".
			if (isThumb) {
				Uri uri = data.getData();
				
				if (uri != null) {
					File photo = new File(uri.getPath());
					if (photo.exists()) {
						addTakePhotoToView(takePhotoType, photo);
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
						hdFile = ImageUtils.saveImage(this, "Sy"
								+ String.valueOf(System.currentTimeMillis())
								 + ".jpg", bmp);
						addTakePhotoToView(takePhotoType, hdFile);
					} catch (IOException e) {
						e.printStackTrace();
					}
				} else
					UiHelper.showToast(this, "拍照失败");
			} else {
				// In full-size mode the camera wrote to the hdFile given in onTakePhoto. It is
				// added first and then scanned.
				if (hdFile.exists()) {
					addTakePhotoToView(takePhotoType, hdFile);
					ImageUtils.scanPhoto(this, hdFile.toString());
				} else
					UiHelper.showToast(this, "拍照失败");
			}
		}else if (resultCode == 1 || resultCode == 5 ) // 买房人
		{
			FmFinanceBuyerOrSeller sellder = (FmFinanceBuyerOrSeller) data .getSerializableExtra("FmFinanceBuyerOrSeller");
			List<FmFinanceBuyerOrSeller> sellders = buyeradapter.getMdatas();
			boolean isEdit = data.getBooleanExtra("Edit", false);
			boolean isDelete = data.getBooleanExtra("Delete", false);
			boolean IsChange = data.getBooleanExtra("IschangeBSG", false);
			if(IsChange)
				IschangeBSG = true ;
			int position = data.getIntExtra("position", 0);
			if (isEdit) {
				sellders.remove(position);
				if(!isDelete)
					sellders.add(position, sellder);
				else 
					IschangeBSG = true ;
			} else {
				if(sellders == null)
					sellders = new ArrayList<FmFinanceBuyerOrSeller>();
				IschangeBSG = true ;
				sellders.add(sellder);
			}
			buyeradapter.notifyDataSetChanged();
			// When getAt() is 2, a returned buyer reveals the buyer sections and hides both add
			// placeholders. The seller branch does the same when getAt() is 1.
			if(FCommitTask.getDemandData().getAt() == 2 )
			{
				if(sellder != null )
				{
					((View) findViewById(R.id.ll_buy)).setVisibility(View.VISIBLE);
					((View) findViewById(R.id.ll_buyer)).setVisibility(View.VISIBLE);
					((View) findViewById(R.id.ll_addSeller2)).setVisibility(View.GONE);
					((View) findViewById(R.id.ll_addBuyer2)).setVisibility(View.GONE);
				}
			}
		}
		
		
		else if (resultCode == 2 ) // 卖 房人
		{
			FmFinanceBuyerOrSeller sellder = (FmFinanceBuyerOrSeller) data .getSerializableExtra("FmFinanceBuyerOrSeller");
			List<FmFinanceBuyerOrSeller> sellders = selleradapter.getMdatas();
			boolean isEdit = data.getBooleanExtra("Edit", false);
			boolean isDelete = data.getBooleanExtra("Delete", false);
			boolean IsChange = data.getBooleanExtra("IschangeBSG", false);
			if(IsChange)
				IschangeBSG = true ;
			int position = data.getIntExtra("position", 0);
			if (isEdit) {
				sellders.remove(position);
				if(!isDelete)
					sellders.add(position, sellder);
				else 
					IschangeBSG = true ;
			} else {
				if(sellders == null)
					sellders = new ArrayList<FmFinanceBuyerOrSeller>();
				IschangeBSG = true ;
				sellders.add(sellder);
			}
			selleradapter.notifyDataSetChanged();
			if(FCommitTask.getDemandData().getAt() == 1 )
			{
				if(sellder != null )
				{
					((View) findViewById(R.id.ll_sell)).setVisibility(View.VISIBLE);
					((View) findViewById(R.id.ll_seller)).setVisibility(View.VISIBLE);
					((View) findViewById(R.id.ll_addSeller2)).setVisibility(View.GONE);
					((View) findViewById(R.id.ll_addBuyer2 )).setVisibility(View.GONE);
				}
			}
		}else if (resultCode == 3 ) // 担保人
		{
			FmFinanceBuyerOrSeller guarantee = (FmFinanceBuyerOrSeller) data .getSerializableExtra("FmFinanceBuyerOrSeller");
			List<FmFinanceBuyerOrSeller> guarantees = DanBaoRenadapter.getMdatas();
			boolean isEdit = data.getBooleanExtra("Edit", false);
			boolean isDelete = data.getBooleanExtra("Delete", false);
			boolean IsChange = data.getBooleanExtra("IschangeBSG", false);
			if(IsChange)
				IschangeBSG = true ;
			int position = data.getIntExtra("position", 0);
			if (isEdit) {
				guarantees.remove(position);
				if(!isDelete)
					guarantees.add(position, guarantee);
				else 
					IschangeBSG = true ;
			} else {
				if(guarantees == null)
					guarantees = new ArrayList<FmFinanceBuyerOrSeller>();
				IschangeBSG = true ;
				guarantees.add(guarantee);
			}
			DanBaoRenadapter.notifyDataSetChanged();
		}else if (resultCode == 7 && data != null) //最终选定对接人
		{
			FmEmployee fmEmployee = (FmEmployee) data.getSerializableExtra("FmDuijie");
			if(fmEmployee != null)
			{
				FCommitTask.getDemandData().setEmployeeId(fmEmployee.getEmployeeId());
				tv_duijieren.setText("" + fmEmployee.getEmployeeName());
			}
		}
		super.onActivityResult(requestCode, resultCode, data);

	}
	
	@Override
	protected Dialog onCreateDialog(int id)
	{
		Dialog dialog = null;
		switch (id) {
		// SelectTime picks the target field: 0 is the closing date, 1 the deposit time and 2 the
		// down payment time. The month is zero-based, so index 0 and day 7 give "-01-07".
		case 0:
			// Android keeps the dialog built for each id, so the start date is the time of first
			// creation.
			c = Calendar.getInstance();
			dialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

				@Override
				public void onDateSet(DatePicker dp ,int year, int month, int dayOfMonth) {
					if(SelectTime == 0)
						edt_ClosingDate.setText(year +"-"+String.format("%02d", (month + 1))+"-"+String.format("%02d", dayOfMonth));
					if(SelectTime ==1 )
						edt_dingjinShijian.setText(year +"-"+String.format("%02d", (month + 1))+"-"+String.format("%02d", dayOfMonth));
					if(SelectTime ==2 )
						edt_shoufuShiJian.setText(year +"-"+String.format("%02d", (month + 1))+"-"+String.format("%02d", dayOfMonth));
				}
			}, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
			break;
		// Writes into the closing date field, replacing any date there. Minutes are not padded, so
		// 9:05 shows as 9时5分.
		case 1:
			c = Calendar.getInstance();
			dialog = new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {

				@Override
				public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
					edt_ClosingDate.setText(hourOfDay+"时"+minute+"分");
				}
			}, c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), false);
			break;
		default:
			break;
		}
		return dialog;
	}

	/**
	 * Selectors are built before the remote photos are fetched, so matching views exist when those
	 * photos arrive.
	 */
	@Override
	public void FileList(
			List<FmDictVm> fileTypelist) {
		addPicSelector(fileTypelist);
		getRemoteDemandPhotoList();
	}

	/**
	 * Closes the dialog 1.5 s later. Does nothing if no dialog was made.
	 */
	@Override
	public void Fail() {
		if(dlg != null)
			ll_PhotoHolder.postDelayed(new Runnable() {
				
				@Override
				public void run() {
					dlg.dismiss();
				}
			} , 1500);
	}

	/**
	 * Clearing this box means getbank no longer adds code 2.
	 */
	@Override
	public void HasSelect() {
		cb_fangmengtuijian.setChecked(false);
	}

	/**
	 * Rebuilds the shown list from the checked banks each time. It is empty when none are checked.
	 */
	@Override
	public void UpdateBank() {
		List<BankInfoVm> BankVmList = new ArrayList<BankInfoVm>();
		if(selectAdapter.getBankList() != null)
		{
			for(int i = 0 ;i < selectAdapter.getBankList().size();i++)
			{
				if(selectAdapter.getBankList().get(i).isIsCheck())
					BankVmList.add(selectAdapter.getBankList().get(i));
			}
		}
		adapter.setBankList(BankVmList);
	}
}
