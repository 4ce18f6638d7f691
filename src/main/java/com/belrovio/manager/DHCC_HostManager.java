/*
 * Decides which server hosts requests go to. A chosen HostEntity is saved as Gson JSON under one
 * preferences key through DHCC_SPManager. When nothing is saved, the release hosts are read from
 * string resources. getHost reads the entity again on every call, so a setHostEntity call takes
 * effect on the next lookup without a restart.
 */
package com.belrovio.manager;

import android.content.Context;
import android.text.TextUtils;

import com.belrovio.DHCC_BaseApplication;
import com.belrovio.R;
import com.google.gson.Gson;

/**
 * 服务器域名管理：正式环境的域名在 res/values，切换的环境保存在 SharedPreferences
 */

public class DHCC_HostManager {

    public static final String MODULE_AGENT = "MODULE_AGENT";
    public static final String SP_KEY_HOST_ENTITY = "SP_KEY_HOST_ENTITY";
    public static final DHCC_HostManager INSTANCE = new DHCC_HostManager();

    public static DHCC_HostManager getInstance() {
        return INSTANCE;
    }

    public static class HostEntity {
        public String type;
        public String host;
        public String agentHost;

        public HostEntity(String type, String host, String agentHost) {
            this.type = type;
            this.host = host;
            this.agentHost = agentHost;
        }

        /**
         * RELEASE 为正式环境，其他如 TEST
         */
        public String getType() {
            return type;
        }
    }

    /**
     * Returns the saved environment when any JSON is stored. An empty string counts as nothing
     * saved and falls back to RELEASE, which needs the application instance to be ready for
     * resource lookup.
     */
    public HostEntity getHostEntity() {
        String json = DHCC_SPManager.getInstance().getString(SP_KEY_HOST_ENTITY, "");
        if (!TextUtils.isEmpty(json)) {
            return new Gson().fromJson(json, HostEntity.class);
        }
        Context context = DHCC_BaseApplication.getInstance();
        return new HostEntity("RELEASE", context.getString(R.string.host_release), context.getString(R.string.host_release_agent));
    }

    /**
     * 切换环境
     */
    public void setHostEntity(HostEntity entity) {
        // Replaces any earlier saved entity; putString commits with apply, so a read right after
        // this call already sees the new JSON.
        DHCC_SPManager.getInstance().putString(SP_KEY_HOST_ENTITY, new Gson().toJson(entity));
    }

    /**
     * 模块的服务器域名，MODULE_AGENT 以外的模块都用主接口域名（第二个参数调用方都传 false，未用）
     */
    public String getHost(String module, boolean ignored) {
        HostEntity entity = getHostEntity();
        // Only an exact match on MODULE_AGENT picks agentHost. Any other name, including empty or
        // null, gets the main host. For example, passing an empty module name returns entity.host.
        return TextUtils.equals(MODULE_AGENT, module) ? entity.agentHost : entity.host;
    }
}
