/*
 * Searches contacts either inside a list handed in by the caller or, when none is given, in the
 * local address-book database, and shows the matches in a pull-to-refresh list. Typing non-empty
 * text, the keyboard search action or a pull on the list all call doSearch, which filters, refills
 * the adapter, applies online status cached in BrokerInfoDao and then asks the server for fresh
 * status. The server reply is written back to BrokerInfoDao and the adapter, so the next search
 * starts from the newer cached status. Tapping a contact either returns it to the caller (selector
 * mode) or opens its broker card, and both paths close the screen.
 */
package com.dalbevex.broker.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalbevex.api.ApiBaseReturn;
import com.dalbevex.api.ApiInputParams;
import com.dalbevex.api.OpenApi;
import com.dalbevex.api.bean.SyAddressBook;
import com.dalbevex.api.bean.SyBrokerInfoVm;
import com.dalbevex.api.bean.SyBrokerOnlineList;
import com.dalbevex.api.bean.SyBrokerOnlineVm;
import com.dalbevex.broker.api.ApiResponseBase;
import com.dalbevex.broker.db.AddressBookDao;
import com.dalbevex.broker.db.BrokerInfoDao;
import com.dalbevex.broker.ui.adapter.AddressBookListAdapter2;
import com.dalbevex.broker.ui.view.CleanableEditText;
import com.dalbevex.broker.ui.view.PtrListContent;
import com.dalbevex.broker.util.StringUtils;
import com.shengyiyun.broker.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AddressBookSearchActivity extends BaseActivity {

    /**
     * Browse mode over the whole database: no scope and no result is returned.
     */
    public static void show(Context context) {
        Intent intent = new Intent(context, AddressBookSearchActivity.class);
        context.startActivity(intent);
    }

    /**
     * The scope list travels as a Serializable extra and onCreate casts it back to ArrayList, so
     * callers must pass an ArrayList.
     */
    public static void show(Context context, List<SyAddressBook> scope) {
        Intent intent = new Intent(context, AddressBookSearchActivity.class);
        intent.putExtra("SearchScope", (Serializable) scope);
        context.startActivity(intent);
    }

    /**
     * Selector mode: a tapped contact comes back to the caller under "Selected" with RESULT_OK.
     */
    public static void select(Activity act, int requestCode) {
        Intent intent = new Intent(act, AddressBookSearchActivity.class);
        intent.putExtra("IsSelector", true);
        act.startActivityForResult(intent, requestCode);
    }

    public static void select(Activity act, List<SyAddressBook> scope, int requestCode) {
        Intent intent = new Intent(act, AddressBookSearchActivity.class);
        intent.putExtra("SearchScope", (Serializable) scope);
        intent.putExtra("IsSelector", true);
        act.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int getTitlebarResId() {
        return R.layout.titlebar_search;
    }

    @Override
    protected void onRightButtonClick() {
        finish();
    }

    private AddressBookListAdapter2 mAdapter;
    private CleanableEditText mEdtSearch;
    private PtrListContent mPtrContent;
    private ListView mListView;

    /**
     * A null scope means every search goes to AddressBookDao instead of filtering in memory.
     */
    private List<SyAddressBook> mSearchScope;
    private boolean mIsSelector;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        // Extras are read before super.onCreate so the fields are ready if the base class builds
        // views during that call; mPtrContent, assigned only in getContentView, is used right
        // after it.
        mSearchScope = (ArrayList<SyAddressBook>) intent.getSerializableExtra("SearchScope");
        mIsSelector = intent.getBooleanExtra("IsSelector", false);
        super.onCreate(savedInstanceState);
        mPtrContent.setHint("您可以输入姓名、姓名首字母或姓名拼音进行搜索。");
    }

    @Override
    protected void initView() {
        mEdtSearch = (CleanableEditText) findViewById(R.id.edt_search);
        mEdtSearch.setHint(R.string.search_contacts_hint);
        // Each edit that leaves non-empty text re-runs the search; clearing the box does not, so
        // the previous results stay on screen.
        mEdtSearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s == null) return;
                if (!StringUtils.isEmpty(s.toString()))
                    doSearch();
            }
        });
        mEdtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId,
                    KeyEvent event) {
                // The search key is consumed only when there is text; otherwise false lets the
                // editor do its default action.
                boolean ret = false;
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (!StringUtils.isEmpty(mEdtSearch.getText().toString())) {
                        doSearch();
                        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(mEdtSearch.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                        ret = true;
                    }
                }
                return ret;
            }
        });

        mAdapter = new AddressBookListAdapter2();
        mListView = mPtrContent.getListView();
        mListView.setAdapter(mAdapter);
        mListView.setDividerHeight(0);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                    long id) {
                Object obj = mListView.getItemAtPosition(position);
                // Rows that are not SyAddressBook are ignored.
                if (obj == null || !(obj instanceof SyAddressBook)) return;

                SyAddressBook ab = (SyAddressBook) obj;
                // Both branches fall through to finish, so the search screen never stays open
                // after a pick.
                if (mIsSelector) {
                    Intent data = new Intent();
                    data.putExtra("Selected", ab);
                    setResult(RESULT_OK, data);
                } else {
                    BrokerCardActivity.show(AddressBookSearchActivity.this, ab.getId(), ab.getNa());
                }
                finish();
            }
        });
    }

    @Override
    protected View getContentView() {
        // Any page request, including a pull-to-refresh, re-runs the whole search; the page index
        // is ignored, so there is no paging.
        mPtrContent = new PtrListContent(this) {

            @Override
            protected void getPage(int pageIndex, boolean refresh) {
                doSearch();
            }
        };

        return mPtrContent.getView();
    }

    /**
     * Created on the first database search and reused by later ones.
     */
    private AddressBookDao abDao;

    private void doSearch() {
        String key = mEdtSearch.getText().toString();
        // local data source
        List<SyAddressBook> abList = null;
        // The in-memory scope is filtered with matchAddressBook, a case-insensitive substring
        // test.
        if (mSearchScope != null) {
            abList = new ArrayList<SyAddressBook>();
            for (SyAddressBook ab : mSearchScope)
                if (matchAddressBook(ab, key))
                    abList.add(ab);
        } else {
            if (abDao == null) abDao = new AddressBookDao();
            abList = abDao.searchAddressBook(key);
        }

        // update user interface
        mAdapter.clearAddressBookList();
        if (abList != null) {
            mAdapter.addAddressBookList(abList);
            // Cached status is applied before notifyDataSetChanged, so the first draw already
            // shows the last known online state.
            readOnlineStatusFromDb(abList);
            mAdapter.notifyDataSetChanged();
            // update online status
            updateOnlineStatus(abList);
        }

        // The no-results hint is set only when the adapter ends up empty.
        if (mAdapter.getCount() == 0) {
            mPtrContent.setHint("抱歉，没有搜索结果！");
        }

        // loadComplete ends the pull-refresh indicator whatever the outcome.
        mPtrContent.loadComplete();
    }

    @SuppressLint("DefaultLocale")
    private boolean matchAddressBook(SyAddressBook ab, String key) {
        boolean ret = false;

        String content = ab.getNa();
        if (content != null) {
            content = content.toUpperCase();
            if (content.contains(key.toUpperCase())) return true;
        }

        content = ab.getFsp();
        if (content != null) {
            content = content.toUpperCase();
            if (content.contains(key.toUpperCase())) return true;
        }

        content = ab.getSp();
        if (content != null) {
            content = content.toUpperCase();
            if (content.contains(key.toUpperCase())) return true;
        }

        return ret;
    }

    /**
     * Collects the ids, loads their stored BrokerInfoDao rows and turns each row into an (id,
     * getOl) pair for the adapter. It does not notify the adapter itself; doSearch does that right
     * after.
     */
    private void readOnlineStatusFromDb(List<SyAddressBook> abList) {
        if (abList == null || abList.size() == 0) return;

        List<String> ids = new ArrayList<String>();
        for (SyAddressBook ab : abList)
            ids.add(ab.getId());
        BrokerInfoDao biDao = new BrokerInfoDao();
        List<SyBrokerInfoVm> brokers = biDao.getBrokerInfo(ids);
        if (brokers != null && brokers.size() > 0) {
            SyBrokerOnlineList boList = new SyBrokerOnlineList();
            for (SyBrokerInfoVm bi : brokers) {
                boList.add(new SyBrokerOnlineVm(bi.getId(), bi.getOl()));
            }
            mAdapter.updateOnlineStatus(boList);
        }
    }

    /**
     * Update the online status of a list of address book
     * @param abList address book list waiting to get the online status
     */
    private void updateOnlineStatus(List<SyAddressBook> abList) {
        if (abList == null || abList.size() == 0) return;

        // One "Ids" entry is added per contact in the list.
        ApiInputParams params = new ApiInputParams();
        for (SyAddressBook ab : abList)
            params.put(new String("Ids"), ab.getId());

        // On success each returned status is stored through BrokerInfoDao.updateOnline before the
        // adapter is refreshed. Failed or empty replies change nothing, so the cached status stays
        // visible.
        OpenApi.getBrokerOnline(params, new ApiResponseBase() {

            @Override
            public void onResponse(boolean valid, ApiBaseReturn obj) {
                if (obj != null && obj.getStatusCode() == ApiBaseReturn.SC_SUCCESS) {
                    // update data source
                    SyBrokerOnlineList boList = obj.fromExtend(SyBrokerOnlineList.class);
                    if (boList != null && boList.size() > 0) {
                        BrokerInfoDao biDao = new BrokerInfoDao();
                        for (SyBrokerOnlineVm bo : boList)
                            biDao.updateOnline(bo);
                    }
                    // update user interface
                    mAdapter
                            .updateOnlineStatus(boList);
                    mAdapter.notifyDataSetChanged();
                }
            }
        });
    }
}
