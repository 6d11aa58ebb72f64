/*
 * Edits or displays one block of text passed in by the caller. The type extra picks the title and
 * hint, and ISlook makes the screen read-only with the done button hidden. onCreate reads the
 * extras before calling super.onCreate: initView reads ISlook and assigns edt_content, and both
 * are needed right after that call. On load each line is indented; the done button strips all
 * spaces again and returns the text with result code 6.
 */
package com.dalbevex.broker.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dalbevex.broker.util.StringUtils;
import com.shengyiyun.broker.R;

public class AddContentActivity extends BaseBackActivity {
	private int type;
	/**
	 * True when the text is only displayed, which disables editing and hides the done button.
	 */
	private boolean ISlook;
	private EditText edt_content;

	@Override
	protected int getContentResId() {
		return R.layout.content_addcontent;
	}

	@Override
	protected void onRightButtonClick() {
		// Removes both full-width and ASCII spaces, which takes out the indentation added on load
		// and also any spaces the user typed inside the text.
		String content = edt_content.getText().toString();
		if (!StringUtils.isEmpty(content)) {
			content=content.replace("　", "");
			content=content.replace(" ", "");
		}
		Intent intent = getIntent();
		intent.putExtra("content", content);
		// Reuses the launching intent, so the returned intent also carries the original type extra
		// along with the new content.
		setResult(6, intent);
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Intent intent = getIntent();
		type = intent.getIntExtra("type", 0);
		String content = intent.getStringExtra("content");
		ISlook=intent.getBooleanExtra("ISlook", false);
		super.onCreate(savedInstanceState);
		edt_content.setEnabled(!ISlook);
		if (!StringUtils.isEmpty(content)) {
			// Example: "a b\r\nc" becomes "ab\nc", splits into "ab" and "c", and is rebuilt as two
			// full-width spaces before "ab" and before "c", each line ending with a newline.
			content=content.replace("　", "");
			content=content.replace(" ", "");
			content=content.replace("\r", "");
			String[] contents=content.split("\n");
			String str="";
			// indent every line with two full-width spaces
			for (int i = 0; i < contents.length; i++) {
				str+="　　"+contents[i]+"\n";
			}
			content = str;
			edt_content.setText(content);
		}
		// The same type value gets different titles and hints in read-only mode and in edit mode;
		// any type other than 0 or 1 keeps the title set by the base class.
		if (ISlook) {
			switch (type) {
			case 0:
				setTitle("定金用途");
				edt_content.setHint("未填定金用途");
				break;
			case 1:
				setTitle("首付款用途");
				edt_content.setHint("未填首付款用途");
				break;
			default:
				break;
			}
		}else {
			switch (type) {
			case 0:
				setTitle("填写诉讼情况描述");
				edt_content.setHint("请输入诉讼情况");
				break;
			case 1:
				setTitle("填写操作流程");
				edt_content.setHint("请输入操作流程");
				break;
			default:
				break;
			}
		}
	}

	@Override
	protected void initView() {
		if(ISlook){
			mBtnRight.setVisibility(View.GONE);
		}
		// The title text is fixed at 18sp for this screen.
		mTvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP,18.0f);
		((TextView) mBtnRight).setText("完成");
		edt_content = (EditText) findViewById(R.id.edt_content);
	}

	/**
	 * Without the ISlook extra the screen opens editable, because the extra defaults to false.
	 */
	public static void show(Activity activity, int type,
			String content) {
		Intent intent = new Intent(activity, AddContentActivity.class);
		intent.putExtra("type", type);
		intent.putExtra("content", content);
		activity.startActivityForResult(intent, 0);
	}

	public static void show(Activity activity, int type, String content,boolean IsLook) {
		Intent intent = new Intent(activity, AddContentActivity.class);
		intent.putExtra("type", type);
		intent.putExtra("content", content);
		intent.putExtra("ISlook", IsLook);
		activity.startActivityForResult(intent, 0);
	}
	/**
	 * Starts from the fragment, so the result goes to the fragment's onActivityResult and not to
	 * the hosting activity's.
	 */
	public static void show(Fragment activity, int type, String content,boolean IsLook) {
		Intent intent = new Intent(activity.getActivity(), AddContentActivity.class);
		intent.putExtra("type", type);
		intent.putExtra("content", content);
		intent.putExtra("ISlook", IsLook);
		activity.startActivityForResult(intent, 0);
	}
}
