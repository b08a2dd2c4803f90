/*
 * Registers process-wide SmartRefreshLayout defaults. These are a classic header and footer that
 * finish with zero delay, and an initializer that sets each layout to pull-to-refresh only, with
 * no overscroll bounce.
 */
package com.ixdatro.common.refresh;

import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class RefreshDefaults {

    /**
     * 设置基础刷新参数
     */
    public static void setDefaults() {
        //默认刷新头部
        SmartRefreshLayout.setDefaultRefreshHeaderCreator((context, layout) -> new ClassicsHeader(context).setFinishDuration(0));
        //默认刷新底部
        SmartRefreshLayout.setDefaultRefreshFooterCreator((context, layout) -> new ClassicsFooter(context).setFinishDuration(0));
        //全局设置
        SmartRefreshLayout.setDefaultRefreshInitializer((context, layout) -> {
            layout.setEnableRefresh(true);
            layout.setEnableLoadMore(false);
            // Auto load-more stays on, but it only takes effect in a layout that turns load-more
            // back on, because the line above disables it.
            layout.setEnableAutoLoadMore(true);
            layout.setEnableOverScrollBounce(false);
            layout.setEnableScrollContentWhenLoaded(true);
        });
    }
}
