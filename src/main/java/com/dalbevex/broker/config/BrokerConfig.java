/*
 * Keeps the version code, run count, last broker, last company, password, last chat time and
 * contacts update time in memory and mirrors them to the private "BrokerConfig" preferences file.
 * The constructor loads every field once; setters change only the in-memory copy, and nothing
 * reaches storage until save writes all fields in one commit. Objects are stored as Gson JSON and
 * dates as text, both with the yyyy-MM-dd HH:mm:ss pattern, so load reads back what save wrote.
 * isSelf and isSelfCompany compare ids against the cached broker.
 */
package com.dalbevex.broker.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.dalbevex.api.bean.SyBroker;
import com.dalbevex.api.bean.SyCompanyAppVm;
import com.dalbevex.broker.util.StringUtils;

import java.util.Date;

public class BrokerConfig {

    /**
     * One pattern serves both the Gson date setting and the date-string helpers, so Date fields
     * nested in the stored objects and the two standalone dates share a format; changing it leaves
     * values already saved in the old pattern unmatched.
     */
    private static String DEFAULT_DATE_FORMAT           = "yyyy-MM-dd HH:mm:ss";

    private static String CONFIG_NAME                   = "BrokerConfig";
    private static String ITEM_CURRENT_VERSION_CODE     = "CurrentVersionCode";
    private static String ITEM_RUN_TIMES                = "RunTimes";
    private static String ITEM_LAST_BROKER              = "LastBroker";
    private static String ITEM_LAST_COMPANY             = "LastCompany";
    private static String ITEM_LAST_CHAT_TIME           = "LastChatTime";
    private static String ITEM_PASSWORD                 = "Password";
    private static String ITEM_CONTACTS_UPDATE_TIME     = "ContactsUpdateTime";

    private int currentVersionCode;//当前版本号
    private int runTimes;          //运行次数
    private SyBroker lastBroker;
    private SyCompanyAppVm lastCompany;
    private Date lastChatTime;     //最后聊天时间
    private String password;
    private Date contactsUpdateTime;

    private Context context;

    private static BrokerConfig instance;

    public  static void init(Context context) {
        instance = new BrokerConfig(context);
    }

    public static BrokerConfig getInstance() {
        return instance;
    }


    public BrokerConfig(Context context) {
        this.context = context;
        // Loading here means getters return stored values right after init, with no separate load
        // call.
        load();
    }

    public void load(){
        SharedPreferences sp = context.getSharedPreferences(CONFIG_NAME, Context.MODE_PRIVATE);
        currentVersionCode = sp.getInt(ITEM_CURRENT_VERSION_CODE,0);
        runTimes = sp.getInt(ITEM_RUN_TIMES,0);

        // Uses the same date format as save so Date fields inside SyBroker and SyCompanyAppVm
        // parse back.
        Gson gson = new GsonBuilder().setDateFormat(DEFAULT_DATE_FORMAT).create();

        String broker = sp.getString(ITEM_LAST_BROKER, "");
        try{
            // Gson returns null for an empty string, so with no stored broker lastBroker becomes
            // null; malformed JSON is only logged and the field keeps its previous value.
            lastBroker = gson.fromJson(broker, SyBroker.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }

        String company = sp.getString(ITEM_LAST_COMPANY, "");
        try{
            lastCompany = gson.fromJson(company, SyCompanyAppVm.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }


        password = sp.getString(ITEM_PASSWORD, "");

        String dateStr = sp.getString(ITEM_LAST_CHAT_TIME,"");
        lastChatTime = StringUtils.strToDate(dateStr,DEFAULT_DATE_FORMAT);

        dateStr = sp.getString(ITEM_CONTACTS_UPDATE_TIME,"");
        contactsUpdateTime = StringUtils.strToDate(dateStr,DEFAULT_DATE_FORMAT);
    }

    public boolean save(){
        SharedPreferences sp = context.getSharedPreferences(CONFIG_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor=sp.edit();
        editor.putInt(ITEM_CURRENT_VERSION_CODE,currentVersionCode);
        editor.putInt(ITEM_RUN_TIMES,runTimes);
        // Pretty printing only adds whitespace, which load parses the same way.
        Gson gson = new GsonBuilder().setDateFormat(DEFAULT_DATE_FORMAT).setPrettyPrinting().create();
        // Gson writes a null object as the text "null", which load turns back into null, so a
        // cleared broker or company stays cleared after a save and load.
        editor.putString(ITEM_LAST_BROKER,gson.toJson(lastBroker));
        editor.putString(ITEM_LAST_COMPANY, gson.toJson(lastCompany));

        editor.putString(ITEM_PASSWORD, password);

        editor.putString(ITEM_LAST_CHAT_TIME, StringUtils.dateToString(lastChatTime, DEFAULT_DATE_FORMAT));
        editor.putString(ITEM_CONTACTS_UPDATE_TIME, StringUtils.dateToString(contactsUpdateTime, DEFAULT_DATE_FORMAT));

        // All seven items go through one editor, so a single commit stores them together and
        // returns false if the write fails.
        return editor.commit();
    }

    public int getCurrentVersionCode() {
        return currentVersionCode;
    }

    public void setCurrentVersionCode(int currentVersionCode) {
        this.currentVersionCode = currentVersionCode;
    }

    public int getRunTimes() {
        return runTimes;
    }

    public void setRunTimes(int runTimes) {
        this.runTimes = runTimes;
    }

    public SyBroker getLastBroker() {
        return lastBroker;
    }

    public void setLastBroker(SyBroker lastBroker) {
        this.lastBroker = lastBroker;
    }

    /**
     * False when no broker is cached or it has no id; a null argument also gives false because
     * equals(null) is false.
     */
    public boolean isSelf(String id) {
        return null != lastBroker && null != lastBroker.getBrokerId() && lastBroker.getBrokerId().equals(id);
    }

    /**
     * Compares against the company id held on the cached broker, not on lastCompany.
     */
    public boolean isSelfCompany(String id) {
        return null != lastBroker && null != lastBroker.getCompanyId() && lastBroker.getCompanyId().equals(id);
    }

    public SyCompanyAppVm getLastCompany() {
        return lastCompany;
    }

    public void setLastCompany(SyCompanyAppVm lastCompany) {
        this.lastCompany = lastCompany;
    }

    public Date getLastChatTime() {
        return lastChatTime;
    }

    public void setLastChatTime(Date lastChatTime) {
        this.lastChatTime = lastChatTime;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public Date getContactsUpdateTime() {
        return contactsUpdateTime;
    }

    public void setContactsUpdateTime(Date contactsUpdateTime) {
        this.contactsUpdateTime = contactsUpdateTime;
    }
}
