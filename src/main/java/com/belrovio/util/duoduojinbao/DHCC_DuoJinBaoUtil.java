/*
 * Keeps the pati value from JinbaoUtil in a static field, mirrored to preferences under
 * PDD_PATI_SP_KEY. init clears the stored value, then hands a callback to JinbaoUtil.b; that
 * callback reports success, records initSuccess and stores a non-empty JinbaoUtil.a() result.
 * getPddPati reads the field first and falls back to preferences; DHCC_HeadInterceptor sends it as
 * risktoken.
 */
package com.belrovio.util.duoduojinbao;

import android.content.Context;
import android.text.TextUtils;

import com.belrovio.manager.DHCC_SPManager;
import com.belrovio.util.DHCC_StringUtils;
import com.xunmeng.duoduojinbao.JinbaoUtil;

public class DHCC_DuoJinBaoUtil {

    public static final String PDD_PATI_SP_KEY="SP_KEY_PDD_PATI";

    public interface IOnInitCallback{
        void onInit(boolean success);
    }

    public static void init(Context context , IOnInitCallback callback){
        initSuccess=false;
        clearPddPati();
        JinbaoUtil.b(context, new JinbaoUtil.IOnInitCallback() {
            @Override
            public void a(boolean success) {
                if(callback!=null){
                    // The caller's callback runs before initSuccess is updated, so reading
                    // initSuccess inside it still gives false.
                    callback.onInit(success);
                }
                initSuccess=success;
                String pati=JinbaoUtil.a();
                if(!TextUtils.isEmpty(pati)){
                    setPddPati(pati);
                }
            }
        });
    }

    public static String getPddPati() {
        if(TextUtils.isEmpty(pddPati)){
            return DHCC_SPManager.getInstance().getString(PDD_PATI_SP_KEY,"");
        }
        return pddPati;
    }
    public static String pddPati;
    public static boolean initSuccess;



    public static void openPdd(String pid){
       JinbaoUtil.f(pid,"pddopenYOUR_APP_ID://");
    }

    public static void handleLink(String url){
        JinbaoUtil.e(url);
    }

    public static void clearPddPati() {
        setPddPati("");
    }

    public static void setPddPati(String pddPati) {
        DHCC_DuoJinBaoUtil.pddPati = pddPati;
        DHCC_SPManager.getInstance().putString(PDD_PATI_SP_KEY, DHCC_StringUtils.getNonNullString(pddPati));
    }
}
