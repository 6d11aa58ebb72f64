/*
 * Keeps one shared list of role permission items fetched for a demand id. init replaces the single
 * instance, stores the id and starts Load. Load's asynchronous response fills the item array on
 * success and then notifies any listener, even when the call failed. The check methods scan that
 * array for a fixed item code and answer false until data has arrived.
 */
package com.dalbevex.broker;

import com.dalbevex.api.ApiBaseReturn;
import com.dalbevex.api.ApiInputParams;
import com.dalbevex.api.OpenApi;
import com.dalbevex.broker.api.ApiResponseBase;
import com.dalbevex.broker.bean.RoleFunctionitem;

public class RoleFunction {

	RoleFunctionitem[] Function;
	/**
	 * Null until init runs, so getInstance returns null before then; each init call discards the
	 * previous instance together with its listener.
	 */
	private static RoleFunction instance = null;
    public String demandId;
    public RoleFunctionChangeListener listener;

    public void setListener(RoleFunctionChangeListener listener) {
        this.listener = listener;
    }

    /*
     * 载入数据
     */
    public void Load() {

        ApiInputParams params = new ApiInputParams("demandId", demandId);
        System.out.println("demandId=" + demandId);

        OpenApi.getRoleFunction(params, new ApiResponseBase(false) {

            @Override
            public void onResponse(boolean completed, ApiBaseReturn ret) {
                // On failure or a null reply the previous array is kept, yet the listener below is
                // still told of a change.
                if (ret != null && ret.getStatusCode() == ApiBaseReturn.SC_SUCCESS) {
                    Function = ret.fromExtend(RoleFunctionitem[].class);
                }
                if (listener != null) {
                    listener.RoleFunctionChange();
                }
            }
        });
    }

    public static void init(String demandId) {
        instance = new RoleFunction();
        instance.demandId = demandId;
        instance.Load();
    }

    public static RoleFunction getInstance() {

        return instance;
    }

    /**
     * A linear scan over the fetched items; a null or empty array, as before the response arrives,
     * yields false.
     */
    public boolean iSCanDeletePic() {
        boolean result = false;
        // 是否可以删除图片
        if (Function == null || Function.length == 0)
            return result;

        for (RoleFunctionitem p : Function) {
            if (p.getItem() == 10725)
                return true;
        }

        return result;
    }

    public boolean iSCanAddPic() {
        boolean result = false;
        // 是否可以添加图片
        if (Function == null || Function.length == 0)
            return result;

        for (RoleFunctionitem p : Function) {
            if (p.getItem() == 10723)
                return true;
        }

        return result;
    }

    public interface RoleFunctionChangeListener {
        void RoleFunctionChange();
    }
}
