package com.tencent.httpproxy;

import com.tencent.httpproxy.apiinner.ServerConfig;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class ServerConfigTest extends ProxyTestBase {

    @Test
    public void updateServerConfigKeepsHttpproxyConfigAndForwardsTheWholeString() {
        String config = "{\"httpproxy_config\":{\"p2p\":1},\"player_config\":{\"hevc\":0}}";
        ServerConfig.getInstance().updateServerConfig(config);
        assertEquals("{\"httpproxy_config\":{\"p2p\":1}}", ServerConfig.getInstance().getServerConfig());
        assertEquals(config, manager.getPlayInfo(0, "server_config"));

        // without httpproxy_config the kept part stays, the string is still forwarded
        ServerConfig.getInstance().updateServerConfig("{\"player_config\":{}}");
        assertEquals("{\"httpproxy_config\":{\"p2p\":1}}", ServerConfig.getInstance().getServerConfig());
        assertEquals("{\"player_config\":{}}", manager.getPlayInfo(0, "server_config"));
        // bad JSON is neither kept nor forwarded
        ServerConfig.getInstance().updateServerConfig("{bad");
        assertEquals("{\"player_config\":{}}", manager.getPlayInfo(0, "server_config"));

        ServerConfig.getInstance().setUpdateModuleConfig("{\"p2p\":\"1.0.1\"}");
        assertEquals("{\"p2p\":\"1.0.1\"}", manager.getPlayInfo(0, "update_module_config"));
    }
}
