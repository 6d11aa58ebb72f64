/*
 * Shows the parties of a finance application as read-only cards, where each card is one
 * FmFinanceBuyerOrSeller from mdatas. The type given to the constructor chooses the title prefix
 * and which getters are read. Guarantor rows read the plain fields and hide the marriage, address,
 * spouse and applicant sections. Every other type reads the Applicant* and Mate* fields and shows
 * spouse details only for marriage type 1. financetype changes the guarantor title and the
 * borrower or applicant labels, and ISlook hides the edit button. Edit hands the row's type,
 * position, bean and financetype to TianXieZiLiaoActivity.Edit.
 */
package com.dalbevex.broker.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalbevex.api.bean.SyDictVm;
import com.dalbevex.broker.bean.FmFinanceBuyerOrSeller;
import com.dalbevex.broker.bean.FmFinanceDict;
import com.dalbevex.broker.ui.activity.TianXieZiLiaoActivity;
import com.dalbevex.broker.util.StringUtils;
import com.shengyiyun.broker.R;

import java.util.ArrayList;
import java.util.List;

public class BSGadapter extends BaseAdapter {
	public static final int Buyer = 1;// 买方
	public static final int Seller = 2;// 卖方
	public static final int Guarantor = 3;// 担保人

	/**
	 * Read only inside getView. The setter does not call notifyDataSetChanged, so visible rows
	 * pick up a change only on their next bind.
	 */
	boolean ISlook;
	public boolean isISlook() {
		return ISlook;
	}

	public void setISlook(boolean iSlook) {
		ISlook = iSlook;
	}

	public List<FmFinanceBuyerOrSeller> getMdatas() {
		return mdatas;
	}

	/**
	 * Keeps the caller's list reference. A null list gives a count of 0, but addData then needs a
	 * non-null list before it can add.
	 */
	public void setMdatas(List<FmFinanceBuyerOrSeller> mdatas) {
		this.mdatas = mdatas;
		notifyDataSetChanged();
	}

	public void addData(FmFinanceBuyerOrSeller object) {
		this.mdatas.add(object);
		notifyDataSetChanged();
	}

	public BSGadapter(int type) {
		this.type = type;
	}

	List<FmFinanceBuyerOrSeller> mdatas = new ArrayList<FmFinanceBuyerOrSeller>();
	/**
	 * Compared in getView. The value 20 turns guarantor titles into 反担保人. The values 12, 13 and 0
	 * (0 is the default) select the 主申请人 labels, and any other value selects 主借款人. The setter
	 * refreshes because these labels depend on it.
	 */
	int financetype;

	public int getFinancetype() {
		return financetype;
	}

	public void setFinancetype(int financetype) {
		this.financetype = financetype;
		notifyDataSetChanged();
	}

	/**
	 * The constructor overwrites this default. Besides Buyer, Seller and Guarantor, getView also
	 * compares it with TianXieZiLiaoActivity.Add_DI_YA_DAI_KUAN.
	 */
	int type = Buyer;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	@Override
	public int getCount() {
		return mdatas == null ? 0 : mdatas.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null for every position; callers reach the beans through getMdatas().
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView,
			final ViewGroup parent) {
		Viewholder viewholder;
		if (convertView == null) {
			viewholder = new Viewholder();
			// Views are inflated without a parent. The holder is cached in the view tag, so these
			// findViewById calls run once per inflated row, while the ll_ containers below are
			// still looked up on each bind.
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.item_buyer_seller_g, null);
			viewholder.tv_IsApplicantT = (TextView) convertView
					.findViewById(R.id.tv_IsApplicantT);
			viewholder.tv_appliant = (TextView) convertView
					.findViewById(R.id.tv_appliant);
			viewholder.tv_name = (TextView) convertView
					.findViewById(R.id.tv_name);
			viewholder.tv_sex = (TextView) convertView.findViewById(R.id.tv_sex);
			viewholder.tv_hunyin = (TextView) convertView
					.findViewById(R.id.tv_hunyin);
			viewholder.tv_CardId = (TextView) convertView
					.findViewById(R.id.tv_CardId);
			viewholder.tv_phone = (TextView) convertView
					.findViewById(R.id.tv_phone);
			viewholder.tv_workPlace = (TextView) convertView
					.findViewById(R.id.tv_workPlace);
			viewholder.tv_Job = (TextView) convertView.findViewById(R.id.tv_Job);
			viewholder.tv_shouRu = (TextView) convertView
					.findViewById(R.id.tv_shouRu);
			viewholder.tv_spouse = (TextView) convertView
					.findViewById(R.id.tv_spouse);
			viewholder.tv_spousename = (TextView) convertView
					.findViewById(R.id.tv_spousename);
			viewholder.tv_spouseCardId = (TextView) convertView
					.findViewById(R.id.tv_spouseCardId);
			viewholder.tv_spousePhone = (TextView) convertView
					.findViewById(R.id.tv_spousePhone);
			viewholder.tv_spouseWorkPlace = (TextView) convertView
					.findViewById(R.id.tv_spouseWorkPlace);
			viewholder.tv_spouseShouRu = (TextView) convertView
					.findViewById(R.id.tv_spouseShouRu);
			viewholder.tv_spouseJob = (TextView) convertView
					.findViewById(R.id.tv_spouseJob);
			viewholder.tv_IsApplicant = (TextView) convertView
					.findViewById(R.id.tv_IsApplicant);

			viewholder.tv_RelateBorrower2 = (TextView) convertView
					.findViewById(R.id.tv_RelateBorrower2);
			viewholder.tv_RelateBorrower = (TextView) convertView
					.findViewById(R.id.tv_RelateBorrower);

			viewholder.tv_RelateBorrower2T = (TextView) convertView
					.findViewById(R.id.tv_RelateBorrower2T);
			viewholder.tv_RelateBorrowerT = (TextView) convertView
					.findViewById(R.id.tv_RelateBorrowerT);

			viewholder.tv_address = (TextView) convertView
					.findViewById(R.id.tv_address);
			viewholder.tv_MateAddress = (TextView) convertView
					.findViewById(R.id.tv_MateAddress);
			convertView.setTag(viewholder);
		} else {
			viewholder = (Viewholder) convertView.getTag();
		}
		// The title is the type's prefix plus the 1-based position, so the first buyer is 买方1. The
		// checks are separate ifs, and a type matching none of them leaves the title empty.
		String title = "";
		FmFinanceBuyerOrSeller BSG = mdatas.get(position);
		if (type == Buyer) {
			title = "买方" + (position + 1);
		}
		if (type == Seller) {
			title = "卖方" + (position + 1);
		}
		if (type == Guarantor) {
			if (financetype == 20) {
				title = "反担保人" + (position + 1);
			} else {
				title = "担保人" + (position + 1);
			}
			convertView.findViewById(R.id.ll_spouse).setVisibility(View.GONE);
		}
		if (type == TianXieZiLiaoActivity.Add_DI_YA_DAI_KUAN) {
			title = "申请人" + (position + 1);
			convertView.findViewById(R.id.ll_spouse).setVisibility(View.GONE);
		}
		if (type == Guarantor) {
			viewholder.tv_name.setText(BSG.getName());
			if (BSG.getSex() != null) {
				// The integer sex code is used to fetch the entry from FmFinanceDict.sex. A null
				// sex shows blank.
				viewholder.tv_sex.setText(FmFinanceDict.sex.get(BSG.getSex().intValue())
						.getValue());
			} else {
				viewholder.tv_sex.setText("");
			}

			if (!StringUtils.isEmpty(BSG.getCard())) {
				viewholder.tv_CardId.setText(BSG.getCard());
			} else {
				viewholder.tv_CardId.setText("");
			}

			if (!StringUtils.isEmpty(BSG.getPhone())) {
				viewholder.tv_phone.setText(BSG.getPhone());
			} else {
				viewholder.tv_phone.setText("");
			}
			if (!StringUtils.isEmpty(BSG.getWorkdr())) {
				viewholder.tv_workPlace.setText(BSG.getWorkdr());
			} else {
				viewholder.tv_workPlace.setText("");
			}
			if (!StringUtils.isEmpty(BSG.getRevenue())) {
				viewholder.tv_shouRu.setText(BSG.getRevenue() + "元");
			} else {
				viewholder.tv_shouRu.setText("");
			}
			if (!StringUtils.isEmpty(BSG.getJobPosition())) {
				viewholder.tv_Job.setText(BSG.getJobPosition());
			} else {
				viewholder.tv_Job.setText("");
			}
			// These containers are hidden here but never made visible again in the other branch. A
			// recycled row keeps them hidden, so this relies on all rows of one adapter sharing
			// one type.
			convertView.findViewById(R.id.ll_hunyin).setVisibility(View.GONE);
			convertView.findViewById(R.id.ll_address).setVisibility(View.GONE);
			convertView.findViewById(R.id.ll_name).setBackgroundResource(
					R.drawable.finance_radio_bg_unchecked);
			convertView.findViewById(R.id.ll_IsApplicant).setVisibility(
					View.GONE);
		} else {

			// A value of 1 displays 否 (no). Any other value, including 0, displays 是 (yes).
			if (BSG.getIsApplicant() == 1) {
				viewholder.tv_IsApplicant.setText("否");
			} else {
				viewholder.tv_IsApplicant.setText("是");
			}

			viewholder.tv_name.setText(BSG.getApplicantName());
			if (BSG.getApplicantSex() != null) {
				viewholder.tv_sex.setText(FmFinanceDict.sex.get(
						BSG.getApplicantSex().intValue()).getValue());
			} else {
				viewholder.tv_sex.setText("");
			}

			if (!StringUtils.isEmpty(BSG.getApplicantCard())) {
				viewholder.tv_CardId.setText(BSG.getApplicantCard());
			} else {
				viewholder.tv_CardId.setText("");
			}

			if (!StringUtils.isEmpty(BSG.getApplicantPhone())) {
				viewholder.tv_phone.setText(BSG.getApplicantPhone());
			} else {
				viewholder.tv_phone.setText("");
			}
			if (!StringUtils.isEmpty(BSG.getApplicantWorkdr())) {
				viewholder.tv_workPlace.setText(BSG.getApplicantWorkdr());
			} else {
				viewholder.tv_workPlace.setText("");
			}

			if (!StringUtils.isEmpty(BSG.getApplicantJobPosition())) {
				viewholder.tv_Job.setText(BSG.getApplicantJobPosition());
			} else {
				viewholder.tv_Job.setText("");
			}

			if (!StringUtils.isEmpty(BSG.getApplicantRevenue())) {
				viewholder.tv_shouRu.setText(BSG.getApplicantRevenue() + "元");
			} else {
				viewholder.tv_shouRu.setText("");
			}

			if (!StringUtils.isEmpty(BSG.getMateName())) {
				viewholder.tv_spousename.setText(BSG.getMateName());
			} else {
				viewholder.tv_spousename.setText("");
			}

			if (!StringUtils.isEmpty(BSG.getMateCard())) {
				viewholder.tv_spouseCardId.setText(BSG.getMateCard());
			} else {
				viewholder.tv_spouseCardId.setText("");
			}

			if (!StringUtils.isEmpty(BSG.getMatePhone())) {
				viewholder.tv_spousePhone.setText(BSG.getMatePhone());
			} else {
				viewholder.tv_spousePhone.setText("");
			}

			if (!StringUtils.isEmpty(BSG.getMateWorkdr())) {
				viewholder.tv_spouseWorkPlace.setText(BSG.getMateWorkdr());
			} else {
				viewholder.tv_spouseWorkPlace.setText("");
			}
			if (!StringUtils.isEmpty(BSG.getMateRevenue())) {
				viewholder.tv_spouseShouRu.setText(BSG.getMateRevenue() + "元");
			} else {
				viewholder.tv_spouseShouRu.setText("");
			}

			if (!StringUtils.isEmpty(BSG.getApplicantAddress())) {
				viewholder.tv_address.setText(BSG.getApplicantAddress());
			} else {
				viewholder.tv_address.setText("");
			}

			if (!StringUtils.isEmpty(BSG.getMateAddress())) {
				viewholder.tv_MateAddress.setText(BSG.getMateAddress());
			} else {
				viewholder.tv_MateAddress.setText("");
			}

			// Only positive marriage codes are looked up in the MarriageType dictionary. A null,
			// zero, negative or unmatched code shows blank.
			if (BSG.getMarriageType() != null
					&& BSG.getMarriageType().intValue() > 0) {
				SyDictVm dict = SyDictVm.findDict(
						FmFinanceDict.MarriageType,
						BSG.getMarriageType());
				if (dict != null) {
					viewholder.tv_hunyin.setText(dict.getValue());
				} else {
					viewholder.tv_hunyin.setText("");
				}
			} else {
				viewholder.tv_hunyin.setText("");
			}

			if (!StringUtils.isEmpty(BSG.getMateJobPosition())) {
				viewholder.tv_spouseJob.setText(BSG.getMateJobPosition());
			} else {
				viewholder.tv_spouseJob.setText("");
			}

			if (!StringUtils.isEmpty(BSG.getRelationshipPrincipalBorrower())) {
				viewholder.tv_RelateBorrower.setText(""
						+ BSG.getRelationshipPrincipalBorrower());
			} else {
				viewholder.tv_RelateBorrower.setText("");
			}

			if (!StringUtils.isEmpty(BSG.getMateRelationshipPrincipalBorrower())) {
				viewholder.tv_RelateBorrower2.setText(""
						+ BSG.getMateRelationshipPrincipalBorrower());
			} else {
				viewholder.tv_RelateBorrower2.setText("");
			}

			// The relation-to-borrower rows appear only for parties whose flag is 1, which are the
			// rows displayed as 否 above.
			if (BSG.getIsApplicant() == 1) {
				convertView.findViewById(R.id.ll_RelateBorrower).setVisibility(
						View.VISIBLE);
				convertView.findViewById(R.id.ll_RelateBorrower2)
						.setVisibility(View.VISIBLE);
			} else {
				convertView.findViewById(R.id.ll_RelateBorrower).setVisibility(
						View.GONE);
				convertView.findViewById(R.id.ll_RelateBorrower2)
						.setVisibility(View.GONE);
			}
			// For example, financetype 12 sets all three labels to the 主申请人 wording. financetype 5
			// sets only the first label, and the two relation titles keep whatever text the view
			// already has.
			if (financetype != 12 && financetype != 13 && financetype != 0) {
				viewholder.tv_IsApplicantT.setText("是否主借款人");
			} else {
				viewholder.tv_IsApplicantT.setText("是否主申请人");
				viewholder.tv_RelateBorrowerT.setText("与主申请人关系");
				viewholder.tv_RelateBorrower2T.setText("与主申请人关系");
			}

			// This runs after the Add_DI_YA_DAI_KUAN hide above, so for every non-guarantor type
			// the spouse section is decided here: it is visible only when the marriage code is
			// exactly 1.
			if (BSG.getMarriageType() != null
					&& BSG.getMarriageType().intValue() == 1) {
				convertView.findViewById(R.id.ll_spouse)
						.setVisibility(View.VISIBLE);
			} else {
				convertView.findViewById(R.id.ll_spouse).setVisibility(
						View.GONE);
			}
		}
		// Only tv_edit's visibility ends up following ISlook, because ll_delete is set to GONE
		// again right after this block.
		if (ISlook) {
			convertView.findViewById(R.id.tv_edit)
					.setVisibility(View.GONE);
			convertView.findViewById(R.id.ll_delete).setVisibility(View.GONE);
		} else {
			convertView.findViewById(R.id.tv_edit)
					.setVisibility(View.VISIBLE);
			convertView.findViewById(R.id.ll_delete)
					.setVisibility(View.VISIBLE);
		}
		convertView.findViewById(R.id.ll_delete).setVisibility(View.GONE);
		convertView.findViewById(R.id.tv_edit).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The position and type are captured at bind time. The adapter does not
						// refresh the row itself after the edit screen opens.
						TianXieZiLiaoActivity.Edit((Activity) parent
								.getContext(), type, position,
								mdatas.get(position), financetype);
					}
				});
		convertView.findViewById(R.id.ll_delete).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Removes by the index captured when this row was bound, then rebuilds
						// every row so that titles and tags renumber.
						mdatas.remove(position);
						notifyDataSetChanged();
					}
				});
		// The spouse header reuses the title, so the second applicant's spouse reads 申请人2配偶.
		viewholder.tv_appliant.setText(title);
		viewholder.tv_spouse.setText(title + "配偶");
		return convertView;
	}

	/**
	 * Cached in the row's tag so the text views are found once per inflated view rather than on
	 * every bind.
	 */
	public class Viewholder {
		public TextView tv_IsApplicantT;
		public TextView tv_appliant;
		public TextView tv_name;
		public TextView tv_sex;
		public TextView tv_hunyin;
		public TextView tv_CardId;
		public TextView tv_phone;
		public TextView tv_workPlace;
		public TextView tv_Job;
		public TextView tv_shouRu;
		public TextView tv_spouse;
		public TextView tv_spousename;
		public TextView tv_spouseCardId;
		public TextView tv_spousePhone;
		public TextView tv_spouseWorkPlace;
		public TextView tv_spouseShouRu;
		public TextView tv_IsApplicant;
		public TextView tv_spouseJob;
		public TextView tv_RelateBorrower;
		public TextView tv_RelateBorrower2;
		public TextView tv_RelateBorrower2T;
		public TextView tv_RelateBorrowerT;
		public TextView tv_address;
		public TextView tv_MateAddress;
	}

}
