/*
 * Checks that app start-up initializes the Jinbao SDK and keeps its pati token in three places:
 * the DHCC_DuoJinBaoUtil cache, shared preferences under PDD_PATI_SP_KEY, and the risktoken
 * request header. It also checks that openPdd and handleLink start view intents.
 */
package com.belrovio.util.duoduojinbao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.belrovio.DHCC_BaseApplication;
import com.belrovio.manager.DHCC_SPManager;
import com.belrovio.util.net.DHCC_HeadInterceptor;
import com.xunmeng.duoduojinbao.JinbaoUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DHCC_DuoJinBaoUtilTest {

    @Test
    public void startKeepsThePatiAndOpensPinduoduo() {
        DHCC_BaseApplication app = (DHCC_BaseApplication) RuntimeEnvironment.getApplication();
        app.initApp();
        String pati = JinbaoUtil.a();
        assertFalse(pati.isEmpty());
        assertEquals(pati, DHCC_DuoJinBaoUtil.getPddPati());
        // With the cached field cleared, getPddPati must still return the same token, and the
        // preference already holds it.
        DHCC_DuoJinBaoUtil.pddPati = null;
        assertEquals(pati, DHCC_SPManager.getInstance().getString(DHCC_DuoJinBaoUtil.PDD_PATI_SP_KEY, ""));
        assertEquals(pati, DHCC_DuoJinBaoUtil.getPddPati());
        // buildHeaders puts the token under risktoken for this request URL.
        assertEquals(pati, DHCC_HeadInterceptor.buildHeaders("http://127.0.0.1/api/goods").get("risktoken"));

        // openPdd carries the pid in the view intent's query; handleLink passes the link unchanged
        // as the intent's data.
        DHCC_DuoJinBaoUtil.openPdd("pid_1");
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("pid_1", open.getData().getQueryParameter("pid"));
        DHCC_DuoJinBaoUtil.handleLink("https://mobile.yangkeduo.com/goods.html?goods_id=1");
        assertEquals("https://mobile.yangkeduo.com/goods.html?goods_id=1", shadowOf(app).getNextStartedActivity().getDataString());
    }
}
