package com.dalbevex.broker;

import android.content.Context;

import com.dalbevex.api.ApiBaseReturn;
import com.dalbevex.api.OpenApi;
import com.dalbevex.broker.api.ApiResponseBase;
import com.dalbevex.broker.broadcast.BrokerBroadcast;

public class EmployeeFunction {
    private Context context;

    private static EmployeeFunction instance;

    int[] Function;

EmployeeFunctionChangeListener listener;

    public void setListener(EmployeeFunctionChangeListener listener) {
        this.listener = listener;
    }

    public EmployeeFunction(Context ctx) {
        this.context = ctx;
        Load();

    }


    public void Load() {
        OpenApi.getEmployeeFunction(new ApiResponseBase(false) {
            @Override
            public void onResponse(boolean isSuccess, ApiBaseReturn ret) {
                if (ret != null && ret.getStatusCode() == ApiBaseReturn.SC_SUCCESS) {
                    Function = ret.fromExtend(int[].class);
                    if (listener != null) {
                        listener.EmployeeFunctionChange();
                    }
                    BrokerBroadcast.broadcastEmployeeFunctionCode();

                }
            }
        });
    }



    public static void init(Context context) {

            instance = new EmployeeFunction(context);
      }


  public static  EmployeeFunction getInstance() {
            return instance;

    }



    /**
     * 是否有公司管理权限
     */
    public boolean iSCanManagecompany() {

        if (Function == null || Function.length == 0) {
            return false;
        }

        for (int aFunction : Function) {
            if (aFunction == 60001) {
                return true;
            }
        }
        return false;
    }

    /**
     * 是否有下属管理权限
     */
    public boolean iSXiaShuGuanli() {

        if (Function == null || Function.length == 0) {
            return false;
        }

        for (int aFunction : Function) {
            if (aFunction == 20012) {
                return true;
            }
        }
        return false;
    }


    /**
     * 是否有盘客管理权限
     */
    public boolean iSPanKeGuanli() {

        if (Function == null || Function.length == 0) {
            return false;
        }
        for (int aFunction : Function) {
            if (aFunction == 20006) {
                return true;
            }
        }
        return false;
    }



    /**
     * 是否有同城交流权限
     */
    public boolean IsTongChengJiaoLiu() {

        if (Function == null || Function.length == 0) {
            return false;
        }

            for (int aFunction : Function) {
                if (aFunction == 170001) {
                    return true;
                }
            }

        return false;
    }


    /**
     * 是否有跟进管理权限
     */
    public boolean iSGenJinGuanli() {

        if (Function == null || Function.length == 0) {
            return false;
        }
        for (int aFunction : Function) {
            if (aFunction == 20005) {
                return true;
            }
        }
        return false;
    }


    /**
     * 是否有封盘管理权限
     */
    public boolean iSFengPanGuanli() {

        if (Function == null || Function.length == 0) {
            return false;
        }

            for (int aFunction : Function) {
                if (aFunction == 20013) {
                    return true;
                }
            }
        return false;
    }



    interface EmployeeFunctionChangeListener {
        void EmployeeFunctionChange();
    }
}
