/*
 * Stores advertisement images and their links in one private SharedPreferences file, keyed by a
 * slot name the caller passes in. save compresses a Bitmap to PNG, Base64-encodes it and writes it
 * under "File" plus the name, and getBitmapFromSharedPreferences reverses those steps. saveLink
 * and getLink keep a string under "Link" plus the same name, so a slot's image and its link sit
 * side by side in the file. init must run before getInstance returns anything but null.
 */
package com.dalbevex.broker.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import com.dalbevex.broker.util.StringUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

public class AdvertisementConfig {

    private Context context;
    public  static  String FILE_NAME = "AdvertisementConfig";

    /**
     * Slot names used to build the keys; for example FLASH_ADVERTISEMENT gives the keys
     * "FileFlash_Screen_Advertising" and "LinkFlash_Screen_Advertising".
     */
    public static String FLASH_ADVERTISEMENT    = "Flash_Screen_Advertising";  //闪屏页面广告
    public static String THREE_ADVERTISEMENT    = "Three_Screen_Advertising";  //三屏页面广告
    public static String GOODS_DETAIL_ADVERTISEMENT = "Goods_Detail_Advertising";   //商品详情页面广告
    public static String FINSH_OREDR_ADVERTISEMENT = "Finsh_Order_Advertising";     //申请报单成功页面广告

    private static AdvertisementConfig instance;

    public  static void init(Context context) {
        instance = new AdvertisementConfig(context);
    }

    public static AdvertisementConfig getInstance() {
        return instance;
    }


    public AdvertisementConfig(Context context) {
        this.context = context;
    }

    public boolean save(String filaeName, Bitmap bitmap){
        SharedPreferences sharedPreferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor= sharedPreferences.edit();

        // A null bitmap is stored as an empty string, which the reader treats as no image and
        // answers with null.
        if(bitmap != null){
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            // PNG is lossless, so the quality argument has no effect and the stored image keeps
            // every pixel of the bitmap.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
            byte[] bytes = byteArrayOutputStream.toByteArray();
            String imageString = new String(Base64.encodeToString(bytes, Base64.DEFAULT));
            editor.putString("File"+filaeName, imageString);
        }else{
            editor.putString("File"+filaeName, "");
        }

        // commit writes synchronously and returns whether the write reached storage.
        return editor.commit();
    }

    public Bitmap getBitmapFromSharedPreferences(String filaeName) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        String imageString = sharedPreferences.getString("File"+filaeName, "");

        Bitmap bitmap = null;

        // Skipping empty strings keeps Base64.decode from running on the "no image" marker or on a
        // slot never saved; BitmapFactory.decodeStream itself returns null for bytes it cannot
        // decode.
        if(!StringUtils.isEmpty(imageString)) {
            byte[] bytes = Base64.decode(imageString, Base64.DEFAULT);
            ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(bytes);
            bitmap  = BitmapFactory.decodeStream(byteArrayInputStream);
        }

        return bitmap;
    }

    public boolean saveLink(String filaeName, String Link){
        SharedPreferences sharedPreferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor= sharedPreferences.edit();
        // Null and empty links are both stored as "", the same value getLink returns for a slot
        // that was never saved.
        if(Link!=null && !"".equals(Link)) {
            editor.putString("Link"+filaeName, Link);
        } else {
            editor.putString("Link"+filaeName, "");
        }

        return editor.commit();
    }

    /**
     * 获取广告链接
     */
    public String getLink(String filaeName) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);

        return sharedPreferences.getString("Link"+filaeName, "");
    }
}
